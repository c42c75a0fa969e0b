// Stand-in for Minecraft's MultiBufferSource: drawing is not rebuilt, so there is nothing to flush.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}
