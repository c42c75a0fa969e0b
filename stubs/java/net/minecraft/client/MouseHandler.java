// Stand-in for Minecraft's MouseHandler: accumulated mouse movement turns the player.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double accumulatedDX;
    private double accumulatedDY;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onMove(double dx, double dy) {
        accumulatedDX += dx;
        accumulatedDY += dy;
        turnPlayer(0.0);
    }

    private void turnPlayer(double movementTime) {
        if (minecraft.player != null && minecraft.screen == null) {
            // Turns by the raw deltas; Minecraft scales them by mouse sensitivity first.
            minecraft.player.turn(accumulatedDX, accumulatedDY);
        }
        accumulatedDX = 0.0;
        accumulatedDY = 0.0;
    }
}
