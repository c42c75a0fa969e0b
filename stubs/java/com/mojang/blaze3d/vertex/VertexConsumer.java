// Stand-in for Minecraft's VertexConsumer: drawing is not rebuilt, so it takes no vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
