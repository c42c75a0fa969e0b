// Stand-in for TACZ's gun item: one item a gun id.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends Item implements IGun {
    private final ResourceLocation gunId;

    public ModernKineticGunItem(ResourceLocation gunId) {
        super(gunId.toString());
        this.gunId = gunId;
    }

    @Override
    public ResourceLocation getGunId(ItemStack stack) {
        // Stack ignored; TACZ reads the id from it.
        return gunId;
    }
}
