import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plays level 1 ("Green Hills", /level0) from the menu with the keys. The hero runs by himself from
 * home (x 30) to the right; a pit lies at x 240..264 and spikes at x 397..407; the treasure stands
 * near the right end, where he turns back to bring it home.
 */
public class PlayTest {
    private static final int UP = -1;
    private static final int FIRE = -5;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /** Jumping the pit and the spikes both ways wins: sound 4, level 2 unlocked, results, then level 2. */
    @Test
    public void jumpingBothWaysWinsAndGoesOnToTheNextLevel() throws Exception {
        Emulator emu = playLevelOne(home.getRoot());
        try {
            BufferedImage start = emu.screen();
            assertTrue("the player", MenuTest.count(start, 0x3060D0) > 100);
            assertTrue("the ground", MenuTest.count(start, 0x58C040) > 100);
            assertTrue("the HUD treasure outline", MenuTest.count(start.getSubimage(0, 7, 11, 11), 0xE0A020) > 10);
            int[] hud = start.getRGB(88, 0, 40, 20, null, 0, 40);

            // right: the pit, the spikes; back: the spikes, the pit
            run(emu, new int[] {212, 364, -440, -295}, 52);
            assertEquals("every gem", 9, emu.getInt("collected"));
            assertEquals(9, emu.getInt("collectibles"));
            assertFalse("the HUD count changed", Arrays.equals(hud, emu.screen().getRGB(88, 0, 40, 20, null, 0, 40)));
            assertEquals("won sound", 4, emu.getInt("currentSound"));
            assertEquals("level 2 unlocked", 1, emu.getInt("unlockedLevels") & 1);

            emu.waitFor("currentState", 50);
            emu.waitFor("the results board", () -> emu.rgb(2, 2) == 0x111111 && MenuTest.count(emu.screen(), 0xF0F0F0) > 20);
            emu.key(FIRE);
            emu.waitFor("currentState", 54);
            emu.key(FIRE);
            SoundPauseSaveTest.intoPlay(emu);
            assertEquals("level 2", 1, emu.getInt("currentLevel"));
        } finally {
            emu.stop();
        }
    }

    /** Running into the pit loses: sound 5, the bars close, and "try again" restarts the level. */
    @Test
    public void fallingIntoThePitLosesAndRetries() throws Exception {
        Emulator emu = playLevelOne(home.getRoot());
        try {
            run(emu, new int[0], 51);
            assertTrue("fell into the pit", emu.getInt("playerX") >> 12 > 240 && emu.getInt("playerX") >> 12 < 264);
            assertEquals("lost sound", 5, emu.getInt("currentSound"));
            assertEquals("level 2 still locked", 0, emu.getInt("unlockedLevels") & 1);
            emu.waitFor("currentState", 54);
            emu.key(FIRE);
            SoundPauseSaveTest.intoPlay(emu);
            assertEquals("level 1 again", 0, emu.getInt("currentLevel"));
            assertEquals("no gem yet", 0, emu.getInt("collected"));
        } finally {
            emu.stop();
        }
    }

    /** The spikes are an object made from their map tile: touching them loses. */
    @Test
    public void touchingTheSpikesLoses() throws Exception {
        Emulator emu = playLevelOne(home.getRoot());
        try {
            run(emu, new int[] {212}, 51);
            int x = emu.getInt("playerX") >> 12;
            assertTrue("caught by the spikes at " + x, x > 385 && x < 410);
        } finally {
            emu.stop();
        }
    }

    // First start to level 1 in play: language list, sound question, Play, level list, intro, popup.
    private static Emulator playLevelOne(File home) throws Exception {
        Emulator.timeout = 20000;
        Emulator emu = Emulator.start(home);
        SoundPauseSaveTest.toMainMenu(emu, false);
        emu.key(FIRE);
        emu.waitFor("currentState", 15);
        SoundPauseSaveTest.toPlay(emu);
        return emu;
    }

    /**
     * Lets the hero run until the state is {@code end}, jumping once at each x of {@code jumps}
     * (positive: while running right, negative: while running back left). Each x is the early edge
     * of its safe window, as a key reaches the game a frame or two after it is seen.
     */
    private static void run(Emulator emu, int[] jumps, int end) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        int next = 0;
        while (emu.getInt("currentState") != end) {
            assertTrue("still in play", emu.getInt("currentState") == 49 && System.currentTimeMillis() < deadline);
            int x = emu.getInt("playerX") >> 12;
            boolean right = (Boolean) emu.get("facingRight");
            if (next < jumps.length && (jumps[next] > 0 ? right && x >= jumps[next] : !right && x <= -jumps[next])) {
                emu.key(UP);
                next++;
            }
            Thread.sleep(10);
        }
    }
}
