// Stand-in for Minecraft's Font: text is reported, not drawn, so it holds no glyphs.
package net.minecraft.client.gui;

public class Font {
}
