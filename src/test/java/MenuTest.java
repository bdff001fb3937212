import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.microedition.lcdui.Command;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Issue 3: the menu screens, driven from the start with the keys. Lists draw their rows 16 pixels
 * apart (font line 13 + 3), the selection on a grey bar, value boxes at the right; body text is
 * light grey ink, head lines and titles yellow ink, frames and ticks parchment.
 */
public class MenuTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -6, SELECT = -7;
    /** The first row of a two-row list under a title (the level and language lists). */
    static final int LIST_TOP = 64;
    static final int DARK = 0x111111, BAR = 0x444444, FRAME = 0xE9D8AB, INK = 0xF0F0F0, HEAD = 0xFFD860;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /** The main menu: four items, the bar wraps both ways, '5' is no FIRE, FIRE opens an item. */
    @Test
    public void mainMenuWrapsAndOpensItsItems() throws Exception {
        final Emulator emu = toMenu(false);
        try {
            BufferedImage menu = emu.screen();
            int top = barTop(menu);
            for (int i = 0; i < 4; i++) {
                assertTrue("item " + i, count(menu, 8, top + 16 * i, 120, top + 16 * i + 16, INK) > 20);
            }
            assertEquals(0, count(menu, 8, top + 64, 120, 144, INK));
            assertEquals("Select", ((Command) emu.get("leftCommand")).getLabel());
            assertEquals("Exit", ((Command) emu.get("rightCommand")).getLabel());

            emu.key(UP);
            assertEquals(3, selection(emu));
            emu.waitFor("the bar on the last item", () -> barTop(emu.screen()) == top + 48);
            emu.key(DOWN);
            emu.waitFor("the bar on the first item", () -> barTop(emu.screen()) == top);
            emu.key('5');
            assertEquals(6, emu.getInt("currentState"));
            assertEquals(0, selection(emu));

            emu.key(DOWN);
            emu.key(FIRE);
            emu.waitFor("currentState", 3); // Settings
            emu.key(BACK);
            emu.waitFor("currentState", 6);
        } finally {
            emu.stop();
        }
    }

    /**
     * Help (German, longer than the screen) starts with its yellow head line at the top and scrolls
     * it away by itself; About fits its frame and stands still.
     */
    @Test
    public void helpScrollsAndAboutStandsInItsFrame() throws Exception {
        final Emulator emu = toMenu(true);
        try {
            emu.key(DOWN);
            emu.key(DOWN);
            emu.key(FIRE);
            emu.waitFor("currentState", 4);
            emu.waitFor("the head line at the top", () -> count(emu.screen(), 0, 0, 128, 20, HEAD) > 20);
            assertTrue("text down to the foot", count(emu.screen(), 0, 126, 128, 144, INK) > 20);
            emu.waitFor("the head line scrolled away", () -> count(emu.screen(), 0, 0, 128, 20, HEAD) == 0);

            emu.key(BACK);
            emu.waitFor("currentState", 6);
            emu.key(DOWN);
            emu.key(FIRE);
            emu.waitFor("currentState", 35);
            emu.waitFor("the frame", () -> emu.rgb(4, 72) == FRAME && emu.rgb(123, 72) == FRAME);
            BufferedImage about = emu.screen();
            assertTrue("head line", count(about, 8, 30, 120, 110, HEAD) > 20);
            Thread.sleep(2000);
            assertTrue("still", Arrays.equals(pixels(about), pixels(emu.screen())));
        } finally {
            emu.stop();
        }
    }

    /**
     * The level list names both levels and ticks the open one; the locked one loses its Select and
     * FIRE is refused; the list wraps over its two levels; the chosen level loads (the second half
     * of the progress bar) and is played.
     */
    @Test
    public void levelListRefusesTheLockedLevelAndStartsTheChosenOne() throws Exception {
        final Emulator emu = toMenu(false);
        try {
            emu.key(FIRE); // Play
            emu.waitFor("currentState", 15);
            emu.waitFor("the level list", () -> barTop(emu.screen()) > 20);
            BufferedImage list = emu.screen();
            int top = barTop(list);
            assertTrue("title", count(list, 0, 0, 128, 20, HEAD) > 20);
            assertTrue("level 1 named", count(list, 8, top, 100, top + 16, INK) > 20);
            assertTrue("level 2 named", count(list, 8, top + 16, 100, top + 32, INK) > 20);
            assertEquals("level 1 open", FRAME, list.getRGB(111, top + 8) & 0xFFFFFF);
            assertEquals("level 2 locked", DARK, list.getRGB(111, top + 24) & 0xFFFFFF);

            emu.key(DOWN);
            assertEquals(1, emu.getInt("q"));
            assertNull("no Select", emu.get("leftCommand"));
            emu.key(FIRE);
            Thread.sleep(300);
            assertEquals(15, emu.getInt("currentState"));
            emu.key(DOWN);
            assertEquals(0, emu.getInt("q"));
            emu.key(FIRE);
            emu.waitFor("currentState", 16);
            assertEquals("Green Hills", emu.get("levelName"));

            emu.key(SELECT); // Start
            emu.waitFor("currentState", 59);
            emu.waitFor("the second half loading", () -> emu.getInt("currentState") != 59 || fill(emu.screen()) >= 49);
            SoundPauseSaveTest.intoPlay(emu);
            assertEquals(0, emu.getInt("currentLevel"));
        } finally {
            emu.stop();
        }
    }

    /**
     * The sound list from the settings (a box over them): RIGHT turns all sound on, LEFT the
     * effects off, each tick following. The language list ticks the language; DOWN moves it to
     * German (through two branches, the last one staying), which FIRE loads.
     */
    @Test
    public void soundAndLanguageListsShowAndChangeTheSettings() throws Exception {
        final Emulator emu = toMenu(false);
        try {
            emu.key(DOWN);
            emu.key(FIRE);
            emu.waitFor("currentState", 3);
            emu.key(DOWN);
            emu.key(FIRE);
            emu.waitFor("currentState", 18);
            emu.waitFor("the sound list", () -> barTop(emu.screen()) > 20);
            int top = barTop(emu.screen());
            emu.waitFor("both ticked", () -> ticks(emu, 107, top).equals("11"));
            emu.key(LEFT);
            assertEquals(0, emu.getInt("volume"));
            emu.waitFor("none ticked", () -> ticks(emu, 107, top).equals("00"));
            emu.key(RIGHT);
            emu.waitFor("both ticked again", () -> ticks(emu, 107, top).equals("11"));
            emu.key(DOWN);
            emu.key(LEFT);
            assertFalse((Boolean) emu.get("soundOn"));
            emu.waitFor("effects off", () -> ticks(emu, 107, top).equals("10"));

            emu.key(BACK);
            emu.waitFor("currentState", 3);
            emu.key(UP);
            emu.key(FIRE);
            emu.waitFor("currentState", 57);
            emu.waitFor("English ticked", () -> ticks(emu, 111, LIST_TOP).equals("10"));
            emu.key(DOWN);
            assertEquals(1, emu.getInt("languageIndex"));
            emu.waitFor("Deutsch ticked", () -> ticks(emu, 111, LIST_TOP).equals("01"));
            emu.key(FIRE);
            emu.waitFor("currentState", 41);
            assertEquals("Ton einschalten?", ((String[]) emu.get("stringCache"))[6]);
        } finally {
            emu.stop();
        }
    }

    /** The first loading screen's bar always shows the loader's count (up to half) and ends at half. */
    @Test
    public void bootLoadingDrawsItsProgress() throws Exception {
        Emulator.timeout = 20000;
        Emulator emu = Emulator.start(home.getRoot());
        try {
            emu.waitFor("currentState", 39);
            emu.key(FIRE);
            int seen = 0;
            while (emu.getInt("currentState") == 58) {
                BufferedImage before = emu.screen();
                int[] counts = ((int[]) emu.get("loadProgress")).clone();
                BufferedImage after = emu.screen();
                if (emu.getInt("currentState") == 58 && Arrays.equals(pixels(before), pixels(after)) && count(before, 0, 0, 128, 60, INK) == 0) {
                    int expected = counts[0] == 0 ? 49 : counts[1] * 98 / (counts[0] * 2);
                    assertEquals(expected, fill(before));
                    seen++;
                }
            }
            assertTrue("frames seen: " + seen, seen > 3);
            int[] counts = (int[]) emu.get("loadProgress");
            assertTrue(counts[0] > 0 && counts[1] == counts[0]);
        } finally {
            emu.stop();
        }
    }

    // From the start to the main menu: the language list (German or English), sound "Yes".
    private Emulator toMenu(boolean german) throws Exception {
        Emulator.timeout = 20000;
        Emulator emu = Emulator.start(home.getRoot());
        SoundPauseSaveTest.toMainMenu(emu, german);
        emu.waitFor("the menu", () -> barTop(emu.screen()) > 0);
        return emu;
    }

    private static int selection(Emulator emu) throws Exception {
        return ((int[]) emu.get("listSelection"))[6];
    }

    // The top of the grey selection bar (column 14), or -1.
    private static int barTop(BufferedImage screen) {
        for (int y = 0; y < 144; y++) {
            if ((screen.getRGB(14, y) & 0xFFFFFF) == BAR) {
                return y - 1;
            }
        }
        return -1;
    }

    // The ticks of the value boxes of two rows from top (box centres at column x): "1" parchment, "0" dark.
    private static String ticks(Emulator emu, int x, int top) throws Exception {
        BufferedImage screen = emu.screen();
        String ticks = "";
        for (int row = 0; row < 2; row++) {
            int rgb = screen.getRGB(x, top + 16 * row + 8) & 0xFFFFFF;
            ticks += rgb == FRAME ? "1" : rgb == DARK ? "0" : "?";
        }
        return ticks;
    }

    // The width of the loading bar's fill (row 74 inside its frame).
    private static int fill(BufferedImage screen) {
        return count(screen, 15, 74, 113, 75, FRAME);
    }

    static int count(BufferedImage image, int rgb) {
        return count(image, 0, 0, image.getWidth(), image.getHeight(), rgb);
    }

    static int count(BufferedImage image, int x0, int y0, int x1, int y1, int rgb) {
        int n = 0;
        for (int y = Math.max(0, y0); y < Math.min(y1, image.getHeight()); y++) {
            for (int x = x0; x < x1; x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    n++;
                }
            }
        }
        return n;
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, 128, 144, null, 0, 128);
    }
}
