// Stand-in for TACZ's BedrockGunModel: reports the gun draw with its root rotation, then draws the
// arms when the hands are rendered.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.functional.LeftHandRender;
import com.tacz.guns.client.model.functional.RightHandRender;

import java.util.Locale;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class BedrockGunModel extends BedrockAnimatedModel {
    private final LeftHandRender leftHandRender = new LeftHandRender();
    private final RightHandRender rightHandRender = new RightHandRender();
    private boolean renderHand = true;

    public BedrockGunModel(String name) {
        super(name);
    }

    public boolean getRenderHand() {
        return renderHand;
    }

    public void setRenderHand(boolean renderHand) {
        this.renderHand = renderHand;
    }

    public void render(PoseStack poseStack, ItemStack stack, ItemDisplayContext context, RenderType renderType, int light, int overlay) {
        Vector3f root = getRootNode().additionalQuaternion.getEulerAnglesYXZ(new Vector3f());
        // Prints the draw, with root rotation as YXZ Euler degrees, instead of drawing vertices as
        // TACZ does.
        Main.draw(String.format(Locale.ROOT, "gun model %s %s, root rotation %s", name, Main.describe(poseStack), Main.degrees(root)));
        if (!renderHand) {
            return;
        }
        poseStack.pushPose();
        leftHandRender.render(poseStack, null, context, light, overlay);
        poseStack.popPose();
        poseStack.pushPose();
        rightHandRender.render(poseStack, null, context, light, overlay);
        poseStack.popPose();
    }

    /** The accelerated path of shader packs is not rebuilt. */
    public void renderAccelerated(PoseStack poseStack, ItemStack stack, ItemDisplayContext context, RenderType renderType, int light, int overlay) {
    }
}
