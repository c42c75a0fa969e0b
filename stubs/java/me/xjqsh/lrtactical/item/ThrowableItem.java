// Stand-in for LrTactical's throwable item.
package me.xjqsh.lrtactical.item;

import me.xjqsh.lrtactical.api.item.IThrowable;

import net.minecraft.world.item.Item;

public class ThrowableItem extends Item implements IThrowable {
    public ThrowableItem(String id) {
        super(id);
    }
}
