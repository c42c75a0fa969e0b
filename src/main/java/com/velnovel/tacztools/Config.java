package com.velnovel.tacztools;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client config: free-look limits and the maximum viewmodel FOV, with the defaults and ranges that
 * the config screen's sliders and reset buttons use.
 */
public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.DoubleValue MAX_FREE_LOOK_YAW =
            BUILDER.defineInRange("maxFreeLookYaw", 60.0D, 0.0D, 180.0D);
    public static final ModConfigSpec.DoubleValue MAX_FREE_LOOK_PITCH_UP =
            BUILDER.defineInRange("maxFreeLookPitchUp", 35.0D, 0.0D, 90.0D);
    public static final ModConfigSpec.DoubleValue MAX_FREE_LOOK_PITCH_DOWN =
            BUILDER.defineInRange("maxFreeLookPitchDown", 25.0D, 0.0D, 90.0D);
    public static final ModConfigSpec.DoubleValue MAX_VIEWMODEL_FOV =
            BUILDER.defineInRange("maxViewmodelFov", 120.0D, 20.0D, 179.0D);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
