/*
 * Keeps a yaw and pitch offset for free look, applied while the free-look key is held with a TaCZ
 * gun, or an LrTactical melee or throwable item, in the main hand in first person with no screen
 * open. Mouse movement accumulates into the offsets, clamped to configured limits. While free look
 * is inactive, updateReturn decays the offsets back to zero. LrTactical's item interfaces are
 * looked up by name once and cached.
 */
package com.velnovel.tacztools.client.tacz;

import com.velnovel.tacztools.Config;
import com.velnovel.tacztools.client.TaczToolsKeyMappings;
import com.tacz.guns.api.item.IGun;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Temporary visual-only camera orientation used while the free-look key is held.
 */
public final class TaczFreeLook {
    /** Scale from mouse movement to degrees of offset. */
    private static final float MOUSE_TO_DEGREES = 0.15F;
    /**
     * Degrees. Yaw stays within ±maxYaw and pitch within [-maxPitchUp, maxPitchDown].
     */
    private static float yawOffset = 0.0F;
    private static float pitchOffset = 0.0F;
    /**
     * Fraction of the remaining offset removed per tick during the return.
     */
    private static final float RETURN_STRENGTH = 0.22F;
    /**
     * Offsets smaller than this snap to exactly zero, so the exact comparison in hasOffset can
     * become false.
     */
    private static final float RETURN_EPSILON = 0.01F;
    /**
     * Set on the first check even when it fails, so the class lookup runs only once.
     */
    private static boolean lrCompatibilityChecked;
    private static Class<?> lrMeleeItem;
    private static Class<?> lrThrowableItem;

    /** Whether the stored orientation remains useful after the look key is released. */
    public static boolean hasOffset() {
        return yawOffset != 0.0F || pitchOffset != 0.0F;
    }

    private TaczFreeLook() {}

    /** True only while the key is held while the player has a supported item in first person. */
    public static boolean isActive() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.screen != null
                || !minecraft.options.getCameraType().isFirstPerson()) {
            return false;
        }

        // The key is checked before the item, so the LrTactical lookup only happens while the key
        // is down.
        if (!TaczToolsKeyMappings.FREE_LOOK.isDown()) {
            return false;
        }

        return supportsFreeLook(player.getMainHandItem());
    }

    /** Detects TaCZ guns and, when installed, LrTactical melee weapons and throwables. */
    public static boolean supportsFreeLook(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        if (IGun.getIGunOrNull(stack) != null) {
            return true;
        }

        // Reached only for non-empty stacks that are not TaCZ guns.
        initializeLrCompatibility();
        Object item = stack.getItem();
        // && binds tighter than ||, so this is true if the item implements either interface that
        // was found.
        return lrMeleeItem != null && lrMeleeItem.isInstance(item)
                || lrThrowableItem != null && lrThrowableItem.isInstance(item);
    }

    private static void initializeLrCompatibility() {
        if (lrCompatibilityChecked) {
            return;
        }
        lrCompatibilityChecked = true;
        // When the mod is absent both classes stay null, and only TaCZ guns qualify.
        if (!ModList.get().isLoaded("lrtactical")) {
            return;
        }
        try {
            lrMeleeItem = Class.forName("me.xjqsh.lrtactical.api.item.IMeleeWeapon");
            lrThrowableItem = Class.forName("me.xjqsh.lrtactical.api.item.IThrowable");
        } catch (ClassNotFoundException | LinkageError ignored) {
            lrMeleeItem = null;
            lrThrowableItem = null;
        }
    }

    /**
     * Re-clamps the stored offsets against the current config, so a lowered limit takes effect
     * without any mouse input. Both offsets are cleared when there is no player.
     */
    public static void updateState() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            yawOffset = 0.0F;
            pitchOffset = 0.0F;
            return;
        }

        float maxYaw = Config.MAX_FREE_LOOK_YAW.get().floatValue();
        float maxPitchUp = Config.MAX_FREE_LOOK_PITCH_UP.get().floatValue();
        float maxPitchDown = Config.MAX_FREE_LOOK_PITCH_DOWN.get().floatValue();

        yawOffset = Mth.clamp(yawOffset, -maxYaw, maxYaw);
        // Upward pitch is the negative side. Example: up 30 and down 45 allow [-30, 45].
        pitchOffset = Mth.clamp(pitchOffset, -maxPitchUp, maxPitchDown);
    }

    /**
     * Not gated on isActive; callers decide when movement counts. Example: 20 units of yaw
     * movement add 3 degrees.
     */
    public static void addMouseMovement(double yaw, double pitch) {
        float maxYaw = Config.MAX_FREE_LOOK_YAW.get().floatValue();
        float maxPitchUp = Config.MAX_FREE_LOOK_PITCH_UP.get().floatValue();
        float maxPitchDown = Config.MAX_FREE_LOOK_PITCH_DOWN.get().floatValue();

        yawOffset = Mth.clamp(yawOffset + (float) yaw * MOUSE_TO_DEGREES, -maxYaw, maxYaw);
        pitchOffset = Mth.clamp(pitchOffset + (float) pitch * MOUSE_TO_DEGREES, -maxPitchUp, maxPitchDown);
    }

    public static float getYawOffset() {
        return yawOffset;
    }

    public static float getPitchOffset() {
        return pitchOffset;
    }

    /** Smoothly returns straight ahead after the hold ends. */
    public static void updateReturn(float deltaTicks) {
        if (isActive()) {
            return;
        }
        // Frame-rate independent: after deltaTicks the remaining fraction is 0.78^deltaTicks.
        // Example: 1 tick turns 10 degrees into 7.8, while half a tick removes about 11.7 %.
        float blend = 1.0F - (float) Math.pow(1.0F - RETURN_STRENGTH, deltaTicks);
        yawOffset = Mth.lerp(blend, yawOffset, 0.0F);
        pitchOffset = Mth.lerp(blend, pitchOffset, 0.0F);
        if (Math.abs(yawOffset) < RETURN_EPSILON) {
            yawOffset = 0.0F;
        }
        if (Math.abs(pitchOffset) < RETURN_EPSILON) {
            pitchOffset = 0.0F;
        }
    }
}
