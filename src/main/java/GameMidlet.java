/*
 * Runs a 128x128 MIDlet game from static state. It boots the app, loads resources from JAR streams
 * a slice at a time, drives screens and keys through a table-driven state machine, and draws
 * sprites and text through a translated clip stack. startup attaches the app and reads the data
 * tables, then shows the splash. A worker thread then loads fonts, sprite definitions, sounds and
 * the string index before raising action 62. Each paint holds lock, advances the clock and the
 * current state's per-frame commands, then paints the state and its overlays. Key callbacks take
 * the same lock, record held bits and turn presses into actions, which processAction resolves
 * through data table 4 into commands and state changes.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Abstract so the subclass supplies the per-state title texts. It implements Runnable so the app
 * object itself is the body of every worker thread started by startThreadWithPriority; run uses
 * the thread's slot number as its task number.
 */
public abstract class GameMidlet extends MIDlet implements Runnable {
    private static final int GAME_WIDTH = 128;
    private static final int GAME_HEIGHT = 128;

    /**
     * Frame period in milliseconds. It serves both as the Timer schedule period and as the time
     * budget one loading call may spend in updateState.
     */
    public static int timerPeriod = 60;
    public static GameScreen screen;
    public static Display display;
    public static byte[] scratchBuffer;
    /**
     * Clock time at which the scratch buffer was last toggled. drawTestInfo shows its overlay
     * while this lies within 2500 ms and then resets it to 0.
     */
    public static int testTime;
    public static AppTHQindi app;
    /**
     * Monitor shared by paint, the key callbacks, pause and the loading thread, so game state is
     * changed by one of them at a time.
     */
    public static final Object lock = new Object();
    /**
     * Graphics of the frame being painted. renderFrame sets it and drawTestInfo clears it, so
     * helpers that draw through this field only work between those two calls.
     */
    public static Graphics graphics;
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Sum of the translation offsets of all pushed frames. drawPackedAt subtracts it to turn
     * absolute packed rectangles into positions relative to the current frame.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Clip stack: two entries for the root size, then six ints per pushed frame (x, y, tx, ty, w,
     * h). Seventy-two entries hold the root plus eleven frames.
     */
    private static int[] stack = new int[72];
    private static int stackPointer;
    /**
     * Offset in the /audio resource of each sound's two-byte length field. loadSoundTable records
     * it and loadNextSound skips forward to it.
     */
    public static final int[] soundDataPos = new int[19];
    public static final Object[] soundClips = new Object[19];
    /**
     * -2 for a table entry absent from /audio, -1 for a sound with its own data, otherwise the
     * index of the sound whose clip it shares.
     */
    public static final int[] soundLink = new int[19];
    /**
     * Sound to restart when playback resumes; -1 when there is none.
     */
    public static int pendingSound = -1;
    /**
     * Bit 0 marks a sound effect, as opposed to music, which shouldPlay gates on separate flags.
     * Bit 1 marks a looped sound.
     */
    private static final byte[] soundFlags = new byte[19];
    private static boolean soundEnabled = true;
    private static boolean musicEnabled = true;
    private static int currentSound = -1;
    private static Object playingSound;
    private static boolean soundLoaded;
    private static boolean soundSuspended;
    private static int volume = 1;
    /**
     * Last nonzero volume before a mute, restored by setAllSound(true).
     */
    private static int savedVolume = 1;
    /**
     * Result codes of checkTextFit: overflowCode when a text is too tall or wide, failCode when a
     * wrapped line cannot end at a break character.
     */
    private static int overflowCode = 1;
    private static int failCode = 3;
    public static final String[] strings = new String[122];
    /**
     * Position of each string's length field in the language resource. A value of 0 marks an id
     * absent from the resource; no entry can start there because entries follow a 5-byte header.
     */
    private static final int[] stringOffsets = new int[122];
    /**
     * null while no check result is shown, empty when every checked string fit, otherwise a list
     * of id:code pairs.
     */
    private static String checkResult;
    /**
     * Filled by the static initializer: entry 0 is 0 and entries 1..128 hold the sine after each
     * rotation step, in 16-bit fixed point.
     */
    public static final int[] sineTable = new int[129];
    /**
     * Loading progress: [0] is the number of load steps of the current request and [1] the steps
     * done. updateState adds to [0] and the loaders raise [1] per item.
     */
    public static int[] loadStats;
    /**
     * Shared 4028-byte buffer for whole resources, raw image pixels and save records. Its contents
     * last only until the next of these uses.
     */
    public static final byte[] buffer;
    /**
     * Single resource stream shared by the image, sound and string loaders. Each loader closes and
     * clears it when done, so they must run one after another, as continueLoading does.
     */
    public static DataInputStream reader;
    /**
     * Resource groups wanted now. An item loads when its row in data table 5 (strings), 6
     * (sprites) or 7 (sounds) shares a bit with this mask.
     */
    public static int loadMask;
    /**
     * Next item of the running loader. loadPos is the byte position reached in reader, which lets
     * the loaders skip forward with skipBytes.
     */
    public static int loadIndex;
    public static int loadPos;
    /**
     * Copy of the extra sprite ids requested with the current mask; needsImage loads these as
     * well.
     */
    public static int[] lastIds;
    /**
     * Completion flags of the current load request per group; finished covers the app's queued
     * actions.
     */
    private static boolean stringsLoaded;
    private static boolean imagesLoaded;
    private static boolean soundsLoaded;
    private static boolean finished;
    private static long startTime;
    /**
     * false before the first call of a load request. That call only queues the app's actions and
     * records startTime.
     */
    private static boolean timerStarted;
    private static boolean skipNext;
    /**
     * One array per sprite, built by loadOutfits. Bytes 0-8 form the header: 0-1 palette, 2
     * anchor, 3 speed, 4-5 draw offset, 6-7 box size, 8 tile type. Byte 9 is the animation frame
     * count, then come four bytes per frame, then a big-endian count of image indices and the
     * indices themselves.
     */
    private static byte[][] spriteData;
    /**
     * Six bytes per image: 0-1 palette index, 2 image mode, 3-4 pixel data group, and 5 the tile
     * type of the sprite using it. A positive tile type stops the image from being decoded.
     */
    private static byte[][] frameHeaders;
    private static byte[][] palettes;
    private static Image[] images;
    private static byte[] imageUsed;
    private static int imageCount;
    /**
     * true while the current pixel group has not been read, so moving on to the next group must
     * skip over its bytes.
     */
    private static boolean imageSkip;
    private static byte[] rawImage;
    private static int imageW;
    private static int imageH;
    /**
     * True while the pixels of the last read group are still in buffer, so further images of the
     * same group can be built without reading again.
     */
    private static boolean reuseImage;
    private static byte[][] glyphWidths;
    /**
     * Per glyph set, up to eight (first, last, offset) character ranges, with the range count
     * stored at index 24.
     */
    private static short[][] glyphRanges;
    private static byte[][] fontData;
    private static Font[] fonts;
    public static String glyphChars;
    /**
     * Font whose character set is shown by drawCharSet; -1 when none is shown.
     */
    public static int fontIndex;
    /**
     * Test code being typed: '*' sets it to 0, each digit shifts in four bits, and '#' runs it and
     * resets it to -1.
     */
    private static int numberInput;
    /**
     * Bit n is set while game action n is down. gameKeysPending holds the actions released during
     * the frame, which releaseKeyFlags clears after the frame has seen them.
     */
    private static long gameKeys;
    private static long gameKeysPending;
    /**
     * Bits for held key codes 0..63 and, by magnitude, -1..-63. The keyPress sets hold the
     * releases waiting for the end of the frame.
     */
    private static long keyHeldPos;
    private static long keyHeldNeg;
    private static long keyPressPos;
    private static long keyPressNeg;
    private static int pressTime;
    private static int releaseTime;
    /**
     * pauseCount at the last key press. A release that arrives after the screen was shown again
     * clears its key at once.
     */
    private static int seenPauses;
    /**
     * Row-major int tables from /db, with columnCounts[t] ints per row of table t.
     */
    public static int[][] dataTables;
    public static int[] columnCounts;
    /**
     * Output buffer for generated PNGs; its 4611 bytes bound the size of any image buildPng
     * writes.
     */
    private static byte[] imageBuffer;
    private Timer timer;
    private FrameTimerTask frameTask;
    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipW;
    private static int savedClipH;
    private static final GameScene[] scenes;
    /**
     * Lengths in characters, not pixels, of the lines laid out by layoutLines; -1 ends the list.
     */
    private static short[] lineWidths;
    /**
     * Alignment tag letter in effect ('l', 'c' or 'i') or '\0'. updateTextMode sets it;
     * measureTextLine and drawTextLine read it.
     */
    private static char textMode;
    /**
     * Widest line width seen so far by measureTextLine; nothing in this class lowers it.
     */
    private static int maxLineWidth;
    public static int[] crcTable;
    /**
     * Running Adler-32 state kept between calls, so adler32 can continue a checksum over several
     * pieces.
     */
    private static int adlerInit;
    private static int adlerLow;
    private static int adlerHigh;
    /**
     * Selections of the list states 6 and 42 (settingA) and 15 (settingB), kept outside
     * screenValues.
     */
    public static int settingA;
    public static int settingB;
    /**
     * Thread registered for each task slot. run finds its own slot here, and a replaced entry
     * marks the older thread as stale.
     */
    private static Thread[] threads;
    private static Image[] splashImages;
    private static int splashIndex;
    private static int splashTime;
    /**
     * Raised each time the screen is shown again.
     */
    public static int pauseCount;
    /**
     * 0 before startup, 1 running, 2 paused. volatile so a write by one thread is seen by others
     * without holding a lock.
     */
    public static volatile int appState;
    private static boolean pauseLocked;
    /**
     * Eight bytes per state. Bit b of byte i enables action i*8+b as a key of that state.
     */
    private static byte[][] screenFlags;
    /**
     * Per-state list selection used by the default branch of getSelection.
     */
    private static int[] screenValues;
    private static final GameClock clock;
    private static int currentState;
    /**
     * Action to run on the next hasPendingKey call; -1 when none.
     */
    private static int pendingKey;
    /**
     * Six action slots, -128 when empty. Slots 0 and 5 feed the left soft key and slots 1 and 3
     * the right one. handleKeyCode also fires slot 5 for game action 8 and slot 4 for -8.
     */
    private static int[] softKeys;
    private static int[] listItems;
    private static int listCount;
    /**
     * Bounds of the current state's timeout; timeEnd is Integer.MAX_VALUE when the state has none.
     * frameTime is the clock time of the last paintState, which tickState compares with timeEnd.
     */
    private static int timeStart;
    private static int timeEnd;
    private static int frameTime;
    /**
     * redrawNeeded asks for a repaint and redrawForced for a full one. paintState copies
     * redrawForced into lastRedraw so isFullRedraw can answer during that paint.
     */
    private static boolean redrawNeeded;
    private static boolean redrawForced;
    private static boolean lastRedraw;
    private static GameScene activeScene;
    private static int listSize;
    private static int listSelection;
    /**
     * Cleared by enterState. After the first paint of a state (sceneReady), tickState runs the
     * state's once-only command and starts its thread.
     */
    private static boolean firstPassA;
    private static boolean firstPassB;
    private static boolean sceneReady;
    /**
     * Keeps refreshKeys idle while changeState runs the leave and enter steps.
     */
    private static boolean changingState;
    /**
     * Last scene action placed in the soft keys; -128 makes syncSceneKeys reassign them.
     */
    private static int lastSceneState;
    /**
     * For each state, the state it was entered from, 0 when none; the back target -4 follows it.
     */
    private static int[] history;
    public static int spareCounterA;
    public static int spareCounterB;

    static {
        // sine table built by repeated rotation in 24-bit fixed point
        long sin = 0L;
        // 1.0 in 24-bit fixed point, the starting cosine.
        long cos = 16777216L;
        // 1 - cos and sin of the fixed step angle, in the same 24-bit scale, used as rotation
        // coefficients.
        long oneMinusCos = 1263L;
        long sinStep = 205882L;
        for (int i = 0; i < 128; i++) {
            // The old cosine is kept so the sine update uses values from before this step, making
            // each iteration a true rotation.
            long prevCos = cos;
            cos -= (oneMinusCos * cos >> 24) + (sinStep * sin >> 24);
            sin += (sinStep * prevCos >> 24) - (oneMinusCos * sin >> 24);
            // Shifting by 8 stores 16-bit fixed point, so 1.0 would be 65536.
            sineTable[i + 1] = (int) (sin >> 8);
        }
        loadStats = new int[2];
        buffer = new byte[4028];
        timerStarted = false;
        spriteData = new byte[16][];
        fontData = new byte[2][];
        fonts = new Font[2];
        fontIndex = -1;
        numberInput = -1;
        // keypad characters and their key codes (unused)
        char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
        int[] keyCodes = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
        imageBuffer = new byte[4611];
        scenes = new GameScene[3];
        lineWidths = new short[20];
        threads = new Thread[3];
        appState = 0;
        // One row per state; states run 0..52.
        screenFlags = new byte[53][8];
        screenValues = new int[53];
        clock = new GameClock(null);
        currentState = 0;
        pendingKey = -1;
        softKeys = new int[6];
        listItems = new int[16];
        timeEnd = Integer.MAX_VALUE;
        changingState = false;
        // -128 makes the first syncSceneKeys treat any scene action as new.
        lastSceneState = -128;
        history = new int[53];
    }

    /**
     * Must run before any resource loading, because every loader opens its streams through
     * app.getClass().
     */
    public static final void attach(AppTHQindi app) {
        GameMidlet.app = app;
        display = Display.getDisplay(app);
        screen = new GameScreen();
    }

    /**
     * Allocates or frees a 2 KB buffer and stamps testTime, so drawTestInfo then reports whether
     * the buffer is now held.
     */
    public static final void toggleScratchBuffer() {
        if (scratchBuffer == null) {
            scratchBuffer = new byte[2048];
        } else {
            scratchBuffer = null;
        }
        testTime = getNow();
    }

    /**
     * Returns the top frame as a packed rectangle, made of its x and y (entries sp-6 and sp-5) and
     * its width and height (sp-2 and sp-1).
     */
    public static final long currentRect() {
        int sp;
        // Fewer than six entries means only the root frame is on the stack, which covers the whole
        // 128x128 screen.
        if ((sp = stackPointer) < 6) {
            return packRect(0, 0, GAME_WIDTH, GAME_HEIGHT);
        }
        return packRect(stack[sp - 6], stack[sp - 5], stack[sp - 2], stack[sp - 1]);
    }

    public static final void drawPacked(long r) {
        drawPackedAt(r, 0, 0);
    }

    /**
     * Pushes a frame for a packed rectangle given in absolute coordinates. Subtracting offsetX and
     * offsetY makes it relative to the current frame; x and y then shift the frame's position but
     * not its origin offset.
     */
    public static final void drawPackedAt(long r, int x, int y) {
        int w = (int) r & 0xFFFF;
        int h = (int) (r >> 16) & 0xFFFF;
        int oy = ((int) (r >> 32) & 0xFFFF) - offsetY;
        int ox = ((int) (r >> 48) & 0xFFFF) - offsetX;
        // The low 16 bits read as w hold packRect's h, and the middle bits its w. Passing h, w
        // here gives the frame packRect's width and height.
        pushFrame(ox + x, oy + y, h, w, ox, oy);
    }

    /**
     * Pushes a frame at (x, top) relative to the current one. The same amounts are also added to
     * offsetX and offsetY.
     */
    public static final void pushView(int x, int top, int w, int h) {
        pushFrame(x, top, w, h, x, top);
    }

    /**
     * Undoes the last pushFrame. It skips the frame's w and h, reads back ty, tx, y and x, takes
     * the previous size from the two entries below, undoes the translation and sets the clip to
     * the whole previous frame. The clip is replaced, not intersected, so a clip narrower than
     * that frame is not restored.
     */
    public static final void popView() {
        stackPointer -= 2;
        int oy = stack[--stackPointer];
        int ox = stack[--stackPointer];
        int y = stack[--stackPointer];
        int x = stack[--stackPointer];

        // stackPointer now sits just past the previous frame's h, so its width and height are the
        // two entries below; for one pushed frame these are the root's 128, 128.
        int h = viewHeight = stack[stackPointer - 1];
        int w = viewWidth = stack[stackPointer - 2];
        graphics.translate(-x, -y);
        setClipRect(graphics, 0, 0, w, h);

        offsetX -= ox;
        offsetY -= oy;
    }

    public static final void fillViewColor(int col) {
        graphics.setColor(col);
        fillRect(graphics, 0, 0, viewWidth, viewHeight);
    }

    /**
     * Anchors text on the view frame: RIGHT uses the right edge, HCENTER the middle, otherwise x
     * is 0; BOTTOM, VCENTER and BASELINE pick y the same way. Returns the drawn width, or 0 for
     * null text.
     */
    public static final int drawText(int font, String text, int align) {
        if (text == null) {
            return 0;
        }
        int x = 0;
        int y = 0;

        if ((align & Graphics.RIGHT) != 0) {
            x += viewWidth;
        } else if ((align & Graphics.HCENTER) != 0) {
            x += viewWidth >> 1;
        }

        if ((align & Graphics.BOTTOM) != 0) {
            y += viewHeight;
        } else if ((align & Graphics.VCENTER) != 0) {
            y += viewHeight >> 1;
        } else if ((align & Graphics.BASELINE) != 0) {
            // The baseline includes the font's vertical offset byte, which drawTextInternal adds
            // again when drawing.
            y += getFontBaseline(font);
        }

        return drawStringAt(font, text, x, y, align);
    }

    /**
     * Packs x into bits 48-63, y into 32-47, w into 16-31 and h into 0-15. w << 16 | h is an int
     * widened with sign extension, so h must be non-negative and w below 32768 to keep the x and y
     * fields intact.
     */
    public static final long packRect(int x, int y, int w, int h) {
        return (long) x << 48 | (long) y << 32 | w << 16 | h;
    }

    /**
     * Returns packRect's w field; drawTextLines uses it on currentRect() as the line width.
     */
    public static final int unpackMid(long r) {
        return (int) (r >> 16) & 0xFFFF;
    }

    public static final int unpackLow(long r) {
        return (int) r & 0xFFFF;
    }

    /**
     * Initializes the graphics context for rendering a new frame.
     *
     * @param g the graphics context to use for rendering
     */
    public static void renderFrame(Graphics g) {
        graphics = g;
        // Starting from the root each frame discards any frames the previous paint left pushed.
        resetStack();

        // While paused the screen is blacked out before the state draws over it.
        if (isPaused()) {
            graphics.setColor(0x000000);
            fillRect(graphics, 0, 0, GAME_WIDTH, GAME_HEIGHT);
        }
    }

    /**
     * Draws the memory test overlay for 2.5 seconds after the test code was entered,
     * then releases the graphics context.
     */
    public static void drawTestInfo() {
        if (testTime > 0) {
            // While the 2500 ms window lasts it keeps asking for full redraws, so the frame after
            // the window repaints without the overlay.
            if (testTime >= getNow() - 2500) {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, GAME_WIDTH, GAME_HEIGHT);
                graphics.setColor(0x000000);
                String info = ("TST " + (scratchBuffer != null));

                graphics.drawString(info, GAME_WIDTH / 2, GAME_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
                markRedraw(true);
            } else {
                testTime = 0;
            }
        }
        // Clearing graphics ends the frame; helpers that draw through the field must not run again
        // before the next renderFrame.
        graphics = null;
    }

    /**
     * Pushes a new clipping frame onto the stack.
     *
     * @param x the new viewport x position
     * @param y the new viewport y position
     * @param w the new viewport width
     * @param h the new viewport height
     * @param tx the translation x offset
     * @param ty the translation y offset
     */
    private static final void pushFrame(int x, int y, int w, int h, int tx, int ty) {
        // The entry order x, y, tx, ty, w, h is what popView and currentRect read back.
        stack[stackPointer++] = x;
        stack[stackPointer++] = y;
        stack[stackPointer++] = tx;
        stack[stackPointer++] = ty;
        stack[stackPointer++] = w;
        viewWidth = w;
        stack[stackPointer++] = h;
        viewHeight = h;
        graphics.translate(x, y);
        // clipRect intersects with the parent's clip, so a child frame never draws outside its
        // parent.
        clipRect(graphics, 0, 0, w, h);
        offsetX += tx;
        offsetY += ty;
    }

    private static final void resetStack() {
        stackPointer = 0;
        offsetX = 0;
        offsetY = 0;
        // The root frame holds only a width and height, which popView reads when the first pushed
        // frame is removed.
        stack[stackPointer++] = GAME_WIDTH;
        viewWidth = GAME_WIDTH;
        stack[stackPointer++] = GAME_HEIGHT;
        viewHeight = GAME_HEIGHT;
    }

    public static final void requestSound(int index) {
        playSoundAt(index);
    }

    public static final void haltSounds() {
        stopSound();
    }

    public static final void haltAllSounds() {
        stopSound();
    }

    /**
     * Returns the active volume level.
     *
     * @return the volume, or 0 if sound effects are not audible
     */
    public static final int activeVolume() {
        // 0 whenever effects are disabled or nothing is audible, otherwise the stored volume.
        if (isSoundOn()) {
            return getVolume();
        }
        return 0;
    }

    /**
     * Sets the audio mode: 0 disables sound effects, other values enable them and set the volume.
     *
     * @param mode the audio mode
     */
    public static final void setAudioMode(int mode) {
        // Example: mode 0 disables effects and sets volume 0; mode 2 enables effects and sets
        // volume 2. setSoundEnabled may restart the current sound before the new volume is stored.
        setSoundEnabled(mode != 0);
        setVolume(mode);
    }

    public static boolean isTrial() {
        return false;
    }

    /**
     * Stops any currently playing sound/music.
     */
    public static final void stopSound() {
        // Clears both the current and the pending sound, so nothing restarts on resume after an
        // explicit stop.
        if (playingSound != null) {
            stopClip(playingSound);
            playingSound = null;
        }
        pendingSound = -1;
        currentSound = -1;
    }

    /**
     * Starts the given sound unless it is already playing.
     */
    public static final void playSoundAt(int index) {
        // Does nothing for a sound without a loaded clip. An effect already playing is left alone,
        // and an effect that shares the playing effect's clip only takes over currentSound,
        // without a restart.
        if (getSoundClip(index) == null) {
            return;
        }
        if (isSoundPresent(index)) {
            if (isCurrentPlaying(index)) {
                return;
            }
            // sounds sharing the same clip
            if (currentSound != -1 && soundClips[index] == soundClips[currentSound] && isCurrentPlaying(currentSound) && isSoundPresent(currentSound)) {
                currentSound = index;
                return;
            }
        }

        // Any other request replaces the current sound, since only one clip plays at a time.
        stopSound();

        // While suspended only looped sounds are remembered; one-shot effects requested during a
        // pause are dropped.
        if (soundSuspended) {
            if (isLoopSound(index)) {
                // remember the looped sound to resume it later
                pendingSound = index;
            }
            return;
        }

        // currentSound is set even when shouldPlay fails, so runAction can start the sound once
        // audio is turned on.
        currentSound = index;

        if (!shouldPlay(index)) {
            return;
        }

        playingSound = playClip(index);
    }

    /**
     * Get the current volume level.
     *
     * @return the current volume (0 = silent)
     */
    public static final int getVolume() {
        return volume;
    }

    /**
     * Set the volume level.
     *
     * @param vol the new volume (0 = silent)
     */
    public static final void setVolume(int vol) {
        // Only stores the level; the effect of a new volume on playback is left to the callers,
        // which run runAction.
        if (volume == vol) {
            return;
        }
        volume = vol;
    }

    /**
     * Checks if a sound is a sound effect (as opposed to music).
     *
     * @param index the sound index
     * @return true if the sound is a sound effect
     */
    public static final boolean isSoundPresent(int index) {
        return (soundFlags[index] & 1) == 1;
    }

    /**
     * Checks if a sound is flagged for looping.
     *
     * @param index the sound index
     * @return true if the sound loops
     */
    public static final boolean isLoopSound(int index) {
        return (soundFlags[index] & 2) != 0;
    }

    /**
     * Enable or disable sound effects.
     *
     * @param enabled true to enable sound effects
     */
    public static final void setSoundEnabled(boolean enabled) {
        // Enabling is only a change while soundEnabled is false, and then activeVolume() is 0, so
        // enabling always resets the volume to 1. runAction then stops or restarts the current
        // sound for the new setting.
        if (enabled != soundEnabled) {
            if (enabled && activeVolume() == 0) {
                volume = 1;
            }
            soundEnabled = enabled;
            runAction();
        }
    }

    /**
     * Enables or mutes all sound and music.
     *
     * @param state true to enable all sound/music
     */
    public static final void setAllSound(boolean state) {
        // Compares against isAudible, so it acts on the volume rather than the two enable flags.
        // Example: at volume 3, muting stores savedVolume 3 and volume 0; unmuting restores 3 and
        // enables both effects and music.
        if (state != isAudible()) {
            soundEnabled = state;
            musicEnabled = state;
            if (state) {
                volume = savedVolume;
            } else {
                if (volume != 0) {
                    savedVolume = volume;
                }
                volume = 0;
            }
            runAction();
        }
    }

    /**
     * @return true if sound effects are enabled and audible
     */
    public static final boolean isSoundOn() {
        if (isAudible() && soundEnabled) {
            return true;
        }
        return false;
    }

    /**
     * @return true if music is enabled and audible
     */
    public static final boolean isMusicOn() {
        if (isAudible() && musicEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Checks if any audio is enabled (volume > 0).
     *
     * @return true if volume is greater than 0
     */
    public static final boolean isAudible() {
        if (volume > 0) {
            return true;
        }
        return false;
    }

    /**
     * Load the sound table
     */
    public static final void loadSoundTable() {
        // Reads only the index of /audio. Each of count entries has a presence byte and, if
        // present, a loop flag, a flags byte and a link byte; a standalone sound then has a
        // two-byte length and data, which is skipped. pos mirrors the stream position so
        // soundDataPos points at each length field.
        for (int i = 0; i < 19; i++) {
            // -2 marks entries the resource does not list; present entries overwrite it.
            soundLink[i] = -2;
        }

        try {
            InputStream in = app.getClass().getResourceAsStream("/audio");
            if (in == null) {
                return;
            }

            DataInputStream is = new DataInputStream(in);

            // Skips a 3-byte header; the count byte follows, so data positions start at 4.
            is.skipBytes(3);
            int count = is.readUnsignedByte();
            int pos = 4;

            for (int t = 0; t < count; t++) {
                // Counts the presence byte.
                pos++;
                if (is.readBoolean()) {
                    boolean loop = is.readBoolean();
                    int flags = is.readUnsignedByte();
                    soundFlags[t] = (byte) (flags | (loop ? 2 : 0));

                    byte link = is.readByte();
                    // Counts the loop, flags and link bytes; pos now sits on the length field,
                    // recorded as the sound's data position.
                    pos += 3;
                    soundDataPos[t] = pos;
                    if (link == -1) {
                        // standalone sound data
                        int size = is.readUnsignedShort();
                        is.skipBytes(size);
                        pos += 2 + size;
                    } else {
                        // Clips are not read yet, so this copies an empty slot; loadNextSound
                        // copies the linked clip again once loading ends.
                        soundClips[t] = soundClips[link];
                    }
                    soundLink[t] = link;
                }
            }

            is.close();
        } catch (Exception e) {
        }

        // Set even when the resource is missing or broken, so pause and resume then take their
        // normal path.
        soundLoaded = true;
    }

    /**
     * Count unloaded sounds
     */
    public static final int countUnloadedSounds() {
        // Returns 1 plus the number of standalone clips still to load; the extra 1 is the closing
        // step loadNextSound counts at the end of its pass. Sounds not needed under loadMask are
        // freed together with every sound linked to them.
        int total = 1;

        for (int i = 0; i < 19; i++) {
            if (needsSoundLoad(i)) {
                // Reuses a clip still held by a later linked slot instead of reading it again.
                // Those slots keep their clips from the previous load here, because the release
                // branch reaches them only later in this pass.
                for (int j = i + 1; j < 19; j++) {
                    if (soundLink[j] == i && soundClips[j] != null) {
                        soundClips[i] = soundClips[j];
                        break;
                    }
                }

                if (soundClips[i] == null) {
                    total++;
                }
            } else {
                // needsSoundLoad is false for linked and absent sounds too, so this branch
                // releases every linked slot; loadNextSound restores the needed ones at the end.
                releaseSound(i);
                for (int j = i + 1; j < 19; j++) {
                    if (soundLink[j] == i) {
                        releaseSound(j);
                    }
                }
            }
        }

        return total;
    }

    /**
     * Prepare sound(s) loading
     */
    public static final void openAudioStream() {
        // Opens /audio once per pass; the null check lets continueLoading call it on every slice.
        if (reader == null) {
            reader = new DataInputStream(app.getClass().getResourceAsStream("/audio"));
            loadPos = 0;
            loadIndex = 0;
        }
    }

    /**
     * Load single sound
     */
    public static final boolean loadNextSound() {
        // Reads at most one clip per call. Skipping from loadPos to the length field works because
        // loadIndex only rises, so data positions are visited in stream order. An exception leaves
        // loadIndex where it is, so the same sound is tried again on the next call.
        if (loadIndex < 19) {
            try {
                if (needsSoundLoad(loadIndex) && soundClips[loadIndex] == null) {
                    reader.skipBytes(soundDataPos[loadIndex] - loadPos);
                    int size = reader.readUnsignedShort();
                    soundClips[loadIndex] = readSound(reader, size);
                    loadPos = soundDataPos[loadIndex] + 2 + size;
                    loadStats[1]++;
                }
                loadIndex++;
            } catch (Exception e) {
            }
        }

        // After the last index the stream is closed, unneeded standalone clips are freed, and
        // needed linked sounds take the clip of the sound they link to; the pass counts as one
        // more step.
        if (loadIndex == 19) {
            closeAudioStream();

            // Walking downward copies each linked sound's clip before a source with a lower index
            // can be released for not being needed itself.
            for (int i = 18; i >= 0; i--) {
                if ((getDataValue(7, i, 0) & loadMask) == 0) {
                    if (soundLink[i] == -1) {
                        releaseSound(i);
                    }
                } else if (soundLink[i] >= 0) {
                    soundClips[i] = soundClips[soundLink[i]];
                }
            }
            loadStats[1]++;

            return true;
        }

        return false;
    }

    /**
     * Access sound by index
     */
    public static final Object getSoundClip(int index) {
        return soundClips[index];
    }

    /**
     * Release sound
     */
    public static final void releaseSound(int index) {
        soundClips[index] = null;
    }

    /**
     * Pause all playback temporarily (app pause)
     */
    public static final void pauseSounds() {
        // Before the table is loaded and with nothing playing, it only sets the flag. Otherwise
        // the current sound is stopped and kept in pendingSound, set after stopSound because
        // stopSound clears it.
        if (!soundLoaded && currentSound == -1) {
            soundSuspended = true;
            return;
        }

        int sound = currentSound;
        stopSound();
        if (sound != -1) {
            pendingSound = sound;
        }
        soundSuspended = true;
    }

    /**
     * Play last selected sound/music (app resume)
     */
    public static final void resumeSounds() {
        // Without a sound table it only clears the flag, since no clip can be playing.
        if (!soundLoaded) {
            soundSuspended = false;
            return;
        }

        // If no pause came first, pauseSounds records and stops the current sound, so the restart
        // below works the same way in both cases.
        if (!soundSuspended) {
            pauseSounds();
        }

        soundSuspended = false;

        if (pendingSound != -1) {
            playSoundAt(pendingSound);
        }
        pendingSound = -1;
    }

    /**
     * Restarts the current looped sound if it stopped playing.
     */
    public static void refreshSound() {
        // Called when the screen is shown again: a looped sound that should play but whose clip
        // has stopped is restarted through runAction. With playingSound null the cast call throws
        // and the catch passes over it.
        if (currentSound == -1) {
            return;
        }
        try {
            if (shouldPlay(currentSound) && isLoopSound(currentSound) && !isClipPlaying(playingSound)) {
                runAction();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the current sound settings to the current sound.
     */
    public static final void runAction() {
        // Looped sounds are restarted so new settings take effect. A one-shot sound that should
        // play is left as it is, and one that should not is stopped but stays current.
        if (currentSound == -1) {
            return;
        }

        if (shouldPlay(currentSound)) {
            if (isLoopSound(currentSound)) {
                int sound = currentSound;
                stopSound();
                playSoundAt(sound);
            }
        } else if (playingSound != null) {
            stopClip(playingSound);
            playingSound = null;
        }
    }

    /**
     * Does sound need be loaded
     */
    private static boolean needsSoundLoad(int index) {
        // Only standalone sounds are read from the stream. One is needed when its own row in table
        // 7 matches loadMask or when a later sound linking to it matches.
        if (soundLink[index] == -1) {
            if ((getDataValue(7, index, 0) & loadMask) != 0) {
                return true;
            }
            for (int j = index + 1; j < 19; j++) {
                if (soundLink[j] == index && (getDataValue(7, j, 0) & loadMask) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stop audio streaming
     */
    private static void closeAudioStream() {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
            }
            reader = null;
        }
    }

    /**
     * Does current playing sound/music matches index requested
     */
    private static final boolean isCurrentPlaying(int index) {
        // A looped sound counts as playing whenever it has a clip object, without asking the
        // player; a one-shot sound only while isClipPlaying reports it.
        if (currentSound == index && playingSound != null) {
            if (isLoopSound(index)) {
                return true;
            }
            if (isClipPlaying(playingSound)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if sound should play
     */
    private static final boolean shouldPlay(int index) {
        // Effects follow soundEnabled and music follows musicEnabled, both only while the volume
        // is above 0.
        if (!isAudible()) {
            return false;
        }

        if (isSoundPresent(index)) {
            return soundEnabled;
        }
        return musicEnabled;
    }

    /**
     * Initialize sound subsystem.
     */
    public static void initSounds() {
        loadSoundTable();
    }

    /**
     * Read sound data from stream.
     *
     * @param is the data input stream
     * @param size the clip size in bytes
     * @return a Sound object, or null on failure
     */
    public static Object readSound(DataInputStream is, int size) {
        // Reads exactly size bytes and wraps them as a tone-format Sound. Any read or format error
        // gives null, which leaves that sound unplayable; loadNextSound still counts it as loaded.
        try {
            byte[] data = new byte[size];

            readFully(is, data, 0, size);
            return new Sound(data, Sound.FORMAT_TONE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Start playing a clip.
     *
     * @param clip the sound index
     * @return the playing sound object
     */
    public static Object playClip(int clip) {
        Sound sound;
        if ((sound = (Sound) getSoundClip(clip)) != null) {
            // 0 loops forever, 1 plays once
            sound.play(isLoopSound(clip) ? 0 : 1);
        }
        return sound;
    }

    /**
     * Stop a playing clip.
     *
     * @param clip the playing sound object
     */
    public static void stopClip(Object clip) {
        ((Sound) clip).stop();
    }

    /**
     * Check if a clip is playing.
     *
     * @param clip the playing sound object
     * @return true if the clip is currently playing
     */
    public static boolean isClipPlaying(Object clip) {
        if (((Sound) clip).getState() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Get a string by unique id.
     *
     * @param id the string id
     *
     * @return the string
     */
    public static final String getString(int id) {
        // Also null for an id not loaded under the current mask, because countStrings clears such
        // strings.
        if (id < 0) {
            return null;
        }
        return strings[id];
    }

    /**
     * Get a label by unique id.
     *
     * @param id the label id
     *
     * @return the label
     */
    public static final String getLabel(int id) {
        // Labels are the strings from index 20 on, so label 0 is string 20; soft key actions are
        // passed here as label ids.
        return strings[20 + id];
    }

    /**
     * Load strings
     */
    public static final void loadStringTable() {
        // Indexes the language resource '/' + getLanguage(). After a 3-byte header and a two-byte
        // count, each entry is an id, a two-byte size and that many bytes. stringOffsets receives
        // the position of each size field, which loadNextString uses to skip forward.
        try {
            int pos = 0;
            DataInputStream is = new DataInputStream(app.getClass().getResourceAsStream((new StringBuffer()).append('/').append(getLanguage()).toString()));

            is.readUnsignedByte();
            is.readUnsignedByte();
            is.readUnsignedByte();

            int count = is.readUnsignedShort();
            // Counts the three header bytes and the count, so the first id sits at offset 5.
            pos += 5;

            for (int i = 0; i < count; i++) {
                int index = is.readUnsignedShort();
                pos += 2;

                // Records the position of the size field, just after the id.
                stringOffsets[index] = pos;

                int length = is.readUnsignedShort();
                is.skipBytes(length);

                pos += 2 + length;
            }

            is.close();
        } catch (Exception e) {
        }
    }

    /**
     * Count strings
     */
    public static final int countStrings() {
        // Frees strings outside loadMask and counts those that are wanted, not in memory, and
        // present in the resource (nonzero offset).
        int total = 0;

        for (int i = 0; i < 122; i++) {
            if ((getDataValue(5, i, 0) & loadMask) != 0) {
                if (strings[i] == null && stringOffsets[i] != 0) {
                    total++;
                }
            } else {
                strings[i] = null;
            }
        }

        return total;
    }

    /**
     * Prepare string(s) loading
     */
    public static final void openStringStream() {
        // loadIndex starts at -1 so the increment in skipToNextString lands on the first wanted
        // id.
        if (reader == null) {
            reader = new DataInputStream(app.getClass().getResourceAsStream((new StringBuffer()).append('/').append(getLanguage()).toString()));
            loadPos = 0;
            loadIndex = -1;
            skipToNextString();
        }
    }

    /**
     * Read a UTF-8 string prefixed by its byte length
     */
    private static final String readUtf(DataInputStream is) throws IOException {
        // Decodes UTF-8 after a signed two-byte byte count; multibyte sequences subtract their
        // extra bytes from the count. Example: bytes C3 A9 give (3 << 6) | 0x29 = 0xE9 and use 2
        // of the count. Leading bytes other than 110xxxxx are read as three-byte sequences.
        int length = is.readShort();
        StringBuffer ret = new StringBuffer(length);

        while (length-- > 0) {
            char c;

            if (((c = (char) is.readByte()) & 128) != 0) {
                if ((c & 224) == 192) {
                    c = (char) (((c & 31) << 6) | (is.readByte() & 63));
                    length--;
                } else {
                    c = (char) (((c & 15) << 12) | ((is.readByte() & 63) << 6) | (is.readByte() & 63));
                    length -= 2;
                }
            }

            ret.append(c);
        }

        return ret.toString();
    }

    /**
     * Load single string
     */
    public static final boolean loadNextString() {
        // Loops until one string is read or the ids run out; strings already in memory are skipped
        // by their size. Each entry's data begins with its own two-byte byte count, which readUtf
        // reads after the size field.
        boolean done = false;
        while (loadIndex < 122 && !done) {
            try {
                reader.skipBytes(stringOffsets[loadIndex] - loadPos);
                int size = reader.readUnsignedShort();
                if (strings[loadIndex] == null) {
                    strings[loadIndex] = readUtf(reader);
                    loadStats[1]++;
                    done = true;
                } else {
                    reader.skipBytes(size);
                }
                // The next position is the size field plus 2 plus size, whether the string was
                // read or skipped.
                loadPos = stringOffsets[loadIndex] + 2 + size;
                skipToNextString();
            } catch (Exception e) {
            }
        }

        // Closing and clearing reader lets the next loader open its own stream.
        if (loadIndex == 122) {
            try {
                reader.close();
            } catch (Exception e) {
            }
            reader = null;

            return true;
        }

        return false;
    }

    /**
     * Checks every string listed in the check resource against its box and
     * collects the ids of those that do not fit; a second call clears the result.
     */
    public static final void runCheck() {
        if (checkResult != null) {
            checkResult = null;
            markRedraw(true);
            return;
        }

        // Widens loadMask to every group and loads all strings synchronously, so each checked id
        // can be measured; the old mask and its strings are restored below.
        int lastMask = loadMask;
        loadMask = 0xFFFFFFFF;
        countStrings();
        openStringStream();
        while (!loadNextString()) {
        }

        StringBuffer test = new StringBuffer();

        try {
            DataInputStream is = new DataInputStream(app.getClass().getResourceAsStream("/$check"));
            int id;

            // /$check holds records of id, box width and height, body font, head font and mode (1
            // wrapped, 2 single line, other values a plain width check); an id of -1 ends the
            // list.
            for (id = is.readShort(); id != -1; id = is.readShort()) {
                int w = is.readUnsignedShort();
                int h = is.readUnsignedShort();
                int font = is.readUnsignedByte();
                int headFont = is.readUnsignedByte();
                int mode = is.readByte();
                boolean wrap = mode == 1;

                String t;
                int result;

                // Only failing strings are listed, as id:code pairs separated by commas, such as
                // "12:1, 40:3".
                if ((t = getString(id)) != null && (result = checkTextFit(t, w, h, headFont, font, wrap, mode == 2)) != 0) {
                    if (test.length() != 0) {
                        test.append(", ");
                    }
                    test.append(id);
                    test.append(':');
                    test.append(result);
                }
            }

            is.close();

            System.gc();

            try {
                Thread.sleep(50L);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        // Restores the caller's mask and reloads its strings, so strings outside it are freed
        // again.
        loadMask = lastMask;
        countStrings();
        openStringStream();
        while (!loadNextString()) {
        }

        checkResult = test.toString();
    }

    /**
     * A nonempty result fills the area red and prints the list wrapped by measureLine; an empty
     * one, meaning every string fit, fills the top half green. Nothing is drawn while no check
     * result is held.
     */
    public static final void drawCheckResult(Graphics g, int w, int h) {
        if (checkResult != null) {
            if (checkResult.length() > 0) {
                g.setColor(0xFF0000);
                fillRect(g, 0, 0, w, h);
                g.setColor(0xFFFFFF);
                int length = checkResult.length();
                Font font = g.getFont();
                int offset = 0;
                int row = 0;
                int rowHeight = font.getHeight();

                while (offset < length) {
                    int count = measureLine(font, w, checkResult, offset);
                    g.drawSubstring(checkResult, offset, count, 0, row * rowHeight, 0);
                    offset += count;
                    row++;
                }
                return;
            }
            g.setColor(0x00FF00);
            fillRect(g, 0, 0, w, h >> 1);
        }
    }

    /**
     * Measure a line of text that fits within the given width.
     *
     * @param f the font
     * @param maxWidth maximum allowed width
     * @param text the text
     * @param pos start position
     * @return the number of characters that fit
     */
    private static int measureLine(Font f, int maxWidth, String text, int pos) {
        // Greedy word wrap: extends the line by whole space-separated words while the text up to
        // the next space is narrower than maxWidth, keeping the trailing space in the count. Text
        // with no space from pos, or whose first word is already too wide, is returned whole.
        // Example: for "ab cd ef" where only "ab cd" fits, it returns 6.
        int totalLen = text.length();
        int bestLen = totalLen - pos;
        int nextSpace = text.indexOf(' ', pos);

        if (nextSpace < 0) {
            return bestLen;
        }

        while (f.substringWidth(text, pos, nextSpace - pos) < maxWidth && nextSpace < totalLen) {
            bestLen = nextSpace - pos + 1;
            nextSpace = text.indexOf(' ', nextSpace + 1);
            if (nextSpace < 0) {
                nextSpace = totalLen;
                if (f.substringWidth(text, pos, nextSpace - pos) < maxWidth) {
                    return totalLen - pos;
                }
            }
        }

        return bestLen;
    }

    /**
     * Skip to next string id in use
     */
    private static final void skipToNextString() {
        // Advances to the next id that is wanted under loadMask and present in the resource, or to
        // 122 when none is left.
        loadIndex++;
        while (loadIndex < 122 && ((getDataValue(5, loadIndex, 0) & loadMask) == 0 || stringOffsets[loadIndex] == 0)) {
            loadIndex++;
        }
    }

    /**
     * Checks whether a text fits its box.
     *
     * @return 0 if it fits, otherwise the overflow or fail code
     */
    private static final int checkTextFit(String text, int w, int h, int headFont, int font, boolean wrap, boolean singleLine) {
        // Wrapped mode needs every line to end at a break character and the laid-out height to fit
        // h. Single-line mode runs the same break check and compares one line's height. Otherwise
        // the measured width and the line height (a bitmap font's spacing) are compared with the
        // box, and a zero width or height is not checked.
        int lineHeight = getFontHeight(font);

        if (wrap) {
            if (fitsInWidth(text, w, headFont, font)) {
                if (layoutLines(w, h, text, headFont, font) > h) {
                    return overflowCode;
                }
                return 0;
            }
            return failCode;
        }
        if (singleLine) {
            if (fitsInWidth(text, w, headFont, font)) {
                if (lineHeight > h) {
                    return overflowCode;
                }
                return 0;
            }
            return failCode;
        }

        int height = getFontStyle(font) == 1 ? getFontSpacing(font) : lineHeight;

        if (measureObject(font, text) > w && w > 0 || height > h && h > 0) {
            return overflowCode;
        }

        return 0;
    }

    /**
     * Checks that every wrapped line of a text ends at a break character
     */
    private static final boolean fitsInWidth(String text, int w, int headFont, int font) {
        // Lays the text out line by line with the font pickFlag chooses for each line. It fails
        // when a line that does not end the text ends on anything other than a space, '-', a soft
        // hyphen or '|', meaning a word had to be split. A zero-length line stops the walk and
        // counts as fitting.
        int length = text.length();
        int pos = 0;
        int lastFont = -1;
        int count;

        while (pos < length && (count = measureTextLine(lastFont = pickFlag(lastFont, text, pos, headFont, font), w, text, pos)) != 0 && (pos += count) < length) {
            char c;

            if ((c = text.charAt(pos - 1)) != ' ' && c != '-' && c != '\u00ad' && c != '|') {
                return false;
            }
        }

        return true;
    }

    /**
     * Abs
     */
    public static final int abs(int x) {
        // Integer.MIN_VALUE stays negative, since its negation overflows.
        if (x < 0) {
            return -x;
        }
        return x;
    }

    /**
     * Return max
     */
    public static final int max(int x, int y) {
        if (x > y) {
            return x;
        }
        return y;
    }

    /**
     * Return min
     */
    public static final int min(int x, int y) {
        if (x < y) {
            return x;
        }
        return y;
    }

    /**
     * Clamps a value to a range.
     *
     * @param ret the value to clamp
     * @param l the lower bound
     * @param u the upper bound
     * @return the clamped value
     */
    public static final int clamp(int ret, int l, int u) {
        if (ret < l) {
            return l;
        }
        if (ret > u) {
            return u;
        }
        return ret;
    }

    /**
     * Integer square root.
     *
     * @param x the value to find the square root of
     * @return the square root of x
     */
    public static final int sqrt(int x) {
        // Digit-by-digit binary square root: 'one' walks down the even bit positions from 2^28,
        // and one subtraction decides each result bit. Starting at 2^28 covers results below 2^15.
        // Example: x = 10 gives 3.
        int op = x;
        int res = 0;
        int one = 0x10000000;

        while (one != 0) {
            if (res + one <= op) {
                op -= res + one;
                res += one << 1;
            }
            res >>= 1;
            one >>= 2;
        }

        return res;
    }

    public static final int randomMod(int mod) {
        // Takes the absolute value of the shared clock generator's next number and then its
        // remainder by mod; a mod of 0 throws ArithmeticException.
        return abs(GameClock.nextRandom()) % mod;
    }

    /**
     * Replace argument placeholder in a string buffer.
     * Replaces {N} tokens with the given string value.
     *
     * @param arg replacement text
     * @param macroIndex macro index N
     */
    public static final void replaceArg(StringBuffer buf, int macroIndex, String arg) {
        // Scans for '{', reads the digits that follow and, when '}' comes next and the number
        // equals macroIndex, replaces the whole token with arg. Only positions i+1..i+3 are
        // scanned, so tokens carry at most two digits, and an empty "{}" reads as number 0.
        // Example: "Level {0}" with index 0 and "3" becomes "Level 3".
        for (int i = 0; i < buf.length(); i++) {
            if (buf.charAt(i) == '{') {
                int num = 0;

                for (int j = i + 1; j < i + 4 && j < buf.length(); j++) {
                    int digit;
                    if ((digit = buf.charAt(j) - '0') < 0 || digit >= 10) {
                        if (digit == '}' - '0' && num == macroIndex) {
                            buf.delete(i, j + 1);
                            buf.insert(i, arg);
                            // Skips past the inserted text, so placeholders inside arg are not
                            // expanded.
                            i += arg.length() - 1;
                        }
                        break;
                    }
                    num = num * 10 + digit;
                }
            }
        }
    }

    /**
     * Counts the number of set bits in an integer.
     *
     * @param ret the integer to count bits in
     * @return the number of bits set
     */
    public static final int bitCount(int ret) {
        int count = 0;
        // Tests all 32 bits; the mask becomes 0 after shifting past bit 31, which ends the loop.
        for (int i = 0x1; i != 0; i <<= 1) {
            if ((ret & i) != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Calculates the x direction from a direction bitmask.
     *
     * @param ret the direction bitmask (up=1, right=2, down=4, left=8)
     * @return the x direction (-1, 0, or 1)
     */
    public static final int dirX(int ret) {
        // Opposite bits cancel: mask 10 (right and left) gives 0.
        return ((ret & 0x2) == 0 ? 0 : 1) + ((ret & 0x8) == 0 ? 0 : -1);
    }

    /**
     * Calculates the y direction from a direction bitmask.
     *
     * @param ret the direction bitmask (up=1, right=2, down=4, left=8)
     * @return the y direction (-1, 0, or 1)
     */
    public static final int dirY(int ret) {
        return ((ret & 0x4) == 0 ? 0 : 1) + ((ret & 0x1) == 0 ? 0 : -1);
    }

    /**
     * Pack two integers into a long.
     *
     * @param x high 32 bits
     * @param y low 32 bits
     * @return the packed long
     */
    public static long packLong(int x, int y) {
        // y is masked so that a negative y does not fill the high half with ones.
        return (long) x << 32 | (y & 0xffffffffL);
    }

    /**
     * Get the high 32 bits of a packed long.
     *
     * @param val the packed long
     * @return the high 32 bits as an int
     */
    public static int highInt(long val) {
        return (int) (val >> 32);
    }

    /**
     * Get the low 32 bits of a packed long.
     *
     * @param val the packed long
     * @return the low 32 bits as an int
     */
    public static int lowInt(long val) {
        return (int) val;
    }

    /**
     * Calculates the angle of a vector defined as a packed long.
     *
     * @param c the packed vector (high = x, low = y)
     * @return the angle in 512 units
     */
    public static final int angleOf(long c) {
        // Maps vector (x, y) to an angle where 512 units make a full turn. atanFixed of (x - |y|)
        // / (x + |y|) is taken from 64, or of (x + |y|) / (|y| - x) from 192, and a negative y
        // mirrors the result to 512 - angle. Example: (1, 0) gives 0, (0, 1) gives 129 and (-1, 0)
        // gives 257, so the results can be a unit off the exact quarter and half turns.
        if (c == 0L) {
            return 0;
        }
        int x = highInt(c);
        int y = lowInt(c);
        int adjy = y < 0 ? -y : y;
        int ret;

        if (x >= 0) {
            ret = 64 - atanFixed(divShift(x - adjy, x + adjy));
        } else {
            ret = 192 - atanFixed(divShift(x + adjy, adjy - x));
        }

        if (y < 0) {
            ret = 512 - ret;
        }
        return ret;
    }

    /**
     * Advances resource loading for the given load mask.
     *
     * @return true once everything is loaded
     */
    public static final boolean checkFrame(int frame) {
        // Returns true only after repeated calls with the same mask. Each call runs one
        // updateState step with time-budgeted loading and a garbage collection after a new
        // request.
        return updateState(frame, null, true, true);
    }

    /**
     * Read resource data from the JAR into the shared buffer.
     *
     * @param resource the resource path
     * @return the number of bytes read
     */
    public static final int readResource(String resource) {
        // Fills the shared buffer, so the result is only valid until the next use of buffer.
        int ret = 0;
        try {
            DataInputStream is = new DataInputStream(app.getClass().getResourceAsStream(resource));
            // Reads until the resource ends or the 4028-byte shared buffer is full. Larger
            // resources are cut short, and a missing resource returns 0.
            for (int n; ret < buffer.length && (n = is.read(buffer, ret, buffer.length - ret)) > 0; ret += n) {}
            is.close();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Read fully from a data input stream.
     *
     * @param is the data input stream
     * @param buf the buffer to read into
     * @param off the offset
     * @param len the number of bytes to read
     * @return the number of bytes read
     */
    public static final int readFully(DataInputStream is, byte[] buf, int off, int len) throws Exception {
        // Returns len, or throws EOFException when the stream ends first.
        is.readFully(buf, off, len);
        return len;
    }

    /**
     * Checks if two integer arrays differ.
     *
     * @param a the first array
     * @param b the second array
     * @return true if the arrays differ
     */
    private static final boolean arraysDiffer(int[] a, int[] b) {
        // Two nulls count as equal; a null and an array count as different.
        if ((a == null) || (b == null)) {
            return (a != null) || (b != null);
        } else if (a.length != b.length) {
            return true;
        } else {
            for (int i = a.length - 1; i >= 0; i--) {
                if (a[i] != b[i]) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Loads the resources selected by the mask and the extra sprite ids, a slice per call.
     *
     * @return true once everything is loaded and at least a second has passed
     */
    private static final boolean updateState(int mask, int[] buf, boolean perm, boolean gc) {
        // Runs one step of a load request. The first call queues the app's actions and records
        // startTime. A call with a new mask or id list counts what must load for images, sounds
        // and strings and adds it to loadStats[0]. Calls repeating the same request load in slices
        // and return true once everything is done.
        if (isTrial()) {
            loadStats[0] = 1;
            loadStats[1] = 0;
            return false;
        }

        long now = GameClock.nowMillis();

        if (!timerStarted) {
            startTime = now;
            int total;

            // queueActions returns how many app actions are pending; none means the app part is
            // already finished.
            finished = (total = app.queueActions()) == 0;

            if (!finished) {
                loadStats[0] = total;
                loadStats[1] = 0;
            }

            timerStarted = true;

            // The first call never loads anything, so callers always see at least one false.
            return false;
        }

        // Same mask and same id list as the last request: keep loading.
        if (!skipNext && mask == loadMask && !arraysDiffer(buf, lastIds)) {
            if (stringsLoaded && imagesLoaded && soundsLoaded && finished) {
                // Holds back completion until at least 1000 ms have passed since the request
                // began.
                if (now - startTime < 1000L) {
                    return false;
                }
                // Resetting timerStarted makes the next request start from its first call again.
                timerStarted = false;
                return true;
            }

            int sleep = timerPeriod;

            // With perm, slices repeat until timerPeriod ms have passed; without it, one slice
            // runs per call.
            while (continueLoading()) {
                if (!perm || GameClock.nowMillis() - now >= sleep) {
                    break;
                }
            }

            return false;
        }

        skipNext = false;
        // loadMask takes the new mask before counting, because every counter tests table rows
        // against it.
        loadMask = mask;

        if (buf != null) {
            // The ids are copied into lastIds, so a later change of the caller's array is seen by
            // arraysDiffer as a new request.
            if (lastIds == null || lastIds.length != buf.length) {
                lastIds = new int[buf.length];
            }
            System.arraycopy(buf, 0, lastIds, 0, buf.length);
        } else {
            lastIds = null;
        }

        // If the app's actions are already done the totals restart from zero; otherwise the totals
        // from queueActions stay and the new counts are added.
        if (finished) {
            loadStats[0] = 0;
            loadStats[1] = 0;
        }

        int imageTotal;
        imagesLoaded = (imageTotal = loadVisibleImages()) == 0;
        int soundTotal;
        soundsLoaded = (soundTotal = countUnloadedSounds()) == 0;
        int stringTotal;
        stringsLoaded = (stringTotal = countStrings()) == 0;

        loadStats[0] += imageTotal + soundTotal + stringTotal;

        if (gc) {
            System.gc();
        }

        return false;
    }

    /**
     * Runs one slice of the first unfinished loader, in the order images, sounds, strings, app
     * actions, and returns false only when all are done. The order matters because the first three
     * share reader and loadIndex.
     */
    private static boolean continueLoading() {
        if (!imagesLoaded) {
            imagesLoaded = loadImageBatch();
            return true;
        }
        if (!soundsLoaded) {
            openAudioStream();
            soundsLoaded = loadNextSound();
            return true;
        }
        if (!stringsLoaded) {
            openStringStream();
            stringsLoaded = loadNextString();
            return true;
        }
        if (!finished) {
            finished = app.runPendingActions();
            return true;
        }
        return false;
    }

    /** Draws a sprite at the first animation time. */
    public static final void drawSprite(Graphics g, int sprite, int x, int y) {
        drawSpriteEx(g, sprite, x, y, 0);
    }

    /** Draws a sprite at the given animation time. */
    public static final void drawSpriteEx(Graphics g, int sprite, int x, int y, int time) {
        drawFrame(g, sprite, spriteData[sprite], x, y, time);
    }

    /** Draws a sprite aligned in a box according to its anchor. */
    public static final void drawSpriteAnchored(Graphics g, int sprite, int x, int y, int w, int h, int time) {
        // Moves the anchor point inside the w by h box by the sprite's anchor bits: 8 right, 1
        // horizontal centre, 32 bottom, 2 vertical centre, the values of Graphics.RIGHT, HCENTER,
        // BOTTOM and VCENTER.
        byte anchor;
        if (((anchor = spriteData[sprite][2]) & 8) > 0) {
            x += w;
        } else if ((anchor & 1) > 0) {
            x += w >> 1;
        }

        if ((anchor & 32) > 0) {
            y += h;
        } else if ((anchor & 2) > 0) {
            y += h >> 1;
        }

        drawFrame(g, sprite, spriteData[sprite], x, y, time);
    }

    /** Checks if a sprite definition exists for a given index. */
    private static final boolean hasSprite(int id) {
        if (spriteData[id] != null) {
            return true;
        }
        return false;
    }

    /** Returns the sprite width. */
    public static final int getSpriteWidth(int sprite) {
        // Box size from header bytes 6 and 7, read unsigned.
        return spriteData[sprite][6] & 0xFF;
    }

    /** Returns the sprite height. */
    public static final int getSpriteHeight(int sprite) {
        return spriteData[sprite][7] & 0xFF;
    }

    /** Returns the image for a sprite frame. */
    public static final Image getSpriteImage(int sprite, int frame) {
        // The frame number is mapped through the sprite's image list, wrapping modulo the list
        // length.
        int index = getFrameIndex(sprite, frame);
        return images[index];
    }

    /**
     * Loads image headers, sprite definitions and palettes from the bundled resources.
     */
    public static final void loadOutfits() {
        // Reads /outfits after a 3-byte header in three sections: image headers, sprite
        // definitions and palettes. Each sprite is rebuilt into one array of 9 header bytes, the
        // frame count, 4 bytes per animation frame and the counted image index list, the layout
        // getFrameCount and getFrameIndex read.
        try {
            DataInputStream is = new DataInputStream(app.getClass().getResourceAsStream("/outfits"));
            is.skipBytes(3);

            imageCount = is.readUnsignedShort();

            frameHeaders = new byte[imageCount][];
            imageUsed = new byte[imageCount];
            images = new Image[imageCount];

            for (int i = 0; i < imageCount; i++) {
                // Only bytes 2-4, the image mode and pixel group, come from the file; bytes 0, 1
                // and 5 are filled from the sprites that use the image.
                byte[] td = new byte[6];
                readFully(is, td, 2, 3);
                frameHeaders[i] = td;
            }

            // sprites
            int total = is.readUnsignedShort();

            // At most 16 sprites fit spriteData; a seventeenth throws and ends the load at that
            // point.
            for (int r = 0; r < total; r++) {
                byte[] prefix = new byte[9];
                readFully(is, prefix, 0, 9);
                int j = is.readByte() & 0xff;

                byte[] buf = new byte[j << 2];
                readFully(is, buf, 0, j << 2);

                int l = is.readUnsignedShort();

                byte[] buf2 = new byte[l << 1];
                readFully(is, buf2, 0, l << 1);

                byte[] data = new byte[10 + (j << 2) + 2 + (l << 1)];
                spriteData[r] = data;

                System.arraycopy(prefix, 0, data, 0, 9);
                data[9] = (byte) j;
                System.arraycopy(buf, 0, data, 10, j << 2);
                data[10 + (j << 2)] = (byte) (l >> 8);
                data[10 + (j << 2) + 1] = (byte) l;
                System.arraycopy(buf2, 0, data, 10 + (j << 2) + 2, l << 1);

                // Each image of the sprite takes the sprite's palette index (header bytes 0-1) and
                // tile type (byte 8). An image shared by several sprites keeps the values of the
                // last one read.
                int count = getFrameCount(r);
                for (int m = 0; m < count; m++) {
                    int index = getFrameIndex(r, m);
                    frameHeaders[index][0] = prefix[0];
                    frameHeaders[index][1] = prefix[1];
                    frameHeaders[index][5] = prefix[8];
                }
            }

            total = is.readUnsignedShort();
            palettes = new byte[total][];

            for (int r = 0; r < total; r++) {
                // Three bytes per entry, the RGB layout a PNG palette chunk takes.
                int j = is.readUnsignedShort() * 3;

                byte[] pal = new byte[j];
                readFully(is, pal, 0, j);

                palettes[r] = pal;
            }

            is.close();
        } catch (Exception e) {
        }
    }

    /**
     * Marks the images used by the needed sprites and releases the others.
     *
     * @return the number of images still to load
     */
    public static final int loadVisibleImages() {
        // Marks every image referenced by a needed sprite, frees images no longer marked and
        // counts the marked ones not yet decoded. It also rewinds loadIndex and sets imageSkip for
        // the pass loadImageBatch runs next.
        int total = 0;
        for (int i = 0; i < imageCount; i++) {
            imageUsed[i] = 0;
        }

        for (int i = 0; i < 16; i++) {
            if (needsImage(i)) {
                int count = getFrameCount(i);
                for (int frame = 0; frame < count; frame++) {
                    int index = getFrameIndex(i, frame);
                    imageUsed[index] = 1;
                }
            }
        }

        for (int i = 0; i < imageCount; i++) {
            if (imageUsed[i] == 0) {
                images[i] = null;
            } else if (images[i] == null) {
                total++;
            }
        }

        loadIndex = 0;
        imageSkip = true;

        return total;
    }

    /**
     * Loads images until one has been decoded.
     *
     * @return true if all images are loaded, false if more work remains
     */
    public static final boolean loadImageBatch() {
        // Steps through images until one is decoded, so each call costs at most one decode plus
        // skips. Even images that need no decoding are stepped over one by one, because pixel
        // groups can only be read in stream order.
        boolean done = false;

        while (loadIndex < imageCount && !done) {
            done = loadImageStep();
        }

        if (loadIndex == imageCount) {
            try {
                reader.close();
            } catch (Exception e) {
            }
            reader = null;

            return true;
        }

        return false;
    }

    public static byte[] transform(byte[] data) {
        return data;
    }

    /**
     * Loads image
     */
    private static boolean loadImageStep() {
        // Walks /images in image order. Images of one pixel group share one block of pixels; when
        // the group changes, a block that was never read is skipped so the stream stays aligned
        // with the next group.
        boolean loaded = false;

        try {
            if (reader == null) {
                reader = new DataInputStream(app.getClass().getResourceAsStream("/images"));
                // Skips the 5-byte resource header on first open.
                reader.skipBytes(5);
            }

            int group = getFrameGroup(loadIndex);
            if (loadIndex != 0 && group != getFrameGroup(loadIndex - 1)) {
                reuseImage = false;
                // imageSkip is false when readImage already consumed the previous group's block.
                if (imageSkip) {
                    int size = readImageSize();
                    reader.skipBytes(size);
                }
                imageSkip = true;
            }

            // true when an earlier image of this group already read the block into buffer, so it
            // is not read again.
            boolean shared = isSharedImage(group, loadIndex);
            if (imageUsed[loadIndex] == 1 && images[loadIndex] == null) {
                imageSkip = false;
                images[loadIndex] = loadImageFromStream(shared);
                loaded = true;
            }
        } catch (Exception e) {
        }

        // Advances even after an exception, so one broken image does not stall the pass.
        loadIndex++;

        return loaded;
    }

    /**
     * Check if an index is in the last requested IDs.
     *
     * @param id the index to check
     * @return true if the index is in the last requested IDs
     */
    private static boolean isInLastIds(int id) {
        if (lastIds != null) {
            for (int i = lastIds.length - 1; i >= 0; i--) {
                if (lastIds[i] == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the images of the given sprite are needed.
     *
     * @param index sprite id
     */
    private static boolean needsImage(int index) {
        if (hasSprite(index) && ((getDataValue(6, index, 0) & loadMask) != 0 || isInLastIds(index))) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the pixel data of an earlier image of the same group is still in the buffer.
     *
     * @param group group of the current image
     * @param idx current image id
     * @return true if the buffered pixel data can be reused for this image
     */
    private static boolean isSharedImage(int group, int idx) {
        // Walks back over earlier images of the same group while reuseImage holds, returning true
        // once one of them has a decoded image, which means the group's pixels are in buffer.
        if (reuseImage && idx > 0 && group == getFrameGroup(idx - 1)) {
            if (images[idx - 1] != null) {
                return true;
            }
            return isSharedImage(group, idx - 1);
        }
        return false;
    }

    /** Returns the pixel data group of an image. */
    private static int getFrameGroup(int source) {
        byte[] data = frameHeaders[source];
        // Big-endian group number from header bytes 3 and 4.
        return (data[3] & 0xFF) << 8 | data[4] & 0xFF;
    }

    /** Returns how many image indices are packed into a sprite. */
    private static int getFrameCount(int source) {
        byte[] data = spriteData[source];
        // The image list follows the 10 header bytes and 4 bytes per animation frame.
        int pos = 10 + (data[9] & 0xFF) * 4;
        return (data[pos] & 0xFF) << 8 | data[pos + 1] & 0xFF;
    }

    /** Resolves the Nth image index of a sprite, cycling through frames. */
    private static int getFrameIndex(int source, int index) {
        byte[] data = spriteData[source];
        int pos = 10 + (data[9] & 0xFF) * 4;
        int cnt = (data[pos] & 0xFF) << 8 | data[pos + 1] & 0xFF;
        // Example: with 3 animation frames the count sits at byte 22; for a list of 2 images,
        // index 5 reads entry 5 % 2 = 1 at bytes 26-27. An empty list throws ArithmeticException
        // here.
        pos += 2 + ((index % cnt) << 1);
        return (data[pos] & 0xFF) << 8 | data[pos + 1] & 0xFF;
    }

    /**
     * Reads the image dimensions.
     *
     * @return the number of pixel bytes that follow
     */
    private static int readImageSize() throws Exception {
        // Sets imageW and imageH as a side effect; the block size is their product, at one byte
        // per pixel.
        imageW = reader.readUnsignedShort();
        imageH = reader.readUnsignedShort();
        return imageW * imageH;
    }

    /**
     * Reads the next image and counts it as loaded.
     */
    private static Image loadImageFromStream(boolean shareData) throws Exception {
        Image img = readImage(shareData);
        loadStats[1]++;
        return img;
    }

    /**
     * Decodes the current image, reading its pixel data unless the buffered data is shared.
     *
     * @param shareData true to reuse the current buffer contents
     */
    private static final Image readImage(boolean shareData) throws Exception {
        // Reads a block of imageW * imageH bytes into the shared buffer unless the data is shared,
        // then builds a PNG with the image's palette. Blocks must fit the 4028-byte buffer. Images
        // whose header byte 5 (the tile type) is positive stay null, as drawFrame draws such
        // sprites with drawCustomTile.
        byte[] header = frameHeaders[loadIndex];
        int fi = (header[0] & 0xFF) << 8 | header[1] & 0xFF;
        int grp = header[2] & 0xFF;

        if (!shareData) {
            imageW = reader.readUnsignedShort();
            imageH = reader.readUnsignedShort();
            reuseImage = true;

            rawImage = buffer;
            readFully(reader, rawImage, 0, imageW * imageH);
        }

        byte[] pal = palettes[fi];
        Image img = null;

        if ((header[5] & 0xFF) <= 0) {
            img = encodePng(rawImage, imageW, imageH, pal, grp);
        }

        return img;
    }

    /**
     * Draws one sprite at a given time. Tile-typed sprites go to the app. Otherwise the animation
     * frame is time / period modulo the frame count, and each frame adds a transform and an
     * offset. Without animation frames, time itself is the image number.
     */
    private static final void drawFrame(Graphics g, int sprite, byte[] info, int x, int y, int time) {
        int px = x + info[4];
        int py = y + info[5];
        int dw = info[6] & 0xFF;
        int dh = info[7] & 0xFF;
        byte anchor = info[2];
        int frameCount = info[9] & 0xFF;
        int tileType;

        if ((tileType = info[8] & 0xFF) > 0) {
            drawCustomTile(tileType, g, px, py, dw, dh, time);
            return;
        }

        byte speed;
        int period;
        // With bit 7 set the period unit is 10. Example: speed 0x82 gives period 20; with 3
        // frames, time 45 picks frame 45 / 20 % 3 = 2, whose entry starts at byte 18. A period of
        // 0 with frames present throws ArithmeticException.
        if (((speed = info[3]) & 0x80) != 0) {
            period = (speed & 0x7F) * 10;
        } else {
            period = speed & 0x7F;
        }

        int frame = time;
        byte transform = 0;

        if (frameCount > 0) {
            int entry = 10 + time / period % frameCount * 4;
            transform = info[1 + entry];
            px += info[2 + entry];
            py += info[3 + entry];
            frame = info[0 + entry] & 0xFF;
        }

        // a sprite with a single image larger than its box is drawn as a cell of that strip
        boolean useStrip = true;
        Image strip = null;
        // True when the image list holds at most one index; only then can the image act as a
        // strip.
        if (info.length <= 10 + frameCount * 4 + 2 + 3) {
            int width = (strip = getSpriteImage(sprite, 0)).getWidth();
            int height = strip.getHeight();
            // The single image is used as a strip only if it exceeds the box in both orientations;
            // a zero-sized box never uses one.
            if (dw == 0 || dh == 0 || width <= dw && height <= dh || height <= dw && width <= dh) {
                useStrip = false;
            }
        } else {
            useStrip = false;
        }

        if (useStrip) {
            // Strip cells are drawn from their top-left corner, so the anchor is applied by hand.
            if ((anchor & 8) > 0) {
                px -= dw;
            } else if ((anchor & 1) > 0) {
                px -= dw >> 1;
            }

            if ((anchor & 32) > 0) {
                py -= dh;
            } else if ((anchor & 2) > 0) {
                py -= dh >> 1;
            }

            drawTiledImage(g, px, py, dw, dh, strip, frame, transform);
            return;
        }

        Image im = getSpriteImage(sprite, frame);
        int manipulation;
        // Bits 0-1 give 90-degree rotation steps and bits 2-3, shifted by 11, become 0x2000 or
        // 0x4000, the horizontal and vertical flip flags of DirectGraphics.
        if ((manipulation = (transform & 0x03) * 90 | (transform & 0x0C) << 11) == 0) {
            g.drawImage(im, px, py, anchor);
            return;
        }
        drawImageScaled(g, im, px, py, anchor, manipulation);
    }

    /**
     * Gets the default font object.
     *
     * @return the default font
     */
    public static final Font defaultFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    /**
     * Draws a String on the current graphics context using the specified font.
     *
     * @param font the font index
     * @param str the String
     * @param align the anchor flags
     * @return the width of the drawn string
     */
    public static final int drawStringAt(int font, String str, int x, int y, int align) {
        return drawString(font, graphics, str, x, y, align);
    }

    /**
     * Draws part of a String or character array using the specified font.
     *
     * @param font the font index
     * @param g the graphics context
     * @param str the String or character array
     * @param x the x coordinate of the anchor point
     * @param y the y coordinate of the anchor point
     * @param align the anchor flags
     * @return the width of the drawn text
     */
    public static final int drawObject(int font, Graphics g, Object str, int begin, int length, int x, int y, int align) {
        // Only system fonts (type byte 0) are drawn; other font types draw nothing and report
        // width 0.
        if (fontData[font][0] == 0) {
            return drawTextInternal(font, g, str, begin, length, x, y, align);
        }
        return 0;
    }

    /**
     * Draws a string using the specified font.
     *
     * @param font the font index
     * @param g the graphics context
     * @param str the string
     * @param align the anchor flags
     * @return the width of the drawn string
     */
    public static final int drawString(int font, Graphics g, String str, int x, int y, int align) {
        return drawObject(font, g, str, 0, str.length(), x, y, align);
    }

    /**
     * Get character width for specified font.
     *
     * @param font the font index
     * @return the character width
     */
    public static final int charWidth2(int font, char ret) {
        if (fontData[font][0] == 0) {
            return charAdvance(font, ret);
        }
        return 0;
    }

    /**
     * Get extra spacing between characters of a font.
     *
     * @param font the font index
     * @return the spacing (always 0)
     */
    public static final int getFontPad(int font) {
        if (fontData[font][0] == 0) {
            return 0;
        }
        return 0;
    }

    /**
     * Get width of a string or character array.
     *
     * @param str the string to measure
     * @return the width of the text
     */
    public static final int measureObject(int font, Object str) {
        if (str instanceof String) {
            return measureText(font, str, 0, ((String) str).length());
        }
        return measureText(font, str, 0, ((char[]) str).length);
    }

    /**
     * Determine the width of part of a string or a character array
     * if it were to be rendered with the given font, skipping leading tags.
     *
     * @return the width of the text, in pixels
     */
    public static final int measureText(int font, Object str, int begin, int length) {
        // Skips leading {tag} runs and one trailing space, then adds the letter spacing between
        // characters plus 4 pixels; the 4 matches what drawTextInternal adds to the width of
        // unspaced text.
        if (fontData[font][0] == 0) {
            if (length == 0) {
                return 0;
            }

            boolean isStr = str instanceof String;
            int end = begin + length;
            // Example: for "{c}{h}Title" measuring starts at 'T'.
            boolean inTag = (isStr ? ((String) str).charAt(begin) : ((char[]) str)[begin]) == '{';

            while (begin < end && inTag) {
                begin++;
                inTag = (isStr ? ((String) str).charAt(begin) : ((char[]) str)[begin]) != '}';
                if (!inTag && ++begin < end) {
                    inTag = (isStr ? ((String) str).charAt(begin) : ((char[]) str)[begin]) == '{';
                }
            }
            length = end - begin;

            if ((isStr ? ((String) str).charAt(begin + length - 1) : ((char[]) str)[begin + length - 1]) == ' ') {
                length--;
            }

            byte spacing = fontData[font][5];
            int total;

            if (str instanceof String) {
                total = fonts[font].substringWidth((String) str, begin, length);
            } else {
                total = fonts[font].charsWidth((char[]) str, begin, length);
            }

            return 4 + total + spacing * (length - 1);
        }
        return 0;
    }

    /**
     * Get baseline of a drawn text.
     *
     * @param fontId the font index
     * @return the baseline
     */
    public static final int getFontBaseline(int fontId) {
        if (fontData[fontId][0] == 0) {
            // The font's vertical offset byte is added, as drawTextInternal does.
            return fonts[fontId].getBaselinePosition() + fontData[fontId][6];
        }
        return 0;
    }

    /**
     * Get the height of a drawn text.
     *
     * @return the height
     */
    public static final int getFontHeight(int fontId) {
        if (fontData[fontId][0] == 0) {
            return fonts[fontId].getHeight();
        }
        return 0;
    }

    /**
     * Get the type of a font (0 = system font).
     *
     * @param fontId the font index
     * @return the font type
     */
    public static final int getFontStyle(int fontId) {
        return fontData[fontId][0];
    }

    /**
     * Loads font definitions
     */
    public static final void loadFonts() {
        // Reads /fnt into the shared buffer: the count is at byte 4, then each font has two
        // skipped bytes, a two-byte length and that many definition bytes. Bytes used later are 0
        // type, 1 style, 2-4 RGB colour, 5 letter spacing, 6 vertical offset, 7 and 9 sprite ids,
        // and 11 glyph set.
        readResource("/fnt");

        int pos = 5;
        byte count = buffer[4];

        for (int i = 0; i < count; i++) {
            pos += 2;
            short l = readShort2(buffer, pos);
            pos += 2;
            fontData[i] = new byte[l];
            System.arraycopy(buffer, pos, fontData[i], 0, l);
            pos += l;
        }

        // Reads both slots, so the resource must define two fonts. A system font's style byte
        // packs face (bits 5-6), style (bits 0-2) and size (bits 3-4) in the layout of the Font
        // constants.
        for (int i = 0; i < 2; i++) {
            if (fontData[i][0] == 0) {
                byte style = fontData[i][1];
                fonts[i] = Font.getFont(style & 0x60, style & 0x07, style & 0x18);
            }
        }
    }

    /**
     * Draws a character array or a string using the specified font index.
     *
     * @param font the font index
     * @param g the graphics context
     * @param str the string or character array
     * @param begin the beginning index
     * @param length the number of characters
     * @param x the x coordinate
     * @param y the y coordinate
     * @param align the anchor flags
     * @return the width of the drawn text
     */
    private static final int drawTextInternal(int font, Graphics g, Object str, int begin, int length, int x, int y, int align) {
        // Sets the font's colour and Font, turns VCENTER into TOP by moving up half the height,
        // adds the vertical offset and insets 2 pixels from a left or right anchor. With letter
        // spacing each character is drawn on its own; otherwise one call draws the run.
        if (length == 0) {
            return 0;
        }

        byte[] d = fontData[font];

        g.setColor((d[2] & 0xFF) << 16 | (d[3] & 0xFF) << 8 | (d[4] & 0xFF));

        Font f = fonts[font];

        g.setFont(f);

        if ((align & Graphics.VCENTER) != 0) {
            align = align ^ Graphics.VCENTER | Graphics.TOP;
            y -= getFontHeight(font) / 2;
        }
        y += d[6];

        if ((align & Graphics.RIGHT) != 0) {
            x -= 2;
        } else if ((align & Graphics.LEFT) != 0) {
            x += 2;
        }

        boolean isStr = str instanceof String;
        byte spacing;

        if ((spacing = d[5]) != 0) {
            int start = x;

            for (; length > 0; length--) {
                char ch = isStr ? ((String) str).charAt(begin) : ((char[]) str)[begin];
                g.drawChar(ch, x, y, align);
                x += f.charWidth(ch) + spacing;
                begin++;
            }

            // Width without the spacing after the last character.
            return x - start - spacing;
        }
        if (isStr) {
            String s = (String) str;
            g.drawSubstring(s, begin, length, x, y, align);
            // The width reported includes 4 extra pixels, as measureText assumes.
            return 4 + f.substringWidth(s, begin, length);
        }
        char[] chars = (char[]) str;
        g.drawChars(chars, begin, length, x, y, align);
        return 4 + f.charsWidth(chars, begin, length);
    }

    /**
     * Get character advance width in a font.
     *
     * @param fontId the font index
     * @param c the character
     * @return the character advance width
     */
    private static final int charAdvance(int fontId, char c) {
        return fonts[fontId].charWidth(c);
    }

    /** Returns the index of the glyph range containing the character, or -1. */
    private static int findGlyph(short[] ranges, char c) {
        // Triples occupy indices 0..23; index 24 holds how many are in use.
        for (int i = 0; i < ranges[24]; i++) {
            int j = i * 3;
            if (c >= ranges[j + 0] && c <= ranges[j + 1]) {
                return i;
            }
        }
        return -1;
    }

    private static final int glyphIndex(int f, char c) {
        // The position of c inside its range plus the range's offset indexes glyphWidths of the
        // font's set. -1 means no range holds c; buildCharSet also skips entries of -2.
        byte set = fontData[f][11];
        short[] ranges;
        int index;

        if ((index = findGlyph(ranges = glyphRanges[set], c)) >= 0) {
            return glyphWidths[set][ranges[index * 3 + 2] + c - ranges[index * 3 + 0]];
        }

        return -1;
    }

    /**
     * Get the line height of a bitmap font.
     *
     * @param f the font index
     */
    public static final int getFontSpacing(int f) {
        byte[] d;
        // Height of the sprite named by byte 7 minus the vertical offset byte.
        return getSpriteHeight((d = fontData[f])[7]) - d[6];
    }

    /**
     * Advances to the next bitmap font and builds the string of its available characters.
     *
     * Skips fonts that are not bitmap fonts or whose images are missing. If all fonts
     * have been consumed, resets {@link #glyphChars} to null and triggers a redraw.
     */
    public static final void buildCharSet() {
        fontIndex++;

        if (fontIndex >= 2) {
            fontIndex = -1;
            glyphChars = null;
            markRedraw(true);
            return;
        }

        // Needs decoded images for both sprites of a bitmap font (ids in bytes 7 and 9).
        if (fontData[fontIndex][0] == 1 && getSpriteImage(fontData[fontIndex][7], 0) != null && getSpriteImage(fontData[fontIndex][9], 0) != null) {
            short[] ranges = glyphRanges[fontData[fontIndex][11]];

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < ranges[24]; i++) {
                for (int c = ranges[i * 3 + 0]; c <= ranges[i * 3 + 1]; c++) {
                    int glyph;
                    if ((glyph = glyphIndex(fontIndex, (char) c)) != -1 && glyph != -2) {
                        buf.append((char) c);
                    }
                }
            }

            glyphChars = buf.toString();
            return;
        }

        // Moves on to the next font; with two slots the recursion ends after at most two further
        // calls.
        buildCharSet();
    }

    public static final void drawCharSet(Graphics graphics, int w, int h) {
        // Drawn over the game on every paint while glyphChars is set, using the selected font as
        // both head and body font.
        if (glyphChars != null) {
            graphics.setColor(0x666666);
            fillRect(graphics, 0, 0, w, h);
            drawWrappedText(graphics, 0, 0, w, h, glyphChars, fontIndex, fontIndex, Graphics.LEFT | Graphics.VCENTER);
        }
    }

    //////////////
    // BUTTONS //
    ////////////

    /**
     * Gets the current direction
     *
     * @return direction bitmask (up=1, right=2, down=4, left=8)
     */
    public static final int getPressedDirection() {
        // Reports one direction only, with priority up, down, left, right.
        if (isGameKeyDown(Canvas.UP)) {
            return 1;
        }
        if (isGameKeyDown(Canvas.DOWN)) {
            return 4;
        }
        if (isGameKeyDown(Canvas.LEFT)) {
            return 8;
        }
        if (isGameKeyDown(Canvas.RIGHT)) {
            return 2;
        }
        return 0;
    }

    /**
     * Test if given key code is held.
     *
     * @param key key code
     * @return true if the key is held
     */
    public static final boolean isKeyHeld(int key) {
        // Negative codes use their magnitude in keyHeldNeg. Java takes long shift distances modulo
        // 64, so codes beyond ±63 would alias others; onKeyPressed records none of those.
        if (key >= 0) {
            if ((keyHeldPos & 1L << key) != 0L) {
                return true;
            }
            return false;
        }
        if ((keyHeldNeg & 1L << -key) != 0L) {
            return true;
        }
        return false;
    }

    /**
     * Test if given game action is pressed.
     *
     * @param keyMask game action
     * @return true if the action is down
     */
    public static final boolean isGameKeyDown(int keyMask) {
        if ((gameKeys & 1L << keyMask) != 0L) {
            return true;
        }
        return false;
    }

    /**
     * Clear game actions.
     */
    public static final void clearHeldKeys() {
        gameKeys = 0L;
    }

    /**
     * Clear all held key flags.
     */
    public static final void clearKeyFlags() {
        keyHeldPos = 0L;
        keyHeldNeg = 0L;
    }

    /**
     * Get when the last key was pressed.
     *
     * @return the key press time
     */
    public static final int getPressTime() {
        return pressTime;
    }

    /**
     * Get when the last key was released.
     *
     * @return the key release time
     */
    public static final int getReleaseTime() {
        return releaseTime;
    }

    /**
     * Reset key press and release timers.
     */
    public static final void resetKeyTimes() {
        pressTime = 0;
        releaseTime = 0;
    }

    /**
     * Returns the last press time, negated when it equals the given value and the key
     * was released since or the press lies within the given window.
     */
    public static final int timedKey(int key, int resetWindow) {
        // The first argument is compared with the press time. Example: pressed at 1000 and not
        // released, timedKey(1000, 300) at time 1200 returns -1000 because 200 < 300, and at 1400
        // returns 1000.
        int now = getNow();
        int pressed = getPressTime();
        int released = getReleaseTime();

        if (key == pressed && (pressed < released || now - pressed < resetWindow)) {
            return -pressed;
        }
        return pressed;
    }

    /**
     * Clears the keys and game actions that were released since the last frame.
     */
    public static final void releaseKeyFlags() {
        // Runs after each frame's tickState, so a key pressed and released within one frame is
        // still seen as down for that frame.
        gameKeys &= ~gameKeysPending;
        gameKeysPending = 0L;
        keyHeldPos &= ~keyPressPos;
        keyPressPos = 0L;
        keyHeldNeg &= ~keyPressNeg;
        keyPressNeg = 0L;
    }

    /**
     * Records the press time and held bit, lets handleKey take soft keys (and every key while
     * paused), then sets the game action bit and feeds the test code. It then runs a pending
     * action; failing that it tries handleKeyCode, and as a last resort action 61.
     */
    public static final void onKeyPressed(int i) {
        synchronized (lock) {
            // Stored before the early return, so onKeyReleased can tell whether the screen was
            // shown again since this press.
            seenPauses = pauseCount;

            if (i == 0) {
                return;
            }

            pressTime = getNow();

            if (i >= 0 && i <= 63) {
                keyHeldPos |= 1L << i;
                // Cancels a release still pending from this frame, so a quick re-press stays held.
                keyPressPos &= ~(1L << i);
            } else if (i < 0 && i >= -63) {
                keyHeldNeg |= 1L << -i;
                keyPressNeg &= ~(1L << -i);
            }

            if (handleKey(i)) {
                return;
            }

            int j;

            if ((j = mapKeyToAction(i)) != 0) {
                gameKeys |= 1L << j;
                gameKeysPending &= ~(1L << j);
            }

            handleDigitKey(i);

            // A pending action that runs consumes the key.
            if (hasPendingKey()) {
                return;
            }

            if (j != 0 && handleKeyCode(j)) {
                return;
            }

            processAction(61);
        }
    }

    public static final void onKeyReleased(int i) {
        synchronized (lock) {
            if (i == 0) {
                return;
            }

            releaseTime = getNow();

            // a pause since the press: clear now, otherwise clear after the next frame
            if (pauseCount > seenPauses) {
                // After a hide and show, the matching press may have been cleared already, so the
                // key is dropped at once instead of at the end of the frame.
                if (i >= 0 && i <= 63) {
                    keyHeldPos &= ~(1L << i);
                } else if (i < 0 && i >= -63) {
                    keyHeldNeg &= ~(1L << -i);
                }
            } else if (i >= 0 && i <= 63) {
                keyPressPos |= 1L << i;
            } else if (i < 0 && i >= -63) {
                keyPressNeg |= 1L << -i;
            }

            int key;

            if ((key = mapKeyToAction(i)) != 0) {
                if (pauseCount > seenPauses) {
                    gameKeys &= ~(1L << key);
                } else {
                    gameKeysPending |= 1L << key;
                }
            }
        }
    }

    public static final int mapKeyToAction(int i) {
        // Code 0 maps to FIRE; the soft key codes -6 and -7 map to no action, and every other code
        // goes to the canvas's game action mapping.
        if (i == 0) {
            return Canvas.FIRE;
        }
        // soft keys
        if (i == -6) {
            return 0;
        }
        if (i == -7) {
            return 0;
        }
        return screen.getGameAction(i);
    }

    /**
     * Handles the test code input.
     *
     * Handles:
     * <ul>
     *   <li>* — starts a new code</li>
     *   <li># — runs the entered code</li>
     *   <li>0-9 — appends a digit to the code</li>
     * </ul>
     *
     * @param key the key code
     */
    private static final void handleDigitKey(int key) {
        // Example: '*', '1', '2', '#' passes (1 << 4) | 2 = 18 to handleCheatCode. Digits typed
        // without a leading '*' shift into -1 and give a negative code.
        if (key == Canvas.KEY_STAR) {
            numberInput = 0;
            return;
        }
        if (key == Canvas.KEY_POUND) {
            app.handleCheatCode(numberInput);

            if (numberInput == 2168) {
                toggleScratchBuffer();
            }

            if (numberInput == 1927 && getLanguage() != null) {
                runCheck();
            }

            if (numberInput == 872) {
                buildCharSet();
            }

            numberInput = -1;
            return;
        }
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
            numberInput <<= 4;
            numberInput |= key - Canvas.KEY_NUM0;
        }
    }

    /**
     * Load the saved game state using {@link RecordStore}.
     */
    public static final void loadRecord(String recordId) {
        // Reads record 1 into the shared buffer and hands it to app.readState. With
        // createIfNecessary false a missing store throws; that error, an empty store, or a record
        // longer than the buffer all reset the save data.
        RecordStore stream = null;
        try {
            if ((stream = RecordStore.openRecordStore(recordId, false)) == null) {
                app.resetSaveData();
                return;
            }
            if (stream.getNumRecords() == 0) {
                app.resetSaveData();
                stream.closeRecordStore();
                return;
            }
            stream.getRecord(1, buffer, 0);
            app.readState(buffer, 0);
            stream.closeRecordStore();
        } catch (Exception e) {
            app.resetSaveData();
            // A store that the error left open is closed; a null one throws and is passed over.
            try { stream.closeRecordStore(); } catch (Exception ex) {}
        }
    }

    /**
     * Save the game state using {@link RecordStore}.
     */
    public static final void saveRecord(String recordId) {
        // Serializes with app.writeState into the shared buffer first, then adds record 1 to an
        // empty store or overwrites it; an error only closes the store.
        RecordStore stream = null;
        try {
            int length = app.writeState(buffer, 0);

            stream = RecordStore.openRecordStore(recordId, true);
            if (stream.getNumRecords() == 0) {
                stream.addRecord(buffer, 0, length);
            } else {
                stream.setRecord(1, buffer, 0, length);
            }
            stream.closeRecordStore();
        } catch (Exception e) {
            try { stream.closeRecordStore(); } catch (Exception ex) {}
        }
    }

    //////////
    // I/O //
    ////////

    public static final boolean readBool(byte[] buffer, int pos) {
        if (buffer[pos] != 0) {
            return true;
        }
        return false;
    }

    public static final byte readByte(byte[] buffer, int pos) {
        return buffer[pos];
    }

    /** Read from a buffer **/
    public static final int readInt(byte[] buffer, int pos) {
        // Big-endian; the first byte keeps its sign, which becomes the int's sign.
        return (buffer[pos] << 24) | ((buffer[pos + 1] & 0xFF) << 16) | ((buffer[pos + 2] & 0xFF) << 8) | (buffer[pos + 3] & 0xFF);
    }

    public static final short readShort2(byte[] buffer, int pos) {
        return (short) ((buffer[pos] << 8) | (buffer[pos + 1] & 0xFF));
    }

    /** Write to a buffer **/
    public static final int writeBool(byte[] buffer, int pos, boolean ret) {
        buffer[pos++] = (byte) (ret ? 1 : 0);
        // Each writer returns the position after its bytes, so calls can be chained.
        return pos;
    }

    public static final int writeByte(byte[] buffer, int pos, int ret) {
        buffer[pos++] = (byte) ret;
        return pos;
    }

    public static final int writeInt(byte[] buffer, int pos, int val) {
        buffer[pos++] = (byte) (val >> 24);
        buffer[pos++] = (byte) (val >> 16);
        buffer[pos++] = (byte) (val >> 8);
        buffer[pos++] = (byte) val;
        return pos;
    }

    public static final int writeShort(byte[] buffer, int pos, int ret) {
        buffer[pos++] = (byte) (ret >> 8);
        buffer[pos++] = (byte) ret;
        return pos;
    }

    /** Data tables **/

    public static final int getDataValue(int dataIndex, int row, int col) {
        // Row-major: value (row, col) sits at columnCounts * row + col.
        return dataTables[dataIndex][columnCounts[dataIndex] * row + col];
    }

    public static final int getDataRows(int dataIndex) {
        return dataTables[dataIndex].length / columnCounts[dataIndex];
    }

    /**
     * Loads the data tables; each column is stored with its own byte width.
     */
    public static final void loadDataTables() {
        // /db in the shared buffer has the table count at byte 3, then per table a column count,
        // one byte width per column, a two-byte row count, and the values row by row in their
        // column widths. Tables must fit the 4028 bytes readResource delivers.
        readResource("/db");
        int pos = 4;

        byte tableCount;
        dataTables = new int[tableCount = buffer[3]][];
        columnCounts = new int[tableCount];

        for (int t = 0; t < tableCount; t++) {
            byte columns;
            byte[] widths = new byte[columns = buffer[pos++]];

            for (int j = 0; j < columns; j++) {
                widths[j] = buffer[pos++];
            }

            int rows;
            int[] array = new int[(rows = (buffer[pos++] & 0xFF) << 8 | buffer[pos++] & 0xFF) * columns];
            int idx = 0;

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    int val = 0;
                    for (int k = 0; k < widths[j]; k++) {
                        int next = buffer[pos++];
                        // only the first byte keeps its sign
                        if (k > 0) {
                            next &= 0xFF;
                        }
                        // Example: a 2-byte column holding FF 38 gives (-1 << 8) | 0x38 = -200,
                        // while 00 FF gives 255; a width of 0 gives 0.
                        val = val << 8 | next;
                    }
                    array[idx++] = val;
                }
            }

            dataTables[t] = array;
            columnCounts[t] = columns;
        }
    }

    //////////
    // MATH //
    ////////

    /** Fixed-point calculations **/

    public static final int mulShift(int ret, int width) {
        // 12-bit fixed point, where 4096 is 1.0: mulShift(8192, 6144) = 12288, which is 2 × 1.5 =
        // 3. The long product keeps the intermediate from overflowing.
        return (int) ((long) ret * width >> 12);
    }

    public static final int divShift(int ret, int width) {
        // divShift(4096, 8192) = 2048, or 0.5; a divisor of 0 throws ArithmeticException.
        return (int) (((long) ret << 12) / width);
    }

    /**
     * Polynomial arctangent approximation.
     *
     * @param ret the ratio in 12-bit fixed point (-1..1)
     * @return the angle in 512 units
     */
    public static final int atanFixed(int ret) {
        // Cubic approximation of about 80·r − 16·r³ turn units, for r as a real ratio;
        // atanFixed(4096) gives 64, an eighth of a turn.
        return -((65519 * (ret * (ret * ret >> 12) >> 12) >> 12) - (327664 * ret >> 12)) >> 12;
    }

    /** Images **/

    public static final Image loadImageFile(String path) {
        try {
            // Resources longer than the 4028-byte buffer are read only up to that size. Any
            // exception gives null.
            int length = readResource(path);
            return DirectUtils.createImage(buffer, 0, length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws an image with a Nokia manipulation (rotation and flip).
     */
    public static final void drawImageScaled(Graphics g, Image img, int x, int y, int anchor, int manipulation) {
        DirectUtils.getDirectGraphics(g).drawImage(img, x, y, anchor, manipulation);
    }

    /**
     * Draws one cell of an image strip, clipped to the cell, with rotation and flip.
     */
    public static final void drawTiledImage(Graphics graphics, int x, int y, int w, int h, Image img, int index, int transform) {
        // Draws cell `index` of a strip of w×h cells laid out row by row. It clips to the cell
        // within the current clip, maps the cell into the transformed image, and draws the whole
        // transformed image shifted so the cell lands at (x, y). The caller's clip is restored
        // afterwards.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();

        int imgW = img.getWidth();
        int imgH = img.getHeight();

        int columns = imgW / w;
        // Example: a 64×32 strip of 16×16 cells has 4 columns, so index 5 lies at ix 16, iy 16.
        int ix = index % columns * w;
        // The modulo by imgH wraps rows past the bottom back to the top.
        int iy = index / columns * h % imgH;

        int cx = max(x, clipX);
        int cy = max(y, clipY);

        setClipRect(graphics, cx, cy, min(x + w, clipX + clipWidth) - cx, min(y + h, clipY + clipHeight) - cy);

        boolean rotated = false;

        // Rotation moves the cell: its rectangle is recomputed in the rotated image, whose width
        // and height swap for 90 and 270 degrees.
        switch (transform & 0x03) {
            case 1:
                {
                    int t = iy;
                    iy = imgW - ix - w;
                    ix = t;
                    rotated = true;
                    break;
                }
            case 2:
                ix = imgW - ix - w;
                iy = imgH - iy - h;
                break;
            case 3:
                {
                    int t = imgH - iy - h;
                    iy = ix;
                    ix = t;
                    rotated = true;
                    break;
                }
            default:
                break;
        }

        int dx;
        int dy;

        // Flips mirror the cell within the rotated image, whose extent is imgH by imgW when
        // rotated.
        switch (transform & 0x0C) {
            case 0x04:
                dx = x - (rotated ? imgH - (ix + h) : imgW - (ix + w));
                dy = y - iy;
                break;
            case 0x08:
                dx = x - ix;
                dy = y - (rotated ? imgW - (iy + w) : imgH - (iy + h));
                break;
            case 0x0C:
                dx = x - (rotated ? imgH - (ix + h) : imgW - (ix + w));
                dy = y - (rotated ? imgW - (iy + w) : imgH - (iy + h));
                break;
            default:
                dx = x - ix;
                dy = y - iy;
                break;
        }

        int angle;

        // Uses the same rotation and flip encoding as drawFrame.
        if ((angle = (transform & 0x03) * 90 | (transform & 0x0C) << 11) == 0) {
            graphics.drawImage(img, dx, dy, Graphics.TOP | Graphics.LEFT);
        } else {
            drawImageScaled(graphics, img, dx, dy, Graphics.TOP | Graphics.LEFT, angle);
        }

        setClipRect(graphics, clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Builds an image from indexed pixels and a palette.
     *
     * @param buf source pixels
     * @param width image width
     * @param height image height
     * @param pal palette data
     * @param mask image mode; bits 0-1 swap width and height when 1 or 3
     * @return the image
     */
    public static final Image encodePng(byte[] buf, int width, int height, byte[] pal, int mask) {
        // imageBuffer is shared by every call, so each PNG overwrites the previous one.
        int length = buildPng(imageBuffer, buf, width, height, pal, mask);
        return DirectUtils.createImage(imageBuffer, 0, length);
    }

    /**
     * Writes an uncompressed indexed PNG with palette entry 0 transparent.
     *
     * @param out destination buffer
     * @param pixels source pixels
     * @param width image width
     * @param height image height
     * @param palette palette data
     * @param mask image mode
     * @return length of the PNG data
     */
    private static final int buildPng(byte[] out, byte[] pixels, int width, int height, byte[] palette, int mask) {
        // Writes a minimal PNG: IHDR, PLTE from the palette, tRNS making entry 0 transparent, one
        // IDAT holding an uncompressed zlib stream, then IEND. Each CRC covers a chunk's type and
        // data, starting at `chunk`, which is set just past each length field. Modes 1 and 3 swap
        // width and height, while the pixels are copied in stored order.
        boolean rotated = (mask & 0x03) == 1 || (mask & 0x03) == 3;
        int w = rotated ? height : width;
        int h = rotated ? width : height;

        // signature and IHDR: 8 bit, indexed colour
        int chunk;
        int pos = chunk = writeInt(out, writeInt(out, writeInt(out, 0, 0x89504E47), 0x0D0A1A0A), 13);
        // 0x08030000 packs bit depth 8, colour type 3 (indexed), compression 0 and filter 0; the
        // byte after it is interlace 0.
        pos = writeInt(out, writeInt(out, writeInt(out, writeInt(out, pos, 0x49484452), w), h), 0x08030000);
        out[pos++] = 0;

        // PLTE
        pos = chunk = writeInt(out, writeInt(out, pos, (int) crc32(out, chunk, pos - chunk)), palette.length);
        pos = writeInt(out, pos, 0x504C5445);

        for (int i = 0; i < palette.length; i++) {
            out[pos++] = palette[i];
        }

        // tRNS
        pos = chunk = writeInt(out, writeInt(out, pos, (int) crc32(out, chunk, pos - chunk)), 1);
        pos = writeInt(out, pos, 0x74524E53);
        out[pos++] = 0;
        pos = writeInt(out, pos, (int) crc32(out, chunk, pos - chunk));

        byte[] data = transform(pixels);
        // Each row gets a filter byte 0 in front, hence h extra bytes.
        int rawSize = w * h + h;

        // IDAT: zlib stream with one stored deflate block
        pos = chunk = writeInt(out, pos, 11 + rawSize);
        pos = writeInt(out, pos, 0x49444154);
        out[pos++] = 120;
        out[pos++] = -38;
        // A final stored block follows, with its length and the length's one's complement, both
        // low byte first. Its 16-bit length field bounds rawSize, a bound the 4611-byte output
        // buffer already keeps.
        out[pos++] = 1;
        out[pos++] = (byte) rawSize;
        out[pos++] = (byte) (rawSize >>> 8);
        out[pos++] = (byte) (rawSize ^ 0xFF);
        out[pos++] = (byte) (rawSize >>> 8 ^ 0xFF);

        int dataStart = pos;

        for (int row = 0; row < h; row++) {
            out[pos++] = 0;
            System.arraycopy(data, row * w, out, pos, w);
            pos += w;
        }

        // Adler-32 covers the uncompressed bytes only, as zlib requires.
        pos = writeInt(out, pos, (int) adlerChecksum(out, dataStart, pos - dataStart));

        // IEND
        pos = chunk = writeInt(out, writeInt(out, pos, (int) crc32(out, chunk, pos - chunk)), 0);
        pos = writeInt(out, pos, 0x49454E44);
        return writeInt(out, pos, (int) crc32(out, chunk, pos - chunk));
    }

    public final void createTimer() {
        timer = new Timer();
    }

    public final void startTimer() {
        frameTask = new FrameTimerTask();
        // Schedules FrameTimerTask every timerPeriod ms after an initial delay of timerPeriod. A
        // new task is made on each start because a cancelled TimerTask cannot be scheduled again.
        timer.schedule(frameTask, timerPeriod, timerPeriod);
    }

    public final void stopTimer() {
        // Cancels the task but keeps the Timer, so startTimer can schedule a new task on it.
        if (frameTask != null) {
            frameTask.cancel();
            frameTask = null;
        }
    }

    public final void cancelTimer() {
        if (frameTask != null) {
            frameTask.cancel();
            frameTask = null;
        }
    }

    /**
     * Per-frame step: unless paused, it advances the clock, runs the state's per-frame commands
     * and then applies the releases of the last frame. It then paints with the full clip and runs
     * any action queued during the frame, ignoring whether it was handled.
     */
    public static void updateAndPaint(Graphics g, int w, int h) {
        if (!isPaused()) {
            updateClock();
            tickState();
            releaseKeyFlags();
        }
        setClipRect(g, 0, 0, w, h);
        paintState(g);
        hasPendingKey();
    }

    /**
     * Handles soft keys; while paused the left soft key resumes.
     *
     * @return true if the key was consumed
     */
    public static boolean handleKey(int i) {
        // Codes -6 and -7 act as the left and right soft keys, each trying its main slot and then
        // a fallback; code 0 fires slot 3. While paused every key is consumed and only -6 resumes.
        if (isPaused()) {
            if (i == -6) {
                requestResume();
            }
            return true;
        }
        if (i == -6) {
            if (triggerSoftKey(0)) {
                return true;
            }
            return triggerSoftKey(5);
        }
        if (i == -7) {
            if (triggerSoftKey(1)) {
                return true;
            }
            return triggerSoftKey(3);
        }
        if (i == 0) {
            return triggerSoftKey(3);
        }
        return false;
    }

    public static String getLanguage() {
        // Selects the "/en" string resource; runCheck also requires a non-null language.
        return "en";
    }

    public static String getResumeLabel() {
        return "Resume";
    }

    public static String getPausedLabel() {
        return "Paused";
    }

    public static final void saveClip(Graphics graphics) {
        // One saved slot; a second save overwrites the first.
        savedClipX = graphics.getClipX();
        savedClipY = graphics.getClipY();
        savedClipW = graphics.getClipWidth();
        savedClipH = graphics.getClipHeight();
    }

    public static final void restoreClip(Graphics graphics) {
        setClipRect(graphics, savedClipX, savedClipY, savedClipW, savedClipH);
    }

    public static final void setClipRect(Graphics graphics, int x, int y, int w, int h) {
        // Replaces the clip, unlike clipRect, which intersects with it.
        graphics.setClip(x, y, w, h);
    }

    public static final void clipRect(Graphics graphics, int x, int y, int w, int h) {
        graphics.clipRect(x, y, w, h);
    }

    public static final void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public static final void drawRect(Graphics graphics, int x, int y, int w, int h) {
        graphics.drawRect(x, y, w, h);
    }

    public static final void fillRect(Graphics graphics, int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public static final void fillCircle(Graphics graphics, int x, int y, int w, int h) {
        // Fills the ellipse inside the w×h box.
        graphics.fillArc(x, y, w, h, 0, 360);
    }

    public static final void drawHLine(Graphics graphics, int x1, int y, int x2) {
        graphics.drawLine(x1, y, x2, y);
    }

    public static final int rgb(int r, int g, int b) {
        // Components must lie in 0..255, since nothing masks them.
        return r << 16 | g << 8 | b;
    }

    /** Blends two colours; alpha 0..256. */
    public static final int blendColor(int from, int to, int alpha) {
        // Interpolates red and blue together in the 0xff00ff lanes and green on its own. Example:
        // 0x000000 to 0xFFFFFF at alpha 128 gives 0x7F7F7F, and alpha 256 gives the target colour.
        return (from & 0xff00ff) + (((to & 0xff00ff) - (from & 0xff00ff)) * alpha >> 8) & 0xff00ff
                | (from & 0xff00) + (((to & 0xff00) - (from & 0xff00)) * alpha >> 8) & 0xff00;
    }

    /** Scales a colour by a factor 0..256. */
    public static final int scaleColor(int color, int factor) {
        // Multiplies each channel by factor / 256, with red and blue handled together. Example:
        // 0x804020 with factor 128 gives 0x402010.
        return ((color & 0xff00ff) * factor & ~0xff00ff | (color & 0xff00) * factor & 0xff0000) >>> 8;
    }

    public static final GameScene getStateScene() {
        int info;
        // Column 2 of table 0: the low byte is 1 for a scene state, byte 1 names the scene slot
        // and byte 2 the title string.
        if (((info = getDataValue(0, getCurrentState(), 2)) & 0xFF) != 1) {
            return null;
        }
        return scenes[info >> 8 & 0xFF];
    }

    public static final void setupStateScene() {
        GameScene scene;
        setActiveScene(scene = getStateScene());
        int title = getDataValue(0, getCurrentState(), 2) >> 16 & 0xFF;
        // Title 0 asks the app's getStateTitle for a text; another value n uses string 69 + n.
        scene.setText(title == 0 ? app.getStateTitle() : getString(69 + title));
    }

    public static final void setScene(GameScene scene, int index, long data, int a, int b, int c) {
        scene.configure(data, a, b, c);
        scenes[index] = scene;
    }

    public static final void drawWrappedText(Graphics graphics, int x, int y, int w, int h, String s, int headFont, int font, int align) {
        drawWrappedTextEx(graphics, x, y, w, h, s, headFont, font, align, true);
    }

    /**
     * Draws a text wrapped into a box, vertically aligned as a whole.
     *
     * @param soft true to handle soft hyphens
     */
    public static final void drawWrappedTextEx(Graphics graphics, int x, int y, int w, int h, String s, int headFont, int font, int align,
            boolean soft) {
        // Lays the text out with layoutLines, then draws each line in the font pickFlag chooses,
        // with one pixel of leading. VCENTER centres the block's total height and BOTTOM aligns
        // its end to y + h, by shifting the first line's y.
        boolean hyphens = false;
        if (soft) {
            hyphens = hasSoftHyphen(s);
        }
        int total = layoutLines(w, h, s, headFont, font);
        int pos = 0;
        int lineFont = -1;

        for (int line = 0; line < 20; line++) {
            short len;
            // -1 ends the lines; text past the box height was never laid out and is not drawn.
            if ((len = lineWidths[line]) < 0) {
                return;
            }
            int lineHeight = getFontHeight(lineFont = pickFlag(lineFont, s, pos, headFont, font)) + 1;
            if (line == 0) {
                if ((align & Graphics.VCENTER) != 0) {
                    y = y + (h >> 1) - (total >> 1) + (lineHeight >> 1);
                } else if ((align & Graphics.BOTTOM) != 0) {
                    y = y + h - total + lineHeight;
                }
            }
            drawTextLine(graphics, lineFont, s, pos, len, -1, x, y, align, hyphens, w);
            y += lineHeight;
            pos += len;
        }
    }

    /**
     * Splits a text into at most 20 lines and stores their lengths.
     *
     * @return the total height, or maxHeight + 1 if the text needs more lines
     */
    public static final int layoutLines(int maxWidth, int maxHeight, String s, int headFont, int font) {
        // Fills lineWidths with character counts per line until the text ends, 20 lines are used
        // or the height reaches maxHeight, then sets the remaining entries to -1. Each line adds
        // its font height plus 1. Example: three lines of a 12-pixel font give 39.
        int height = 0;
        int pos = 0;
        int line = 0;
        int lineFont = -1;
        int length = s.length();

        while (line < 20 && pos < length && height < maxHeight) {
            int lineHeight = getFontHeight(lineFont = pickFlag(lineFont, s, pos, headFont, font)) + 1;
            lineWidths[line] = (short) measureTextLine(lineFont, maxWidth, s, pos);
            height += lineHeight;
            pos += lineWidths[line];
            line++;
        }

        // With all 20 lines used, no -1 terminator is written.
        if (line >= 20) {
            return maxHeight + 1;
        }

        for (; line < 20; line++) {
            lineWidths[line] = -1;
        }

        return height;
    }

    /**
     * Finds how many characters of a text starting at a position fit on one line.
     *
     * @return the number of characters on the line
     */
    public static final int measureTextLine(int font, int maxWidth, String s, int start) {
        // Greedy line breaking in pixels: it adds character widths from start while under maxWidth
        // and remembers the last break point (a space, a hyphen after a word, a soft hyphen); '|'
        // forces a break. A line that overflows mid-word is cut after the last break point, and
        // trailing spaces join the line. Returns the character count, or 0 for empty text or a
        // start at the end.
        int length;

        if ((length = s.length()) >= 1 && start < length) {
            int breakPos = -1;
            boolean forced = false;
            int pos = start;
            int pad = 0;

            updateTextMode(s, start - 2);

            // Lines of an {i} paragraph start 12 pixels in, and system fonts add a 4-pixel margin,
            // as drawTextInternal does.
            int width = 'i' == textMode ? 12 : 0;

            if (getFontStyle(font) == 0) {
                width += 4;
            }

            while (!forced && width < maxWidth && pos < length) {
                char ch;

                if ((ch = s.charAt(pos)) == '{') {
                    pos++;
                    for (; ch != '}' && pos < length; pos++) {
                        if ((ch = s.charAt(pos)) == 't') {
                            // Tags take no width; a {t} moves to the next 12-pixel tab stop, so
                            // width 30 becomes 36.
                            width = (width / 12 + 1) * 12;
                        }
                    }
                    continue;
                }

                int prevWidth = width + pad;
                pad = getFontPad(font);
                // The previous character's pad is added before this one; for system fonts it is 0.
                width = prevWidth + charWidth2(font, ch);

                if (ch != ' ' && ch != '\t') {
                    // A hyphen right after a word, not after a space or tag, becomes a break point
                    // after itself.
                    if (pos > 0 && ch == '-' && width < maxWidth) {
                        char prev;
                        if ((prev = s.charAt(pos - 1)) != ' ' && prev != '}') {
                            breakPos = pos;
                            if (width > maxLineWidth) {
                                maxLineWidth = width;
                            }
                        }
                        pos++;
                        continue;
                    }
                    if (ch == '\u00ad' && width < maxWidth) {
                        breakPos = pos;
                        if (width > maxLineWidth) {
                            maxLineWidth = width;
                        }
                        pos++;
                        // A soft hyphen is a break point but takes no width.
                        width -= charWidth2(font, ch) + pad;
                        continue;
                    }
                    if (ch == '|') {
                        forced = true;
                        pos++;
                        continue;
                    }
                    // A character is counted only while the width stays under maxWidth; the one
                    // that reaches it ends the loop uncounted.
                    if (0 < width && width < maxWidth) {
                        pos++;
                    }
                    continue;
                }

                // a space: no break before numbers following a word or before : ? !
                if (pos < length - 1) {
                    char next;
                    if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
                        char prev;
                        if (pos > 0 && ((prev = s.charAt(pos - 1)) < '0' || prev > '9')) {
                            breakPos = pos;
                            if (width > maxLineWidth) {
                                maxLineWidth = width;
                            }
                        }
                    } else if (next != ':' && next != '?' && next != '!') {
                        breakPos = pos;
                        if (width > maxLineWidth) {
                            maxLineWidth = width;
                        }
                    }
                } else {
                    // A space as the last character is a break point.
                    breakPos = pos;
                    if (width > maxLineWidth) {
                        maxLineWidth = width;
                    }
                }
                pos++;
            }

            // Example: for "ab cd" where adding 'd' reaches maxWidth, 'd' is not a space, so the
            // line is cut after the space and 3 is returned. Had a space followed instead, the run
            // of spaces would join this line.
            if (!forced && pos < length) {
                char ch;
                if ((ch = s.charAt(pos)) == ' ' || ch == '\t') {
                    while (pos < length && ((ch = s.charAt(pos)) == ' ' || ch == '\t')) {
                        pos++;
                    }
                } else if (breakPos > -1) {
                    pos = breakPos + 1;
                }
            }

            if (width < maxWidth && width > maxLineWidth) {
                maxLineWidth = width;
            }

            return pos - start;
        }
        return 0;
    }

    /**
     * Draws a range of precomputed lines of a text.
     */
    public static final void drawTextLines(Graphics g, int x, int y, String s, int start, short[] lengths, int maxLen, int first, int count,
            int headFont, int font, int align, boolean soft) {
        // Draws count lines from lengths[first] on. Each line's alignment tag is looked up from
        // near its end, and its width comes from the current view frame via currentRect.
        int pos = start;
        int lineFont = -1;

        for (int i = 0; i < count; i++) {
            short len = lengths[first + i];
            updateTextMode(s, pos + len - 2);
            lineFont = pickFlag(lineFont, s, pos, headFont, font);
            drawTextLine(g, lineFont, s, pos, len, maxLen, x, y, align, soft, unpackMid(currentRect()));
            y = y + getFontHeight(lineFont) + 1;
            pos += len;
        }
    }

    /**
     * Picks the font of a line: the head font for paragraphs starting with {h}.
     *
     * @param prev the font of the previous line, or -1
     */
    public static final int pickFlag(int prev, String s, int pos, int headFont, int font) {
        // Uses the head font for the lines of a paragraph that begins with {h} (at the text start
        // or after '|'). With no previous line it scans back from pos to the paragraph start;
        // otherwise a line that does not start a paragraph keeps the previous line's font.
        int length = s.length();

        if (prev < 0) {
            if (length - pos > 2) {
                char c1 = s.charAt(pos + 1);
                char c2 = s.charAt(pos + 2);
                // c0, c1 and c2 form a three-character window that slides back from pos, testing
                // for "{h}" at each position.
                for (int i = pos; i >= 0; i--) {
                    char c0;
                    if ((c0 = s.charAt(i)) == '{' && c1 == 'h' && c2 == '}' && (i == 0 || s.charAt(i - 1) == '|')) {
                        return headFont;
                    }
                    if (c0 == '|') {
                        return font;
                    }
                    c2 = c1;
                    c1 = c0;
                }
            }
            return font;
        }

        if (pos > 0 && s.charAt(pos - 1) != '|') {
            return prev;
        }
        if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
            return headFont;
        }
        return font;
    }

    /**
     * Finds a one-letter tag such as {r} between two positions.
     *
     * @return the position of the tag, or -1
     */
    public static final int findTag(String s, char tag, int from, int end) {
        // Only tags lying wholly before end are found; after a non-matching '{' the search resumes
        // three characters on.
        for (int idx = s.indexOf('{', from); idx >= from && idx < end - 2; idx = s.indexOf('{', idx + 3)) {
            if (s.charAt(idx + 1) == tag && s.charAt(idx + 2) == '}') {
                return idx;
            }
        }
        return -1;
    }

    public static final boolean hasSoftHyphen(String s) {
        if (s.indexOf('\u00ad') >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Draws one line of text, handling alignment tags, tabs and the {r} line split.
     */
    private static final void drawTextLine(Graphics g, int font, String s, int start, int len, int maxLen, int x, int y, int align,
            boolean soft, int width) {
        // Trims trailing spaces, tabs and '|', optionally drops soft hyphens, applies the
        // paragraph's alignment tag, then draws the runs between tags, jumping to the next
        // 12-pixel tab stop after {t}. Text after an {r} tag is drawn right-aligned on the same
        // line by a recursive call.
        int measureLen = len;

        // A maxLen of 0 or more limits the drawn length; centring still measures the full line.
        if (maxLen >= 0) {
            len = maxLen;
        }

        char ch;
        for (; len > 0 && ((ch = s.charAt(start + len - 1)) == ' ' || ch == '\t' || ch == '|'); len--) {
        }

        if (soft) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < len; i++) {
                char c;
                if ((c = s.charAt(start + i)) == '\u00ad') {
                    if (i == len - 1) {
                        // A soft hyphen shows as '-' only when it ends the line.
                        buf.append('-');
                    }
                } else {
                    buf.append(c);
                }
            }
            s = buf.toString();
            // The copy has no soft hyphens, so positions restart at 0.
            start = 0;
            measureLen = len = s.length();
        }

        int end = start + len;
        int tag;

        if ((tag = findTag(s, 'r', start, end)) >= start) {
            // The left part ends just after the {r} tag; the rest goes to the right-aligned call
            // at the end.
            end = tag + 3;
        }

        // 'c' forces centring and clears LEFT and RIGHT; 'l' and 'i' force LEFT and clear HCENTER
        // and RIGHT. 'i' also indents 12 pixels unless the line holds an {i} tag not directly
        // preceded by '}'.
        if (textMode != '\0') {
            if (textMode == 'c') {
                align = (align | Graphics.HCENTER) & ~0xC;
            } else {
                align = (align | Graphics.LEFT) & ~9;
                if (textMode == 'i') {
                    int idx = s.indexOf("{i}", start);
                    boolean tagged = start < idx && idx < start + len ? s.charAt(idx - 1) != '}' : false;
                    if (!tagged) {
                        x += 12;
                    }
                }
            }
        }

        if ((align & Graphics.HCENTER) != 0) {
            // Centring shifts x by half the leftover width and then draws left-aligned; RIGHT
            // anchors at the frame's right edge.
            x += width - measureText(font, s, start, measureLen) >> 1;
            align = align & ~Graphics.HCENTER | Graphics.LEFT;
        } else if ((align & Graphics.RIGHT) != 0) {
            x += width;
        }

        int pos = start;

        // Draws the text before each '{' and jumps past the matching '}'; a tag cut off by end
        // stops the loop.
        for (int idx = s.indexOf('{', pos); idx >= 0 && idx < end; idx = s.indexOf('{', pos)) {
            x += drawObject(font, g, s, pos, idx - pos, x, y, align);
            if ((pos = s.indexOf('}', pos)) < 0 || pos >= end) {
                pos = end;
                break;
            }
            if (s.charAt(pos - 1) == 't') {
                x = (x / 12 + 1) * 12;
            }
            pos++;
        }

        drawObject(font, g, s, pos, end - pos, x, y, align);

        if (end < start + len) {
            // The right part starts at x 0 with a RIGHT anchor, so it ends at the right edge of
            // width.
            drawTextLine(g, font, s, end, len + start - end, maxLen, 0, y, Graphics.RIGHT | Graphics.TOP, soft, width);
        }
    }

    /**
     * Finds the alignment tag ({l}, {c} or {i}) in effect at a position of the current paragraph.
     */
    private static final void updateTextMode(String s, int from) {
        // Scans back to the paragraph start ('|') for the nearest {l}, {c} or {i} tag; finding
        // none, or a negative start, gives '\0'.
        for (int i = from; i >= 0; i--) {
            char ch;
            if ((ch = s.charAt(i)) == '|') {
                textMode = '\0';
                return;
            }
            char mode;
            if (ch == '}' && i > 1 && s.charAt(i - 2) == '{'
                    && ((mode = s.charAt(i - 1)) == 'l' || mode == 'c' || mode == 'i')) {
                textMode = mode;
                return;
            }
        }
        textMode = '\0';
    }

    public static GameScene createScene() {
        GameScene scene = new GameScene(0);
        scene.looping = true;
        return scene;
    }

    //////////
    // CRC //
    ////////

    public static long crc32(byte[] buf, int off, int len) {
        // CRC-32 with the reflected polynomial 0xEDB88320 and a table built on first use, returned
        // unsigned in a long as PNG chunks need.
        int c = -1;

        if (crcTable == null) {
            crcTable = new int[256];

            for (int n = 0; n < 256; n++) {
                int v = n;
                for (int k = 7; k >= 0; k--) {
                    if ((v & 1) != 0) {
                        v = 0xEDB88320 ^ v >>> 1;
                    } else {
                        v >>>= 1;
                    }
                }
                crcTable[n] = v;
            }
        }

        while (--len >= 0) {
            c = crcTable[(c ^ buf[off++]) & 0xFF] ^ c >>> 8;
        }

        return ~c & 0xFFFFFFFFL;
    }

    /**
     * Adler-32 reduced modulo 65521 after at most 5552 bytes, the longest run whose sums stay
     * within 32 bits. With trimAndInit false it continues the sums of the previous call.
     */
    public static long adler32(boolean trimAndInit, byte[] data, int off, int len) {
        if (trimAndInit) {
            adlerInit = 1;
            adlerLow = adlerInit & 0xffff;
            adlerHigh = adlerInit >>> 16;
        }

        while (len > 0) {
            int n = len < 5552 ? len : 5552;

            len -= n;

            while (--n >= 0) {
                adlerLow += data[off++] & 0xFF;
                adlerHigh += adlerLow;
            }

            adlerLow %= 65521;
            adlerHigh %= 65521;
        }

        // adlerHigh << 16 is an int, so the long mask restores the unsigned value.
        return (adlerHigh << 16 | adlerLow) & 0xFFFFFFFFL;
    }

    public static long adlerChecksum(byte[] data, int off, int len) {
        return adler32(true, data, off, len);
    }

    /** Games **/

    public static void registerScenes() {
        // Three scene slots, with slots 0 and 2 configured alike; the packed values go to
        // GameScene.configure unchanged.
        setScene(createScene(), 0, 2252074698932267L, 1, 0, 15);
        setScene(createScene(), 1, 2815003177254962L, 1, 0, 15);
        setScene(createScene(), 2, 2252074698932267L, 1, 0, 15);
    }

    public final String getStateTitle() {
        // Only the listed states have title methods; other states give null.
        switch (getCurrentState()) {
            case 1:
                return titleForState1();
            case 5:
                return titleForState5();
            case 7:
                return titleForState7();
            case 10:
                return titleForState10();
            case 16:
                return titleForState16();
            case 21:
                return titleForState21();
            case 24:
                return titleForState24();
            case 25:
                return titleForState25();
            case 37:
                return titleForState37();
            case 38:
                return titleForState38();
            case 41:
                return titleForState41();
            case 44:
                return titleForState44();
            default:
                return null;
        }
    }

    public static final int getSelection() {
        // States 6 and 42 share settingA and state 15 uses settingB; other states keep a selection
        // per state.
        switch (getCurrentState()) {
            case 6:
                return settingA;
            case 15:
                return settingB;
            case 42:
                return settingA;
            default:
                return getListSelection();
        }
    }

    public static final void setSelection(int value) {
        int old = getSelection();
        switch (getCurrentState()) {
            case 6:
                settingA = value;
                break;
            case 15:
                settingB = value;
                break;
            case 42:
                settingA = value;
                break;
            default:
                setListSelection(value);
                break;
        }
        // Conditions 4 and 10 read the selection, so a change can enable or disable keys.
        if (value != old) {
            refreshKeys();
        }
    }

    public static final int getItemCount() {
        switch (getCurrentState()) {
            case 6:
                return AppTHQindi.getSettingACount();
            case 15:
                return AppTHQindi.getSettingBCount();
            case 42:
                return AppTHQindi.getSettingACount();
            default:
                return getListCount();
        }
    }

    public static final int getOptionValue(int i) {
        return AppTHQindi.lookupOption(i);
    }

    public static final String getItemLabel(int i) {
        switch (getCurrentState()) {
            case 6:
                return AppTHQindi.getSettingALabel(i);
            case 15:
                return AppTHQindi.getSettingBLabel(i);
            case 42:
                return AppTHQindi.getSettingALabel(i);
            default:
                return getListLabel(i);
        }
    }

    public final void runTask(int task) {
        // Slot 1 loads the resources; every other slot has no task.
        switch (task) {
            case 0:
                return;
            case 1:
                loadResources();
                break;
            default:
                break;
        }
    }

    /**
     * Body of every worker thread: it finds its own slot and runs that slot's task. It clears the
     * slot only if no newer thread has replaced it meanwhile, and a thread in no slot returns at
     * once.
     */
    public final void run() {
        int slot;
        synchronized (threads) {
            if ((slot = findThreadSlot()) == -1) {
                return;
            }
        }
        try {
            runTask(slot);
        } catch (Exception e) {
        }
        synchronized (threads) {
            if (!isThreadStale(slot)) {
                clearThread(slot);
            }
        }
    }

    public static final boolean isThreadStale(int slot) {
        boolean stale;
        synchronized (threads) {
            stale = threads[slot] != Thread.currentThread();
        }
        return stale;
    }

    public static final void clearThread(int slot) {
        synchronized (threads) {
            threads[slot] = null;
        }
    }

    public static final void startThread(int slot) {
        startThreadWithPriority(slot, 1);
    }

    public static final void startThreadWithPriority(int slot, int priority) {
        // The thread is stored before it starts, so its run can find the slot. Priority 1 is
        // Thread.MIN_PRIORITY.
        Thread thread = new Thread(app);
        thread.setPriority(priority);
        synchronized (threads) {
            threads[slot] = thread;
        }
        thread.start();
    }

    private static final int findThreadSlot() {
        // Callers hold the threads monitor.
        Thread thread = Thread.currentThread();
        for (int i = 0; i < 3; i++) {
            if (threads[i] == thread) {
                return i;
            }
        }
        return -1;
    }

    public void destroyApp(boolean unconditional) {
        shutdown();
    }

    public void startApp() {
        startup();
    }

    public static void paintSplash() {
        drawSplash();
    }

    /**
     * Loads the resources, then waits until the splash screens have been shown for six seconds.
     */
    public static void loadResources() {
        // Runs on worker slot 1 while the splash shows: it waits 500 ms, then loads fonts, sprite
        // definitions, scenes, the sound table and the string index. It then sleeps until 6000 ms
        // after the state's timer began and raises action 62 under lock.
        try {
            Thread.sleep(500L);
        } catch (Exception e) {
        }
        loadFonts();
        loadOutfits();
        registerScenes();
        initSounds();
        loadStringTable();
        // Sleeps in chunks until less than 100 ms remain; getElapsed reads the frame clock, so the
        // wait depends on frames advancing it.
        for (int wait = 6000 - getElapsed(); wait >= 100; wait = 6000 - getElapsed()) {
            try {
                Thread.sleep(wait);
            } catch (Exception e) {
            }
        }
        synchronized (lock) {
            processAction(62);
        }
    }

    public static void releaseSplash() {
        splashImages = null;
    }

    public static final void loadSplash() {
        // Loads /splash1.png and /splash2.png, then sets up the state key flags and enters the
        // first state.
        splashImages = new Image[2];
        for (int i = 0; i < 2; i++) {
            splashImages[i] = loadImageFile(new StringBuffer().append("/splash").append(i + 1).append(".png").toString());
        }
        initStates();
    }

    /** Shows the splash images, switching to the next one after three seconds. */
    private static final void drawSplash() {
        // Shows the first image, switches to the second once more than 3000 ms have passed since
        // the last switch, and frees the first. Repaints only on a full redraw or on the switch.
        int elapsed = getElapsed();
        int index = splashIndex;
        if (elapsed - splashTime > 3000 && index < 1) {
            index++;
        }
        if (isFullRedraw() || index != splashIndex) {
            clearScreen(index);
            graphics.drawImage(splashImages[index], 64, 64, Graphics.HCENTER | Graphics.VCENTER);
            if (splashIndex != index) {
                splashIndex = index;
                splashTime = elapsed;
                if (splashIndex > 0) {
                    splashImages[splashIndex - 1] = null;
                }
            }
        }
    }

    private static final void clearScreen(int index) {
        int color = 0xFFFFFF;
        setClipRect(graphics, 0, 0, GAME_WIDTH, GAME_HEIGHT);
        graphics.setColor(color);
        fillRect(graphics, 0, 0, GAME_WIDTH, GAME_HEIGHT);
    }

    public void pauseApp() {
        synchronized (lock) {
            pauseGame();
        }
    }

    public static final void notifyShown() {
        synchronized (lock) {
            // Counting shows lets releases that arrive afterwards clear their keys at once (see
            // onKeyReleased).
            pauseCount++;
            refreshSound();
        }
    }

    public static final void notifyHidden() {
        synchronized (lock) {
        }
    }

    public static final void requestPause() {
        synchronized (lock) {
            pauseGame();
        }
    }

    public static final void requestResume() {
        resumeGame();
    }

    public static final void paint(Graphics graphics, int w, int h) {
        // Pause overlay, character set and check result are drawn after the frame, so they also
        // appear while paused.
        synchronized (lock) {
            updateAndPaint(graphics, w, h);
            if (isPaused()) {
                drawPauseOverlay(graphics);
            }
            drawCharSet(graphics, w, h);
            drawCheckResult(graphics, w, h);
        }
    }

    private static final void drawPauseOverlay(Graphics graphics) {
        // A 44-pixel black bar at the bottom with a grey rule, the paused label and the resume
        // label over the left soft key, which handleKey maps to resume.
        int barHeight = max(44, 42);
        graphics.setColor(0x000000);
        fillRect(graphics, 0, 128 - barHeight, 128, barHeight);
        graphics.setColor(0xCCCCCC);
        drawLine(graphics, 1, 128 - barHeight + 2, 126, 128 - barHeight + 2);
        graphics.setFont(defaultFont());
        graphics.drawString(getPausedLabel(), 64, 128 - barHeight + 6, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(getResumeLabel(), 2, 126, Graphics.LEFT | Graphics.BOTTOM);
    }

    public static final boolean isPaused() {
        if (appState == 2) {
            return true;
        }
        return false;
    }

    public static final void resumeGame() {
        // Keys are cleared even when not paused. From state 2 it restarts the clock, the frame
        // timer and sound and forces a full repaint.
        clearHeldKeys();
        clearKeyFlags();
        if (appState == 2) {
            appState = 1;
            resumeClock();
            app.startTimer();
            resumeSounds();
            markRedraw(true);
            screen.refresh();
        }
    }

    public static final void pauseGame() {
        if (pauseLocked) {
            return;
        }
        // Only a running app (state 1) is paused; the frame timer stops, so no frames run while
        // paused.
        if (appState == 1) {
            appState = 2;
            clearHeldKeys();
            clearKeyFlags();
            pauseSounds();
            markRedraw(true);
            pauseClock();
            app.stopTimer();
            screen.refresh();
        }
    }

    public final void shutdown() {
        synchronized (lock) {
            // Stops the clock and the frame task; the sound is left alone when the current state
            // is 3.
            stopClock();
            cancelTimer();
            if (getCurrentState() == 3) {
                return;
            }
            stopSound();
        }
    }

    public final void startup() {
        synchronized (lock) {
            // First start only. appState is set to 2 so that resumeGame switches it to 1 and
            // starts clock, timer and sound. The timer must exist before resumeGame, and the data
            // tables must load before loadSplash, whose initStates reads them.
            if (appState == 0) {
                appState = 2;
                attach((AppTHQindi) this);
                createTimer();
                loadDataTables();
                resumeGame();
                display.setCurrent(screen);
                loadSplash();
            }
        }
    }

    public static final int getNow() {
        // Frame clock time, advanced by updateClock and startStateTimer.
        return clock.now;
    }

    public static final int getElapsed() {
        // Time in the current state capped at its duration. Example: timeStart 1000, timeEnd 4000,
        // now 5200 gives 3000.
        return min(getNow() - timeStart, timeEnd - timeStart);
    }

    public static final int getDuration() {
        return timeEnd - timeStart;
    }

    public static final int getCurrentState() {
        return currentState;
    }

    public static final GameClock getClock() {
        return clock;
    }

    public static final String getLeftSoftLabel() {
        int key;
        // Slot 0 if set, else slot 5; -128 in both means no label.
        if ((key = softKeys[0]) == -128) {
            key = softKeys[5];
        }
        if (key == -128) {
            return null;
        }
        return getLabel(key);
    }

    public static final String getRightSoftLabel() {
        int key;
        // Slot 1 if set, else slot 3.
        if ((key = softKeys[1]) == -128) {
            key = softKeys[3];
        }
        if (key == -128) {
            return null;
        }
        return getLabel(key);
    }

    public static final int getLeftSoftKey() {
        int key;
        if ((key = softKeys[0]) == -128) {
            key = softKeys[5];
        }
        return key;
    }

    public static final int getRightSoftKey() {
        int key;
        if ((key = softKeys[1]) == -128) {
            key = softKeys[3];
        }
        return key;
    }

    public static final boolean triggerSoftKey(int slot) {
        int action;
        if ((action = softKeys[slot]) == -128) {
            return false;
        }
        processAction(action);
        return true;
    }

    public static final int getListCount() {
        return listCount;
    }

    public static final int getListSelection() {
        return screenValues[currentState];
    }

    public static final void setListSelection(int i) {
        screenValues[currentState] = i;
        markRedraw(false);
    }

    public static final String getListLabel(int i) {
        return getLabel(listItems[i]);
    }

    public static final int getListItem(int i) {
        // -128 past the end of the list.
        if (listCount <= i) {
            return -128;
        }
        return listItems[i];
    }

    public static final void markRedraw(boolean full) {
        redrawNeeded = true;
        // A full-redraw request stays set until the next paint consumes it.
        redrawForced = redrawForced || full;
    }

    private static final boolean needsRedraw() {
        // States whose table 0 column 1 low byte is nonzero repaint every frame; a paused app also
        // repaints.
        boolean always = (getDataValue(0, currentState, 1) & 0xFF) != 0;
        if (!redrawNeeded && !always && !isPaused()) {
            return false;
        }
        return true;
    }

    public static final boolean isFullRedraw() {
        if (!lastRedraw && !isPaused()) {
            return false;
        }
        return true;
    }

    public static final void resumeClock() {
        clock.resume();
    }

    public static final void pauseClock() {
        clock.pause();
    }

    public static final void stopClock() {
        clock.stop();
    }

    public static final void setActiveScene(GameScene scene) {
        activeScene = scene;
    }

    /**
     * Switches to another state and keeps the back history.
     *
     * @param back true when returning to the previous state
     */
    private static final void changeState(int target, boolean back) {
        // Keeps history as a back chain. Example: A then B then C records history[B] = A and
        // history[C] = B; going forward to B again clears C's entry and stops at B. Going back
        // clears the current state's entry. A full redraw follows only if the state changed.
        int prev = currentState;
        if (!back) {
            if (history[target] != 0) {
                int next;
                for (int s = prev; s != target && s != 0; s = next) {
                    next = history[s];
                    history[s] = 0;
                }
            } else {
                history[target] = prev;
            }
        } else {
            history[prev] = 0;
        }
        // changingState keeps refreshKeys idle while the leave and enter commands run.
        changingState = true;
        leaveState();
        currentState = target;
        enterState();
        changingState = false;
        markRedraw(prev != target);
    }

    private static final boolean fireSoftKey(int slot) {
        if (softKeys[slot] != -128) {
            triggerSoftKey(slot);
            clearKeyFlags();
            return true;
        }
        return false;
    }

    public static final boolean handleKeyCode(int i) {
        // Game action 8 (FIRE) fires slot 5 and -8 fires slot 4; otherwise the negated game action
        // is looked up as an action, so game actions use negative action numbers.
        if (i == 8 && fireSoftKey(5)) {
            return true;
        }
        if (i == -8 && fireSoftKey(4)) {
            return true;
        }
        if (processAction(-i)) {
            return true;
        }
        return false;
    }

    public static final void setPendingKey(int action) {
        pendingKey = action;
    }

    public static final boolean hasPendingKey() {
        // processAction clears pendingKey first, so a pending action runs once.
        if (pendingKey != -1) {
            return processAction(pendingKey);
        }
        return false;
    }

    /**
     * Runs an action in the current state.
     *
     * @return true if the action was handled
     */
    public static final boolean processAction(int action) {
        // The active scene's own action activates the scene. Otherwise table 4's row for (state,
        // action) supplies a condition (byte 0), a command (byte 1) and a target (upper 16 bits).
        // With no row the value is 0: condition 0 passes, command 0 does nothing and target 0
        // returns false.
        pendingKey = -1;
        if (activeScene != null && activeScene.getAction() == action) {
            activeScene.activate();
            syncSceneKeys();
            return true;
        }
        int prev = currentState;
        int transition;
        if (!checkCondition((transition = getTransition(action)) & 0xFF)) {
            return false;
        }
        runCommand(transition >> 8 & 0xFF);
        // When the command switched states, the transition's target is ignored and the action
        // counts as handled.
        if (prev == currentState) {
            return applyTransition(transition >> 16);
        }
        return true;
    }

    /**
     * Command numbers come from the state and transition tables; 0 does nothing. Commands 11 and
     * 31 read the held direction, so they only act while a direction key is down.
     */
    private static final void runCommand(int command) {
        switch (command) {
            case 1:
                releaseSplash();
                return;
            case 2:
                AppTHQindi.stepCount = 0;
                app.gameClock.resume();
                app.runState = 1;
                clearKeyFlags();
                clearHeldKeys();
                return;
            case 3:
                app.beginGame(true);
                return;
            case 4:
                app.restoreGame(true);
                return;
            case 5:
                AppTHQindi.endRound();
                requestSound(4);
                app.unlockedLevels |= 1 << app.currentLevel;
                return;
            case 6:
                AppTHQindi.endRound();
                requestSound(5);
                return;
            case 7:
                app.beginGame(false);
                return;
            case 8:
                app.restoreGame(false);
                return;
            case 9:
                app.gameClock.update();
                app.updateGame();
                return;
            case 10:
                app.finalTime = app.gameClock.now;
                app.gameClock.stop();
                app.runState = 0;
                return;
            case 11:
                {
                    int step;
                    if ((step = dirY(getPressedDirection())) != 0) {
                        int count;
                        // Cycles with wrap-around. Example: with 5 items at selection 0, up (-1)
                        // gives (5 + 0 - 1) % 5 = 4.
                        setSelection(((count = getItemCount()) + getSelection() + step) % count);
                        clearHeldKeys();
                        clearKeyFlags();
                        markRedraw(true);
                    }
                    return;
                }
            case 12:
                app.showMenu(app.menuMode, 4);
                return;
            case 13:
                app.commitSettings();
                return;
            case 14:
                app.selectionMade = true;
                app.showMenu(0x25 | ((settingB & 1) == 0 ? 64 : 128), 72);
                return;
            case 15:
                app.showMenu(3, 64);
                return;
            case 16:
                app.showMenu(app.menuMode, 64);
                return;
            case 17:
                app.showMenu(1, 1);
                return;
            case 18:
                app.showMenu(3, 0);
                return;
            case 19:
                setAllSound(true);
                return;
            case 20:
                app.audioOption = 0;
                setAllSound(false);
                return;
            case 21:
                AppTHQindi.active = false;
                return;
            case 22:
                return;
            case 23:
                return;
            case 24:
                if (GameScene.isActive() && !GameScene.isDone()) {
                    // While a scene is active and not done, action 68 is queued to run at the next
                    // hasPendingKey call.
                    setPendingKey(68);
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
                return;
            case 25:
                AppTHQindi.active = false;
                return;
            case 26:
                app.outcome = 0;
                return;
            case 27:
                app.outcome = 3;
                return;
            case 28:
                app.outcome = 2;
                return;
            case 29:
                AppTHQindi.active = false;
                AppTHQindi.quitGame();
                return;
            case 30:
                return;
            case 31:
                AppTHQindi.moveCursor(dirX(getPressedDirection()));
                return;
            case 32:
                AppTHQindi.selectedIndex = -1;
                AppTHQindi.resetSelection();
                clearKeyFlags();
                clearHeldKeys();
                return;
            case 33:
                AppTHQindi.resetScores();
                AppTHQindi.resetPieces();
                AppTHQindi.resetLevel();
                return;
            case 34:
                AppTHQindi.restartLevel();
                return;
            case 35:
                if (app.showMenu(256, 0)) {
                    System.gc();
                }
                return;
            case 36:
                app.showMenu(3, 64);
                return;
            case 37:
                haltAllSounds();
                return;
            case 38:
                setSoundEnabled(!isSoundOn());
                markRedraw(false);
                break;
            default:
                break;
        }
    }

    private static final void startStateThread(int slot) {
        // 255 in the state table means no thread.
        if (slot == 255) {
            return;
        }
        startThread(slot);
    }

    private static final void selectListItem() {
        int i = screenValues[currentState];
        processAction(listItems[i]);
    }

    /**
     * Applies the target of a transition.
     *
     * @return true if the transition was handled
     */
    private static final boolean applyTransition(int target) {
        // Targets: 0 unhandled, -3 handled with no change, -2 runs the selected list item, -1
        // exits, -4 goes back, 53 and above run a branch from tables 2 and 3, and other values
        // enter that state.
        if (target == 0) {
            return false;
        }
        if (target == -3) {
            return true;
        }
        if (target == -2) {
            selectListItem();
        } else if (target == -1) {
            exitApp();
        } else if (target == -4) {
            changeState(history[currentState], true);
        } else if (target >= 53) {
            runBranch(target);
        } else {
            changeState(target, false);
        }
        return true;
    }

    private static final void exitApp() {
        // State 0 and no keys, so nothing further acts before the MIDlet is destroyed.
        currentState = 0;
        clearKeys();
        app.destroyApp(true);
        app.notifyDestroyed();
    }

    /** Runs the first entry of a branch whose condition holds. */
    private static final void runBranch(int target) {
        // Table 2 gives the branch's first row in table 3; rows are tried in order and the first
        // whose condition holds runs its command and target. The loop has no end check, so each
        // branch needs a final row whose condition holds, such as 0.
        int row = getDataValue(2, target - 53, 0);
        while (true) {
            int entry;
            if (checkCondition((entry = getDataValue(3, row, 0)) & 0xFF)) {
                runCommand(entry >> 8 & 0xFF);
                applyTransition(entry >> 16);
                return;
            }
            row++;
        }
    }

    /**
     * Evaluates a condition; values above 127 negate it.
     */
    private static final boolean checkCondition(int condition) {
        // Condition 0 and unknown numbers are true; adding 128 negates. Example: 136 is condition
        // 8 negated, true when no bonus is available. Condition 4 also stores the level name as a
        // side effect.
        boolean result = true;
        switch (condition & 0x7f) {
            case 1:
                result = app.outcome == 2;
                break;
            case 2:
                result = app.saveLoaded || app.hasSaveData();
                break;
            case 3:
                result = false;
                break;
            case 4:
                app.levelName = getString(102 + settingB);
                result = settingB == 0 || (1 << settingB - 1 & app.unlockedLevels) != 0;
                break;
            case 5:
                result = AppTHQindi.collected == AppTHQindi.required;
                break;
            case 6:
                result = app.outcome == 3;
                break;
            case 7:
                result = app.outcome != 3;
                break;
            case 8:
                result = AppTHQindi.bonusAvailable;
                break;
            case 9:
                result = !AppTHQindi.bonusAvailable;
                break;
            case 10:
                result = getListSelection() == 1;
                break;
            default:
                break;
        }
        if (condition > 127) {
            if (!result) {
                return true;
            }
            return false;
        }
        return result;
    }

    public static final void paintState(Graphics graphics) {
        // Paints only when needed. It consumes the redraw request, exposes whether it was full
        // through lastRedraw during this paint, and draws the current state's screen and the test
        // overlay.
        frameTime = getNow();
        if (!needsRedraw()) {
            return;
        }
        redrawNeeded = false;
        lastRedraw = redrawForced;
        redrawForced = false;
        renderFrame(graphics);
        switch (currentState) {
            case 1:
                AppTHQindi.drawPanel(getString(118));
                break;
            case 2:
                app.drawMenu(getString(1));
                break;
            case 3:
                paintSplash();
                break;
            case 4:
                AppTHQindi.drawOptionList(getString(37));
                break;
            case 5:
                AppTHQindi.drawMessage(getString(68));
                break;
            case 6:
                AppTHQindi.drawOptionList(getString(57));
                break;
            case 7:
                AppTHQindi.drawMessage(AppTHQindi.getMessageText());
                break;
            case 8:
                if (AppTHQindi.bonusAvailable) {
                    app.drawList(getString(118), true);
                    break;
                }
                app.drawList(null, true);
                break;
            case 9:
                app.drawList(getString(53), true);
                break;
            case 10:
                AppTHQindi.drawPanel(getString(11));
                break;
            case 11:
                app.drawMenu(getString(2));
                break;
            case 12:
                AppTHQindi.drawPanel(getString(4));
                break;
            case 13:
                app.drawMenu(getString(2));
                break;
            case 14:
                AppTHQindi.drawPanel(null);
                break;
            case 15:
                app.drawList(getString(51), true);
                break;
            case 16:
                AppTHQindi.loadText(getString(97));
                replaceArg(AppTHQindi.textBuffer, 0, Integer.toString(settingB + 1));
                AppTHQindi.drawPanel(AppTHQindi.textBuffer.toString());
                break;
            case 17:
                app.drawMenu(getString(1));
                break;
            case 18:
                AppTHQindi.beginPopup();
                AppTHQindi.drawPopupText(getString(74));
                AppTHQindi.endPopup();
                break;
            case 19:
                AppTHQindi.drawGame();
                // The bar counts down from 100 to 0 over the state's duration: 1500 of 3000 ms
                // shows 50.
                AppTHQindi.drawProgressBar(viewHeight >> 1, 100 - max(getElapsed() * 100 / getDuration(), 0));
                break;
            case 20:
                AppTHQindi.drawGame();
                break;
            case 21:
                app.drawResults();
                break;
            case 22:
                AppTHQindi.drawGame();
                AppTHQindi.drawProgressBar(viewHeight >> 1, getElapsed() * 100 / getDuration());
                break;
            case 23:
                AppTHQindi.drawGame();
                AppTHQindi.drawProgressBar(viewHeight >> 1, getElapsed() * 100 / getDuration());
                break;
            case 24:
                AppTHQindi.drawMessage(getString(17));
                break;
            case 25:
                {
                    int id = AppTHQindi.highScoreReached && AppTHQindi.highScoreSaved ? 16 : 14;
                    AppTHQindi.drawMessage(getString(id));
                    break;
                }
            case 26:
                app.drawMenu(getString(1));
                break;
            case 27:
                AppTHQindi.beginPopup();
                AppTHQindi.drawPopupText(getString(74));
                AppTHQindi.endPopup();
                break;
            case 28:
                app.drawMenu(getString(1));
                break;
            case 29:
                if (AppTHQindi.isPopupVisible()) {
                    AppTHQindi.beginPopup();
                    AppTHQindi.endPopup();
                    AppTHQindi.drawPopupButtons();
                }
                break;
            case 30:
                app.drawMenu(getString(1));
                break;
            case 31:
                app.drawList(getString(6), true);
                break;
            case 32:
                AppTHQindi.drawBoard();
                break;
            case 33:
                AppTHQindi.drawBoardOverlay();
                break;
            case 34:
                AppTHQindi.drawBoard();
                break;
            case 35:
                AppTHQindi.drawBoardOverlay();
                break;
            case 37:
                AppTHQindi.drawPanel(getString(118));
                break;
            case 38:
                AppTHQindi.drawPanel(getString(118));
                break;
            case 39:
                AppTHQindi.drawNotice(getString(12));
                break;
            case 40:
                AppTHQindi.drawBoard();
                break;
            case 41:
                AppTHQindi.drawPanel(getString(58));
                break;
            case 42:
                app.drawList(getString(57), true);
                break;
            case 43:
                AppTHQindi.getMessageText();
                AppTHQindi.drawBoard();
                break;
            case 44:
                AppTHQindi.drawPanel(AppTHQindi.getMessageText());
                break;
            case 45:
                AppTHQindi.drawBackground();
                AppTHQindi.drawForeground();
                break;
            case 46:
                app.drawMenu(getString(1));
                break;
            case 47:
                // Pushes a frame for a packed rectangle, fills it black and pops it before the
                // foreground draws.
                drawPacked(8388736L);
                fillViewColor(0);
                popView();
                AppTHQindi.drawForeground();
                break;
            case 48:
                app.drawMenu(getString(1));
                break;
            case 49:
                AppTHQindi.drawPanel(getString(4));
                break;
            case 51:
                AppTHQindi.drawTextScreen(getString(54), true);
                break;
            case 52:
                AppTHQindi.active = false;
                break;
            default:
                break;
        }
        drawTestInfo();
        lastRedraw = false;
        // Marks that the state has been painted once, which lets tickState run its one-time work.
        sceneReady = true;
    }

    public static final void updateClock() {
        clock.update();
    }

    /** Runs the per-frame commands of the current state. */
    public static final void tickState() {
        // Timeout: action 60 fires once the last paint time reaches the state's end time.
        if (frameTime >= timeEnd) {
            processAction(60);
        }
        int data;
        // Column 0 of table 0 packs four commands: byte 0 per frame, byte 1 on leave, byte 2 on
        // enter, and byte 3 once after the first paint, or on leave if it never ran.
        runCommand((data = getDataValue(0, currentState, 0)) & 0xFF);
        if (sceneReady) {
            if (!firstPassA) {
                firstPassA = true;
                runCommand(data >>> 24);
            }
            if (!firstPassB) {
                firstPassB = true;
                // Column 1 byte 1 names the worker slot started after the first paint; 255 starts
                // none.
                startStateThread(getDataValue(0, currentState, 1) >> 8 & 0xFF);
            }
        }
        if (activeScene != null) {
            activeScene.update();
            syncSceneKeys();
        }
    }

    /** Replaces the soft keys by the action of the active scene when it changes. */
    private static void syncSceneKeys() {
        // When the scene's action changes, it takes over the left soft key slots; -128 hands the
        // keys back to the state through refreshKeys.
        if (activeScene != null) {
            int action = activeScene.getAction();
            if (lastSceneState != action) {
                removeKey(softKeys[0]);
                removeKey(softKeys[5]);
                if (action != -128) {
                    lastSceneState = action;
                    addKey(action);
                } else {
                    lastSceneState = -128;
                    refreshKeys();
                }
                markRedraw(true);
            }
        }
    }

    public static final void refreshKeys() {
        // Rebuilds the keys only when keysChanged finds a difference, and never while a state
        // change is in progress.
        if (!changingState) {
            if (!keysChanged()) {
                return;
            }
            clearKeys();
            buildKeys();
            markRedraw(true);
        }
    }

    private static final void enterState() {
        // Resets the once-only flags, runs the entry command, sets up the scene or clamps a list
        // selection to the last item, builds the keys and starts the timeout.
        firstPassA = false;
        sceneReady = false;
        firstPassB = false;
        runCommand(getDataValue(0, currentState, 0) >> 16 & 0xFF);
        int type;
        if ((type = getDataValue(0, currentState, 2) & 0xFF) == 1) {
            setupStateScene();
        } else if (type == 2) {
            listSize = getItemCount();
            listSelection = getSelection();
            if (listSelection >= listSize) {
                listSelection = listSize - 1;
                setSelection(listSelection);
            }
        }
        buildKeys();
        startStateTimer();
    }

    private static final void leaveState() {
        // Runs the once-only command if the state is left before its first paint, then the leave
        // command; it then releases scenes and clears list state, soft keys and key times.
        int data = getDataValue(0, currentState, 0);
        if (!firstPassA) {
            runCommand(data >>> 24);
            firstPassA = true;
        }
        runCommand(data >> 8 & 0xFF);
        if (activeScene != null) {
            GameScene.releaseAll();
        }
        activeScene = null;
        listSize = 0;
        listSelection = 0;
        clearKeys();
        resetKeyTimes();
    }

    private static final int findTransition(int action) {
        // Example: action 61 in state 8 looks for 8 + 61 × 65536 = 3997704.
        int key = currentState | action << 16;
        int rows = getDataRows(4);
        for (int i = 0; i < rows; i++) {
            if (getDataValue(4, i, 0) == key) {
                return i;
            }
        }
        return -1;
    }

    private static final int getTransition(int action) {
        int row;
        if ((row = findTransition(action)) == -1) {
            return 0;
        }
        // Column 1 packs condition (byte 0), command (byte 1) and a signed target (upper 16 bits).
        return getDataValue(4, row, 1);
    }

    /** Sets the key flags of the states and enters the first state. */
    public static void initStates() {
        // Example: screenFlags[5][0] = 48 sets bits 4 and 5, enabling actions 4 and 5 in state 5;
        // screenFlags[4][2] = -96 (0xA0) enables actions 21 and 23.
        clearKeys();
        screenFlags[1][1] = 84;
        screenFlags[1][3] = 2;
        screenFlags[4][1] = 1;
        screenFlags[4][2] = -96;
        screenFlags[4][4] = 37;
        screenFlags[4][6] = 1;
        screenFlags[5][0] = 48;
        screenFlags[6][1] = 5;
        screenFlags[7][1] = 4;
        screenFlags[8][1] = 17;
        screenFlags[8][3] = -116;
        screenFlags[8][4] = 98;
        screenFlags[8][5] = -128;
        screenFlags[9][1] = 5;
        screenFlags[9][4] = 4;
        screenFlags[9][5] = 3;
        screenFlags[10][0] = 48;
        screenFlags[12][0] = 2;
        screenFlags[14][1] = 4;
        screenFlags[15][1] = 5;
        screenFlags[16][1] = 4;
        screenFlags[16][2] = 1;
        screenFlags[18][0] = 2;
        screenFlags[20][2] = 2;
        screenFlags[21][0] = 2;
        screenFlags[24][0] = 2;
        screenFlags[25][0] = 48;
        screenFlags[27][0] = 2;
        screenFlags[29][0] = 80;
        screenFlags[31][1] = 5;
        screenFlags[31][5] = 12;
        screenFlags[33][1] = 4;
        screenFlags[35][1] = 4;
        screenFlags[37][0] = 1;
        screenFlags[37][1] = 4;
        screenFlags[38][0] = 2;
        screenFlags[39][0] = 48;
        screenFlags[41][1] = 4;
        screenFlags[42][1] = 5;
        screenFlags[44][1] = 4;
        screenFlags[49][0] = 2;
        screenFlags[51][1] = 4;
        screenFlags[51][2] = 32;
        // Enters state 36, recording state 0 as where it came from.
        changeState(36, false);
    }

    /** Adds the keys of the current state whose conditions hold. */
    private static final void buildKeys() {
        // Action i*8+b is offered when bit b of byte i is set and its transition's condition
        // holds; table 1 routes it to a soft key slot or the list.
        byte[] flags = screenFlags[currentState];
        for (int i = 0; i < 8; i++) {
            byte bits = flags[i];
            int action = i << 3;
            for (int b = 0; b < 8; b++) {
                if ((bits & 1 << b) != 0 && checkCondition(getTransition(action) & 0xFF)) {
                    addKey(action);
                }
                action++;
            }
        }
        int selection;
        // Clamps a stored selection that points past the end of the list.
        if ((selection = screenValues[currentState]) > 0 && selection > listCount - 1) {
            screenValues[currentState] = listCount - 1;
        }
        lastSceneState = -128;
        syncSceneKeys();
    }

    public static final void addKey(int action) {
        int slot;
        // Table 1 column 0 gives the action's slot: 2 means a list entry, any other value indexes
        // softKeys. The list holds up to 16 entries.
        if ((slot = getDataValue(1, action, 0)) == 2) {
            listItems[listCount++] = action;
            return;
        }
        softKeys[slot] = action;
    }

    public static final void removeKey(int action) {
        if (action == -128) {
            return;
        }
        int slot;
        if ((slot = getDataValue(1, action, 0)) == 2) {
            for (int i = 0; i < listCount; i++) {
                if (listItems[i] == action) {
                    // Shifts the rest of the array left; the last entry, now beyond listCount, is
                    // ignored.
                    System.arraycopy(listItems, i + 1, listItems, i, listItems.length - (i + 1));
                    listCount--;
                    return;
                }
            }
            return;
        }
        softKeys[slot] = -128;
    }

    /**
     * Checks whether the keys buildKeys would produce differ from the current ones, stopping at
     * the first difference.
     */
    private static final boolean keysChanged() {
        byte[] flags = screenFlags[currentState];
        for (int i = 0; i < 8; i++) {
            byte bits = flags[i];
            int action = i << 3;
            for (int b = 0; b < 8; b++) {
                if ((bits & 1 << b) != 0) {
                    if (checkCondition(getTransition(action) & 0xFF)) {
                        if (!keyMatches(action)) {
                            return true;
                        }
                    } else if (keyMatches(action)) {
                        return true;
                    }
                }
                action++;
            }
        }
        return false;
    }

    /**
     * For list keys returns true when the action is listed, for soft keys
     * true when the action is assigned.
     */
    private static final boolean keyMatches(int action) {
        int slot;
        if ((slot = getDataValue(1, action, 0)) == 2) {
            boolean found = false;
            for (int i = 0; i < listCount; i++) {
                if (listItems[i] == action) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return true;
            }
            return false;
        }
        if (softKeys[slot] == action) {
            return true;
        }
        return false;
    }

    private static final void startStateTimer() {
        // The timeout changes only when the state's action-60 condition holds; then column 1's
        // upper 16 bits give the duration in ms, 0 meaning none. If the condition fails, timeEnd
        // keeps its previous value.
        clock.update();
        timeStart = getNow();
        if (checkCondition(getTransition(60) & 0xFF)) {
            int duration;
            if ((duration = getDataValue(0, currentState, 1) >>> 16) > 0) {
                timeEnd = timeStart + duration;
                return;
            }
            timeEnd = Integer.MAX_VALUE;
        }
    }

    private static final void clearKeys() {
        listCount = 0;
        for (int i = 0; i < softKeys.length; i++) {
            softKeys[i] = -128;
        }
    }

    public static final boolean supportsExtras() {
        return false;
    }

    public static final void drawCustomTile(int type, Graphics graphics, int x, int y, int w, int h, int time) {
        // Tile types 1-4 are drawn by the app; others draw nothing.
        switch (type) {
            case 1:
                AppTHQindi.drawTileType1(graphics, x, y, w, h, time);
                return;
            case 2:
                AppTHQindi.drawTileType2(graphics, x, y, w, h, time);
                return;
            case 3:
                AppTHQindi.drawTileType3(graphics, x, y, w, h, time);
                return;
            case 4:
                AppTHQindi.drawTileType4(graphics, x, y, w, h, time);
                return;
            default:
                return;
        }
    }

    /**
     * Title texts for the scene states listed in getStateTitle, supplied by the subclass.
     */
    public abstract String titleForState44();

    public abstract String titleForState41();

    public abstract String titleForState38();

    public abstract String titleForState37();

    public abstract String titleForState25();

    public abstract String titleForState24();

    public abstract String titleForState21();

    public abstract String titleForState16();

    public abstract String titleForState10();

    public abstract String titleForState7();

    public abstract String titleForState5();

    public abstract String titleForState1();
}
