// Stand-in for Minecraft's Entity: position, rotation and turning by mouse movement.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Entity {
    private final Vec3 position = new Vec3(0.0, 64.0, 0.0);
    private float yRot;
    private float xRot;

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void turn(double yaw, double pitch) {
        yRot += (float) yaw * 0.15F;
        xRot = Mth.clamp(xRot + (float) pitch * 0.15F, -90.0F, 90.0F);
    }

    public Vec3 getEyePosition() {
        return position.add(new Vec3(0.0, 1.62, 0.0));
    }

    /**
     * The partialTick is ignored. Minecraft interpolates between the previous and current
     * rotation.
     */
    public Vec3 getViewVector(float partialTick) {
        Vector3f view = new Vector3f(0.0F, 0.0F, 1.0F)
                .rotateX((float) Math.toRadians(xRot))
                .rotateY((float) Math.toRadians(-yRot));
        return new Vec3(view.x, view.y, view.z);
    }
}
