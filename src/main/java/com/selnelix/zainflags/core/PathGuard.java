package com.selnelix.zainflags.core;

import java.util.regex.Pattern;

/** Keeps names taken from remote manifests from leaving their folder. */
public final class PathGuard {

    /** Letters, digits, dot, underscore and dash, not starting with a dot. */
    private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");

    private PathGuard() {
    }

    /** Returns {@code name} when it is a plain file name, else {@code null}. */
    public static String safeFileName(String name) {
        return name != null && PLAIN_NAME.matcher(name).matches() && !name.contains("..") ? name : null;
    }
}
