// Stand-in for Minecraft's ItemDisplayContext: where an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIRST_PERSON_RIGHT_HAND,
    THIRD_PERSON_RIGHT_HAND;

    public boolean firstPerson() {
        return this == FIRST_PERSON_RIGHT_HAND;
    }
}
