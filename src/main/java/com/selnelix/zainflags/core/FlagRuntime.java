package com.selnelix.zainflags.core;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Ties the catalog, the on-disk store and the updater together.
 */
public final class FlagRuntime {

    /**
     * Volatile because it is set on the client thread and read on the updater's background thread.
     */
    private static volatile Runnable reloadHook;

    private final FlagCatalog catalog;
    private final LocalStore store;
    private final FlagUpdater updater;
    private final Consumer<String> log;
    private final int packFormat;

    public FlagRuntime(Path gameDir, String loader, String repo, int packFormat, Consumer<String> log)
            throws IOException {
        // Loads its own catalog copy, separate from the one used for registration.
        this.catalog = FlagCatalog.loadEmbedded();
        this.log = log;
        this.packFormat = packFormat;
        this.store = new LocalStore(gameDir, loader, log);
        this.updater = new FlagUpdater(store, repo, log);
    }

    /** Hook run after an update changed files; set by the client entrypoint. */
    public static void setReloadHook(Runnable hook) {
        reloadHook = hook;
    }

    public FlagCatalog catalog() {
        return catalog;
    }

    public LocalStore store() {
        return store;
    }

    public Path packRoot() {
        return store.packRoot();
    }

    public String baseUrl() {
        return updater.baseUrl();
    }

    /**
     * Installs the bundled files, writes the pack metadata, mirrors the flags into
     * the pack and enables it. Returns how many files were extracted.
     */
    public int install() {
        List<FlagInfo> flags = catalog.all();
        // Order matters: bundled files first, then pack metadata, then the copy into the pack.
        // Only then is the pack enabled, so it is never enabled half built.
        int extracted = store.installEmbedded(flags);
        store.writePackMeta(packFormat);
        store.mirrorAll(flags);
        store.enablePackInOptions();
        return extracted;
    }

    /**
     * Fetches newer files on a background thread and, when anything changed, runs
     * the reload hook and {@code onChanged}. Completes with the number of updated flags.
     */
    public CompletableFuture<Integer> updateAsync(Runnable onChanged) {
        return CompletableFuture.supplyAsync(() -> {
            // Concurrency 8, which matches the updater's cap.
            FlagUpdater.Outcome outcome = updater.run(catalog.all(), 8);
            if (outcome.updated() > 0) {
                Runnable hook = reloadHook;
                if (hook != null) {
                    // A failing reload hook is swallowed, so onChanged still runs and the count is
                    // still returned.
                    try {
                        hook.run();
                    } catch (Exception ignored) {
                    }
                }
                if (onChanged != null) {
                    onChanged.run();
                }
            }
            return outcome.updated();
        });
    }
}
