package com.selnelix.zainflags.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The full list of flags baked into the jar. */
public final class FlagCatalog {

    public static final String RESOURCE_PATH = "/zain_flags/flags.json";

    private static final Gson GSON = new Gson();

    private final List<FlagInfo> flags;
    private final Map<String, FlagInfo> byId;

    /**
     * Duplicate ids stay in the list, but byId keeps the last one.
     */
    private FlagCatalog(List<FlagInfo> flags) {
        this.flags = Collections.unmodifiableList(flags);
        Map<String, FlagInfo> map = new LinkedHashMap<>();
        for (FlagInfo f : flags) {
            map.put(f.id, f);
        }
        this.byId = Collections.unmodifiableMap(map);
    }

    /** Loads the catalog bundled in the jar. An empty catalog is returned on any error. */
    public static FlagCatalog loadEmbedded() {
        List<FlagInfo> parsed = new ArrayList<>();
        // A missing resource gives a null stream and yields an empty catalog, not an error.
        try (InputStream in = FlagCatalog.class.getResourceAsStream(RESOURCE_PATH)) {
            if (in != null) {
                JsonObject root = JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (root.has("flags")) {
                    for (JsonElement el : root.getAsJsonArray("flags")) {
                        FlagInfo info = GSON.fromJson(el, FlagInfo.class);
                        // Invalid entries are skipped one by one rather than failing the whole
                        // load.
                        if (info != null && info.valid()) {
                            parsed.add(info);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // A parse error discards entries read before it, so the result is all valid flags or
            // none.
            parsed.clear();
        }
        return new FlagCatalog(parsed);
    }

    public List<FlagInfo> all() {
        return flags;
    }

    public FlagInfo byId(String id) {
        return byId.get(id);
    }

    public int size() {
        return flags.size();
    }
}
