// Stand-in for TACZ's IGun: the item side of a gun.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack.getItem() instanceof IGun gun ? gun : null;
    }

    ResourceLocation getGunId(ItemStack stack);
}
