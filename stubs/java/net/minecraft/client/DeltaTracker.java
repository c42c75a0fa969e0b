// Stand-in for Minecraft's DeltaTracker: the real time of the frame, in ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getRealtimeDeltaTicks();
}
