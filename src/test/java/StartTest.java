/*
 * Starts the game on an empty temporary home, waits for state 30 and for the first splash painted
 * on screen, then calls startApp a second time. The second call must keep the same canvas, timer,
 * tables and splash images by identity, with appState 1 and state 30 unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /** The suite starts in the splash state and paints the first splash centred on white; a second startApp starts nothing anew. */
    @Test
    public void startsOnceIntoTheSplash() throws Exception {
        final Emulator emu = Emulator.start(home.getRoot());
        try {
            emu.waitFor("currentState", 30);
            final BufferedImage splash = ImageIO.read(StartTest.class.getResource("/splash1.png"));
            // The state can be set before the first paint, so the pixels are polled rather than
            // checked once.
            emu.waitFor("the splash on screen", () -> showsSplash(emu.screen(), splash));

            Object canvas = emu.get("screen");
            Object timer = emu.get("timer");
            Object tables = emu.get("dataTables");
            Object splashes = emu.get("splashImages");
            // A repeated start must reuse every object, so assertSame checks references, not equal
            // contents.
            emu.startApp();
            assertSame(canvas, emu.get("screen"));
            assertSame(timer, emu.get("timer"));
            assertSame(tables, emu.get("dataTables"));
            assertSame(splashes, emu.get("splashImages"));
            assertEquals(1, emu.getInt("appState"));
            assertEquals(30, emu.getInt("currentState"));
        } finally {
            emu.stop();
        }
    }

    // The image's opaque pixels at its place centred on (64,72), and white at the screen's corners.
    private static boolean showsSplash(BufferedImage screen, BufferedImage splash) {
        // For a splash 64 pixels wide, left = 64 - 32 = 32.
        int left = 64 - splash.getWidth() / 2;
        int top = 72 - splash.getHeight() / 2;
        for (int y = 0; y < splash.getHeight(); y++) {
            for (int x = 0; x < splash.getWidth(); x++) {
                int pixel = splash.getRGB(x, y);
                // Only fully opaque splash pixels (alpha 255) are compared; the screen's alpha is
                // masked off.
                if (pixel >>> 24 == 255 && (screen.getRGB(left + x, top + y) & 0xFFFFFF) != (pixel & 0xFFFFFF)) {
                    return false;
                }
            }
        }
        // Both opposite corners must stay white.
        return (screen.getRGB(0, 0) & 0xFFFFFF) == 0xFFFFFF && (screen.getRGB(127, 143) & 0xFFFFFF) == 0xFFFFFF;
    }
}
