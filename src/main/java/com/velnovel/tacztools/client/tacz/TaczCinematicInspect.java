/*
 * Plays a timed first-person inspect showcase and then hands over to TaCZ's own inspect. start
 * records the held gun and resets the clock. tick runs each client tick: it cancels the showcase
 * if the player or main-hand gun changes, and once elapsed time reaches TOTAL_NS it ends the
 * showcase and requests TaCZ's inspect. The render hooks read eased extension and rotation values
 * that are all derived from one shared clock. Every read advances that clock by real time scaled
 * through TaczAnimationSpeed, plus any scrub steps. Hand poses are cached while no showcase runs
 * and restored during one.
 */
package com.velnovel.tacztools.client.tacz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.resource.index.ClientGunIndex;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Client-only choreography for the cinematic inspect request.
 *
 * <p>The gun model, both arms and a camera push form one timed presentation; the components
 * return smoothly before TaCZ's own inspect is triggered. The left hand returns with a short
 * stagger after the right hand.
 */
public final class TaczCinematicInspect {
    /**
     * Ramp-up time: extension rises from 0 to 1 over the first 0.55 s.
     */
    private static final long EXTEND_NS = 550_000_000L;
    /**
     * Length of each return: the right hand and gun go back from 4.0 s to 7.0 s, the left hand
     * from 4.35 s to 7.35 s.
     */
    private static final long RETURN_NS = 3_000_000_000L;
    /**
     * End of the spin; it equals RETURN_START_NS + RETURN_NS, so spin and right-hand return finish
     * together at 7.0 s.
     */
    private static final long SHOWCASE_END_NS = 7_000_000_000L;
    private static final long HAND_STAGGER_NS = 350_000_000L;
    /**
     * 7.35 s, the moment the staggered left-hand return completes; the clock is clamped here and
     * tick ends the showcase on reaching it.
     */
    private static final long TOTAL_NS = SHOWCASE_END_NS + HAND_STAGGER_NS;
    private static final long RETURN_START_NS = 4_000_000_000L;
    private static final long LEFT_RETURN_START_NS = RETURN_START_NS + HAND_STAGGER_NS;

    /**
     * Z offset at full extension. Long guns add LONG_GUN_EXTRA_DISTANCE, giving -1.88.
     */
    private static final float FORWARD_DISTANCE = -0.38F;
    private static final float LONG_GUN_EXTRA_DISTANCE = -1.5F;
    private static final float LIFT_DISTANCE = 0.29F;
    private static final float ARM_SPREAD = 0.62F;
    private static final float ARM_DROP = 0.55F;
    /**
     * Camera push at full extension, scaled down with extension during ramp and return.
     */
    private static final float CAMERA_PUSH_DISTANCE = 0.12F;

    private static boolean active = false;
    private static long elapsedNs = 0L;
    /**
     * Last System.nanoTime sample; each clock update adds only the real time since this sample, so
     * several reads per frame do not double-count.
     */
    private static long lastUpdateNs = 0L;
    /**
     * Last scrub position seen, so only scrub changes made since then move the clock.
     */
    private static long lastScrubPositionNs = 0L;
    /**
     * Compared with the held gun on every tick to detect a weapon swap.
     */
    private static ResourceLocation gunId;
    private static boolean longGun;
    /**
     * Hand pose caches, refreshed each time a hand renders while inactive and null until that
     * first happens. During a showcase they hold the pose from the last frame before start.
     */
    private static Matrix4f leftHandPose;
    private static Matrix3f leftHandNormal;
    private static Matrix4f rightHandPose;
    private static Matrix3f rightHandNormal;

    private TaczCinematicInspect() {}

    /**
     * Returns false without touching state when there is no player, a screen is open, the view is
     * not first person, or the main hand holds no gun. Calling it while already active restarts
     * the clock from zero.
     */
    public static boolean start() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null
                || !minecraft.options.getCameraType().isFirstPerson()) {
            return false;
        }

        ItemStack stack = minecraft.player.getMainHandItem();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return false;
        gunId = gun.getGunId(stack);
        // Long guns are rifle, sniper or shotgun types, compared ignoring case; a gun with no
        // client index counts as short.
        longGun = TimelessAPI.getClientGunIndex(gunId)
                .map(ClientGunIndex::getType)
                .map(type -> type.equalsIgnoreCase("rifle")
                        || type.equalsIgnoreCase("sniper")
                        || type.equalsIgnoreCase("shotgun"))
                .orElse(false);
        elapsedNs = 0L;
        lastUpdateNs = System.nanoTime();
        // Takes the current scrub position as the baseline, so earlier scrubbing does not jump the
        // new showcase forward.
        lastScrubPositionNs = TaczAnimationSpeed.getScrubPositionNs();
        active = true;
        return true;
    }

    public static void tick() {
        if (!active) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            cancel();
            return;
        }
        ItemStack stack = minecraft.player.getMainHandItem();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null || !gunId.equals(gun.getGunId(stack))) {
            cancel();
            return;
        }
        // Reading elapsed time here also advances the clock. Because the clock is clamped to
        // TOTAL_NS, reaching exactly that value ends the showcase.
        if (updateAndGetElapsedNs() < TOTAL_NS) return;

        // active is cleared before TaCZ's inspect is requested, so the showcase hooks return to
        // their inactive behaviour.
        cancel();
        IClientPlayerGunOperator.fromLocalPlayer(minecraft.player).inspect();
    }

    /**
     * Example: a long gun at full extension gets translate(0, 0.29, -1.88); at extension 0.5 it
     * gets (0, 0.145, -0.94).
     */
    public static void applyWeaponTransform(PoseStack poseStack) {
        if (!active) return;
        float extension = getExtension();
        float forward = FORWARD_DISTANCE + (longGun ? LONG_GUN_EXTRA_DISTANCE : 0.0F);
        poseStack.translate(0.0F, LIFT_DISTANCE * extension, forward * extension);
    }

    public static void applyGunModelTransform(BedrockGunModel model) {
        if (!active || model.getRootNode() == null) return;
        // Multiplies a yaw about Y into the root node's additional quaternion on each call.
        model.getRootNode().additionalQuaternion.mul(Axis.YP.rotationDegrees(getRotationDegrees()));
    }

    /**
     * Outside an inspect the hand pose is cached; during one the cached pose is restored and the
     * hands are spread apart, the left hand returning later than the right.
     */
    public static void applyHandTransform(PoseStack poseStack, boolean leftHand) {
        if (!active) {
            cacheHandTransform(poseStack, leftHand);
            return;
        }
        // The cached matrix overwrites whatever the caller applied this frame, so each hand starts
        // from its last pre-showcase pose. If nothing was ever cached, the current pose is kept.
        Matrix4f cachedPose = leftHand ? leftHandPose : rightHandPose;
        Matrix3f cachedNormal = leftHand ? leftHandNormal : rightHandNormal;
        if (cachedPose != null && cachedNormal != null) {
            poseStack.last().pose().set(cachedPose);
            poseStack.last().normal().set(cachedNormal);
        }

        float extension = leftHand ? getLeftHandExtension() : getExtension();
        // The left hand moves along -X and the right along +X, and both move +Y by ARM_DROP.
        // Example: the right hand at full extension gets translate(0.62, 0.55, 0).
        float side = leftHand ? -ARM_SPREAD : ARM_SPREAD;
        poseStack.translate(side * extension, ARM_DROP * extension, 0.0F);
    }

    public static boolean isActive() {
        return active;
    }

    /** Camera push distance for the current extension. */
    public static float getCameraPushDistance() {
        // Example: at 5.5 s the extension is 0.875, giving a push of 0.105.
        if (!active) return 0.0F;
        return CAMERA_PUSH_DISTANCE * getExtension();
    }

    /**
     * Extension follows three phases: a smootherStep ramp, a hold at 1, then a cubic return.
     * Example: at 275 ms, t = 0.5 gives 0.5. At 5.5 s, return progress 0.5 gives 1 - 0.125 =
     * 0.875, and progress is clamped so the value is 0 from 7.0 s on.
     */
    private static float getExtension() {
        long elapsed = updateAndGetElapsedNs();
        if (elapsed < EXTEND_NS) {
            return smootherStep(elapsed / (float) EXTEND_NS);
        }
        if (elapsed < RETURN_START_NS) {
            return 1.0F;
        }
        float returnProgress = (elapsed - RETURN_START_NS) / (float) RETURN_NS;
        return 1.0F - catchEase(returnProgress);
    }

    /** Turns the gun to -90 degrees while extending, then spins it round to 360 degrees. */
    private static float getRotationDegrees() {
        // The spin covers 450 degrees over 6.45 s. Example: at the spin's midpoint the ease gives
        // 0.5, so the angle is -90 + 225 = 135 degrees. From 7.0 s on it is held at 360, which
        // looks the same as 0.
        long elapsed = updateAndGetElapsedNs();
        if (elapsed <= EXTEND_NS) {
            return -90.0F * smootherStep(elapsed / (float) EXTEND_NS);
        }
        if (elapsed >= SHOWCASE_END_NS) {
            return 360.0F;
        }

        float spinProgress = (elapsed - EXTEND_NS) / (float) (SHOWCASE_END_NS - EXTEND_NS);
        return -90.0F + 450.0F * subtleSpinEase(spinProgress);
    }

    /**
     * Same ramp as getExtension, but the hold lasts until LEFT_RETURN_START_NS, delaying the left
     * hand's return by HAND_STAGGER_NS.
     */
    private static float getLeftHandExtension() {
        long elapsed = updateAndGetElapsedNs();
        if (elapsed < EXTEND_NS) {
            return smootherStep(elapsed / (float) EXTEND_NS);
        }
        if (elapsed < LEFT_RETURN_START_NS) {
            return 1.0F;
        }
        float returnProgress = (elapsed - LEFT_RETURN_START_NS) / (float) RETURN_NS;
        return 1.0F - catchEase(returnProgress);
    }

    /**
     * Evaluates 6t^5 - 15t^4 + 10t^3 on the input clamped to [0, 1]; the curve's slope and
     * curvature are zero at both ends.
     */
    private static float smootherStep(float value) {
        float t = Mth.clamp(value, 0.0F, 1.0F);
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }

    /** Cubic ease-in used for the return. */
    private static float catchEase(float value) {
        // Slow start, fast finish: for example, 0.5 maps to 0.125.
        float t = Mth.clamp(value, 0.0F, 1.0F);
        return t * t * t;
    }

    private static float subtleSpinEase(float value) {
        float t = Mth.clamp(value, 0.0F, 1.0F);
        // Mixes only 8 % of smootherStep into linear progress, so the spin keeps a nearly constant
        // speed with slight easing at its ends.
        return Mth.lerp(0.08F, t, smootherStep(t));
    }

    /**
     * Copies the matrices, so later changes to the PoseStack entry do not alter the cache.
     */
    private static void cacheHandTransform(PoseStack poseStack, boolean leftHand) {
        if (leftHand) {
            leftHandPose = new Matrix4f(poseStack.last().pose());
            leftHandNormal = new Matrix3f(poseStack.last().normal());
        } else {
            rightHandPose = new Matrix4f(poseStack.last().pose());
            rightHandNormal = new Matrix3f(poseStack.last().normal());
        }
    }

    /**
     * Real time is clamped to be non-negative and scaled by TaczAnimationSpeed, which gives zero
     * while paused. Scrub movement is added unscaled, so frame stepping still moves the showcase
     * while paused. The final clamp keeps elapsed within [0, TOTAL_NS] even when scrubbing
     * backwards.
     */
    private static long updateAndGetElapsedNs() {
        long now = System.nanoTime();
        long realDelta = Math.max(0L, now - lastUpdateNs);
        lastUpdateNs = now;
        elapsedNs += TaczAnimationSpeed.scaleDelta(realDelta);
        long scrubPosition = TaczAnimationSpeed.getScrubPositionNs();
        elapsedNs += scrubPosition - lastScrubPositionNs;
        lastScrubPositionNs = scrubPosition;
        elapsedNs = Math.max(0L, Math.min(TOTAL_NS, elapsedNs));
        return elapsedNs;
    }

    /**
     * Leaves the elapsed time and hand caches as they are; start resets the clock, and the caches
     * refresh on the next inactive render.
     */
    private static void cancel() {
        active = false;
        gunId = null;
        longGun = false;
    }
}
