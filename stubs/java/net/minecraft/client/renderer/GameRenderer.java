// Stand-in for Minecraft's GameRenderer: one frame posts the frame, camera, FOV and level-stage
// events, then the hand pass draws the held item. Drawing is not rebuilt: draws are reported.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.event.FirstPersonRenderGunEvent;

import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    /**
     * Fixed at 70 degrees here. In Minecraft, the base field of view comes from the player's
     * options.
     */
    private static final double FOV = 70.0;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private long lastFrameNs = System.nanoTime();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render() {
        long now = System.nanoTime();
        float deltaTicks = (now - lastFrameNs) / 50_000_000.0F;
        lastFrameNs = now;
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(() -> deltaTicks));
        Main.section = "";

        LocalPlayer player = minecraft.player;
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        mainCamera.setup(player, !firstPerson);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(mainCamera, mainCamera.getYRot(), mainCamera.getXRot()));
        mainCamera.setRotation(angles.getYaw(), angles.getPitch());
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(mainCamera, FOV, true)).getFOV();
        Main.draw(String.format(Locale.ROOT, "player yaw %.2f pitch %.2f, camera yaw %.2f pitch %.2f at %s, fov %.1f",
                player.getYRot(), player.getXRot(), mainCamera.getYRot(), mainCamera.getXRot(), mainCamera.getPosition(), fov));

        Main.section = "level: ";
        PoseStack levelPose = new PoseStack();
        // All stages are posted back to back with one shared, untouched pose stack. Minecraft
        // posts each stage at its own point in the level pass, between the actual draws.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, mainCamera, levelPose));
        }

        Main.section = "hand: ";
        if (firstPerson) {
            double handFov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(mainCamera, FOV, false)).getFOV();
            Main.draw(String.format(Locale.ROOT, "fov %.1f", handFov));
            ItemStack stack = player.getMainHandItem();
            int light = LevelRenderer.getLightColor(minecraft.level, BlockPos.containing(player.getEyePosition()));
            if (IGun.getIGunOrNull(stack) != null) {
                FirstPersonRenderGunEvent.render(new PoseStack(), player, stack, light);
            } else if (!stack.isEmpty()) {
                minecraft.getItemRenderer().renderStatic(stack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, light,
                        OverlayTexture.NO_OVERLAY, new PoseStack(), minecraft.renderBuffers().bufferSource(), minecraft.level, 0);
            }
        }
    }
}
