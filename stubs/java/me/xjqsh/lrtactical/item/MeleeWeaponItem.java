// Stand-in for LrTactical's melee weapon item.
package me.xjqsh.lrtactical.item;

import me.xjqsh.lrtactical.api.item.IMeleeWeapon;

import net.minecraft.world.item.Item;

public class MeleeWeaponItem extends Item implements IMeleeWeapon {
    public MeleeWeaponItem(String id) {
        super(id);
    }
}
