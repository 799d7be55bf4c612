package com.selnelix.zainflags;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.selnelix.zainflags.client.FlagRenderState;
import com.selnelix.zainflags.client.ZainFlagsClient;
import com.selnelix.zainflags.common.FlagEntity;
import com.selnelix.zainflags.common.ModContent;
import com.selnelix.zainflags.core.FlagCatalog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ZainFlagsTest {
    static Path game;

    @BeforeAll
    static void load() throws Exception {
        game = Files.createTempDirectory("game");
        System.setProperty("fabric.gameDir", game.toString());
        new ZainFlags().onInitialize();
        new ZainFlagsClient().onInitializeClient();
    }

    @Test
    void registersEachFlagAndTheTab() {
        List<String> keys = new ArrayList<>();
        for (var flag : FlagCatalog.loadEmbedded().all()) {
            keys.add("zain_flags:flag_" + flag.id);
            assertEquals(keys.get(keys.size() - 1), BuiltInRegistries.ENTITY_TYPE.getKey(ModContent.entity(flag.id)).toString());
        }
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.iterator().next();
        assertEquals("zain_flags:flags", BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).toString());
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        assertEquals(keys, tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList());
        assertEquals(ModContent.item("germany"), tab.getIconItem().getItem());
    }

    @Test
    void installsThePackOnceAndKeepsOtherOptions() throws Exception {
        Path pack = game.resolve("resourcepacks/zain_flags_fabric");
        assertEquals(pack, ZainFlags.packDirectory());
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"min_format\":69,\"max_format\":69"));
        for (String id : ModContent.ids()) {
            assertArrayEquals(Files.readAllBytes(game.resolve("zain_flags/" + id + "/" + id + "_icon.png")),
                    Files.readAllBytes(pack.resolve("assets/zain_flags/textures/item/flag_" + id + ".png")));
            assertTrue(Files.exists(pack.resolve("assets/zain_flags/textures/entity/flag_" + id + ".png")));
        }
        Path options = game.resolve("options.txt");
        Files.writeString(options, "lang:de_de\n" + Files.readString(options));
        assertEquals(0, ZainFlags.runtime().install());
        assertEquals("lang:de_de\nresourcePacks:[\"vanilla\",\"file/zain_flags_fabric\"]\n", Files.readString(options));
    }

    static FlagEntity place(ServerLevel level) {
        ItemStack stack = new ItemStack(ModContent.item("germany"));
        assertEquals(InteractionResult.SUCCESS, stack.getItem().useOn(new UseOnContext(level, new BlockPos(1, 64, -3), stack)));
        assertTrue(stack.isEmpty());
        return (FlagEntity) level.getAllEntities().iterator().next();
    }

    @Test
    void placesTheFlagOnTopOfTheBlock() {
        FlagEntity flag = place(new ServerLevel());
        assertEquals("germany", flag.flagId());
        assertArrayEquals(new double[] {1.5, 65, -2.5}, new double[] {flag.getX(), flag.getY(), flag.getZ()});
    }

    @Test
    void breaksWithADropUnlessCreative() {
        for (boolean creative : new boolean[] {false, true}) {
            ServerLevel level = new ServerLevel();
            Player player = new Player(level) {};
            player.getAbilities().instabuild = creative;
            FlagEntity flag = place(level);
            flag.hurtServer(level, new DamageSource(player), 1);
            assertTrue(flag.isRemoved());
            List<Object> drops = new ArrayList<>();
            level.getAllEntities().forEach(e -> { if (e instanceof ItemEntity item) drops.add(item.getItem().getItem()); });
            assertEquals(creative ? List.of() : List.of(ModContent.item("germany")), drops);
        }
    }

    @Test
    void rendersTheWavingClothAtItsAspect() {
        var renderer = (EntityRenderer<FlagEntity, FlagRenderState>) EntityRenderers
                .createEntityRenderers(new EntityRendererProvider.Context()).get(ModContent.entity("germany"));
        FlagEntity flag = place(new ServerLevel());
        flag.tickCount = 10;
        FlagRenderState state = renderer.createRenderState();
        renderer.extractRenderState(flag, state, 0.5f);
        assertEquals("germany", state.flagId);
        assertEquals(10.5f, state.time);
        List<float[]> cloth = cloth(renderer, state);
        var xs = cloth.stream().mapToDouble(v -> v[0]).summaryStatistics();
        var ys = cloth.stream().mapToDouble(v -> v[1]).summaryStatistics();
        assertEquals(ModContent.info("germany").aspect, (xs.getMax() - xs.getMin()) / (ys.getMax() - ys.getMin()), 1e-4);
        state.time = 30;
        assertNotEquals(cloth.get(5)[2], cloth(renderer, state).get(5)[2]);
    }

    /** Positions of the vertices submitted with the flag's own texture. */
    static List<float[]> cloth(EntityRenderer<FlagEntity, FlagRenderState> renderer, FlagRenderState state) {
        List<float[]> vertices = new ArrayList<>();
        VertexConsumer recorder = new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new float[] {x, y, z});
                return this;
            }

            public VertexConsumer setColor(int color) {
                return this;
            }

            public VertexConsumer setUv(float u, float v) {
                return this;
            }
        };
        renderer.submit(state, new PoseStack(), (poses, type, geometry) -> {
            if (type.toString().contains("zain_flags:textures/entity/flag_germany.png")) {
                geometry.render(poses.last(), recorder);
            }
        }, null);
        return vertices;
    }
}
