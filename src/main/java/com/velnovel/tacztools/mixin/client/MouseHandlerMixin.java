/*
 * Redirects the LocalPlayer.turn call inside MouseHandler.turnPlayer, so that while TaczFreeLook
 * reports active the mouse deltas go to its view offset and the player's own yaw and pitch stay
 * put.
 */
package com.velnovel.tacztools.mixin.client;

import com.velnovel.tacztools.client.tacz.TaczFreeLook;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * While free look is active, mouse movement turns the view offset instead of the player.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    @Redirect(method = "turnPlayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
    private void tacztools$turnFreeLook(LocalPlayer player, double yaw, double pitch) {
        if (TaczFreeLook.isActive()) {
            // Returning here skips player.turn, so this movement leaves the player's facing
            // unchanged.
            TaczFreeLook.addMouseMovement(yaw, pitch);
            return;
        }
        player.turn(yaw, pitch);
    }
}
