// Stand-in for Minecraft's GuiGraphics: a screen is drawn as text, one line a string or widget.
package net.minecraft.client.gui;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        Main.out.printf("  text centred at %d,%d: %s%n", x, y, text.getString());
    }
}
