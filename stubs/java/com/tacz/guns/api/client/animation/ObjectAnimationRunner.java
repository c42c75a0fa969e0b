// Stand-in for TACZ's ObjectAnimationRunner: plays one animation, holding its last frame at the end.
package com.tacz.guns.api.client.animation;

public class ObjectAnimationRunner {
    private final ObjectAnimation animation;
    private long progressNs;

    public ObjectAnimationRunner(ObjectAnimation animation) {
        this.animation = animation;
    }

    public void updateProgress(long alphaProgress) {
        long maxProgress = (long) (animation.getMaxEndTimeS() * 1_000_000_000.0);
        progressNs = Math.max(0L, Math.min(maxProgress, progressNs + alphaProgress));
    }

    public ObjectAnimation getAnimation() {
        return animation;
    }

    public long getProgressNs() {
        return progressNs;
    }

    public void setProgressNs(long progressNs) {
        this.progressNs = progressNs;
    }
}
