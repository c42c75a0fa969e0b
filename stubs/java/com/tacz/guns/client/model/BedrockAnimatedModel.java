// Stand-in for TACZ's BedrockAnimatedModel: drawing is not rebuilt, a draw reports the model and its pose.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;

public class BedrockAnimatedModel {
    protected final String name;
    private final BedrockPart rootNode = new BedrockPart();

    public BedrockAnimatedModel(String name) {
        this.name = name;
    }

    public BedrockPart getRootNode() {
        return rootNode;
    }

    /** Clears what animations applied to the model's parts. */
    public void cleanAnimationTransform() {
        rootNode.additionalQuaternion.identity();
    }

    public void render(PoseStack poseStack, ItemDisplayContext context, RenderType renderType, int light, int overlay) {
        Main.draw("model " + name + " " + Main.describe(poseStack));
    }

    /** One bone of the model; the additional rotation is what animations add to it. */
    public static final class BedrockPart {
        public final Quaternionf additionalQuaternion = new Quaternionf();
    }
}
