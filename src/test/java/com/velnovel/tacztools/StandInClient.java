package com.velnovel.tacztools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the mod into the stand-in client once, before any test class loads, so the mixins apply as
 * they do at a real start; the tests then drive it with the client's typed lines.
 */
public class StandInClient implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            System.setProperty("gameDir", Files.createTempDirectory("tacztools").toString());
            FMLLoader.load();
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** Runs the lines and returns what the client printed. */
    static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                Main.handle(line);
            }
        });
    }

    static String capture(Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        Main.out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        action.run();
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Back to a first-person player with nothing held, no screen, default speed and FOV, no showcase. */
    static void reset() {
        run("escape", "escape", "view first", "aim none", "keyup free_look", "item none",
                "press reset_animation_speed", "press reset_viewmodel_fov", "/tacztools showcase clear");
    }

    /** Each number that follows the given text in the output, in order. */
    static List<Double> numbers(String output, String before) {
        Matcher matcher = Pattern.compile(Pattern.quote(before) + "(-?[0-9.]+)").matcher(output);
        List<Double> found = new ArrayList<>();
        while (matcher.find()) {
            found.add(Double.parseDouble(matcher.group(1)));
        }
        return found;
    }
}
