// Stand-in for Minecraft's AbstractSliderButton: a click sets the value from 0 to 1 by where it
// falls along the slider, leaving a 4 pixel handle margin at each end.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        value = Math.min(Math.max((mouseX - (x + 4)) / (width - 8), 0.0), 1.0);
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
