/*
 * Drives the game's typed codes end to end in the emulator, starting it with or without the
 * Enable-Cheats property and checking game fields and screen pixels after each code. Each test
 * reaches the main menu and types codes through SoundPauseSaveTest's helpers, then reads fields
 * with Emulator.get, waits on currentState values, or samples colours with Emulator.rgb. The cheat
 * test runs as one ordered chain: the level unlock lets the test pick level 2, and the lose, win
 * and next-level steps depend on the states reached before them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 7: the codes typed as *, digits, # (cheats only with Enable-Cheats: TRUE; the debug codes always). */
public class CodeEntryTest {
    /**
     * MIDP key codes as Emulator.key expects them.
     */
    static final int DOWN = -2, FIRE = -5;

    /**
     * A new folder per test, so record stores from one test never reach the next.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void cheatCodesWithTheProperty() throws Exception {
        // Emulator answers this property through its getAppProperty override, because the jar's
        // manifest would otherwise win over the jad.
        Emulator emu = Emulator.start(home.getRoot(), "Enable-Cheats: TRUE");
        try {
            SoundPauseSaveTest.toMainMenu(emu, false);
            SoundPauseSaveTest.type(emu, "*4673#"); // red sparkles, the first handled code
            assertTrue((Boolean) emu.get("redSparkles"));
            assertTrue((Boolean) emu.get("cheatUsed"));
            SoundPauseSaveTest.type(emu, "*2722#"); // all levels open
            assertEquals(255, emu.getInt("unlockedLevels"));
            emu.key(FIRE);
            // State 15 is the level list.
            emu.waitFor("currentState", 15);
            emu.key(DOWN); // level 2, locked without the code
            SoundPauseSaveTest.type(emu, "*3662#"); // start at checkpoint 2
            // The start checkpoint sits in the upper four bits of aa, so 0x2_ shifted right by 4
            // gives 2.
            assertEquals(2, emu.getInt("aa") >> 4);
            SoundPauseSaveTest.toPlay(emu);
            // Levels count from 0, so the second level is 1.
            assertEquals(1, emu.getInt("currentLevel"));
            SoundPauseSaveTest.type(emu, "*4666#");
            assertTrue((Boolean) emu.get("invulnerable"));
            // The same code typed a second time switches the flag back.
            SoundPauseSaveTest.type(emu, "*4666#");
            assertFalse((Boolean) emu.get("invulnerable"));
            SoundPauseSaveTest.type(emu, "*4673#");
            assertFalse((Boolean) emu.get("redSparkles"));
            SoundPauseSaveTest.type(emu, "*4343#"); // lose
            // Losing passes state 51, where sound 5 plays, before reaching 54.
            emu.waitFor("currentState", 51);
            assertEquals(5, emu.getInt("currentSound"));
            emu.waitFor("currentState", 54);
            emu.key(FIRE); // try again
            SoundPauseSaveTest.intoPlay(emu);
            SoundPauseSaveTest.type(emu, "*7277#"); // win, checkpoint 2 marked
            emu.waitFor("currentState", 52);
            // The marked checkpoint sits in the low four bits of aa.
            assertEquals(2, emu.getInt("aa") & 0xF);
            emu.waitFor("currentState", 50);
            emu.key(FIRE);
            emu.waitFor("currentState", 54);
            emu.key(FIRE); // next level
            SoundPauseSaveTest.intoPlay(emu);
            SoundPauseSaveTest.type(emu, "*7666#"); // event 71
            emu.waitFor("currentState", 53);
        } finally {
            emu.stop();
        }
    }

    @Test
    public void noCheatsWithoutTheProperty() throws Exception {
        // Without the property the cheat codes are ignored.
        Emulator emu = Emulator.start(home.getRoot());
        try {
            SoundPauseSaveTest.toMainMenu(emu, false);
            SoundPauseSaveTest.type(emu, "*2722#");
            assertFalse((Boolean) emu.get("cheatsEnabled"));
            assertEquals(0, emu.getInt("unlockedLevels"));
            assertFalse((Boolean) emu.get("cheatUsed"));
            emu.key(FIRE);
            emu.waitFor("currentState", 15);
            emu.key(DOWN);
            emu.key(FIRE);
            // Level 2 stays locked, so FIRE is refused and the list remains.
            assertEquals(15, emu.getInt("currentState"));
        } finally {
            emu.stop();
        }
    }

    /**
     * The memory test shows "TST true" (then "TST false") for 2.5 s, the text check reads /$check
     * and shows green (every text fits), the character-set screen shows each bitmap font in turn.
     */
    @Test
    public void debugCodes() throws Exception {
        final Emulator emu = Emulator.start(home.getRoot());
        try {
            SoundPauseSaveTest.toMainMenu(emu, false);
            SoundPauseSaveTest.type(emu, "*878#");
            assertNotNull(emu.get("scratchBuffer"));
            // A light grey at (2,2) marks the overlay; the menu's dark 0x111111 returns after it
            // closes.
            emu.waitFor("the TST overlay", () -> emu.rgb(2, 2) == 0xEEEEEE);
            assertTrue(darkInk(emu));
            // Waits past the overlay's 2.5 s.
            Thread.sleep(2600);
            emu.waitFor("the menu again", () -> emu.rgb(2, 2) == 0x111111);
            assertEquals(0, emu.getInt("scratchShownAt"));
            SoundPauseSaveTest.type(emu, "*878#");
            assertNull(emu.get("scratchBuffer"));

            SoundPauseSaveTest.type(emu, "*787#");
            // An empty result means every text fit.
            assertEquals("", emu.get("checkResult"));
            emu.waitFor("green", () -> emu.rgb(64, 10) == 0x00FF00);
            SoundPauseSaveTest.type(emu, "*787#");
            assertNull(emu.get("checkResult"));

            SoundPauseSaveTest.type(emu, "*368#");
            assertEquals(0, emu.getInt("charSetFont"));
            String glyphs = (String) emu.get("charSet");
            assertTrue(glyphs.indexOf('A') >= 0 && glyphs.indexOf('\u00e4') >= 0);
            emu.waitFor("the grey chart", () -> emu.rgb(2, 2) == 0x666666);
            SoundPauseSaveTest.type(emu, "*368#");
            assertEquals(1, emu.getInt("charSetFont"));
            SoundPauseSaveTest.type(emu, "*368#");
            // A third entry steps past the last font to -1, which also clears charSet.
            assertEquals(-1, emu.getInt("charSetFont"));
            assertNull(emu.get("charSet"));
        } finally {
            emu.stop();
        }
    }

    // Dark text pixels in the middle of the light TST overlay.
    static boolean darkInk(Emulator emu) throws Exception {
        // Scans x 30..99 and y 64..89 and returns at the first pixel whose blue channel is below
        // 0x40.
        java.awt.image.BufferedImage shot = emu.screen();
        for (int y = 64; y < 90; y++) {
            for (int x = 30; x < 100; x++) {
                if ((shot.getRGB(x, y) & 0xFF) < 0x40) {
                    return true;
                }
            }
        }
        return false;
    }
}
