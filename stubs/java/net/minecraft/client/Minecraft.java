// Stand-in for Minecraft's client: the player, level, screen and options; ticks at 20 a second of
// real time, each frame rendered after the ticks that are due.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final long TICK_NS = 50_000_000L;
    private static Minecraft instance;

    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public LocalPlayer player = new LocalPlayer();
    public ClientLevel level = new ClientLevel("overworld");
    public HitResult hitResult;
    public Screen screen;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private long tickTimeNs = System.nanoTime();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Initialised at a fixed 400 by 240 here; Minecraft uses the window's GUI-scaled width
            // and height.
            screen.init(this, 400, 240);
        }
    }

    /** Runs the ticks that real time has made due, at most 10, then renders a frame. */
    public void runTick() {
        long ticks = (System.nanoTime() - tickTimeNs) / TICK_NS;
        tickTimeNs += ticks * TICK_NS;
        for (long i = Math.min(ticks, 10); i > 0; i--) {
            tick();
        }
        gameRenderer.render();
    }

    public void tick() {
        while (options.keyPickItem.consumeClick()) {
            InputEvent.InteractionKeyMappingTriggered event =
                    NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(options.keyPickItem));
            if (!event.isCanceled()) {
                Main.out.println("pick block");
            }
            if (event.shouldSwingHand()) {
                Main.out.println("hand swing");
            }
        }
        // Only Post is posted here; NeoForge's client also posts ClientTickEvent.Pre at the start
        // of each tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
