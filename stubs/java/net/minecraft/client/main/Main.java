// Stand-in for Minecraft's client entry point: loads the mod, then reads one host action a line
// from standard input and prints what the player would see (see README, "Stand-in client").
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.item.ModernKineticGunItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import me.xjqsh.lrtactical.item.MeleeWeaponItem;
import me.xjqsh.lrtactical.item.ThrowableItem;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Main {
    public static PrintStream out = System.out;
    /** Prefix of the frame report's lines: which pass is drawing. */
    public static String section = "";
    private static boolean drawing;

    private Main() {
    }

    /**
     * args is ignored; Minecraft's Main parses its launch options from it.
     */
    public static void main(String[] args) throws Exception {
        FMLLoader.load();
        handle("status");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                handle(line.trim());
            }
        }
    }

    private static void printStatus() throws ClassNotFoundException {
        out.println("mods: " + String.join(", ", ModList.get().getModIds()));
        for (Config config : FMLLoader.MIXIN_CONFIGS) {
            for (String target : config.getConfig().getTargets()) {
                Class.forName(target);
                out.println("mixin config " + config.getName() + " on " + target + ": "
                        + (FMLLoader.TRANSFORMED.contains(target) ? "applied" : "not applied"));
            }
        }
        Map<String, List<String>> categories = new LinkedHashMap<>();
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            categories.computeIfAbsent(Component.translatable(mapping.getCategory()).getString(), category -> new ArrayList<>())
                    .add(Component.translatable(mapping.getName()).getString() + " [" + keyName(mapping) + "]");
        }
        categories.forEach((category, names) -> out.println("controls, " + category + " (" + names.size() + "): " + String.join(", ", names)));
        out.println("commands: " + FMLLoader.COMMANDS.getRoot().getArguments().stream()
                .map(command -> "/" + ((LiteralArgumentBuilder<?>) command).getLiteral()).collect(Collectors.joining(", ")));
    }

    /** Runs one host action; see README for the list. */
    public static void handle(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "status" -> printStatus();
                case "item" -> minecraft.player.setMainHandItem(item(words));
                case "press" -> {
                    setKey(words[1], true);
                    minecraft.tick();
                    setKey(words[1], false);
                }
                case "keydown", "keyup" -> {
                    setKey(words[1], words[0].equals("keydown"));
                    minecraft.tick();
                }
                case "scroll" -> out.println(NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(Double.parseDouble(words[1])))
                        .isCanceled() ? "scroll consumed" : "scroll: hotbar slot changed");
                case "mouse" -> minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                case "wait" -> {
                    long end = System.nanoTime() + Long.parseLong(words[1]) * 1_000_000L;
                    do {
                        minecraft.runTick();
                        Thread.sleep(5L);
                    } while (System.nanoTime() < end);
                }
                case "frame" -> {
                    drawing = true;
                    try {
                        minecraft.runTick();
                    } finally {
                        drawing = false;
                    }
                }
                case "config" -> {
                    Screen modList = new Screen(Component.literal("Mods")) {
                    };
                    minecraft.setScreen(modList);
                    ModContainer container = ModList.get().getModContainerById(words[1]).orElseThrow();
                    minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                            .createScreen(container, modList));
                    printScreen();
                }
                case "click" -> {
                    minecraft.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), GLFW.GLFW_MOUSE_BUTTON_LEFT);
                    printScreen();
                }
                case "escape" -> {
                    if (minecraft.screen != null) {
                        minecraft.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                    }
                    printScreen();
                }
                case "view" -> minecraft.options.setCameraType(words[1].equals("third") ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
                case "aim" -> minecraft.hitResult = words[1].equals("none")
                        ? new HitResult(HitResult.Type.MISS, minecraft.player.getEyePosition())
                        : new HitResult(HitResult.Type.BLOCK, new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                case "level" -> minecraft.level = new ClientLevel(words[1]);
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException(words[0]);
                    }
                    FMLLoader.COMMANDS.execute(line.substring(1), new CommandSourceStack());
                }
            }
        } catch (CommandSyntaxException exception) {
            out.println("command failed: " + exception.getMessage());
        } catch (Exception exception) {
            out.println("not understood: " + line + " (" + exception + ")");
        }
    }

    private static ItemStack item(String[] words) {
        if (words[1].equals("none")) {
            return ItemStack.EMPTY;
        }
        Item item = switch (words[1]) {
            case "gun" -> {
                ResourceLocation gunId = ResourceLocation.parse(words[2]);
                TimelessAPI.GUNS.put(gunId, new ClientGunIndex(words[3], new GunDisplayInstance(gunId)));
                yield new ModernKineticGunItem(gunId);
            }
            case "melee" -> new MeleeWeaponItem(words[2]);
            case "throwable" -> new ThrowableItem(words[2]);
            case "plain" -> new Item(words[2]);
            default -> throw new IllegalArgumentException(words[1]);
        };
        return new ItemStack(item, 1);
    }

    /** Sets every mapping bound to the same key as the named one, as a real key press would. */
    private static void setKey(String name, boolean down) {
        List<KeyMapping> mappings = Minecraft.getInstance().options.keyMappings;
        KeyMapping named = mappings.stream().filter(mapping -> keyName(mapping).equals(name)).findFirst().orElseThrow();
        mappings.stream().filter(named::sameKey).forEach(mapping -> mapping.setDown(down));
    }

    private static String keyName(KeyMapping mapping) {
        return mapping.getName().substring(mapping.getName().lastIndexOf('.') + 1);
    }

    private static void printScreen() {
        Screen screen = Minecraft.getInstance().screen;
        out.println("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
        if (screen != null) {
            screen.render(new GuiGraphics(), 0, 0, 0.0F);
        }
    }

    /** Prints a line of the frame report, when a reported frame is rendering. */
    public static void draw(String line) {
        if (drawing) {
            out.println(section + line);
        }
    }

    public static String describe(PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        Vector3f translation = pose.getTranslation(new Vector3f());
        return String.format(Locale.ROOT, "at %s rotation %s scale %.2f",
                new Vec3(translation.x, translation.y, translation.z),
                degrees(pose.getNormalizedRotation(new Quaternionf()).getEulerAnglesYXZ(new Vector3f())),
                pose.getScale(new Vector3f()).x);
    }

    public static String degrees(Vector3f radians) {
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", degrees(radians.x), degrees(radians.y), degrees(radians.z));
    }

    /** Rounded to the printed tenth first, so that a tiny negative angle prints as 0.0, not -0.0. */
    private static double degrees(float radians) {
        return Math.round(Math.toDegrees(radians) * 10.0) / 10.0 + 0.0;
    }
}
