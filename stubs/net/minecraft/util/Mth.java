// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float sin(double value) {
        return (float) Math.sin(value);
    }
}
