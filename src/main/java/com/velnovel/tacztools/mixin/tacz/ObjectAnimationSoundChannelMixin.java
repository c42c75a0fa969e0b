/*
 * Cancels each animation sound channel playSound call at its start while TaczAnimationSpeed
 * reports paused, so moving a paused animation by scrubbing does not trigger its sounds.
 */
package com.velnovel.tacztools.mixin.tacz;

import com.velnovel.tacztools.client.tacz.TaczAnimationSpeed;
import com.tacz.guns.api.client.animation.ObjectAnimationSoundChannel;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ObjectAnimationSoundChannel.class, remap = false)
public abstract class ObjectAnimationSoundChannelMixin {
    @Inject(method = "playSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void tacztools$suppressSoundsWhileScrubbing(double fromTimeS, double toTimeS, Entity entity, int distance, float volume, float pitch, CallbackInfo ci) {
        // Once unpaused, calls run unchanged.
        if (TaczAnimationSpeed.isPaused()) {
            ci.cancel();
        }
    }
}
