// Stand-in for TACZ's ObjectAnimationSoundChannel: sound keyframes, played when the progress
// moves forward across them.
package com.tacz.guns.api.client.animation;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;

public class ObjectAnimationSoundChannel {
    private final TreeMap<Double, String> keyframes;

    public ObjectAnimationSoundChannel(Map<Double, String> keyframes) {
        this.keyframes = new TreeMap<>(keyframes);
    }

    /**
     * Ignores entity, distance, volume and pitch; crossed keyframes print instead of playing.
     */
    public void playSound(double fromTimeS, double toTimeS, Entity entity, int distance, float volume, float pitch) {
        if (toTimeS > fromTimeS) {
            keyframes.subMap(fromTimeS, false, toTimeS, true).values()
                    .forEach(sound -> Main.out.println("sound played: " + sound));
        }
    }
}
