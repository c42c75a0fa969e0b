// Stand-in for Minecraft's LevelRenderer: lighting is not rebuilt, every spot has full light.
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    public static int getLightColor(ClientLevel level, BlockPos pos) {
        return 15 << 20 | 15 << 4;
    }
}
