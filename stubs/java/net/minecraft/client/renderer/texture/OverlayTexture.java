// Stand-in for Minecraft's OverlayTexture: the overlay of an item that is not hurt or flashing.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {
    }
}
