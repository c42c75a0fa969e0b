/*
 * Each test feeds typed lines to the client through StandInClient.run, then checks the printed
 * output, the Config values, the saved TOML file or an ObjectAnimationRunner built here. The
 * @BeforeEach reset returns the client to a known state first, so no test depends on another's
 * order. Tests that change saved config put the default back in a finally block, since the config
 * file outlives the test.
 */
package com.velnovel.tacztools;

import static com.velnovel.tacztools.StandInClient.numbers;
import static com.velnovel.tacztools.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.api.client.animation.ObjectAnimationRunner;
import com.tacz.guns.api.client.animation.ObjectAnimationSoundChannel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, driven through the stand-in client as a user would. */
class JobsTest {
    /**
     * The item line that puts the tacz:ak47 rifle in hand; RulesTest imports it statically.
     */
    static final String GUN = "item gun tacz:ak47 rifle";

    /**
     * A runner over an animation of lengthS seconds with one sound keyframe, draw at 0.5; the
     * tests read its progress in nanoseconds after updateProgress.
     */
    static ObjectAnimationRunner runner(double lengthS) {
        return new ObjectAnimationRunner(new ObjectAnimation(lengthS, new ObjectAnimationSoundChannel(Map.of(0.5, "draw"))));
    }

    /**
     * The saved client config lives in the config folder under the gameDir property, which
     * StandInClient points at a fresh temp directory.
     */
    static Path configFile() {
        return Path.of(System.getProperty("gameDir"), "config", "tacztools-client.toml");
    }

    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    @Test
    void loadAppliesTheMixinsAndRegistersKeyMappingsAndCommand() {
        String out = run("status");
        // Splitting on ': applied' gives one more piece than there are matches, so this counts
        // seven applied mixins.
        assertEquals(7, out.split(": applied").length - 1, out);
        assertTrue(out.contains("controls, TACZ Tools (11): Cinematic Inspect [cinematic_inspect], Increase Animation Speed"), out);
        assertTrue(out.contains("commands: /tacztools"), out);
    }

    @Test
    void configScreenDoneStoresAndSaves() throws IOException {
        String opened = run("config tacztools");
        assertTrue(opened.contains("screen: TACZ Tools Settings"), opened);
        assertTrue(opened.contains("text centred at 200,31: Free Look"), opened);
        assertTrue(opened.contains("ValueSlider at 70,149 size 202x20: Max Viewmodel FOV: 120°"), opened);
        try {
            // Clicking 171,50 moves the yaw slider to 90° and 150,190 falls inside the Done button
            // at 98,187 (100x20), which stores, saves and returns to the Mods screen.
            String done = run("click 171 50", "click 150 190");
            assertTrue(done.contains("Max Free-Look Yaw: 90°") && done.endsWith("screen: Mods\n"), done);
            assertEquals(90.0, Config.MAX_FREE_LOOK_YAW.get());
            assertTrue(Files.readString(configFile()).contains("maxFreeLookYaw = 90.0"));
        } finally {
            // 300,50 is past the slider's right edge (70 + 202 = 272) and hits the yaw row's Reset
            // button, so Done writes 60 back for later tests.
            run("config tacztools", "click 300 50", "click 150 190");
        }
    }

    @Test
    void animationSpeedStepsAndScalesGunAnimations() {
        // One step up from the 1.0x default gives 1.1x.
        assertTrue(run("press increase_animation_speed").contains("action bar: Animation Speed: 1.1x"));
        ObjectAnimationRunner runner = runner(2.0);
        runner.updateProgress(100_000_000L);
        // At 1.1x, 100 ms of elapsed time advances the runner 110 ms; the 10 ns delta allows for
        // floating-point rounding.
        assertEquals(110_000_000L, runner.getProgressNs(), 10.0);
        ObjectAnimationRunner longRunner = runner(10.0);
        longRunner.updateProgress(2_000_000_000L);
        // A 2 s step stays inside the 10 s length, so it scales fully to 2.2 s, within 1 µs.
        assertEquals(2_200_000_000L, longRunner.getProgressNs(), 1_000.0);
    }

    @Test
    void pauseHoldsTheFrameAndSilencesSounds() {
        // While paused, wait 100 leaves the frame at 0; scroll 40 then moves 40 frames, and at 60
        // frames a second that is 40 / 60 = 0.667 s.
        String out = run(GUN, "press toggle_animation_pause", "frame", "wait 100", "scroll 40", "frame",
                "press toggle_animation_pause");
        assertTrue(out.contains("action bar: TACZ Animations: Paused"), out);
        assertEquals(List.of(0.0, 0.667), numbers(out, "hand: animation "));
        // Moving the paused animation forward must play no sound.
        assertFalse(out.contains("sound played"), out);
        // Unpausing reports the current speed, 1.0x after reset.
        assertTrue(out.endsWith("action bar: TACZ Animations: 1.0x\n"), out);
    }

    @Test
    void scrubStepsOneFrameByKeyAndWheel() {
        String out = run(GUN, "press toggle_animation_pause", "frame", "press scrub_animation_forward", "frame",
                "scroll 0.5", "scroll 0.5", "frame", "press scrub_animation_backward", "frame");
        // One frame at 60 frames a second is 1000 / 60 = 16.67 ms.
        assertTrue(out.contains("action bar: Animation Scrub: +1 frame (16.67 ms)"), out);
        assertTrue(out.contains("action bar: Animation Scrub: -1 frame (16.67 ms)"), out);
        // Two half-notch scrolls add up to one frame, and each scroll event is consumed.
        assertTrue(out.contains("scroll consumed\nscroll consumed"), out);
        // Frame 0, then 1/60 after the key, 2/60 after the two half notches, then back to 1/60
        // after the backward key.
        assertEquals(List.of(0.0, 0.017, 0.033, 0.017), numbers(out, "hand: animation "));
    }

    @Test
    void viewmodelFovAppliesToTheHandPassOfSupportedItems() {
        String out = run(GUN, "press increase_viewmodel_fov", "frame");
        assertTrue(out.contains("action bar: Viewmodel FOV: 71°"), out);
        // Only the hand pass uses the stepped 71; the world pass before it keeps 70.
        assertTrue(out.contains("fov 70.0\nhand: fov 71.0"), out);
        // With a stick in hand the hand pass keeps 70, so the setting applies only to supported
        // items.
        assertTrue(run("item plain minecraft:stick", "frame").contains("hand: fov 70.0"));
    }

    @Test
    void freeLookTurnsTheViewNotThePlayerAndEasesBack() {
        // mouse -100000 clamps yaw at -60; then 200 at 0.15° a count adds 30, giving -30, while
        // -100000 clamps pitch at -35, the upward limit.
        String held = run(GUN, "keydown free_look", "mouse -100000 0", "mouse 200 -100000", "frame");
        // With a supported item the free-look key must not fall through to pick block or a hand
        // swing; with the stick below it does.
        assertFalse(held.contains("pick block") || held.contains("hand swing"), held);
        assertTrue(held.contains("player yaw 0.00 pitch 0.00, camera yaw -30.00 pitch -35.00"), held);
        // The gun model follows the camera offset, rotation given as (pitch, yaw, roll).
        assertTrue(held.contains("hand: gun model tacz:ak47 at (0.00, 0.00, 0.00) rotation (-35.0, -30.0, 0.0)"), held);
        // After the key is released, 2 s is enough for the offset to ease back to zero.
        assertTrue(run("keyup free_look", "wait 2000", "frame").contains("camera yaw 0.00 pitch 0.00"));

        // The final mouse -100 turns the player back to yaw 0, which reset does not restore.
        String plain = run("item plain minecraft:stick", "keydown free_look", "mouse 100 0", "frame", "mouse -100 0");
        assertTrue(plain.contains("pick block\nhand swing"), plain);
        // Without a supported item the mouse turns the player: 100 × 0.15 = 15° of yaw, and the
        // camera follows.
        assertTrue(plain.contains("player yaw 15.00 pitch 0.00, camera yaw 15.00"), plain);
    }

    @Test
    void cinematicInspectPushesSpinsAndSpreadsThenStartsTaczInspect() {
        // scroll 36 moves the paused inspect 36 frames, 0.6 s in.
        String out = run(GUN, "press toggle_animation_pause", "frame", "press cinematic_inspect", "scroll 36", "frame");
        // The camera is pushed 0.12 forward while its yaw and pitch stay 0.
        assertTrue(out.contains("camera yaw 0.00 pitch 0.00 at (0.00, 65.62, 0.12)"), out);
        assertTrue(out.contains("hand: gun model tacz:ak47 at (0.00, 0.29, -1.88)"), out);
        assertTrue(out.contains("root rotation (0.0, -86.8, 0.0)"), out);
        // The arms spread symmetrically, ±0.62 sideways and 0.55 up.
        assertTrue(out.contains("hand: left arm at (-0.62, 0.55, 0.00)"), out);
        assertTrue(out.contains("hand: right arm at (0.62, 0.55, 0.00)"), out);
        // Scrolling 500 more frames runs past the inspect's end; after unpausing, TACZ's own
        // inspect is started.
        assertTrue(run("scroll 500", "press toggle_animation_pause").contains("TACZ inspect started"));
    }

    @Test
    void showcaseDrawsACopyOfTheHeldItemInTheWorld() {
        String out = run(GUN, "press toggle_animation_pause", "frame", "press cinematic_inspect", "scroll 36",
                "/tacztools showcase spawn 2", "frame", "/tacztools showcase clear");
        // The number after spawn is the scale, here 2.
        assertTrue(out.contains("chat: Spawned showcase model at 2.0x scale."), out);
        // 4 blocks ahead of the eyes, seen from the camera that the inspect pushed 0.12 forward; the
        // model is lifted 1.5 at scale 2 and turned to face the player; the inspect does not turn it
        assertTrue(out.contains("level: gun model tacz:ak47 at (0.00, 3.00, 3.88) rotation (0.0, 180.0, 180.0) scale 2.00, "
                + "root rotation (0.0, 0.0, 0.0)"), out);
        // The held gun keeps its inspect pose while the level copy keeps its own.
        assertTrue(out.contains("hand: gun model tacz:ak47 at (0.00, 0.29, -1.88)"), out);
        // Only the model is copied into the level, never the arms.
        assertFalse(out.contains("level: left arm") || out.contains("level: right arm"), out);
        assertTrue(out.contains("chat: Cleared the showcase model."), out);
    }

    @Test
    void lrTacticalItemsAreSupportedItems() {
        // The knife gets the same treatment as a gun: free look clamps at yaw -60, the FOV step
        // applies and the showcase spawns its model.
        String melee = run("item melee lrtactical:knife", "keydown free_look", "mouse -100000 0",
                "press increase_viewmodel_fov", "/tacztools showcase spawn", "frame");
        assertFalse(melee.contains("pick block"), melee);
        assertTrue(melee.contains("camera yaw -60.00"), melee);
        assertTrue(melee.contains("hand: fov 71.0"), melee);
        assertTrue(melee.contains("level: model lrtactical:knife"), melee);
        // The grenade is supported too; the 71 set above carries over because no reset runs inside
        // the test.
        assertTrue(run("keyup free_look", "wait 2000", "item throwable lrtactical:grenade", "frame").contains("hand: fov 71.0"));
    }
}
