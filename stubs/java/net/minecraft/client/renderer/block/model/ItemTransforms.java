// Stand-in for Minecraft's ItemTransforms: the first-person right-hand transform of an item model.
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.item.ItemDisplayContext;

public record ItemTransforms(ItemTransform firstPersonRightHand) {
    public ItemTransform getTransform(ItemDisplayContext context) {
        return context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND ? firstPersonRightHand : ItemTransform.NO_TRANSFORM;
    }
}
