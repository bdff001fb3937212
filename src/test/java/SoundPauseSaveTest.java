import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 6: sound and its options, the platform pause and the resume, the saved language and progress. */
public class SoundPauseSaveTest {
    static final int UP = -1, DOWN = -2, FIRE = -5;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * First start: German from the language list, a won level (sound 4, level 1 unlocked). After a
     * restart on the same record stores the list is skipped, German is back, and the main menu
     * offers "Continue" at the level played.
     */
    @Test
    public void languageAndProgressSurviveARestart() throws Exception {
        Emulator emu = Emulator.start(home.getRoot(), "Enable-Cheats: TRUE");
        try {
            toMainMenu(emu, true);
            emu.key(FIRE); // "Play": no "Continue" yet
            emu.waitFor("currentState", 15);
            toPlay(emu);
            type(emu, "*7277#"); // won
            emu.waitFor("currentState", 52);
            assertEquals(4, emu.getInt("currentSound"));
            assertTrue(playing(emu.get("currentClip")));
            assertEquals(1, emu.getInt("unlockedLevels"));
        } finally {
            emu.stop();
        }
        final Emulator again = Emulator.start(home.getRoot());
        try {
            again.waitFor("the loading after the splash", () -> again.getInt("currentState") == 58 || again.getInt("currentState") == 39);
            assertEquals(58, again.getInt("currentState"));
            assertEquals("de", again.get("languageCode"));
            again.waitFor("currentState", 41);
            again.key(FIRE);
            again.waitFor("currentState", 6);
            assertEquals(1, again.getInt("unlockedLevels"));
            again.key(FIRE); // "Continue"
            again.waitFor("currentState", 16);
            assertEquals(0, again.getInt("q"));
        } finally {
            again.stop();
        }
    }

    /**
     * The canvas hidden during the level-complete sound: the game, its clocks, its timer task and
     * the sound stop, the pause bar shows "Paused" and the soft key "Resume"; Resume goes on from
     * the same time and plays the sound again.
     */
    @Test
    public void hidingPausesAndResumeGoesOn() throws Exception {
        final Emulator emu = Emulator.start(home.getRoot(), "Enable-Cheats: TRUE");
        try {
            toMainMenu(emu, false);
            emu.key(FIRE);
            emu.waitFor("currentState", 15);
            toPlay(emu);
            type(emu, "*7277#");
            emu.waitFor("currentState", 52);
            Object clip = emu.get("currentClip");
            final Display display = Display.getDisplay(emu.midlet);
            final Displayable canvas = display.getCurrent();
            display.setCurrent(new Form("other"));
            emu.waitFor("appState", 2);
            display.setCurrent(canvas);
            emu.sync();
            final int clock = elapsed(emu.get("clock"));
            int game = elapsed(emu.get("gameClock"));
            assertFalse(playing(clip));
            assertEquals(4, emu.getInt("g"));
            assertNull(emu.get("frameTask"));
            Command left = (Command) emu.get("leftCommand");
            assertSame(emu.get("resumeCommand"), left);
            assertEquals("Resume", left.getLabel());
            Thread.sleep(600);
            emu.sync();
            assertEquals(52, emu.getInt("currentState"));
            assertEquals(clock, elapsed(emu.get("clock")));
            assertEquals(game, elapsed(emu.get("gameClock")));
            // the bar over the lower 48 rows: its rule, and the label's ink in the dark
            assertEquals(0xCCCCCC, emu.rgb(64, 98));
            assertTrue(hasInk(emu, 100, 120));

            emu.key(-7);
            assertEquals(1, emu.getInt("appState"));
            assertTrue(elapsed(emu.get("clock")) - clock < 300);
            assertNotNull(emu.get("frameTask"));
            assertEquals(4, emu.getInt("currentSound"));
            assertTrue(playing(emu.get("currentClip")));
            emu.waitFor("the clock going on", () -> elapsed(emu.get("clock")) > clock + 100);
        } finally {
            emu.stop();
        }
    }

    /**
     * pauseApp (here on the language list, whose own commands stay) and the watchdog (its thread
     * not run for over 3 s) pause as well; paused, keys do nothing; the resume leaves no "Resume".
     */
    @Test
    public void pauseAppAndTheWatchdogPause() throws Exception {
        Emulator emu = Emulator.start(home.getRoot());
        try {
            emu.waitFor("currentState", 39);
            emu.pauseApp();
            assertEquals(2, emu.getInt("appState"));
            assertNull(emu.get("frameTask"));
            emu.key(FIRE);
            assertEquals(39, emu.getInt("currentState"));
            Displayable canvas = (Displayable) emu.get("screen");
            Command resume = (Command) emu.get("resumeCommand");
            ((CommandListener) emu.midlet).commandAction(resume, canvas);
            assertEquals(1, emu.getInt("appState"));
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            assertFalse(((Vector<?>) commands.invoke(canvas)).contains(resume));
            assertEquals(2, ((Vector<?>) commands.invoke(canvas)).size());

            Field last = emu.midlet.getClass().getDeclaredField("lastWatchdogTime");
            last.setAccessible(true);
            last.setLong(null, System.currentTimeMillis() - 3500);
            emu.waitFor("appState", 2);
            assertNull(emu.get("frameTask"));
        } finally {
            emu.stop();
        }
    }

    /**
     * The sound options: "No" at the start turns all sound off; the sound list (settings) turns
     * all sound on again, "Effects on/off" turns the effects off, and the won level then plays no
     * sound.
     */
    @Test
    public void soundOptionsSilenceTheEffects() throws Exception {
        Emulator emu = Emulator.start(home.getRoot(), "Enable-Cheats: TRUE");
        try {
            emu.waitFor("currentState", 39);
            emu.key(FIRE);
            emu.waitFor("currentState", 41);
            emu.key(DOWN);
            emu.key(FIRE); // "No"
            emu.waitFor("currentState", 6);
            assertEquals(0, emu.getInt("volume"));
            emu.key(DOWN);
            emu.key(FIRE); // Settings
            emu.waitFor("currentState", 3);
            emu.key(DOWN);
            emu.key(FIRE); // Sound
            emu.waitFor("currentState", 18);
            emu.key(FIRE); // all sound on
            assertEquals(1, emu.getInt("volume"));
            emu.key(-6); // Back to the settings
            emu.waitFor("currentState", 3);
            emu.key(DOWN);
            emu.key(FIRE); // Effects on/off
            assertFalse((Boolean) emu.get("soundOn"));
            emu.key(-6); // Back
            emu.waitFor("currentState", 6);
            emu.key(UP);
            emu.key(FIRE);
            emu.waitFor("currentState", 15);
            toPlay(emu);
            type(emu, "*7277#");
            emu.waitFor("currentState", 52);
            assertEquals(4, emu.getInt("currentSound"));
            assertNull(emu.get("currentClip"));
        } finally {
            emu.stop();
        }
    }

    // From the start to the main menu: the language (German or the first), then sound "Yes".
    static void toMainMenu(Emulator emu, boolean german) throws Exception {
        emu.waitFor("currentState", 39);
        if (german) {
            emu.key(DOWN);
        }
        emu.key(FIRE);
        emu.waitFor("currentState", 41);
        emu.key(FIRE);
        emu.waitFor("currentState", 6);
    }

    // From the level list (state 15) with level 0 selected into play.
    static void toPlay(Emulator emu) throws Exception {
        emu.key(FIRE);
        emu.waitFor("currentState", 16);
        emu.key(FIRE);
        intoPlay(emu);
    }

    // Loading, the "get ready" popup (confirmed), the opening bars, then play.
    static void intoPlay(Emulator emu) throws Exception {
        emu.waitFor("currentState", 47);
        emu.key(FIRE);
        emu.waitFor("currentState", 49);
    }

    static void type(Emulator emu, String keys) throws Exception {
        for (char c : keys.toCharArray()) {
            emu.key(c);
        }
    }

    static int elapsed(Object clock) throws Exception {
        return ((Number) Emulator.get(clock, "elapsed")).intValue();
    }

    static boolean playing(Object clip) throws Exception {
        return clip != null && (Boolean) Emulator.get(clip, "playing");
    }

    // Any light pixel in these rows of the middle of the screen.
    static boolean hasInk(Emulator emu, int top, int bottom) throws Exception {
        java.awt.image.BufferedImage shot = emu.screen();
        for (int y = top; y < bottom; y++) {
            for (int x = 20; x < 108; x++) {
                if ((shot.getRGB(x, y) & 0xFF) > 0x80) {
                    return true;
                }
            }
        }
        return false;
    }
}
