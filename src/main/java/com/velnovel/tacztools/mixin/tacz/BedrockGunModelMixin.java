/*
 * Hooks the start of both gun model render paths, normal and accelerated, and hands the model to
 * TaczCinematicInspect.applyGunModelTransform before it draws. Both hooks skip non-first-person
 * display contexts and any render made while TaczWorldGunDisplay reports it is rendering, so only
 * the held first-person gun is changed.
 */
package com.velnovel.tacztools.mixin.tacz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velnovel.tacztools.client.tacz.TaczCinematicInspect;
import com.velnovel.tacztools.client.tacz.TaczWorldGunDisplay;
import com.tacz.guns.client.model.BedrockGunModel;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BedrockGunModel.class, remap = false)
public abstract class BedrockGunModelMixin {

    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private void tacztools$applyCinematicRotation(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, RenderType renderType, int light, int overlay, CallbackInfo ci) {
        // Third-person, GUI and other contexts return early and render unchanged.
        if (!displayContext.firstPerson()) return;
        // The world gun display also renders in a first-person context, so it needs its own check
        // here.
        if (TaczWorldGunDisplay.isRendering()) return;
        TaczCinematicInspect.applyGunModelTransform((BedrockGunModel) (Object) this);
    }

    /**
     * Mirrors the render hook so the same transform applies whichever render path runs.
     */
    @Inject(method = "renderAccelerated", at = @At("HEAD"), remap = false)
    private void tacztools$applyAcceleratedCinematicRotation(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, RenderType renderType, int light, int overlay, CallbackInfo ci) {
        if (!displayContext.firstPerson()) return;
        if (TaczWorldGunDisplay.isRendering()) return;
        TaczCinematicInspect.applyGunModelTransform((BedrockGunModel) (Object) this);
    }
}
