// Stand-in for Minecraft's InteractionResult.
package net.minecraft.world;

public sealed interface InteractionResult {
    Success SUCCESS = new Success();
    Fail FAIL = new Fail();

    record Success() implements InteractionResult {
    }

    record Fail() implements InteractionResult {
    }
}
