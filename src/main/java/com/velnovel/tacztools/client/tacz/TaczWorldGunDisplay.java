/*
 * Shows one copy of the player's held item at a fixed point in the client world, controlled by the
 * /tacztools showcase client commands. The spawn, replace, rotate, spin and clear commands write
 * the shared static fields, and render reads them once per frame. Each frame, render advances the
 * spin angles by the elapsed wall-clock time, then draws the item through the TACZ gun model, then
 * LrTacticalShowcaseCompat, then the vanilla item renderer, using the first that applies. All
 * state is dropped when the client level changes, and isRendering reports whether a showcase draw
 * is in progress.
 */
package com.velnovel.tacztools.client.tacz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.math.Axis;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.resource.GunDisplayInstance;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public final class TaczWorldGunDisplay {
    /**
     * Used by spawn when no scale argument is given, and as the starting value of scale.
     */
    private static final float DEFAULT_SCALE = 4.0F;

    /**
     * EMPTY means no showcase is active; replace, spin and rotate refuse to act in that case.
     */
    private static ItemStack displayedGun = ItemStack.EMPTY;
    /**
     * Level captured at spawn; render compares it by identity with the current client level.
     */
    private static ClientLevel displayLevel;
    private static Vec3 position = Vec3.ZERO;
    private static float baseYaw;
    /**
     * Angles in degrees, applied in X, then Y, then Z order after the base yaw; rotate sets them
     * and spinning advances them.
     */
    private static float rotationX;
    private static float rotationY;
    private static float rotationZ;
    /**
     * Speeds in degrees per second; spin zeroes all three before setting one, so at most one axis
     * is nonzero.
     */
    private static float spinX;
    private static float spinY;
    private static float spinZ;
    /**
     * Zero means there is no previous frame, so the next render records a time stamp without
     * advancing any angle.
     */
    private static long lastRenderTimeNs;
    private static float scale = DEFAULT_SCALE;
    private static boolean rendering;

    private TaczWorldGunDisplay() {
    }

    /**
     * Builds /tacztools showcase with spawn [scale 0.1..32], clear, replace, rotate x y z and spin
     * stop|x|y|z speed; each handler returns 1 on success and 0 on failure.
     */
    public static void registerCommands(RegisterClientCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> showcaseCommand = Commands.literal("showcase")
                .then(Commands.literal("spawn").executes(context -> spawn(DEFAULT_SCALE))
                        .then(Commands.argument("scale", FloatArgumentType.floatArg(0.1F, 32.0F))
                                .executes(context -> spawn(FloatArgumentType.getFloat(context, "scale")))))
                .then(Commands.literal("clear").executes(context -> clear()))
                .then(Commands.literal("replace").executes(context -> replace()))
                .then(Commands.literal("rotate")
                        .then(Commands.argument("x", FloatArgumentType.floatArg(-3600.0F, 3600.0F))
                                .then(Commands.argument("y", FloatArgumentType.floatArg(-3600.0F, 3600.0F))
                                        .then(Commands.argument("z", FloatArgumentType.floatArg(-3600.0F, 3600.0F))
                                                .executes(context -> rotate(
                                                        FloatArgumentType.getFloat(context, "x"),
                                                        FloatArgumentType.getFloat(context, "y"),
                                                        FloatArgumentType.getFloat(context, "z")))))))
                .then(Commands.literal("spin")
                        .then(Commands.literal("stop").executes(context -> spin(null, 0.0F)))
                        .then(spinAxis("x"))
                        .then(spinAxis("y"))
                        .then(spinAxis("z")));

        event.getDispatcher().register(Commands.literal("tacztools")
                .then(showcaseCommand));
    }

    public static void render(RenderLevelStageEvent event) {
        // The event fires for every render stage, so drawing only at AFTER_ENTITIES keeps it to
        // once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || displayedGun.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // A null level or a different level object means the world was left or swapped, so the
        // showcase is dropped rather than drawn in the wrong place.
        if (minecraft.level == null || minecraft.level != displayLevel) {
            clearState();
            return;
        }

        Vec3 cameraPosition = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();

        long now = System.nanoTime();
        if (lastRenderTimeNs != 0L) {
            // Elapsed time is capped at 0.1 s so a stall does not make the model jump; at 90°/s, a
            // 16 ms frame adds 1.44°, while a 2 s pause adds only 9°.
            float elapsedSeconds = Math.min((now - lastRenderTimeNs) / 1_000_000_000.0F, 0.1F);
            rotationX = wrapDegrees(rotationX + spinX * elapsedSeconds);
            rotationY = wrapDegrees(rotationY + spinY * elapsedSeconds);
            rotationZ = wrapDegrees(rotationZ + spinZ * elapsedSeconds);
        }
        lastRenderTimeNs = now;

        poseStack.pushPose();
        // The camera position is subtracted because this pose stack is camera-relative; the result
        // places the model at its stored world point.
        poseStack.translate(position.x - cameraPosition.x, position.y - cameraPosition.y, position.z - cameraPosition.z);
        // Starts from the yaw the player had at spawn, so the extra X/Y/Z angles are relative to
        // that facing.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - baseYaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(rotationX));
        poseStack.mulPose(Axis.YP.rotationDegrees(rotationY));
        poseStack.mulPose(Axis.ZP.rotationDegrees(rotationZ));
        poseStack.scale(scale, scale, scale);
        // Light is sampled at the block containing the model's position, so the model is lit like
        // its surroundings.
        int light = LevelRenderer.getLightColor(minecraft.level, BlockPos.containing(position));
        rendering = true;
        try {
            // Picks a path: the TACZ model if the stack has a gun display with a model, otherwise
            // the compat renderer, and if that returns false, the vanilla item renderer.
            GunDisplayInstance display = TimelessAPI.getGunDisplay(displayedGun).orElse(null);
            if (display != null && display.getGunModel() != null) {
                renderTaczGun(poseStack, light, display);
            } else if (!LrTacticalShowcaseCompat.tryRender(displayedGun, poseStack, light)) {
                minecraft.getItemRenderer().renderStatic(displayedGun, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, light,
                        OverlayTexture.NO_OVERLAY, poseStack, buffers, minecraft.level, 0);
            }
            // Flushes the shared buffer source here, so the queued geometry is drawn while
            // rendering is still true.
            buffers.endBatch();
        } finally {
            // Runs even if a renderer throws, keeping the pose stack balanced and the flag
            // cleared.
            rendering = false;
            poseStack.popPose();
        }
    }

    public static boolean isRendering() {
        return rendering;
    }

    /**
     * Clears the model's animation transforms before drawing and again afterwards, so the gun
     * draws in its rest pose and leaves no showcase transform on the model object. Hand rendering
     * is switched off for the draw and then restored to its previous value.
     */
    private static void renderTaczGun(PoseStack poseStack, int light, GunDisplayInstance display) {
        BedrockGunModel model = display.getGunModel();
        model.cleanAnimationTransform();
        boolean previousRenderHand = model.getRenderHand();
        model.setRenderHand(false);
        poseStack.pushPose();
        try {
            poseStack.translate(0.0F, 1.5F, 0.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
            // Translucent rendering is used only when the display enables transparency; otherwise
            // cutout is used.
            RenderType renderType = display.enablesTransparency()
                    ? RenderType.entityTranslucent(display.getModelTexture())
                    : RenderType.entityCutout(display.getModelTexture());
            model.render(poseStack, displayedGun, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, renderType, light,
                    OverlayTexture.NO_OVERLAY);
        } finally {
            poseStack.popPose();
            model.setRenderHand(previousRenderHand);
            model.cleanAnimationTransform();
        }
    }

    /**
     * Places the model 0.25 blocks back along the view from whatever the crosshair hits, or 4
     * blocks ahead of the eyes on a miss. It resets rotation and spin, and zeroes lastRenderTimeNs
     * so the first frame does not advance the angles.
     */
    private static int spawn(float requestedScale) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return 0;
        }

        ItemStack held = minecraft.player.getMainHandItem();
        if (held.isEmpty()) {
            minecraft.player.displayClientMessage(Component.literal("Hold an item to spawn showcase model."), false);
            return 0;
        }

        Vec3 view = minecraft.player.getViewVector(1.0F);
        HitResult hitResult = minecraft.hitResult;
        if (hitResult != null && hitResult.getType() != HitResult.Type.MISS) {
            position = hitResult.getLocation().subtract(view.scale(0.25D));
        } else {
            position = minecraft.player.getEyePosition().add(view.scale(4.0D));
        }
        // A one-item copy is stored, so the held stack itself is not the displayed object.
        displayedGun = held.copyWithCount(1);
        displayLevel = minecraft.level;
        baseYaw = minecraft.player.getYRot();
        rotationX = 0.0F;
        rotationY = 0.0F;
        rotationZ = 0.0F;
        spinX = 0.0F;
        spinY = 0.0F;
        spinZ = 0.0F;
        lastRenderTimeNs = 0L;
        scale = requestedScale;

        minecraft.player.displayClientMessage(Component.literal(String.format(Locale.ROOT,
                "Spawned showcase model at %.1fx scale.", scale)), false);
        return 1;
    }

    /**
     * Builds one spin subcommand for the given axis name; the name is passed through unchanged to
     * spin.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> spinAxis(String axis) {
        return Commands.literal(axis)
                .then(Commands.argument("speed", FloatArgumentType.floatArg(-3600.0F, 3600.0F))
                        .executes(context -> spin(axis, FloatArgumentType.getFloat(context, "speed"))));
    }

    /**
     * Swaps only the item; position, yaw, rotation, spin and scale are left as they were.
     */
    private static int replace() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || displayedGun.isEmpty()) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Spawn a showcase model before replacing it."), false);
            }
            return 0;
        }

        ItemStack held = minecraft.player.getMainHandItem();
        if (held.isEmpty()) {
            minecraft.player.displayClientMessage(Component.literal("Hold an item before replacing the showcase model."), false);
            return 0;
        }

        displayedGun = held.copyWithCount(1);
        minecraft.player.displayClientMessage(Component.literal("Replaced the showcase model."), false);
        return 1;
    }

    /**
     * Resetting lastRenderTimeNs to now makes the next frame measure elapsed time from this
     * command, not from an older frame.
     */
    private static int spin(String axis, float speed) {
        Minecraft minecraft = Minecraft.getInstance();
        if (displayedGun.isEmpty()) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Spawn a showcase model before spinning it."), false);
            }
            return 0;
        }

        spinX = 0.0F;
        spinY = 0.0F;
        spinZ = 0.0F;
        // A null axis or zero speed stops spinning but keeps the current pose.
        if (axis != null && speed != 0.0F) {
            switch (axis) {
                case "x" -> spinX = speed;
                case "y" -> spinY = speed;
                case "z" -> spinZ = speed;
                // The registered commands only pass "x", "y" or "z", so this branch is not reached
                // from them.
                default -> throw new IllegalArgumentException("Unknown spin axis: " + axis);
            }
        }
        lastRenderTimeNs = System.nanoTime();

        if (minecraft.player != null) {
            String message = axis == null || speed == 0.0F
                    ? "Stopped rotation."
                    : String.format(Locale.ROOT, "Showcase model spinning on %s at %.1f degrees/second.", axis.toUpperCase(Locale.ROOT), speed);
            minecraft.player.displayClientMessage(Component.literal(message), false);
        }
        return 1;
    }

    /**
     * Java's % keeps the sign of the dividend: 370 gives 10, -370 gives -10, and 360 gives 0.
     */
    private static float wrapDegrees(float degrees) {
        return degrees % 360.0F;
    }

    /**
     * Sets absolute angles, replacing whatever spinning had accumulated; any active spin continues
     * from these values.
     */
    private static int rotate(float x, float y, float z) {
        Minecraft minecraft = Minecraft.getInstance();
        if (displayedGun.isEmpty()) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.literal("Spawn a showcase model before rotating it."), false);
            }
            return 0;
        }

        rotationX = x;
        rotationY = y;
        rotationZ = z;
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.literal(String.format(Locale.ROOT,
                    "Showcase rotation set to X %.1f°, Y %.1f°, Z %.1f°.", x, y, z)), false);
        }
        return 1;
    }

    /**
     * Returns 0 when nothing was showing, although clearState still runs.
     */
    private static int clear() {
        Minecraft minecraft = Minecraft.getInstance();
        boolean hadDisplay = !displayedGun.isEmpty();
        clearState();
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.literal(hadDisplay ? "Cleared the showcase model." : "No showcase model is active."), false);
        }
        return hadDisplay ? 1 : 0;
    }

    /**
     * Position, yaw, rotation and scale are left in place here because the next spawn overwrites
     * all of them.
     */
    private static void clearState() {
        displayedGun = ItemStack.EMPTY;
        displayLevel = null;
        spinX = 0.0F;
        spinY = 0.0F;
        spinZ = 0.0F;
        lastRenderTimeNs = 0L;
        rendering = false;
    }
}
