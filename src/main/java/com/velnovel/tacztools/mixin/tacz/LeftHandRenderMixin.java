/*
 * Intercepts the left hand render at its start. While TaczWorldGunDisplay is rendering, the hand
 * is not drawn at all. Otherwise, in first-person contexts, the pose stack goes to
 * TaczCinematicInspect.applyHandTransform with true before the hand renders.
 */
package com.velnovel.tacztools.mixin.tacz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velnovel.tacztools.client.tacz.TaczCinematicInspect;
import com.velnovel.tacztools.client.tacz.TaczWorldGunDisplay;
import com.tacz.guns.client.model.functional.LeftHandRender;

import net.minecraft.world.item.ItemDisplayContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LeftHandRender.class, remap = false)
public abstract class LeftHandRenderMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
    private void tacztools$spreadLeftArm(PoseStack poseStack, VertexConsumer vertexConsumer, ItemDisplayContext displayContext, int light, int overlay, CallbackInfo ci) {
        // Checked before the context so the hand is hidden in every context during world gun
        // display.
        if (TaczWorldGunDisplay.isRendering()) {
            ci.cancel();
            return;
        }
        if (!displayContext.firstPerson()) return;
        TaczCinematicInspect.applyHandTransform(poseStack, true);
    }
}
