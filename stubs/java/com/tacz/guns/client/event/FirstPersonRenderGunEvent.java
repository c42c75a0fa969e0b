// Stand-in for TACZ's first-person gun render: advances the held gun's animation by the frame's
// real time, plays the sound keyframes it crossed, posts BeforeRenderHandEvent and draws the gun.
package com.tacz.guns.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.ObjectAnimationRunner;
import com.tacz.guns.api.client.event.BeforeRenderHandEvent;
import com.tacz.guns.client.resource.GunDisplayInstance;

import java.util.Locale;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

public final class FirstPersonRenderGunEvent {
    private static long lastFrameNs;

    private FirstPersonRenderGunEvent() {
    }

    public static void render(PoseStack poseStack, LocalPlayer player, ItemStack stack, int light) {
        GunDisplayInstance display = TimelessAPI.getGunDisplay(stack).orElseThrow();
        ObjectAnimationRunner runner = display.getRunner();
        long now = System.nanoTime();
        long fromNs = runner.getProgressNs();
        runner.updateProgress(lastFrameNs == 0L ? 0L : now - lastFrameNs);
        lastFrameNs = now;
        runner.getAnimation().getSoundChannel()
                .playSound(fromNs / 1e9, runner.getProgressNs() / 1e9, player, 16, 1.0F, 1.0F);

        display.getGunModel().cleanAnimationTransform();
        NeoForge.EVENT_BUS.post(new BeforeRenderHandEvent(poseStack));
        display.getGunModel().render(poseStack, stack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                RenderType.entityCutout(display.getModelTexture()), light, OverlayTexture.NO_OVERLAY);
        // Prints the progress as a frame line; TACZ draws no such text.
        Main.draw(String.format(Locale.ROOT, "animation %.3f of %.3f s", runner.getProgressNs() / 1e9, runner.getAnimation().getMaxEndTimeS()));
    }
}
