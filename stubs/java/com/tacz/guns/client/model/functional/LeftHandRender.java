// Stand-in for TACZ's LeftHandRender: reports the left arm's pose.
package com.tacz.guns.client.model.functional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemDisplayContext;

public class LeftHandRender {
    public void render(PoseStack poseStack, VertexConsumer vertexConsumer, ItemDisplayContext context, int light, int overlay) {
        // Prints the pose instead of drawing the arm.
        Main.draw("left arm " + Main.describe(poseStack));
    }
}
