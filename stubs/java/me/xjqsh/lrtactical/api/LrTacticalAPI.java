// Stand-in for LrTactical's API: the first-person display of a held melee weapon or throwable,
// a model named after the item with its texture and no display transform.
package me.xjqsh.lrtactical.api;

import com.tacz.guns.client.model.BedrockAnimatedModel;

import java.util.Optional;

import me.xjqsh.lrtactical.api.item.IMeleeWeapon;
import me.xjqsh.lrtactical.api.item.IThrowable;

import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class LrTacticalAPI {
    private LrTacticalAPI() {
    }

    public static Optional<Display> getMeleeDisplay(ItemStack stack) {
        return stack.getItem() instanceof IMeleeWeapon ? Optional.of(new Display(stack)) : Optional.empty();
    }

    public static Optional<Display> getThrowableDisplay(ItemStack stack) {
        return stack.getItem() instanceof IThrowable ? Optional.of(new Display(stack)) : Optional.empty();
    }

    public static final class Display {
        private final ResourceLocation id;

        private Display(ItemStack stack) {
            id = ResourceLocation.parse(stack.getItem().toString());
        }

        public BedrockAnimatedModel getModel() {
            return new BedrockAnimatedModel(id.toString());
        }

        public ResourceLocation getTexture() {
            return new ResourceLocation(id.namespace(), "textures/item/" + id.path() + ".png");
        }

        public ItemTransforms getTransforms() {
            return new ItemTransforms(ItemTransform.NO_TRANSFORM);
        }
    }
}
