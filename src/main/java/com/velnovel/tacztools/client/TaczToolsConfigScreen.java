/*
 * Edits the four free-look and viewmodel-FOV limits in Config through sliders that hold their
 * values only inside the widgets until Done is pressed. init reads the starting values from Config
 * and lays out each slider with a reset button beside it. save writes all four values back,
 * persists the spec and returns to the parent. Cancel and Escape return without writing. render
 * draws the title and two section headings at offsets from the same firstRow that init uses.
 */
package com.velnovel.tacztools.client;

import com.velnovel.tacztools.Config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TaczToolsConfigScreen extends Screen {
    /**
     * Screen shown again after both saving and cancelling.
     */
    private final Screen parent;

    private ValueSlider maxYaw;
    private ValueSlider maxPitchUp;
    private ValueSlider maxPitchDown;
    private ValueSlider maxFov;

    public TaczToolsConfigScreen(Screen parent) {
        super(Component.translatable("config.tacztools.title"));

        this.parent = parent;
    }

    @Override
    protected void init() {
        // Slider, gap and reset button form one 260 px row centred on the screen: a width of 420
        // gives left = (420 - 260) / 2 = 80.
        int sliderWidth = 202;
        int resetWidth = 54;
        int gap = 4;

        int left = (width - sliderWidth - gap - resetWidth) / 2;
        // render recomputes firstRow the same way, so the headings stay aligned with these rows.
        // Because init reads from Config, a rebuild such as a window resize restarts the sliders
        // from the saved values.
        int firstRow = height / 2 - 75;
        int row = 26;

        maxYaw = addRenderableWidget(new ValueSlider(
                left,
                firstRow,
                sliderWidth,
                "config.tacztools.max_yaw",
                0.0D,
                180.0D,
                Config.MAX_FREE_LOOK_YAW.get()
        ));

        addResetButton(
                left + sliderWidth + gap,
                firstRow,
                resetWidth,
                maxYaw,
                60.0D
        );

        maxPitchUp = addRenderableWidget(new ValueSlider(
                left,
                firstRow + row,
                sliderWidth,
                "config.tacztools.max_pitch_up",
                0.0D,
                90.0D,
                Config.MAX_FREE_LOOK_PITCH_UP.get()
        ));

        addResetButton(
                left + sliderWidth + gap,
                firstRow + row,
                resetWidth,
                maxPitchUp,
                35.0D
        );

        maxPitchDown = addRenderableWidget(new ValueSlider(
                left,
                firstRow + row * 2,
                sliderWidth,
                "config.tacztools.max_pitch_down",
                0.0D,
                90.0D,
                Config.MAX_FREE_LOOK_PITCH_DOWN.get()
        ));

        addResetButton(
                left + sliderWidth + gap,
                firstRow + row * 2,
                resetWidth,
                maxPitchDown,
                25.0D
        );

        // Row 3 is left empty so the viewmodel FOV heading, drawn at firstRow + 90, fits between
        // the pitch-down slider (which ends at firstRow + 72) and this slider at firstRow + 104.
        maxFov = addRenderableWidget(new ValueSlider(
                left,
                firstRow + row * 4,
                sliderWidth,
                "config.tacztools.max_fov",
                20.0D,
                179.0D,
                Config.MAX_VIEWMODEL_FOV.get()
        ));

        addResetButton(
                left + sliderWidth + gap,
                firstRow + row * 4,
                resetWidth,
                maxFov,
                120.0D
        );

        // Done and Cancel sit 12 px below where a sixth row would start.
        int buttonY = firstRow + row * 5 + 12;

        // Done spans width/2 - 102 to width/2 - 2, and Cancel starts at width/2 + 2, leaving a 4
        // px gap centred on the screen.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> save())
                .bounds(width / 2 - 102, buttonY, 100, 20)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> closeWithoutSaving())
                .bounds(width / 2 + 2, buttonY, 100, 20)
                .build());
    }

    /**
     * Reset only moves the slider to the given value. Config changes only when save runs.
     */
    private void addResetButton(int x, int y, int width, ValueSlider slider, double defaultValue) {
        addRenderableWidget(Button.builder(
                        Component.translatable("controls.reset"),
                        button -> slider.setSetting(defaultValue)
                )
                .bounds(x, y, width, 20)
                .build());
    }

    private void save() {
        Config.MAX_FREE_LOOK_YAW.set(maxYaw.getSetting());
        Config.MAX_FREE_LOOK_PITCH_UP.set(maxPitchUp.getSetting());
        Config.MAX_FREE_LOOK_PITCH_DOWN.set(maxPitchDown.getSetting());
        Config.MAX_VIEWMODEL_FOV.set(maxFov.getSetting());

        // set only updates the in-memory values; saving the spec writes them to the config file.
        Config.SPEC.save();

        minecraft.setScreen(parent);
    }

    private void closeWithoutSaving() {
        minecraft.setScreen(parent);
    }

    /**
     * Escape goes through here, so it discards edits just like Cancel.
     */
    @Override
    public void onClose() {
        closeWithoutSaving();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int firstRow = height / 2 - 75;

        // The title sits 42 px above the first row, and the free-look heading sits 14 px above it.
        graphics.drawCenteredString(font, title, width / 2, firstRow - 42, 0xFFFFFF);

        graphics.drawCenteredString(
                font,
                Component.translatable("config.tacztools.section.free_look"),
                width / 2,
                firstRow - 14,
                0xA0A0A0
        );

        graphics.drawCenteredString(
                font,
                Component.translatable("config.tacztools.section.viewmodel_fov"),
                width / 2,
                firstRow + 90,
                0xA0A0A0
        );
    }

    /**
     * The slider's native value is a 0–1 fraction, which it maps to a whole-number setting between
     * minimum and maximum.
     */
    private static final class ValueSlider extends AbstractSliderButton {
        private final String translationKey;
        private final double minimum;
        private final double maximum;

        private ValueSlider(
                int x,
                int y,
                int width,
                String translationKey,
                double minimum,
                double maximum,
                double currentValue
        ) {
            // The starting value becomes a fraction: a yaw of 60 in the range 0–180 gives 60 / 180
            // ≈ 0.333.
            super(x, y, width, 20, Component.empty(), (currentValue - minimum) / (maximum - minimum));

            this.translationKey = translationKey;
            this.minimum = minimum;
            this.maximum = maximum;

            updateMessage();
        }

        private double getSetting() {
            // Rounds to whole units: a fraction of 0.5 on 20–179 gives 20 + 79.5 = 99.5, which is
            // saved as 100.
            return Math.round(minimum + (value * (maximum - minimum)));
        }

        private void setSetting(double setting) {
            // Inverse of getSetting. The label is refreshed here because value is assigned
            // directly, bypassing the slider's own update path.
            this.value = (setting - minimum) / (maximum - minimum);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // The rounded setting is passed as the translation argument, so the label shows the
            // same number that save would write.
            setMessage(Component.translatable(translationKey, Math.round(getSetting())));
        }

        /**
         * Dragging changes only the widget's value and label; nothing reaches Config until save.
         */
        @Override
        protected void applyValue() {
        }
    }
}
