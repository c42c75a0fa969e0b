/*
 * Routes NeoForge client events to the TACZ helper classes. Each tick drains key presses into
 * inspect, animation-speed, pause, scrub and viewmodel-FOV actions and echoes the result on the
 * action bar. Viewport and hand-render events add the free-look offset, the cinematic camera push
 * and the weapon transform. The mouse wheel is taken over for frame scrubbing only while
 * animations are paused and a gun is in the main hand. Free look is advanced through updateState
 * each tick and through updateReturn each frame.
 */
package com.velnovel.tacztools.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velnovel.tacztools.TaczTools;
import com.velnovel.tacztools.client.tacz.TaczAnimationSpeed;
import com.velnovel.tacztools.client.tacz.TaczCinematicInspect;
import com.velnovel.tacztools.client.tacz.TaczFreeLook;
import com.velnovel.tacztools.client.tacz.TaczViewmodelFov;
import com.velnovel.tacztools.client.tacz.TaczWorldGunDisplay;
import com.velnovel.tacztools.mixin.client.CameraInvoker;
import com.tacz.guns.api.client.event.BeforeRenderHandEvent;
import com.tacz.guns.api.item.IGun;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = TaczTools.MOD_ID, value = Dist.CLIENT)
public final class TaczToolsClientEvents {
    /**
     * The scroll handler multiplies its whole-step count by this, so each full scroll unit moves
     * one frame.
     */
    private static final int SCRUB_FRAMES_PER_SCROLL = 1;

    private TaczToolsClientEvents() {
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        TaczWorldGunDisplay.registerCommands(event);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        TaczWorldGunDisplay.render(event);
    }

    /**
     * Fractional scroll carried between events, so small wheel or touchpad deltas add up to whole
     * steps. It is cleared whenever scrubbing is not possible, so a leftover fraction never
     * carries into the next scrub session.
     */
    private static double scrubScrollAccumulator = 0.0;

    /**
     * HIGHEST priority lets this cancel the scroll before other listeners and the vanilla hotbar
     * scroll act on it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            scrubScrollAccumulator = 0.0;
            return;
        }

        if (!TaczAnimationSpeed.isPaused()) {
            scrubScrollAccumulator = 0.0;
            return;
        }

        if (IGun.getIGunOrNull(minecraft.player.getMainHandItem()) == null) {
            scrubScrollAccumulator = 0.0;
            return;
        }

        double scroll = event.getScrollDeltaY();

        if (scroll == 0.0) {
            return;
        }

        // The event is cancelled even when no whole step results, so a partial scroll never
        // changes the hotbar slot.
        event.setCanceled(true);

        scrubScrollAccumulator += scroll;

        int steps = 0;

        // Whole units are moved out and the fraction is kept. Deltas 0.5 then 0.5 give 1 step with
        // 0.0 left, 2.5 gives 2 steps with 0.5 left, and -1.5 gives -1 step with -0.5 left.
        while (scrubScrollAccumulator >= 1.0) {
            steps++;
            scrubScrollAccumulator -= 1.0;
        }

        while (scrubScrollAccumulator <= -1.0) {
            steps--;
            scrubScrollAccumulator += 1.0;
        }

        if (steps == 0) {
            return;
        }

        int frames = steps * SCRUB_FRAMES_PER_SCROLL;
        TaczAnimationSpeed.scrubFrames(frames);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Free-look state and the inspect timer advance before this tick's key presses are
        // handled.
        TaczFreeLook.updateState();
        TaczCinematicInspect.tick();

        // Each while loop drains every press queued since the last tick, so rapid presses are all
        // applied, one action per press.
        while (TaczToolsKeyMappings.CINEMATIC_INSPECT.consumeClick()) {
            TaczCinematicInspect.start();
        }

        while (TaczToolsKeyMappings.TOGGLE_ANIMATION_PAUSE.consumeClick()) {
            // togglePause returns the new state, which picks the message shown.
            boolean paused = TaczAnimationSpeed.togglePause();
            showPauseState(paused);
        }

        while (TaczToolsKeyMappings.INCREASE_ANIMATION_SPEED.consumeClick()) {
            float speed = TaczAnimationSpeed.increase();
            showSpeed(speed);
        }

        while (TaczToolsKeyMappings.DECREASE_ANIMATION_SPEED.consumeClick()) {
            float speed = TaczAnimationSpeed.decrease();
            showSpeed(speed);
        }

        while (TaczToolsKeyMappings.RESET_ANIMATION_SPEED.consumeClick()) {
            float speed = TaczAnimationSpeed.reset();
            showSpeed(speed);
        }

        while (TaczToolsKeyMappings.INCREASE_VIEWMODEL_FOV.consumeClick()) {
            double fov = TaczViewmodelFov.increase();
            showViewmodelFov(fov);
        }

        while (TaczToolsKeyMappings.DECREASE_VIEWMODEL_FOV.consumeClick()) {
            double fov = TaczViewmodelFov.decrease();
            showViewmodelFov(fov);
        }

        while (TaczToolsKeyMappings.RESET_VIEWMODEL_FOV.consumeClick()) {
            double fov = TaczViewmodelFov.reset();
            showViewmodelFov(fov);
        }

        while (TaczToolsKeyMappings.SCRUB_ANIMATION_BACKWARD.consumeClick()) {
            TaczAnimationSpeed.scrubFrames(-1);
            showScrub(-1);
        }

        while (TaczToolsKeyMappings.SCRUB_ANIMATION_FORWARD.consumeClick()) {
            TaczAnimationSpeed.scrubFrames(1);
            showScrub(1);
        }
    }

    private static void showPauseState(boolean paused) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        if (paused) {
            minecraft.player.displayClientMessage(Component.literal("TACZ Animations: Paused"), true);
        } else {
            float speed = TaczAnimationSpeed.getMultiplier();
            // Locale.ROOT keeps a dot as the decimal separator, and one decimal place is shown, so
            // 0.5 appears as "0.5x".
            String speedText = String.format(Locale.ROOT, "%.1fx", speed);

            minecraft.player.displayClientMessage(Component.literal("TACZ Animations: " + speedText), true);
        }
    }

    private static void showSpeed(float speed) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        String speedText = String.format(Locale.ROOT, "%.1fx", speed);

        minecraft.player.displayClientMessage(Component.literal("Animation Speed: " + speedText), true);
    }

    private static void showViewmodelFov(double fov) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        // Rounded to whole degrees, so 72.6 shows as "73°".
        minecraft.player.displayClientMessage(Component.literal("Viewmodel FOV: " + Math.round(fov) + "°"), true);
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Only the computation not driven by the player's FOV option is replaced. The one that
        // uses the configured FOV is left as is.
        if (event.usedConfiguredFov()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        if (!TaczFreeLook.supportsFreeLook(minecraft.player.getMainHandItem())) {
            return;
        }

        event.setFOV(TaczViewmodelFov.getFov());
    }

    /**
     * LOWEST priority means the push and offsets are added after other listeners have set the
     * camera angles.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float cameraPush = TaczCinematicInspect.getCameraPushDistance();

        // The camera is moved through the mixin invoker, with the push distance as the first
        // argument; a zero push skips the call.
        if (cameraPush != 0.0F) {
            ((CameraInvoker) event.getCamera()).tacztools$move(cameraPush, 0.0F, 0.0F);
        }

        if (!TaczFreeLook.hasOffset()) {
            return;
        }

        float yaw = event.getYaw() + TaczFreeLook.getYawOffset();
        float pitch = event.getPitch() + TaczFreeLook.getPitchOffset();

        event.setYaw(yaw);
        // Yaw is left unbounded, but pitch is held within straight up and straight down: a pitch
        // of 80 plus an offset of 20 becomes 90.
        event.setPitch(Mth.clamp(pitch, -90.0F, 90.0F));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBeforeRenderHand(BeforeRenderHandEvent event) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        if (!TaczFreeLook.supportsFreeLook(minecraft.player.getMainHandItem())) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();

        // The inspect transform applies whenever a free-look-capable item is held, whether or not
        // there is a free-look offset.
        TaczCinematicInspect.applyWeaponTransform(poseStack);

        if (!TaczFreeLook.hasOffset()) {
            return;
        }

        float yaw = TaczFreeLook.getYawOffset();
        float pitch = TaczFreeLook.getPitchOffset();

        // Yaw about Y is applied before pitch about X, turning the viewmodel by the same offsets
        // that are added to the camera angles.
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
    }

    @SubscribeEvent
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        // Real-time delta ticks measure this frame's elapsed time, so updateReturn advances by
        // frame time rather than once per tick.
        TaczFreeLook.updateReturn(event.getPartialTick().getRealtimeDeltaTicks());
    }

    private static void showScrub(int frames) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        // Callers pass only 1 or -1. The sign and magnitude are printed separately, so -1 shows
        // "-1 frame" followed by the frame length with two decimals.
        String direction = frames > 0 ? "+" : "-";

        minecraft.player.displayClientMessage(
                Component.literal(
                        "Animation Scrub: "
                                + direction
                                + Math.abs(frames)
                                + " frame ("
                                + String.format(Locale.ROOT, "%.2f", TaczAnimationSpeed.getScrubFrameMilliseconds())
                                + " ms)"
                ),
                true
        );
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteractionKeyMapping(InputEvent.InteractionKeyMappingTriggered event) {
        // Only pick block is intercepted; attack and use pass through untouched.
        if (!event.isPickBlock()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        if (!TaczFreeLook.supportsFreeLook(minecraft.player.getMainHandItem())) {
            return;
        }

        // Pick block defaults to the middle mouse button, the same default as FREE_LOOK. While a
        // free-look-capable item is held, it is cancelled without an arm swing.
        event.setSwingHand(false);
        event.setCanceled(true);
    }
}
