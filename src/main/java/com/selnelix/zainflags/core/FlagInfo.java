package com.selnelix.zainflags.core;

import com.google.gson.annotations.SerializedName;

/**
 * Description of one flag, as read from the bundled catalog and the remote manifests.
 */
public final class FlagInfo {

    /**
     * Field defaults apply when a key is missing from the JSON.
     */
    public int format = 1;
    public String id = "";
    public String name = "";
    public String code = "";
    public int version = 1;
    /** Flag width divided by height. */
    public double aspect = 1.5;
    /** Texture file name. */
    public String texture = "";
    @SerializedName("texture_size")
    public int[] textureSize = {128, 128};
    public String icon = "";
    @SerializedName("icon_size")
    public int[] iconSize = {16, 16};
    /** Source path from the repo manifest. Preferred over texture when both exist. */
    public String github = "";
    @SerializedName("github_icon")
    public String githubIcon = "";
    @SerializedName("save_path")
    public String savePath = "";

    public boolean valid() {
        // Ids are restricted to lowercase letters, digits and underscore, 1 to 64 chars. This
        // keeps registry paths and file names well formed.
        return id != null && id.matches("[a-z0-9_]{1,64}") && name != null && !name.isEmpty();
    }

    public int textureWidth() {
        // Falls back to 128 when the array is short or the value is not positive.
        return textureSize != null && textureSize.length >= 2 && textureSize[0] > 0 ? textureSize[0] : 128;
    }

    public int textureHeight() {
        return textureSize != null && textureSize.length >= 2 && textureSize[1] > 0 ? textureSize[1] : 128;
    }

    public double safeAspect() {
        // Aspects outside 0.05 to 20 fall back to 1.5.
        return aspect > 0.05 && aspect < 20.0 ? aspect : 1.5;
    }
}
