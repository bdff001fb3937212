import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Issue 8: the canvas turned landscape and back swaps TileLayout's sets once per change of shape. */
public class RotateTest {
    static final int FIRE = -5;

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Turned during the popup before play: the layout swaps (Metrics too), the popup's scene is set
     * up anew with its state, the game takes FIRE and plays on; the same shape again swaps nothing;
     * turned back during play it swaps back.
     */
    @Test
    public void turningSwapsTheLayoutOncePerShape() throws Exception {
        final Emulator emu = Emulator.start(home.getRoot());
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        Rectangle screen = new Rectangle(display.getDisplayRectangle());
        Rectangle paintable = new Rectangle(display.getDisplayPaintable());
        try {
            SoundPauseSaveTest.toMainMenu(emu, false);
            emu.key(FIRE);
            emu.waitFor("currentState", 15);
            emu.key(FIRE);
            emu.waitFor("currentState", 16);
            emu.key(FIRE);
            emu.waitFor("currentState", 47);
            assertFalse((Boolean) emu.get("TileLayout.swapped"));
            Object scene = emu.get("activeScene");

            turn(emu, display, 320, 240);
            assertTrue((Boolean) emu.get("TileLayout.swapped"));
            assertEquals(144, emu.getInt("Metrics.width"));
            assertEquals(128, emu.getInt("Metrics.height"));
            Object again = emu.get("activeScene");
            assertNotSame(scene, again);
            assertEquals(Emulator.get(scene, "text"), Emulator.get(again, "text"));
            turn(emu, display, 320, 240);
            assertTrue((Boolean) emu.get("TileLayout.swapped"));
            assertSame(again, emu.get("activeScene"));

            emu.key(FIRE);
            emu.waitFor("currentState", 49);
            final int tick = emu.getInt("gameTick");
            emu.waitFor("the game ticking", () -> emu.getInt("gameTick") > tick + 5);

            turn(emu, display, screen.width, screen.height);
            assertFalse((Boolean) emu.get("TileLayout.swapped"));
            assertEquals(128, emu.getInt("Metrics.width"));
            final int later = emu.getInt("gameTick");
            emu.waitFor("the game ticking", () -> emu.getInt("gameTick") > later + 5);
        } finally {
            emu.stop();
            display.setDisplayRectangle(screen);
            display.setDisplayPaintable(paintable);
        }
    }

    // The device's screen takes the new size and tells the MIDlet, as the emulator's resize does.
    static void turn(Emulator emu, J2SEDeviceDisplay display, int width, int height) throws Exception {
        display.setDisplayRectangle(new Rectangle(0, 0, width, height));
        display.setDisplayPaintable(new Rectangle(0, 22, width, height - 44));
        MIDletBridge.getMIDletAccess(emu.midlet).getDisplayAccess().sizeChanged();
        emu.waitFor("the next paint", () -> !(Boolean) Emulator.get(emu.get("screen"), "needsLayout"));
        emu.sync();
    }
}
