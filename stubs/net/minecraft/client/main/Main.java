// Stand-in for the game launch: runs the entrypoints of fabric.mod.json, main then client, waits for
// the background work, runs the client thread's queue and prints what a player would see.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("fabric.gameDir", args.length > 0 ? args[0] : "run");
        JsonObject entrypoints = read("/fabric.mod.json").getAsJsonObject("entrypoints");
        for (String side : new String[] {"main", "client"}) {
            for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                if (entrypoint instanceof ModInitializer mod) {
                    mod.onInitialize();
                } else {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
        ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.MINUTES);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.isDaemon() && thread != Thread.currentThread()) {
                thread.join();
            }
        }
        Minecraft.getInstance().runAllTasks();

        for (Item item : BuiltInRegistries.ITEM) {
            System.out.println("Item " + BuiltInRegistries.ITEM.getKey(item));
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            Identifier key = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            String title = read("/assets/" + key.getNamespace() + "/lang/en_us.json")
                    .get(tab.getDisplayName().getString()).getAsString();
            System.out.print("Creative tab " + key + " \"" + title + "\", icon "
                    + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()) + ", items:");
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
            for (ItemStack stack : tab.getDisplayItems()) {
                System.out.print(" " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
            System.out.println();
        }
        Path game = FabricLoader.getInstance().getGameDir();
        try (Stream<Path> files = Files.walk(game.resolve("resourcepacks"))) {
            files.filter(Files::isRegularFile).sorted()
                    .forEach(f -> System.out.println("Pack file " + f + " (" + f.toFile().length() + " bytes)"));
        }
        try (Stream<String> lines = Files.lines(game.resolve("options.txt"))) {
            lines.filter(l -> l.startsWith("resourcePacks:")).forEach(l -> System.out.println("options.txt " + l));
        }
    }

    private static JsonObject read(String resource) throws Exception {
        return JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream(resource))).getAsJsonObject();
    }
}
