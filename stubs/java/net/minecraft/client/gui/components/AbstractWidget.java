// Stand-in for Minecraft's AbstractWidget: a rectangle with a label that reacts to clicks inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Main.out.printf("  %s at %d,%d size %dx%d: %s%n", getClass().getSimpleName(), x, y, width, height, message.getString());
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button is ignored here; Minecraft's widgets take only the left button, and only
        // while active and visible.
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    public abstract void onClick(double mouseX, double mouseY);
}
