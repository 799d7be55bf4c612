package com.selnelix.zainflags.core;

import static org.junit.jupiter.api.Assertions.*;

import com.selnelix.zainflags.ZainFlags;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import rawhost.RawContentHost;

/** Runs against the replacement content host serving a test folder. */
class FlagRuntimeTest {
    static final String BASE = "/example-owner/zain_flags_textures/main/fabric/";
    static final byte[] TEXTURE = {1, 2, 3};
    static final List<String> LOG = new CopyOnWriteArrayList<>();
    static Path remote;
    static FlagRuntime runtime;
    static HttpsServer server;

    @BeforeAll
    static void start() throws Exception {
        Path root = Files.createTempDirectory("remote");
        remote = Files.createDirectories(root.resolve(BASE.substring(1)));
        runtime = new FlagRuntime(Files.createTempDirectory("game"), ZainFlags.LOADER, ZainFlags.LOADER, ZainFlags.PACK_FORMAT, LOG::add);
        runtime.install();
        Files.write(remote.resolve("texture.png"), TEXTURE);
        Files.write(remote.resolve("texture.gif"), TEXTURE);
        server = RawContentHost.start(root);
        server.createContext(BASE + "away.png", exchange -> redirect(exchange, "https://example.com/away.png"));
        server.createContext(BASE + "hop", exchange -> {
            int left = exchange.getRequestURI().getPath().charAt(BASE.length() + 3) - '0';
            redirect(exchange, left > 1 ? "hop" + (left - 1) + ".png" : "texture.png");
        });
    }

    static void redirect(HttpExchange exchange, String location) throws java.io.IOException {
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static int update(String manifest) throws Exception {
        Files.writeString(remote.resolve("flag_france.json"), "{\"name\":\"F\",\"version\":2," + manifest + "}");
        return runtime.updateAsync(null).get();
    }

    static FlagInfo local(String id) {
        return runtime.store().readJson(runtime.store().localJson(id));
    }

    @Test
    void bringsANewerFlagIntoThePackAndReloads() throws Exception {
        AtomicInteger reloads = new AtomicInteger();
        AtomicInteger changes = new AtomicInteger();
        FlagRuntime.setReloadHook(reloads::incrementAndGet);
        Files.write(remote.resolve("de.png"), new byte[] {4});
        Files.writeString(remote.resolve("flag_germany.json"), "{\"id\":\"germany\",\"name\":\"G\",\"version\":2,"
                + "\"texture\":\"germany.png\",\"github\":\"flags/de/texture.png\",\"icon\":\"de.png\"}");
        assertEquals(1, runtime.updateAsync(changes::incrementAndGet).get());
        assertEquals(2, local("germany").version);
        Path textures = runtime.packRoot().resolve("assets/zain_flags/textures/");
        assertArrayEquals(TEXTURE, Files.readAllBytes(textures.resolve("entity/flag_germany.png")));
        assertArrayEquals(new byte[] {4}, Files.readAllBytes(textures.resolve("item/flag_germany.png")));
        assertEquals(2, reloads.get() + changes.get());
        assertEquals(0, runtime.updateAsync(null).get());
    }

    @Test
    void refusesUnsafeOrForeignDownloads() throws Exception {
        Files.write(remote.resolve("big.png"), new byte[4 * 1024 * 1024 + 1]);
        Path folder = runtime.store().localJson("france").getParent();
        for (String texture : new String[] {"japan\",\"texture\":\"texture.png", "france\",\"texture\":\"texture.gif",
                "france\",\"texture\":\"../texture.png", "france\",\"texture\":\"away.png",
                "france\",\"texture\":\"hop4.png", "france\",\"texture\":\"big.png"}) {
            assertEquals(0, update("\"id\":\"" + texture + "\""), texture);
            assertEquals(1, local("france").version, texture);
            try (var files = Files.list(folder)) {
                assertEquals(3, files.count(), texture);
            }
        }
        assertTrue(LOG.contains("Zain Flags: blocked host example.com"));
        assertEquals(1, update("\"id\":\"france\",\"texture\":\"texture.png\",\"icon\":\"missing.png\""));
        assertArrayEquals(TEXTURE, Files.readAllBytes(folder.resolve("texture.png")));
    }

    @Test
    void returnsWhenInterruptedWithFlagsQueued() {
        FlagUpdater updater = new FlagUpdater(runtime.store(), "", LOG::add);
        assertTimeoutPreemptively(Duration.ofSeconds(9), () -> {
            Thread.currentThread().interrupt();
            updater.run(Collections.nCopies(3, new FlagInfo()), 1);
        });
    }

    @Test
    void keepsPlainNamesAndNewerLocalFiles() throws Exception {
        assertEquals("flag-1_a.png", PathGuard.safeFileName("flag-1_a.png"));
        for (String name : new String[] {"../a.png", "a..png", "a/b.png", "a\\b.png", ".a.png", ""}) {
            assertNull(PathGuard.safeFileName(name), name);
        }
        LocalStore store = runtime.store();
        FlagInfo newer = local("japan");
        newer.version = 5;
        store.writeJson(store.localJson("japan"), newer);
        assertEquals(0, store.installEmbedded(FlagCatalog.loadEmbedded().all()));
        assertEquals(5, local("japan").version);
    }
}
