// Stand-in for Minecraft's ItemTransform: a display transform, in degrees and blocks.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F));

    private final Vector3f rotation;
    private final Vector3f translation;
    private final Vector3f scale;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.rotation = rotation;
        this.translation = translation;
        this.scale = scale;
    }

    /**
     * The leftHand flag is ignored. Minecraft mirrors a left-hand transform by negating the x
     * translation and the y and z rotations.
     */
    public void apply(boolean leftHand, PoseStack poseStack) {
        poseStack.translate(translation.x, translation.y, translation.z);
        poseStack.mulPose(new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x),
                (float) Math.toRadians(rotation.y), (float) Math.toRadians(rotation.z)));
        poseStack.scale(scale.x, scale.y, scale.z);
    }
}
