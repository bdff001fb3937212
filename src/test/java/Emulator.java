import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the packaged suite (the jad and jar of the package phase) in MicroEmulator inside this JVM,
 * with no window: keys go in through the emulator's input method, fields and pixels come out.
 */
public final class Emulator {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** The suite's jad; the pom passes the one of the build in use. */
    public static final File JAD = new File(System.getProperty("jad", "target/appthqindi.jad"));
    public static long timeout = 10000;

    // MicroEmulator keeps one device per JVM; only the screen image is renewed on each start.
    private static NoUiDisplayComponent surface;
    private static final EmulatorContext CONTEXT = new EmulatorContext() {
        private final InputMethod input = new J2SEInputMethod();
        private final DeviceDisplay display = new J2SEDeviceDisplay(this);
        private final FontManager fonts = new J2SEFontManager();
        public DisplayComponent getDisplayComponent() { return surface; }
        public InputMethod getDeviceInputMethod() { return input; }
        public DeviceDisplay getDeviceDisplay() { return display; }
        public FontManager getDeviceFontManager() { return fonts; }
        public InputStream getResourceAsStream(String name) {
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }
        public boolean platformRequest(String url) { return false; }
    };

    /** The running MIDlet (AppTHQindi, loaded by the emulator's own class loader). */
    public final MIDlet midlet;

    /**
     * Starts a fresh emulator running the suite, with its record stores under {@code home}.
     * {@code properties} are extra or replaced application properties, e.g. "Enable-Cheats: TRUE".
     */
    public static Emulator start(File home, String... properties) throws Exception {
        return new Emulator(home, properties);
    }

    private Emulator(File home, String[] properties) throws Exception {
        Properties props = new Properties();
        for (String line : properties) {
            int colon = line.indexOf(':');
            props.setProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
        Field meHome = Config.class.getDeclaredField("meHome");
        meHome.setAccessible(true);
        meHome.set(null, new File(home, ".microemulator"));
        surface = new NoUiDisplayComponent();
        // The jar's manifest overrides the jad when the suite is opened, so extra properties are
        // answered here, where MIDlet.getAppProperty ends up.
        Common common = new Common(CONTEXT) {
            public String getAppProperty(String key) {
                String value = props.getProperty(key);
                return value != null ? value : super.getAppProperty(key);
            }
        };
        common.initParams(new ArrayList<String>(Arrays.asList("--logCallLocation", "false", "--rms", "file", JAD.getAbsolutePath())),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        common.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        if (midlet == null || midlet.getClass().getName().startsWith("org.microemu")) {
            throw new AssertionError("the MIDlet did not start: " + midlet);
        }
    }

    /** Destroys the MIDlet as the emulator does on exit (destroyApp, then its threads and timers end). */
    public void stop() throws Exception {
        MIDletContext context = MIDletBridge.getMIDletContext(midlet);
        if (context != null) {
            context.getMIDletAccess().destroyApp(true);
        }
    }

    /** Calls startApp as the emulator's application manager does (e.g. to resume). */
    public void startApp() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    public void pauseApp() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
    }

    /** Presses and releases the device button with this MIDP key code, e.g. -1..-4 arrows, -5 FIRE, -6/-7 soft keys, 48..57, 42, 35. */
    public void key(int key) throws Exception {
        button(key, true);
        button(key, false);
    }

    private void button(int key, boolean down) throws Exception {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object button : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) button).getKeyCode() == key) {
                if (down) {
                    input.buttonPressed((J2SEButton) button, '\0');
                } else {
                    input.buttonReleased((J2SEButton) button, '\0');
                    if (DeviceFactory.getDevice().hasRepeatEvents()) {
                        Thread.sleep(100); // the emulator sends the release 50 ms later
                    }
                }
                sync();
                return;
            }
        }
        throw new IllegalArgumentException("no button with key code " + key);
    }

    /** Waits until the events queued so far (keys, commands, paints) have been handled. */
    public void sync() throws Exception {
        onEventThread(null);
    }

    private void onEventThread(Runnable task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                if (task != null) {
                    task.run();
                }
            } finally {
                done.countDown();
            }
        });
        if (!done.await(timeout, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("the emulator's event thread does not answer");
        }
    }

    /** A field of the running AppTHQindi ("currentState"), or a static field of another game class ("Stopwatch.random"). */
    public Object get(String name) throws Exception {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return get(midlet, name);
        }
        return get(midlet.getClass().getClassLoader().loadClass(name.substring(0, dot)), name.substring(dot + 1));
    }

    public int getInt(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    /** A field of a game object, or a static field when {@code owner} is a game Class. */
    public static Object get(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(Modifier.isStatic(field.getModifiers()) ? null : owner);
    }

    /** Waits until the condition holds, failing after {@link #timeout} ms. */
    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the int field (see {@link #get(String)}) has this value. */
    public void waitFor(String field, int value) throws Exception {
        waitFor(field + " == " + value, () -> getInt(field) == value);
    }

    /** A copy of what the current Canvas last painted, taken between two events so no frame is half drawn. */
    public BufferedImage screen() throws Exception {
        waitFor("a first paint", () -> surface.getDisplayImage() != null);
        BufferedImage[] shot = new BufferedImage[1];
        onEventThread(() -> {
            Canvas canvas = (Canvas) Display.getDisplay(midlet).getCurrent();
            BufferedImage all = (BufferedImage) ((J2SEMutableImage) surface.getDisplayImage()).getImage();
            // A canvas smaller than the display is drawn at the display's paintable area.
            Rectangle area = canvas.getWidth() == all.getWidth() && canvas.getHeight() == all.getHeight() ? new Rectangle()
                    : ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayPaintable();
            shot[0] = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            shot[0].getGraphics().drawImage(all.getSubimage(area.x, area.y, canvas.getWidth(), canvas.getHeight()), 0, 0, null);
        });
        return shot[0];
    }

    /** The colour (0xRRGGBB) at a point of the canvas. */
    public int rgb(int x, int y) throws Exception {
        return screen().getRGB(x, y) & 0xFFFFFF;
    }
}
