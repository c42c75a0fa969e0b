// Stand-in for TACZ's ObjectAnimation: an animation's length and its sound keyframes.
package com.tacz.guns.api.client.animation;

public class ObjectAnimation {
    private final double maxEndTimeS;
    private final ObjectAnimationSoundChannel soundChannel;

    public ObjectAnimation(double maxEndTimeS, ObjectAnimationSoundChannel soundChannel) {
        this.maxEndTimeS = maxEndTimeS;
        this.soundChannel = soundChannel;
    }

    public double getMaxEndTimeS() {
        return maxEndTimeS;
    }

    public ObjectAnimationSoundChannel getSoundChannel() {
        return soundChannel;
    }
}
