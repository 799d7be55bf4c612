// Stand-in for Fabric's FabricLoader: the game folder is the one the start sets in fabric.gameDir.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("fabric.gameDir", "run"));
    }

    Path getGameDir();
}
