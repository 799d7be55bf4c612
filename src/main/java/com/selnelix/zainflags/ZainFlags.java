package com.selnelix.zainflags;

import com.selnelix.zainflags.common.FlagEntity;
import com.selnelix.zainflags.common.FlagItem;
import com.selnelix.zainflags.common.ModContent;
import com.selnelix.zainflags.core.FlagCatalog;
import com.selnelix.zainflags.core.FlagInfo;
import com.selnelix.zainflags.core.FlagRuntime;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZainFlags implements ModInitializer {

    /**
     * Namespace for every item, entity type and the creative tab registered below. ModContent
     * keeps its own copy, so the two must stay equal.
     */
    public static final String MODID = "zain_flags";
    public static final String LOADER = "fabric";
    /**
     * Written into the generated resource pack's metadata by FlagRuntime.install.
     */
    public static final int PACK_FORMAT = 69;

    public static final Logger LOGGER = LoggerFactory.getLogger("Zain Flags");

    /**
     * Null until onInitialize builds it, and stays null if storage setup throws, so callers of
     * runtime() must handle null.
     */
    private static FlagRuntime runtime;

    public static FlagRuntime runtime() {
        return runtime;
    }

    public static Path packDirectory() {
        return runtime == null ? null : runtime.packRoot();
    }

    @Override
    public void onInitialize() {
        // An empty catalog registers no items or entities, and the tab then shows nothing.
        FlagCatalog catalog = FlagCatalog.loadEmbedded();
        for (FlagInfo info : catalog.all()) {
            String path = ModContent.entityName(info.id);
            Identifier id = Identifier.fromNamespaceAndPath(MODID, path);
            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
            ResourceKey<EntityType<?>> entityKey = ResourceKey.create(Registries.ENTITY_TYPE, id);

            // Each flag gets its own item and entity type under the path "flag_<id>".
            // FlagEntity.flagId relies on that prefix to map an entity back to its flag.
            Item item = new FlagItem(info.id, new Item.Properties().stacksTo(16).setId(itemKey));
            Registry.register(BuiltInRegistries.ITEM, itemKey, item);

            EntityType<FlagEntity> type =
                    FlagEntity.builder().build(entityKey);
            Registry.register(BuiltInRegistries.ENTITY_TYPE, entityKey, type);

            // Suppliers return the already registered instances. ModContent is the lookup used by
            // the tab, the client renderers and entity drops.
            ModContent.add(info.id, info, () -> item, () -> type);
        }

        Registry.register(
                BuiltInRegistries.CREATIVE_MODE_TAB,
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath(MODID, "flags")),
                CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                        .title(Component.translatable("itemGroup.zain_flags.flags"))
                        .icon(() -> {
                            // Falls back to an empty stack when the catalog has no "germany" flag.
                            Item icon = ModContent.item("germany");
                            return icon == null ? ItemStack.EMPTY : new ItemStack(icon);
                        })
                        .displayItems((params, output) -> {
                            for (String id : ModContent.ids()) {
                                Item item = ModContent.item(id);
                                if (item != null) output.accept(item);
                            }
                        })
                        .build());

        try {
            // The loader name is passed both as the store's loader and as the repo folder the
            // updater fetches from.
            runtime = new FlagRuntime(
                    FabricLoader.getInstance().getGameDir(),
                    LOADER,
                    LOADER,
                    PACK_FORMAT,
                    LOGGER::info);
            runtime.install();
            // Runs in the background. Registration above never waits for the network.
            runtime.updateAsync(null);
        } catch (Exception e) {
            // A storage failure leaves items registered but without a runtime, so packDirectory()
            // returns null.
            LOGGER.warn("Zain Flags: storage initialisation failed", e);
        }
    }
}
