/*
 * Changes how each animation runner advances. Every updateProgress call has its time delta passed
 * through TaczAnimationSpeed.scaleDelta. While TaczAnimationSpeed reports paused, normal progress
 * is cancelled and the runner instead moves by however far the shared scrub position changed since
 * its last update. The last-seen position is stored per runner, so each runner follows scrub
 * changes on its own.
 */
package com.velnovel.tacztools.mixin.tacz;

import com.velnovel.tacztools.client.tacz.TaczAnimationSpeed;
import com.tacz.guns.api.client.animation.ObjectAnimationRunner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ObjectAnimationRunner.class, remap = false)
public abstract class ObjectAnimationRunnerMixin {

    /**
     * Scrub position seen at this runner's previous update; the difference to the current one is
     * how far to move while paused.
     */
    @Unique
    private long tacztools$lastScrubPositionNs = 0;

    @Unique
    private boolean tacztools$scrubInitialized = false;

    @Inject(method = "updateProgress", at = @At("HEAD"), cancellable = true, remap = false)
    private void tacztools$handleScrubbing(long alphaProgress, CallbackInfo ci) {
        long scrubPosition = TaczAnimationSpeed.getScrubPositionNs();
        
        // On the first update, adopt the current position so an earlier scrub offset does not make
        // the animation jump.
        if (!tacztools$scrubInitialized) {
            tacztools$lastScrubPositionNs = scrubPosition;
            tacztools$scrubInitialized = true;
        }
        
        // While playing, keep tracking the position so that pausing starts from a zero delta.
        if (!TaczAnimationSpeed.isPaused()) {
            tacztools$lastScrubPositionNs = scrubPosition;
            return;
        }

        ObjectAnimationRunner runner = (ObjectAnimationRunner) (Object) this;
        
        long scrubDelta = scrubPosition - tacztools$lastScrubPositionNs;
        tacztools$lastScrubPositionNs = scrubPosition;
        
        if (scrubDelta != 0) {
            long currentProgress = runner.getProgressNs();
            long maxProgress = (long) (runner.getAnimation().getMaxEndTimeS() * 1_000_000_000.0);
            long targetProgress = currentProgress + scrubDelta;
            
            // Clamp to zero through the animation's end; progress 0.2 s with a delta of -0.5 s
            // gives 0, not -0.3 s.
            targetProgress = Math.max(0, Math.min(maxProgress, targetProgress));
            runner.setProgressNs(targetProgress);
        }
        
        // Cancel even with a zero delta so a paused animation holds still.
        ci.cancel();
    }

    @ModifyVariable(method = "updateProgress", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private long tacztools$modifyAnimationSpeed(long alphaProgress) {
        return TaczAnimationSpeed.scaleDelta(alphaProgress);
    }
}
