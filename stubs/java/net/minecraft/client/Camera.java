// Stand-in for Minecraft's Camera: position and rotation of the view; third person sits 4 blocks back.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public void setup(Entity entity, boolean detached) {
        position = entity.getEyePosition();
        setRotation(entity.getYRot(), entity.getXRot());
        if (detached) {
            move(-4.0F, 0.0F, 0.0F);
        }
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Moves along the view: forward, up and right of where the camera looks. */
    protected void move(float forward, float up, float right) {
        Vector3f offset = new Vector3f(-right, up, forward)
                .rotateX((float) Math.toRadians(xRot))
                .rotateY((float) Math.toRadians(-yRot));
        position = position.add(new Vec3(offset.x, offset.y, offset.z));
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }
}
