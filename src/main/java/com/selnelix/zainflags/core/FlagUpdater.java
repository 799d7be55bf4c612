package com.selnelix.zainflags.core;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Pulls newer flag files from GitHub and writes them into local storage.
 * A file is only downloaded when the remote version is higher than the local one.
 *
 * Only https and only the GitHub content hosts are reachable, redirects are
 * followed by hand so each hop is re-checked, and every response is size capped.
 */
public final class FlagUpdater {

    public static final String OWNER = "example-owner";
    public static final String BRANCH = "main";

    /** The only hosts a fetch may touch. */
    private static final Set<String> ALLOWED_HOSTS = Set.of(
            "raw.githubusercontent.com",
            "objects.githubusercontent.com");

    /** Ceiling for a single download. */
    private static final long MAX_BYTES = 4L * 1024 * 1024;
    /** Redirect hops followed by hand, so each one can be checked. */
    private static final int MAX_REDIRECTS = 3;
    /**
     * A User-Agent header is sent with every request.
     */
    private static final String USER_AGENT = "ZainFlags/1.0 (Minecraft mod)";

    private static final Gson GSON = new Gson();

    private final LocalStore store;
    private final String baseUrl;
    private final Consumer<String> log;
    private final HttpClient http;

    public record Outcome(int checked, int updated, int failed) {}

    public FlagUpdater(LocalStore store, String repo, Consumer<String> log) {
        this.store = store;
        this.log = log;
        this.baseUrl = "https://raw.githubusercontent.com/" + OWNER + "/zain_flags_textures/"
                + BRANCH + "/" + repo + "/";
        this.http = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(15))
                .followRedirects(HttpClient.Redirect.NEVER)
                .build();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Fetches newer versions of every flag in {@code flags}. */
    public Outcome run(List<FlagInfo> flags, int concurrency) {
        AtomicInteger updated = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        // The thread count is clamped to 1..8 whatever the caller asks for.
        int threads = Math.max(1, Math.min(concurrency, 8));
        ExecutorService pool = Executors.newFixedThreadPool(threads);
        List<Future<?>> futures = new ArrayList<>();
        for (FlagInfo flag : flags) {
            futures.add(pool.submit(() -> {
                try {
                    if (updateOne(flag)) {
                        updated.incrementAndGet();
                    }
                } catch (Throwable t) {
                    failed.incrementAndGet();
                }
            }));
        }
        pool.shutdown();
        try {
            // Waits at most 4 minutes in total. Unfinished tasks are then interrupted and count as
            // neither updated nor failed.
            if (!pool.awaitTermination(4, TimeUnit.MINUTES)) {
                pool.shutdownNow();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            pool.shutdownNow();
        }
        // Only drains the futures, cancelling unfinished ones. Failures are counted inside the tasks.
        for (Future<?> f : futures) {
            try {
                f.cancel(true);
                f.get();
            } catch (Exception ignored) {
            }
        }
        // checked is the catalog size, not the number of tasks that actually finished.
        return new Outcome(flags.size(), updated.get(), failed.get());
    }

    private boolean updateOne(FlagInfo flag) {
        try {
            FlagInfo local = store.readJson(store.localJson(flag.id));
            int localVersion = local == null ? 0 : local.version;

            // A missing local manifest counts as version 0, so any remote version downloads.
            byte[] remoteJsonBytes = fetch(baseUrl + "flag_" + flag.id + ".json");
            if (remoteJsonBytes == null) {
                return false;
            }
            FlagInfo remote = GSON.fromJson(JsonParser.parseString(
                    new String(remoteJsonBytes, StandardCharsets.UTF_8)), FlagInfo.class);
            // Rejects a manifest whose id differs, so one flag's files cannot overwrite another's.
            if (remote == null || !flag.id.equals(remote.id)) {
                log.accept("Zain Flags: manifest id mismatch for " + flag.id);
                return false;
            }
            // Equal or older remote versions are skipped. This makes reruns cheap.
            if (remote.version <= localVersion) {
                return false;
            }

            // Download sources come from the github fields, falling back to texture/icon.
            String textureSource = sourceName(remote.github, remote.texture);
            if (textureSource == null) {
                log.accept("Zain Flags: manifest for " + flag.id + " does not point at a .png file, skipped");
                return false;
            }
            String iconSource = sourceName(remote.githubIcon, remote.icon);

            byte[] texBytes = fetch(baseUrl + textureSource);
            if (texBytes == null) {
                return false;
            }
            // The icon is best effort. A missing icon does not block the texture.
            byte[] iconBytes = iconSource == null ? null : fetch(baseUrl + iconSource);

            // Local names come from the manifest's texture/icon fields, sanitised.
            String localTexture = PathGuard.safeFileName(remote.texture);
            if (localTexture == null) {
                log.accept("Zain Flags: unsafe file name in manifest for " + flag.id);
                return false;
            }
            // The texture is written before the local manifest. A crash in between leaves the old
            // version number, so the next run downloads again.
            store.writeAtomic(store.fileFor(remote, localTexture), texBytes);
            if (iconBytes != null) {
                String localIcon = PathGuard.safeFileName(remote.icon);
                // An unsafe icon name is skipped silently while the texture update still counts.
                if (localIcon != null) {
                    store.writeAtomic(store.fileFor(remote, localIcon), iconBytes);
                }
            }

            // Recording the new version last marks the update as complete.
            store.writeJson(store.localJson(flag.id), remote);
            store.mirrorToPack(remote);
            return true;
        } catch (Exception e) {
            log.accept("Zain Flags: update failed for " + flag.id + " (" + e.getMessage() + ")");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reduces a remote file reference (a repo path or a bare name) to a safe
     * .png file name, or {@code null} when it does not point at a png.
     * Prefers the github field, taking its final path segment, and falls back
     * to the second argument.
     */
    private static String sourceName(String github, String fallback) {
        String field = github != null && !github.isBlank() ? github.trim() : fallback;
        if (field == null || field.isBlank()) {
            return null;
        }
        // Keeps only the last path segment. For example, "flags/de/germany.png" becomes
        // "germany.png". The fetch URL is then baseUrl plus that bare name.
        String name = field.split("/")[field.split("/").length - 1].trim();
        // The extension check ignores case, so ".PNG" also passes.
        if (!name.toLowerCase(Locale.ROOT).endsWith(".png")) {
            return null;
        }
        return PathGuard.safeFileName(name);
    }

    /**
     * Downloads a url, or null on any failure. Stays on https and the allowed
     * hosts, follows at most {@link #MAX_REDIRECTS} redirects re-checking each
     * hop, and refuses anything larger than {@link #MAX_BYTES}.
     */
    private byte[] fetch(String url) {
        String current = url;
        // The loop allows MAX_REDIRECTS + 1 requests: the first plus 3 redirects. A 4th redirect
        // returns null.
        for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
            URI uri;
            try {
                uri = URI.create(current);
            } catch (Exception e) {
                return null;
            }
            // The check runs on every hop, so a redirect to http or another host is refused.
            if (!"https".equalsIgnoreCase(uri.getScheme())) {
                log.accept("Zain Flags: blocked non-https url");
                return null;
            }
            if (uri.getHost() == null || !ALLOWED_HOSTS.contains(uri.getHost().toLowerCase(Locale.ROOT))) {
                log.accept("Zain Flags: blocked host " + uri.getHost());
                return null;
            }
            try {
                HttpRequest req = HttpRequest.newBuilder(uri)
                        .timeout(Duration.ofSeconds(20))
                        .header("User-Agent", USER_AGENT)
                        .GET().build();
                HttpResponse<InputStream> resp = http.send(req, HttpResponse.BodyHandlers.ofInputStream());
                int status = resp.statusCode();
                if (status == 301 || status == 302 || status == 303 || status == 307 || status == 308) {
                    // The redirect body is closed so its connection is released.
                    resp.body().close();
                    String loc = resp.headers().firstValue("location").orElse(null);
                    if (loc == null) {
                        return null;
                    }
                    // Redirect target is re-validated by the loop's scheme/host
                    // check on the next pass.
                    current = uri.resolve(loc).toString();
                    continue;
                }
                if (status != 200) {
                    resp.body().close();
                    return null;
                }
                return readCapped(resp.body(), MAX_BYTES);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Reads the stream but gives up once it exceeds {@code limit} bytes. */
    private byte[] readCapped(InputStream in, long limit) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            long total = 0;
            int read;
            // Stops on a read of 0 bytes as well as at end of stream.
            while ((read = in.read(buf)) > 0) {
                total += read;
                // The check runs before writing, so at most limit bytes are ever buffered. 4 MiB
                // is 4,194,304 bytes.
                if (total > limit) {
                    throw new IOException("response larger than limit");
                }
                out.write(buf, 0, read);
            }
            return out.toByteArray();
        }
    }
}
