// Stand-in for Minecraft's LocalPlayer: the held item and the messages shown to the player.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Entity {
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHandItem = stack;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Main.out.println((actionBar ? "action bar: " : "chat: ") + message.getString());
    }
}
