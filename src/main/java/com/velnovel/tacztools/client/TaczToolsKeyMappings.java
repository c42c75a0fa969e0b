/*
 * Declares the mod's key mappings with their default keys under one shared category and registers
 * them at startup. TaczToolsClientEvents drains every mapping except FREE_LOOK each client tick
 * with consumeClick; FREE_LOOK is not read in this code.
 */
package com.velnovel.tacztools.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.velnovel.tacztools.TaczTools;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/**
 * The MOD bus is required because RegisterKeyMappingsEvent is posted on the mod event bus, not the
 * game bus.
 */
@EventBusSubscriber(modid = TaczTools.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class TaczToolsKeyMappings {
    /**
     * Translation key shared by every mapping here, grouping them under one heading in the
     * Controls screen.
     */
    public static final String CATEGORY = "key.categories.tacztools";

    public static final KeyMapping CINEMATIC_INSPECT = new KeyMapping(
            "key.tacztools.cinematic_inspect",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Y,
            CATEGORY
    );

    /**
     * The arrow keys default to speed up (UP), speed down (DOWN), speed reset (LEFT) and pause
     * toggle (RIGHT).
     */
    public static final KeyMapping INCREASE_ANIMATION_SPEED = new KeyMapping(
            "key.tacztools.increase_animation_speed",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_UP,
            CATEGORY
    );

    public static final KeyMapping DECREASE_ANIMATION_SPEED = new KeyMapping(
            "key.tacztools.decrease_animation_speed",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_DOWN,
            CATEGORY
    );

    public static final KeyMapping RESET_ANIMATION_SPEED = new KeyMapping(
            "key.tacztools.reset_animation_speed",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT,
            CATEGORY
    );

    public static final KeyMapping TOGGLE_ANIMATION_PAUSE = new KeyMapping(
            "key.tacztools.toggle_animation_pause",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_RIGHT,
            CATEGORY
    );

    /**
     * The bracket keys lower and raise the viewmodel FOV, and backslash resets it.
     */
    public static final KeyMapping DECREASE_VIEWMODEL_FOV = new KeyMapping(
            "key.tacztools.decrease_viewmodel_fov",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_BRACKET,
            CATEGORY
    );

    public static final KeyMapping INCREASE_VIEWMODEL_FOV = new KeyMapping(
            "key.tacztools.increase_viewmodel_fov",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_RIGHT_BRACKET,
            CATEGORY
    );

    public static final KeyMapping RESET_VIEWMODEL_FOV = new KeyMapping(
            "key.tacztools.reset_viewmodel_fov",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_BACKSLASH,
            CATEGORY
    );

    /**
     * The MOUSE type makes the default code a mouse button rather than a key. Middle mouse is also
     * vanilla's pick block default, which TaczToolsClientEvents cancels while a free-look item is
     * held.
     */
    public static final KeyMapping FREE_LOOK = new KeyMapping(
            "key.tacztools.free_look",
            InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_MIDDLE,
            CATEGORY
    );

    /**
     * Comma and period step a paused animation one frame back or forward.
     */
    public static final KeyMapping SCRUB_ANIMATION_BACKWARD = new KeyMapping(
            "key.tacztools.scrub_animation_backward",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_COMMA,
            CATEGORY
    );

    public static final KeyMapping SCRUB_ANIMATION_FORWARD = new KeyMapping(
            "key.tacztools.scrub_animation_forward",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_PERIOD,
            CATEGORY
    );

    private TaczToolsKeyMappings() {
    }

    /**
     * Each mapping has to be passed here; one left out would not appear in the Controls screen or
     * be rebindable.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(CINEMATIC_INSPECT);
        event.register(INCREASE_ANIMATION_SPEED);
        event.register(DECREASE_ANIMATION_SPEED);
        event.register(RESET_ANIMATION_SPEED);
        event.register(TOGGLE_ANIMATION_PAUSE);
        event.register(DECREASE_VIEWMODEL_FOV);
        event.register(INCREASE_VIEWMODEL_FOV);
        event.register(RESET_VIEWMODEL_FOV);
        event.register(FREE_LOOK);
        event.register(SCRUB_ANIMATION_BACKWARD);
        event.register(SCRUB_ANIMATION_FORWARD);
    }
}
