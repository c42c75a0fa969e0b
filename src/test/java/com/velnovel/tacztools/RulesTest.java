/*
 * Checks the edge cases under the jobs: floors and caps on speed and FOV, how a paused runner and
 * the wheel count frames, free-look clamping, the staged return of the cinematic inspect, the
 * showcase command's refusals and ranges, and the config screen's Done, Cancel and Escape plus
 * persistence across a restart. Like JobsTest, it resets the client before each test and restores
 * any config it changes in finally blocks.
 */
package com.velnovel.tacztools;

import static com.velnovel.tacztools.JobsTest.GUN;
import static com.velnovel.tacztools.JobsTest.configFile;
import static com.velnovel.tacztools.JobsTest.runner;
import static com.velnovel.tacztools.StandInClient.capture;
import static com.velnovel.tacztools.StandInClient.numbers;
import static com.velnovel.tacztools.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.client.animation.ObjectAnimationRunner;
import com.tacz.guns.api.client.animation.ObjectAnimationSoundChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {
    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    /**
     * Builds an argument array of count copies of line, for pressing one key many times in a
     * single run.
     */
    static String[] times(int count, String line) {
        return Collections.nCopies(count, line).toArray(String[]::new);
    }

    @Test
    void speedHasAFloorAndStepsRoundToOneDecimal() {
        String down = run(times(10, "press decrease_animation_speed"));
        // Nine steps of 0.1 take 1.0 to 0.1 and the tenth is held there, so the last two presses
        // both report 0.1x.
        assertTrue(down.endsWith("Animation Speed: 0.1x\naction bar: Animation Speed: 0.1x\n"), down);
        run("press reset_animation_speed");
        run(times(10, "press increase_animation_speed"));
        ObjectAnimationRunner runner = runner(2.0);
        runner.updateProgress(100_000_000L);
        // Ten steps up from 1.0 reach 2.0x, and the runner must then double 100 ms to exactly 200
        // ms.
        assertEquals(200_000_000L, runner.getProgressNs());
    }

    @Test
    void pausedRunnerStartsWithoutAJumpAndScrubsWithinItsLength() {
        run(GUN, "press scrub_animation_forward", "press scrub_animation_forward");
        ObjectAnimationRunner runner = runner(2.0);
        runner.updateProgress(50_000_000L);
        // Afterwards the runner is paused: 50 ms of elapsed time leaves it at 0, and the two
        // earlier scrubs do not jump it ahead.
        assertEquals(0L, runner.getProgressNs());
        run("press scrub_animation_forward");
        runner.updateProgress(50_000_000L);
        // One scrub after the runner exists adds one frame: 1e9 / 60 = 16,666,666.67 ns, rounded
        // to 16,666,667.
        assertEquals(16_666_667L, runner.getProgressNs());
        run("scroll 200");
        runner.updateProgress(0L);
        // 200 frames would be 3.33 s, past the 2 s length, so progress stops at the length.
        assertEquals(2_000_000_000L, runner.getProgressNs());
        run("scroll -500");
        runner.updateProgress(0L);
        // -500 frames would go below zero, so progress stops at 0.
        assertEquals(0L, runner.getProgressNs());
    }

    @Test
    void soundKeyframesPlayOnlyWhileNotPaused() {
        ObjectAnimationSoundChannel channel = new ObjectAnimationSoundChannel(Map.of(0.5, "draw"));
        Runnable play = () -> channel.playSound(0.0, 1.0, Minecraft.getInstance().player, 16, 1.0F, 1.0F);
        // The same call prints the draw sound before pausing and nothing after.
        assertEquals("sound played: draw\n", capture(play));
        run("press toggle_animation_pause");
        assertEquals("", capture(play));
    }

    @Test
    void wheelCarriesFractionsAndClearsThemOnEarlyExits() {
        String out = run(GUN, "press toggle_animation_pause", "frame", "scroll 0.4", "scroll 0.4", "frame", "scroll 0.4", "frame",
                "press toggle_animation_pause", "scroll 0.9", "press toggle_animation_pause", "scroll 0.9", "frame",
                "scroll 0", "scroll -2.5", "frame", "item plain minecraft:stick", "scroll 1");
        // Two 0.4 notches stay below a frame (0.0); a third makes 1.2 and steps one frame (0.017).
        // The unpaused 0.9 goes to the hotbar, and the paused 0.9 alone is below a frame, so 0.017
        // holds; had the 0.2 left from 1.2 been carried, 1.1 would step again. -2.5 then takes the
        // frame back to 0.
        assertEquals(List.of(0.0, 0.0, 0.017, 0.017, 0.0), numbers(out, "hand: animation "));
        // Scrolls the mod does not consume fall through to hotbar selection; this sequence must
        // produce exactly three.
        assertEquals(3, out.split("scroll: hotbar slot changed").length - 1, out);
    }

    @Test
    void viewmodelFovHasAFloorAndFollowsTheConfiguredMaximum() {
        try {
            String down = run(times(51, "press decrease_viewmodel_fov"));
            // 51 steps down from 70 would give 19; the floor holds at 20, so the last two presses
            // both report 20°.
            assertTrue(down.endsWith("Viewmodel FOV: 20°\naction bar: Viewmodel FOV: 20°\n"), down);
            Config.MAX_VIEWMODEL_FOV.set(72.0);
            String up = run("press reset_viewmodel_fov", "press increase_viewmodel_fov", "press increase_viewmodel_fov",
                    "press increase_viewmodel_fov", GUN, "frame");
            // With the maximum at 72, reset to 70 plus three steps stops at 72, and the hand pass
            // uses 72.
            assertTrue(up.contains("Viewmodel FOV: 72°\naction bar: Viewmodel FOV: 72°\n") && up.contains("hand: fov 72.0"), up);
            Config.MAX_VIEWMODEL_FOV.set(60.0);
            String lowered = run("frame", "press reset_viewmodel_fov");
            // Lowering the maximum to 60 below the current 72 clamps the hand pass at once, and
            // reset then lands on 60 instead of 70.
            assertTrue(lowered.contains("hand: fov 60.0") && lowered.endsWith("Viewmodel FOV: 60°\n"), lowered);
        } finally {
            // Restores the spec default so later tests see 120.
            Config.MAX_VIEWMODEL_FOV.set(120.0);
        }
    }

    @Test
    void freeLookClampsToTheLimitsAndTheCameraToStraightDown() {
        try {
            String out = run(GUN, "keydown free_look", "mouse 100000 100000", "frame", "mouse -200000 -200000", "frame");
            // Huge moves clamp to the defaults: yaw ±60, pitch 25 down and 35 up, negative pitch
            // looking up.
            assertTrue(out.contains("camera yaw 60.00 pitch 25.00") && out.contains("camera yaw -60.00 pitch -35.00"), out);
            Config.MAX_FREE_LOOK_YAW.set(10.0);
            // Lowering the yaw limit brings an offset already at -60 within the new -10.
            assertTrue(run("wait 60", "frame").contains("camera yaw -10.00"));
            // With a stick, mouse 0 600 turns the player 600 × 0.15 = 90° down; the free-look
            // pitch on top must not push the camera past straight down, and the last mouse move
            // turns the player back.
            String down = run("keyup free_look", "item plain minecraft:stick", "mouse 0 600", GUN, "keydown free_look",
                    "mouse 0 100000", "frame", "keyup free_look", "item plain minecraft:stick", "mouse 0 -600");
            assertTrue(down.contains("player yaw 0.00 pitch 90.00, camera yaw -10.00 pitch 90.00"), down);
        } finally {
            Config.MAX_FREE_LOOK_YAW.set(60.0);
            // Waiting lets the offset ease back to zero before the next test.
            run("wait 2000");
        }
    }

    @Test
    void inspectReturnsWithTheLeftHandStaggeredAndEndsTheSpinAtFullTurn() {
        // 330 frames at 60 a second put the paused inspect at 5.5 s; 90 more put it at 7 s.
        String out = run(GUN, "press toggle_animation_pause", "frame", "press cinematic_inspect", "scroll 330", "frame",
                "scroll 90", "frame");
        // 5.5 s: the return is half way, so the right hand and gun are at 0.875 and the left hand later
        assertTrue(out.contains("at (0.00, 65.62, 0.10)") && out.contains("gun model tacz:ak47 at (0.00, 0.25, -1.64)"), out);
        // 0.62 × 0.875 ≈ 0.54 and 0.55 × 0.875 ≈ 0.48 for the right arm, while the left arm is
        // still at about 95% of its spread.
        assertTrue(out.contains("left arm at (-0.59, 0.52, 0.00)") && out.contains("right arm at (0.54, 0.48, 0.00)"), out);
        // 7 s: the gun is back at a full turn, the left hand still returning
        assertTrue(out.contains("gun model tacz:ak47 at (0.00, 0.00, 0.00) rotation (0.0, 0.0, 0.0) scale 1.00, root rotation (0.0, 0.0, 0.0)"), out);
        assertTrue(out.contains("left arm at (-0.19, 0.17, 0.00)") && out.contains("right arm at (0.00, 0.00, 0.00)"), out);
        // The animations stay paused throughout, and no TACZ inspect is started.
        assertFalse(out.contains("TACZ inspect started"), out);
    }

    @Test
    void inspectIsRefusedCancelledOnGunSwitchAndShorterForOtherGuns() {
        String refused = run("item plain minecraft:stick", "press cinematic_inspect", GUN, "view third", "press cinematic_inspect",
                "view first", "config tacztools", "press cinematic_inspect", "escape", "escape",
                "press toggle_animation_pause", "frame", "scroll 36", "frame");
        // Both frames show the gun at z 0.00: no press started an inspect, whether the stick was
        // held, the view was third person or a screen was open.
        assertEquals(List.of(0.0, 0.0), numbers(refused, "gun model tacz:ak47 at (0.00, 0.00, "));
        String switched = run("press cinematic_inspect", "item gun tacz:m4 rifle", "wait 60", "scroll 36", "frame");
        // Switching to another gun cancels the running inspect, so the m4 is at rest 0.6 s later.
        assertTrue(switched.contains("gun model tacz:m4 at (0.00, 0.00, 0.00)"), switched);
        String pistol = run("item gun tacz:glock pistol", "frame", "press cinematic_inspect", "scroll 36", "frame");
        // At the same 36 frames the pistol is pushed only to z -0.38, against the rifle's -1.88.
        assertTrue(pistol.contains("gun model tacz:glock at (0.00, 0.29, -0.38)"), pistol);
    }

    @Test
    void showcaseCommandsRefuseWithoutAnItemOrModelAndCheckTheirRanges() {
        // Without an item or a model each subcommand answers in chat; with the gun, scale must lie
        // within 0.1 to 32, a rotate angle may not exceed 3600, and an unknown spin axis fails to
        // parse.
        String out = run("/tacztools showcase spawn", "/tacztools showcase replace", "/tacztools showcase rotate 1 2 3",
                "/tacztools showcase spin x 10", "/tacztools showcase clear", GUN, "/tacztools showcase spawn 0.05",
                "/tacztools showcase spawn 33", "/tacztools showcase spawn 32", "/tacztools showcase rotate 3601 0 0",
                "/tacztools showcase spin w 10", "item none", "/tacztools showcase replace");
        assertEquals("""
                chat: Hold an item to spawn showcase model.
                chat: Spawn a showcase model before replacing it.
                chat: Spawn a showcase model before rotating it.
                chat: Spawn a showcase model before spinning it.
                chat: No showcase model is active.
                command failed: Float must not be less than 0.1, found 0.05
                command failed: Float must not be more than 32.0, found 33.0
                chat: Spawned showcase model at 32.0x scale.
                command failed: Float must not be more than 3600.0, found 3601.0
                command failed: Unknown or incomplete command: tacztools showcase spin w 10
                chat: Hold an item before replacing the showcase model.
                """, out);
    }

    @Test
    void showcaseSpinsByRealTimeCappedPerFrameAndIsDroppedOnLevelChange() throws InterruptedException {
        String first = run("item plain minecraft:stick", "/tacztools showcase spawn", "/tacztools showcase spin y 90", "frame");
        Thread.sleep(500L);
        String second = run("frame", "/tacztools showcase replace", "/tacztools showcase spin stop", "frame");
        double turned = numbers(second, "item minecraft:stick at (0.00, 0.00, 4.00) rotation (0.0, ").get(0)
                - numbers(first, "item minecraft:stick at (0.00, 0.00, 4.00) rotation (0.0, ").get(0);
        // 500 ms at 90°/s would be 45°, but the one frame may add at most 9°, the spin of 0.1 s,
        // and must add something.
        assertTrue(turned > 0.0 && turned <= 9.0, second);
        // After replace and spin stop the model is still drawn 4 blocks ahead.
        assertTrue(second.contains("Stopped rotation.\n") && second.contains("level: item minecraft:stick at (0.00, 0.00, 4.00)"), second);
        String dropped = run("level nether", "frame", "/tacztools showcase clear", "level overworld");
        assertFalse(dropped.contains("level:"), dropped);
        // After the level change no level model is drawn and clear finds none active; returning to
        // the overworld restores the start.
        assertTrue(dropped.contains("chat: No showcase model is active."), dropped);
    }

    @Test
    void slidersRoundAndResetWhileCancelAndEscapeDiscard() throws Exception {
        String moved = run("config tacztools", "click 171 155", "click 70 50", "click 171 76", "click 300 76");
        // 171,155 sets the FOV slider to 100°, 70,50 takes yaw to its 0 end, 171,76 puts pitch up
        // at 45°, and 300,76 resets it to 35°.
        assertTrue(moved.contains("Max Viewmodel FOV: 100°") && moved.contains("Max Free-Look Yaw: 0°"), moved);
        assertTrue(moved.contains("Max Free-Look Pitch Up: 45°") && moved.endsWith("Max Free-Look Pitch Up: 35°\n"
                + "  Button at 276,71 size 54x20: Reset\n  ValueSlider at 70,97 size 202x20: Max Free-Look Pitch Down: 25°\n"
                + "  Button at 276,97 size 54x20: Reset\n  ValueSlider at 70,149 size 202x20: Max Viewmodel FOV: 100°\n"
                + "  Button at 276,149 size 54x20: Reset\n  Button at 98,187 size 100x20: Done\n"
                + "  Button at 202,187 size 100x20: Cancel\n  text centred at 200,3: TACZ Tools Settings\n"
                + "  text centred at 200,31: Free Look\n  text centred at 200,135: Viewmodel FOV\n"), moved);
        // Cancel at 250,190 closes to the Mods screen.
        assertTrue(run("click 250 190").startsWith("screen: Mods"));
        assertTrue(run("config tacztools", "click 171 50", "escape").contains("screen: Mods"));
        assertEquals(60.0, Config.MAX_FREE_LOOK_YAW.get());
        // Defaults remain, so neither Cancel nor Escape stored a moved value.
        assertEquals(120.0, Config.MAX_VIEWMODEL_FOV.get());
    }

    @Test
    void savedValuesAreBackAfterARestart() throws Exception {
        try {
            // 172,50 is one pixel right of the 90° spot, giving 91°, distinct from the 90 another
            // test saves.
            run("config tacztools", "click 172 50", "click 150 190");
            assertEquals(91.0, Config.MAX_FREE_LOOK_YAW.get());
            // A second JVM on the same classpath and game directory can learn 91 only from the
            // saved file.
            Process client = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), "-DgameDir=" + System.getProperty("gameDir"),
                    "net.minecraft.client.main.Main").redirectErrorStream(true).start();
            client.getOutputStream().write("config tacztools\n".getBytes(StandardCharsets.UTF_8));
            // The test relies on the client exiting once its input ends, so that readAllBytes
            // returns.
            client.getOutputStream().close();
            String restarted = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(restarted.contains("Max Free-Look Yaw: 91°"), restarted);
        } finally {
            run("config tacztools", "click 300 50", "click 150 190");
        }
        // Checked after the finally block, the file shows that Reset and Done saved 60 again.
        assertTrue(Files.readString(configFile()).contains("maxFreeLookYaw = 60.0"));
    }
}
