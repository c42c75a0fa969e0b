/*
 * Holds the viewmodel field of view, starting at 70 and stepping by 1 between 20 and the
 * configured maximum. getFov re-clamps on every read, so lowering the maximum takes effect at
 * once.
 */
package com.velnovel.tacztools.client.tacz;

import com.velnovel.tacztools.Config;

/**
 * Adjustable field of view for the weapon viewmodel, capped by the configured maximum.
 */
public final class TaczViewmodelFov {
    private static final double DEFAULT_FOV = 70.0;
    private static final double MIN_FOV = 20.0;
    private static final double STEP = 1.0;
    private static double fov = DEFAULT_FOV;

    private TaczViewmodelFov() {}

    public static double increase() {
        fov = Math.min(Config.MAX_VIEWMODEL_FOV.get(), fov + STEP);
        return fov;
    }

    public static double decrease() {
        fov = Math.max(MIN_FOV, fov - STEP);
        return fov;
    }

    public static double reset() {
        // With a configured maximum below 70, reset yields that maximum instead.
        fov = Math.min(DEFAULT_FOV, Config.MAX_VIEWMODEL_FOV.get());
        return fov;
    }

    public static double getFov() {
        fov = Math.min(fov, Config.MAX_VIEWMODEL_FOV.get());
        return fov;
    }
}
