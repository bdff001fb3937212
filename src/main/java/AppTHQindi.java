import com.samsung.util.AudioClip;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {

	// Global Variables ##################################################################

	/** Timer period in milliseconds. */
	public static int timerPeriod = 60;
    public static GameCanvas screen;
    public static Display display;
    public static byte[] scratchBuffer;
    public static int scratchShownAt;
    public static AppTHQindi midlet;
	/** Lock guarding the softkey commands. */
	public static final Object lock = new Object();
    public static Graphics screenGraphics;
    public static int viewWidth;
    public static int viewHeight;
    public static int viewX;
    public static int viewY;
    /**
     * Clip stack: two base ints (screen width and height), then six ints per pushed region. 72
     * entries allow at most 11 nested pushes before an index error.
     */
    private static int[] clipStack = new int[72];
    private static int aM;
    /**
     * Per sound, the byte offset of its length field in the audio resource. Offsets grow with the
     * slot index.
     */
    public static final int[] soundOffsets = new int[19];
    public static final Object[] soundClips = new Object[19];
    /**
     * Per sound: -2 means not listed, -1 means it owns its clip data, otherwise the slot whose
     * clip it shares.
     */
    public static final int[] clipSource = new int[19];
    public static int g = -1;
    /**
     * Per sound flags: bit 0 comes from the mode byte and is tested by isSoundPresent; bit 1 marks
     * looping and is tested by isLoopSound.
     */
    private static final byte[] soundFlags = new byte[19];
    private static boolean soundOn = true;
    private static boolean musicOn = true;
    private static int currentSound = -1;
    private static Object currentClip;
    private static boolean C;
    private static boolean D;
    private static int volume = 1;
    private static int savedVolume = 1;
    private static int aQ = 1;
    private static int aR = 2;
    private static int aS = 3;
	/** Cached strings, cleared when the language changes. */
	public static final String[] stringCache = new String[122];
    /**
     * Per text id, the byte offset of its length field in the text resource; 0 means the id is not
     * present.
     */
    private static final int[] textOffsets = new int[122];
    private static String checkResult;
    public static final int[] sineTable = new int[129];
    public static int[] loadProgress;
    public static final byte[] b_4;
    public static DataInputStream resourceStream;
    public static int loadMask;
    public static int streamEntry;
    public static int streamOffset;
    public static int[] e_2;
    private static boolean E;
    private static boolean F;
    private static boolean G;
    private static boolean H;
    private static long d_4;
    private static boolean I;
    private static boolean J;
    public static byte[][] a_12;
    private static byte[][] b_5;
    private static byte[][] c_4;
    private static Image[] b_6;
    private static byte[] h_2;
    private static int aT;
    private static boolean K;
    private static byte[] i_2;
    private static int aU;
    private static int aV;
    private static boolean L;
    private static byte[][] d_5;
    private static short[][] a_13;
    private static byte[][] e_3;
    private static short[][] b_7;
    private static byte[][] f_3;
    private static byte[][] g_3;
    private static short[][] c_5;
    private static Font[] a_14;
    public static String charSet;
    public static int charSetFont;
    private static int numberInput;
    public static long gameKeys;
    private static long gameKeysPending;
    public static long keyHeldPos;
    public static long keyHeldNeg;
    private static long keyPressPos;
    private static long keyPressNeg;
    public static int pressTime;
    public static int releaseTime;
    public static int[][] dataTables;
    public static int[] f_5;
	/** ARGB buffer for decoded images. */
	public static int[] argbBuffer;
    private Timer timer;
    private FrameTimerTask frameTask;
    private Command leftCommand;
    private Command rightCommand;
    private Command resumeCommand;
    private Command blankCommand;
	/** Number of available languages. */
	public static int languageCount;
	/** Current language code. */
	private static String languageCode;
	/** Current language index. */
	public static int languageIndex;
	/** Comma separated list of available language codes. */
	public static String languageCodes;
	// Saved clip rectangle
	private static int aX;
    private static int aY;
    private static int aZ;
    private static int ba;
    private static final GameScene[] scenes;
	/** Line lengths of the last wrapped text, -1 terminated. */
	private static short[] lineLengths;
    private static char a_23;
	/** Widest line width found while wrapping. */
	private static int widestLine;
    public static int p;
    public static int q;
    public static int r;
    private static Thread[] a_24;
    public static Image[] splashImages;
    private static int bc;
    private static int bd;
    private static long lastWatchdogTime;
    public static int tickCount;
    public static volatile int appState;
    private static boolean pauseLocked;
    private static byte[][] stateFlags;
    private static int[] listSelection;
    public static final Stopwatch clock;
    public static int currentState;
    public static int pendingKey;
    private static int[] softKeys;
    private static int[] listItems;
    private static int listCount;
    private static int timeStart;
    private static int timeEnd;
    private static int frameTime;
    private static boolean redrawNeeded;
    private static boolean redrawForced;
    private static boolean fullRedraw;
    private static GameScene activeScene;
    private static int bi;
    private static int bj;
    private static boolean Q;
    private static boolean R;
    private static boolean sceneReady;
    private static boolean changingState;
    private static int lastSceneAction;
    private static int[] enteredFrom;
    public static int w_2;
    public static int x_2;
    public static final boolean[] a_28;
    public static final int y;
    public static final int z;
    public static StringBuffer textBuffer;
    public static StringBuffer b_11;
    public static int gameTick;
    public static final int B_2;
    public static int C_2;
    public static int D_2;
    public static int E_2;
    public static int F_2;
    public static int G_2;
    public static int H_2;
    public static final int I_2;
    public static final int J_2;
    public static boolean objectsAllocated;
    public static int[] objectX;
    public static int[] objectY;
    public static int[] j_2;
    public static int[] k_2;
    public static int[] l_2;
    public static byte[] objectType;
    public static byte[] d_7;
    public static byte[] objectState;
    public static int[] m_2;
    public static boolean[] b_12;
    public static int K_2;
    public static int[] rangeLeft;
    public static int[] rangeRight;
    public static boolean b_13;
    public static int L_2;
    public static int M_2;
    public static int N_2;
    public static int O_2;
    public static int P_2;
    public static int Q_2;
    public static boolean c_9;
    public static boolean d_8;
    public static final int[] p_2;
    public static int levelColumns;
    public static int levelRows;
    public static int T_2;
    public static int U;
    public static int[] q_2;
    /**
     * This is one tile code per cell, row-major: cell (col, row) is at row * levelColumns + col.
     */
    public static byte[] levelTiles;
    public static boolean e_6;
    public static boolean f_7;
    public static int V;
    public static int W;
    public static Image a_31;
    public static Graphics b_14;
    public boolean g_7;
    public int X;
    public boolean redSparkles;
    public boolean invulnerable;
    public int Y;
    public int unlockedLevels;
    public int[] levelScores = new int[8];
    public int aa;
    public int ab;
    public int ac;
    public static boolean j_3;
    public static boolean k_3;
    public static boolean l_3;
    public static int ad;
    public int currentLevel;
    public Image b_15;
    public int af;
    public int ag;
    public int ah;
    public boolean m_3 = true;
    public boolean facingRight;
    public boolean o_3;
    public boolean p_3;
    public byte playerPose;
    public byte b_16;
    public byte playerState;
    public int playerX;
    public int playerY;
    public int ak;
    public int al;
    public int am;
    public int an;
    public int playerSpeedX;
    public int playerSpeedY;
    public int aq;
    public int ar;
    public int as;
    public int playerStateTick;
    public static final int playerBoxWidth;
    public static final int standingHeight;
    public static final int duckingHeight;
    public static boolean q_3;
    public static boolean r_3;
    public static int ax;
    public static int collectibles;
    public static int collected;
    public static boolean s_3;
    public static int aA;
    public static boolean cheatsEnabled;
    public static boolean cheatUsed;
    public int aB;
    public Stopwatch gameClock = new Stopwatch(AppTHQindi.clock);
    public int aC;
    public int aD;
    public boolean saveLoaded;
    private static int bl;
    /** Name of the RecordStore that keeps the progress (see writeProgress(byte[], int)). */
    private static String h_7 = "progress";
    private static int bm;
    public static int aE;
    public static int aF;
    public static int aG;
    public static int aH;
    public static int aI;
    public static int aJ;
    public static boolean w_3;
    public static boolean x_3;
    public static String c_11;
    public static String d_9;
    public static boolean y_2;
    public static Image c_12;
    public String levelName;
    private static int bn;
    public int loadWork;
    public int loadGroups;
    public boolean z_2;

    static {
        // Fixed-point (24-bit) sine table built by stepwise rotation of a damped vector.
        long sine = 0L;
        // 1 << 24 is 1.0 with 24 fractional bits; sine starts at 0.
        long cosine = 16777216L;
        long damping = 1263L;
        long step = 205882L;
        for (int index = 0; index < 128; index++) {
            // The sine update must use the cosine from before this step, so it is kept here.
            long previousCosine = cosine;
            cosine -= (damping * cosine >> 24) + (step * sine >> 24);
            sine += (step * previousCosine >> 24) - (damping * sine >> 24);
            // Shifting by 8 leaves 16 fractional bits, so 65536 is 1.0. sineTable[0] is never written
            // and stays 0; entries 1..128 hold the steps.
            sineTable[index + 1] = (int) (sine >> 8);
        }
        loadProgress = new int[2];
        b_4 = new byte[16453];
        I = false;
        a_12 = new byte[20][];
        f_3 = new byte[2][];
        a_14 = new Font[2];
        charSetFont = -1;
        numberInput = -1;
        char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
        int[] keyCodes = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
        argbBuffer = new int[9856];
        scenes = new GameScene[3];
        lineLengths = new short[20];
        a_24 = new Thread[3];
        appState = 0;
        stateFlags = new byte[60][8];
        listSelection = new int[60];
        clock = new Stopwatch(null);
        currentState = 0;
        pendingKey = -1;
        softKeys = new int[6];
        listItems = new int[16];
        timeEnd = Integer.MAX_VALUE;
        changingState = false;
        lastSceneAction = -128;
        enteredFrom = new int[60];
        a_28 = new boolean[156];
        y = toFixed(64);
        z = toFixed(72);
        textBuffer = new StringBuffer(1000);
        b_11 = new StringBuffer();
        B_2 = toFixed(12);
        I_2 = toFixed(12);
        J_2 = toFixed(12);
        p_2 = new int[]{16772789, 8033176, 6531239, 15726575, 6531239, 15726575, 16248985, 14782814, 16248985, 14782814};
        q_2 = new int[945];
        levelTiles = new byte[1440];
        playerBoxWidth = toFixed(6);
        standingHeight = toFixed(36);
        duckingHeight = toFixed(24);
        bl = -1;
    }

    public final void resetRecord(String key) {
        if (key.equals("indila")) {
            D_2();
        }
        clearProgress(true, true);
    }

    public final int readRecord(String key, byte[] data, int length) {
        if (key.equals("indila")) {
            return readLanguage(data, length);
        }
        return readProgress(data, length);
    }

    public final int writeRecord(String key, byte[] data, int length) {
        if (key.equals("indila")) {
            return writeLanguage(data, length);
        }
        return writeProgress(data, length);
    }

    /**
     * No stored data: the progress (unlocked levels and checkpoints) and the per-level scores
     * start over.
     */
    public final void clearProgress(boolean progress, boolean scores) {
        if (progress) {
            unlockedLevels = 0;
            aa = 0;
        }
        if (scores) {
            for (int slot = 0; slot < 8; slot++) {
                levelScores[slot] = 0;
            }
        }
        saveLoaded = false;
    }

    /**
     * Reads the progress record written by writeProgress(byte[], int): unlockedLevels, aa and the 8
     * levelScores slots as 4-byte ints, then the level q as one byte.
     */
    public final int readProgress(byte[] data, int off) {
        unlockedLevels = readInt(data, off);
        aa = readInt(data, off + 4);
        off += 8;
        for (int slot = 0; slot < 8; slot++, off += 4) {
            levelScores[slot] = readInt(data, off);
        }
        q = readByte(data, off++);
        saveLoaded = true;
        return off;
    }

    public final int writeProgress(byte[] data, int off) {
        off = writeInt(data, off, unlockedLevels);
        off = writeInt(data, off, aa);
        for (int slot = 0; slot < 8; slot++) {
            off = writeInt(data, off, levelScores[slot]);
        }
        return writeByte(data, off, q);
    }

    /**
     * True when the progress store exists, e.g. once a level was started in this run (action 41).
     */
    public final boolean o_4() {
        try {
            RecordStore.openRecordStore(h_7, false).closeRecordStore();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Must run before any resource loading, which reads through midlet's class, and before display is
     * used.
     */
    public static final void attach(AppTHQindi midlet) {
        AppTHQindi.midlet = midlet;
        display = Display.getDisplay(midlet);
        screen = new GameCanvas();
    }

    /**
     * Toggles a 2048-byte buffer and records clock.elapsed at that moment; drawTestInfo() shows the
     * overlay while clock.elapsed is within 2500 of it. drawTestInfo() is drawn only on a redraw,
     * so one is requested here.
     */
    public static final void toggleScratchBuffer() {
        if (scratchBuffer == null) {
            scratchBuffer = new byte[2048];
        } else {
            scratchBuffer = null;
        }
        scratchShownAt = clock.elapsed;
        markDirty(true);
    }

    /* Returns the current clip rectangle packed as x, y, width, height. */
    public static final long currentRect() {
        int depth;
        // Fewer than six entries means only the base frame is on the stack, so the whole 128x144
        // screen is returned.
        if ((depth = AppTHQindi.aM) < 6) {
            return packRect(0, 0, 128, 144);
        }
        // Counting back from the top, the first two are the newest translation and the last two
        // its size.
        return packRect(clipStack[depth - 6], clipStack[depth - 5], clipStack[depth - 2], clipStack[depth - 1]);
    }

    public static final void drawPackedAt(long rect, int offsetX, int offsetY) {
        // Unpacks the layout of packRect(int, int, int, int): x in bits 48-63, y 32-47, width 16-31,
        // height 0-15.
        int height = (int) rect & 0xffff;
        int width = (int) (rect >> 16) & 0xffff;
        // Subtracting the current offsets makes the push relative, so after it viewX and viewY equal the
        // rectangle's x and y.
        int dy = ((int) (rect >> 32) & 0xffff) - viewY;
        int dx;
        pushFrame((dx = ((int) (rect >> 48) & 0xffff) - viewX) + offsetX, dy + offsetY, width, height, dx, dy);
    }

    /* Pops the last pushed clip region and restores the previous one. */
    public static final void popView() {
        // Skips the popped width and height. Must pair with a push: popping with only the base
        // frame drives aM below zero and throws.
        aM -= 2;
        int dy = clipStack[--aM];
        int dx = clipStack[--aM];
        int translateY = clipStack[--aM];
        int translateX = clipStack[--aM];
        // For the first pushed region this reads the 128 and 144 seeded by resetStack().
        int height = viewHeight = clipStack[aM - 1];
        int width = viewWidth = clipStack[aM - 2];
        // Undoes exactly the translation added by the matching push.
        screenGraphics.translate(-translateX, -translateY);
        setClipRect(screenGraphics, 0, 0, width, height);
        viewX -= dx;
        viewY -= dy;
    }

    public static final int drawText(int font, String text, int anchor) {
        if (text == null) {
            return 0;
        }
        int x = 0;
        int y = 0;
        // Anchor bits follow Graphics: 8 RIGHT, 1 HCENTER, 0x20 BOTTOM, 2 VCENTER, 0x40 BASELINE.
        // The point is placed inside the current viewWidth by viewHeight region.
        if ((anchor & 8) != 0) {
            x = 0 + viewWidth;
        } else if ((anchor & 1) != 0) {
            x = 0 + (viewWidth >> 1);
        }
        if ((anchor & 0x20) != 0) {
            y = 0 + viewHeight;
        } else if ((anchor & 2) != 0) {
            y = 0 + (viewHeight >> 1);
        } else if ((anchor & 0x40) != 0) {
            y = 0 + getFontBaseline(font);
        }
        return drawStringAt(font, text, x, y, anchor);
    }

    /**
     * Each field must fit 16 bits. Width must stay below 32768 and height non-negative, because
     * both are int here and would sign-extend over x and y. Example: (10, 20, 100, 50) gives
     * 0x000A001400640032.
     */
    public static final long packRect(int x, int y, int width, int height) {
        return (long) x << 48 | (long) y << 32 | width << 16 | height;
    }

    public static final int rectWidth(long rect) {
        return (int) (rect >> 16) & 0xffff;
    }

    public static final int rectHeight(long rect) {
        return (int) rect & 0xffff;
    }

    /**
     * Called at the start of each paint; the clip stack is reset so pushes left from an earlier
     * frame do not carry over.
     */
    public static void renderFrame(Graphics graphics) {
        AppTHQindi.screenGraphics = graphics;
        resetStack();
        if (isPaused()) {
            AppTHQindi.screenGraphics.setColor(1118481);
            fillRect(AppTHQindi.screenGraphics, 0, 0, 128, 144);
        }
    }

    /**
     * The overlay shows whether the toggleScratchBuffer() buffer is allocated. Once the window has
     * passed, scratchShownAt is zeroed and the check stops.
     */
    public static void drawTestInfo() {
        if (scratchShownAt > 0) {
            if (scratchShownAt >= clock.elapsed - 2500) {
                screenGraphics.setColor(15658734);
                screenGraphics.fillRect(0, 0, 128, 144);
                screenGraphics.setColor(1118481);
                screenGraphics.drawString(new StringBuffer().append("TST ").append(scratchBuffer != null).toString(), 64, 72, Graphics.HCENTER | Graphics.TOP);
                markDirty(true);
            } else {
                scratchShownAt = 0;
            }
        }
        // Drops the paint Graphics so it is not kept after the paint call.
        screenGraphics = null;
    }

    /* Pushes a new clip region onto the clip stack. */
    private static final void pushFrame(int translateX, int translateY, int width, int height, int dx, int dy) {
        // Six ints per push, in the order popView() pops them: translation, offset change, then size.
        clipStack[aM++] = translateX;
        clipStack[aM++] = translateY;
        clipStack[aM++] = dx;
        clipStack[aM++] = dy;
        clipStack[aM++] = width;
        AppTHQindi.viewWidth = width;
        clipStack[aM++] = height;
        AppTHQindi.viewHeight = height;
        screenGraphics.translate(translateX, translateY);
        clipRect(screenGraphics, 0, 0, width, height);
        viewX += dx;
        viewY += dy;
    }

    private static final void resetStack() {
        aM = 0;
        viewX = 0;
        viewY = 0;
        clipStack[aM++] = 128;
        viewWidth = 128;
        clipStack[aM++] = 144;
        viewHeight = 144;
    }

    public static final void requestSound(int sound) {
        playSoundAt(sound);
    }

    public static final void haltSounds() {
        stopSound();
    }

    public static final void haltAllSounds() {
        stopSound();
    }

    public static final int activeVolume() {
        if (isSoundOn()) {
            return getVolume();
        }
        return 0;
    }

    public static final void setAudioMode(int mode) {
        // Any non-zero mode enables soundOn before the level is stored.
        setSoundEnabled(mode != 0);
        setVolume(mode);
    }

    public static boolean a_4() {
        return false;
    }

    public static final void stopSound() {
        if (currentClip != null) {
            stopClip(currentClip);
            currentClip = null;
        }
        g = -1;
        currentSound = -1;
    }

    public static final void playSoundAt(int sound) {
        if (getSoundClip(sound) == null) {
            return;
        }
        // The same sound already playing is left running. Another sound that isSoundPresent passes
        // and that shares the current clip only takes over currentSound, without restarting the
        // clip.
        if (isSoundPresent(sound)) {
            if (isCurrentPlaying(sound)) {
                return;
            }
            if (currentSound != -1 && soundClips[sound] == soundClips[currentSound] && isCurrentPlaying(currentSound) && isSoundPresent(currentSound)) {
                currentSound = sound;
                return;
            }
        }
        stopSound();
        // While paused, only looping sounds are remembered, in g, for resumeSounds() to restart.
        if (D) {
            if (isLoopSound(sound)) {
                g = sound;
            }
            return;
        }
        // currentSound is set even when shouldPlay() forbids playing, so reapplySound() can start
        // the sound once it is allowed.
        currentSound = sound;
        if (!shouldPlay(sound)) {
            return;
        }
        currentClip = playClip(sound);
    }

    public static final int getVolume() {
        return volume;
    }

    public static final void setVolume(int mode) {
        if (AppTHQindi.volume == mode) {
            return;
        }
        AppTHQindi.volume = mode;
    }

    public static final boolean isSoundPresent(int sound) {
        if ((soundFlags[sound] & 1) == 1) {
            return true;
        }
        return false;
    }

    public static final boolean isLoopSound(int sound) {
        if ((soundFlags[sound] & 2) != 0) {
            return true;
        }
        return false;
    }

    public static final void setSoundEnabled(boolean enabled) {
        if (enabled != soundOn) {
            // When enabling, soundOn is still false here, so activeVolume() returns 0 and volume is
            // always set to 1.
            if (enabled && activeVolume() == 0) {
                volume = 1;
            }
            soundOn = enabled;
            reapplySound();
        }
    }

    /**
     * savedVolume keeps the last non-zero level, so enabling again restores it instead of leaving 0.
     */
    public static final void setAllSound(boolean enabled) {
        if (enabled != isAudible()) {
            soundOn = enabled;
            musicOn = enabled;
            if (enabled) {
                volume = savedVolume;
            } else {
                if (volume != 0) {
                    savedVolume = volume;
                }
                volume = 0;
            }
            reapplySound();
        }
    }

    public static final boolean isSoundOn() {
        if (isAudible() && soundOn) {
            return true;
        }
        return false;
    }

    public static final boolean isMusicOn() {
        if (isAudible() && musicOn) {
            return true;
        }
        return false;
    }

    public static final boolean isAudible() {
        if (volume > 0) {
            return true;
        }
        return false;
    }

    /* Reads the audio table: flags, offsets and shared-clip links of every sound. */
    public static final void loadSoundTable() {
        for (int slot = 0; slot < 19; slot++) {
            clipSource[slot] = -2;
        }
        Object unused = null;
        try {
            InputStream in;
            // A missing resource returns here and leaves C false. A read error ends the scan with
            // the slots read so far.
            if ((in = midlet.getClass().getResourceAsStream("/audio")) == null) {
                return;
            }
            DataInputStream stream;
            (stream = new DataInputStream(in)).skipBytes(3);
            int count = stream.readUnsignedByte();
            // Tracks the stream position: 4 header bytes, then per slot 1 presence byte, 3 field
            // bytes and, for own data, a 2-byte length plus the data.
            int offset = 4;
            for (int slot = 0; slot < count; slot++) {
                offset++;
                if (stream.readBoolean()) {
                    boolean looping = stream.readBoolean();
                    int mode = stream.readUnsignedByte();
                    soundFlags[slot] = (byte) (mode | (looping ? 2 : 0));
                    byte source = stream.readByte();
                    offset += 3;
                    // Points at the length field, which loadNextSound() skips to.
                    soundOffsets[slot] = offset;
                    if (source == -1) {
                        int length = stream.readUnsignedShort();
                        stream.skipBytes(length);
                        offset += 2 + length;
                    } else {
                        soundClips[slot] = soundClips[source];
                    }
                    clipSource[slot] = source;
                }
            }
            stream.close();
        } catch (Exception ex) {}
        C = true;
    }

    /**
     * Returns the clips still to load plus one. The extra step matches the final loadProgress[1]
     * increment in loadNextSound(). A clip already held by a later sharing slot is reused rather
     * than reloaded.
     */
    public static final int countUnloadedSounds() {
        int count = 1;
        for (int slot = 0; slot < 19; slot++) {
            if (needsSoundLoad(slot)) {
                for (int other = slot + 1; other < 19; other++) {
                    if (clipSource[other] == slot && soundClips[other] != null) {
                        soundClips[slot] = soundClips[other];
                        break;
                    }
                }
                if (soundClips[slot] == null) {
                    count++;
                }
            } else {
                // Unneeded slots and every slot sharing them lose their clip.
                releaseSound(slot);
                for (int other = slot + 1; other < 19; other++) {
                    if (clipSource[other] == slot) {
                        releaseSound(other);
                    }
                }
            }
        }
        return count;
    }

    /**
     * resourceStream, streamEntry and streamOffset are shared with openStringStream(). Both skip
     * opening while resourceStream is set, so one loading phase must finish and close it before the
     * other starts.
     */
    public static final void openAudioStream() {
        if (resourceStream == null) {
            resourceStream = new DataInputStream(midlet.getClass().getResourceAsStream("/audio"));
            streamOffset = 0;
            streamEntry = 0;
        }
    }

    /* Loads the next needed sound clip; returns true once all are loaded. */
    public static final boolean loadNextSound() {
        // Loads one slot per call, in ascending order. The stream only moves forward, and j holds
        // its position so the skip is relative.
        if (AppTHQindi.streamEntry < 19) {
            try {
                if (needsSoundLoad(AppTHQindi.streamEntry) && soundClips[AppTHQindi.streamEntry] == null) {
                    resourceStream.skipBytes(soundOffsets[AppTHQindi.streamEntry] - streamOffset);
                    int length = resourceStream.readUnsignedShort();
                    soundClips[AppTHQindi.streamEntry] = readSound(resourceStream, length);
                    streamOffset = soundOffsets[AppTHQindi.streamEntry] + 2 + length;
                    loadProgress[1]++;
                }
                AppTHQindi.streamEntry++;
            } catch (Exception ex) {}
        }
        if (AppTHQindi.streamEntry == 19) {
            closeResourceStream();
            // Sharing slots later than their source are visited first, so they copy its clip
            // before an unneeded source is dropped.
            for (int slot = 18; slot >= 0; slot--) {
                if ((getDataValue(7, slot, 0) & loadMask) == 0) {
                    if (clipSource[slot] == -1) {
                        releaseSound(slot);
                    }
                } else if (clipSource[slot] >= 0) {
                    soundClips[slot] = soundClips[clipSource[slot]];
                }
            }
            loadProgress[1]++;
            return true;
        }
        return false;
    }

    public static final Object getSoundClip(int sound) {
        return soundClips[sound];
    }

    public static final void releaseSound(int sound) {
        soundClips[sound] = null;
    }

    /**
     * Pause: the current sound is stopped and kept in g so resumeSounds() can restart it.
     */
    public static final void pauseSounds() {
        if (!C && AppTHQindi.currentSound == -1) {
            D = true;
            return;
        }
        int current = AppTHQindi.currentSound;
        stopSound();
        if (current != -1) {
            g = current;
        }
        D = true;
    }

    /**
     * Resume. If loadSoundTable() has not run, only the flag is cleared.
     */
    public static final void resumeSounds() {
        if (!C) {
            D = false;
            return;
        }
        // If not paused, pauseSounds() first stops the current sound and stores it in g.
        if (!D) {
            pauseSounds();
        }
        D = false;
        if (g != -1) {
            playSoundAt(g);
        }
        g = -1;
    }

    /**
     * Re-applies the enable flags to the current sound. An allowed looping sound is restarted and
     * a forbidden one is stopped; an allowed one-shot is left alone.
     */
    public static final void reapplySound() {
        if (AppTHQindi.currentSound == -1) {
            return;
        }
        if (shouldPlay(AppTHQindi.currentSound)) {
            if (isLoopSound(AppTHQindi.currentSound)) {
                int current = AppTHQindi.currentSound;
                stopSound();
                playSoundAt(current);
                return;
            }
        } else if (currentClip != null) {
            stopClip(currentClip);
            currentClip = null;
        }
    }

    private static boolean needsSoundLoad(int sound) {
        if (clipSource[sound] == -1) {
            if ((getDataValue(7, sound, 0) & loadMask) != 0) {
                return true;
            }
            for (int other = sound + 1; other < 19; other++) {
                if (clipSource[other] == sound && (getDataValue(7, other, 0) & loadMask) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void closeResourceStream() {
        if (resourceStream != null) {
            try {
                resourceStream.close();
            } catch (Exception ex) {}
            resourceStream = null;
        }
    }

    /**
     * A looping current sound counts as still playing. isClipPlaying() always returns false, so a
     * one-shot is treated as finished and restarts.
     */
    private static final boolean isCurrentPlaying(int sound) {
        if (currentSound == sound && currentClip != null) {
            if (isLoopSound(sound)) {
                return true;
            }
            if (isClipPlaying()) {
                return true;
            }
        }
        return false;
    }

    private static final boolean shouldPlay(int sound) {
        if (!isAudible()) {
            return false;
        }
        if (isSoundPresent(sound)) {
            return soundOn;
        }
        return musicOn;
    }

    public static void initSounds() {
        loadSoundTable();
    }

    public static Object readSound(DataInputStream stream, int length) {
        try {
            byte[] data = new byte[length];
            readFully(stream, data, 0, length);
            return new AudioClip(1, data, 0, length);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Object playClip(int sound) {
        try {
            AudioClip clip = (AudioClip) getSoundClip(sound);
            // Looping sounds pass 255 as the first argument; others pass 1.
            clip.play(isLoopSound(sound) ? 255 : 1, 5);
            return clip;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void stopClip(Object clip) {
        ((AudioClip) clip).stop();
    }

    public static boolean isClipPlaying() {
        return false;
    }

    /**
     * A negative id yields null instead of an index error.
     */
    public static final String getString(int id) {
        if (id < 0) {
            return null;
        }
        return stringCache[id];
    }

    /**
     * These ids start at 20 in stringCache.
     */
    public static final String getLabel(int id) {
        return stringCache[20 + id];
    }

    /* Reads the text index: the offset of every string in the text resource. */
    public static final void loadStringTable() {
        // Layout: 3 header bytes, a 2-byte count, then per entry a 2-byte id, a 2-byte length and
        // the text. Each id must be below 122, and a read error keeps the offsets read so far.
        try {
            DataInputStream stream;
            (stream = new DataInputStream(midlet.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(getLanguage()).toString()))).readUnsignedByte();
            stream.readUnsignedByte();
            stream.readUnsignedByte();
            int count = stream.readUnsignedShort();
            int offset = 5;
            for (int entry = 0; entry < count; entry++) {
                int id = stream.readUnsignedShort();
                offset += 2;
                // Offset of the length field, as for audio. Ids absent from the resource keep 0.
                textOffsets[id] = offset;
                int length = stream.readUnsignedShort();
                stream.skipBytes(length);
                offset += 2 + length;
            }
            stream.close();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Counts strings that are needed now, not yet loaded and present in the resource. Strings not
     * needed are released.
     */
    public static final int countStrings() {
        int count = 0;
        for (int id = 0; id < stringCache.length; id++) {
            if ((getDataValue(5, id, 0) & loadMask) != 0) {
                if (stringCache[id] == null && textOffsets[id] != 0) {
                    count++;
                }
            } else {
                stringCache[id] = null;
            }
        }
        return count;
    }

    public static final void openStringStream() {
        if (resourceStream == null) {
            resourceStream = new DataInputStream(midlet.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(getLanguage()).toString()));
            streamOffset = 0;
            // Unlike openAudioStream(), the index starts at -1.
            streamEntry = -1;
            skipToNextString();
        }
    }

    // Reads the next missing text from the open stream; true once all texts are read.
    public static final boolean loadNextString() {
        // textOffsets[streamEntry] is the offset of that entry and streamOffset the current position, so
        // skipBytes(textOffsets[streamEntry] - streamOffset) moves forward to the entry. Each entry
        // is a 2-byte length followed by that many bytes.
        boolean found = false;
        while (streamEntry < textOffsets.length && !found) {
            try {
                resourceStream.skipBytes(textOffsets[streamEntry] - streamOffset);
                int len = resourceStream.readUnsignedShort();
                // Texts already loaded are skipped, so a later pass only fills gaps and counts the
                // new ones in loadProgress[1].
                if (stringCache[streamEntry] == null) {
                    stringCache[streamEntry] = resourceStream.readUTF();
                    loadProgress[1]++;
                    found = true;
                } else {
                    resourceStream.skipBytes(len);
                }
                streamOffset = textOffsets[streamEntry] + 2 + len;
                // skipToNextString moves i to the next entry whose mask matches loadMask and whose
                // offset is nonzero.
                skipToNextString();
            } catch (Exception e) { }
        }
        if (streamEntry == 122) {
            try { resourceStream.close(); } catch (Exception e) { }
            resourceStream = null;
            return true;
        }
        return false;
    }

    // Checks every text listed in /$check and collects the ids that do not fit.
    public static final void runCheck() {
        if (checkResult != null) { checkResult = null; markDirty(true); return; }
        // loadMask is set to -1 so every mask bit matches and all texts load for the check. The saved
        // value is restored afterwards and the texts are reloaded.
        int settings = loadMask;
        loadMask = -1;
        countStrings();
        openStringStream();
        while (!loadNextString());
        StringBuffer result = new StringBuffer();
        try {
            DataInputStream stream = new DataInputStream(midlet.getClass().getResourceAsStream("/$check"));
            // Record layout: id, width and limit as 2-byte values, then primary, secondary and
            // kind as bytes. An id of -1 ends the list. Kind 1 means wrapped text and kind 2 a
            // single line.
            for (short id = stream.readShort(); id != -1; id = stream.readShort()) {
                final int width = stream.readUnsignedShort();
                final int limit = stream.readUnsignedShort();
                final int primary = stream.readUnsignedByte();
                final int secondary = stream.readUnsignedByte();
                final byte kind = stream.readByte();
                final boolean wrapped = kind == 1;
                final String name = getString(id);
                if (name != null) {
                    // secondary is passed before primary, matching the parameter order of the
                    // checker.
                    final int error = checkTextFit(
                        name, width, limit, secondary, primary, wrapped, kind == 2);
                    if (error != 0) {
                        if (result.length() != 0) result.append(", ");
                        result.append(id);
                        result.append(':');
                        result.append(error);
                    }
                }
            }
            stream.close();
            System.gc();
            try { Thread.sleep(50); } catch (Exception ex) { }
        } catch (Exception e) { }
        loadMask = settings;
        countStrings();
        openStringStream();
        while (!loadNextString());
        // An empty string means every text fit. Otherwise the report reads "id:code, id:code".
        checkResult = result.toString();
    }

    public static final void drawCheckResult(Graphics g, int width, int height) {
        if (checkResult == null) return;
        if (checkResult.length() > 0) {
            // display message on the frame
            g.setColor(0xff0000);
            fillRect(g, 0, 0, width, height); 
            g.setColor(0xeeeeee);
            int msgLmin1 = checkResult.length();
            int offset = 0;
            int line = 0;
            Font font = g.getFont();
            final int h = font.getHeight();
            while (offset < msgLmin1) {
                final int len = measureLine(font, width, checkResult, offset);
                g.drawSubstring(checkResult, offset, len, 0, h * line, 0);
                offset += len;
                line++;
            }
        } else {
            // no mismatches: green upper half
            g.setColor(0x00ff00);
            fillRect(g, 0, 0, width, height >> 1); 
        }
    }

    // Number of characters from start that fit into one line of the given width.
    private static int measureLine(
            final Font font, final int width, final String msg, final int start) {
        // The returned length includes the trailing space. For example, "ab cd" where only "ab"
        // fits gives 3. With no space, or when the first word alone is too wide, the whole rest is
        // one line.
        int lend = msg.length() - start; 
        int lenms = msg.indexOf(' ', start);
        if (lenms < 0) return lend;
        while (font.substringWidth(msg, start, lenms - start) < width 
                && lenms < msg.length()) {
            lend = lenms - start + 1; 
            lenms = msg.indexOf(' ', lenms + 1);
            if (lenms < 0) {
                lenms = msg.length();
                if (font.substringWidth(msg, start, lenms - start) < width) {
                    return msg.length() - start;
                }
            }
        }
        return lend;
    }

    private static void skipToNextString() {
        streamEntry++;
        while (streamEntry < textOffsets.length && ((getDataValue(5, streamEntry, 0) & loadMask) == 0 
                || textOffsets[streamEntry] == 0)) {
            streamEntry++;
        }
    }

    /**
     * Returns 0 when the text fits, aR (2) when the primary or secondary check fails, aS (3) when
     * a line breaks inside a word, and aQ (1) when a size exceeds the limit.
     */
    private static final int checkTextFit(
            final String text, final int width, final int limit,
            final int secondary, final int primary,
            final boolean wrapped, final boolean single) {
        if (getFontStyle(primary) == 1 && a(text, primary)) return aR;
        if (getFontStyle(secondary) == 1 && a(text, secondary)) return aR;
        
        final int extent = getFontHeight(primary);
        if (wrapped) { 
            if (fitsInWidth(text, width, secondary, primary)) {
                final int measured = layoutLines(width, limit, text, secondary, primary);
                return (measured > limit ? aQ : 0);
            }
            return aS;
        }
        if (single) {
            if (fitsInWidth(text, width, secondary, primary)) 
                return (extent > limit ? aQ : 0);
            return aS;
        }
        final int height = getFontStyle(primary) == 1 ? getFontSpacing(primary) : extent;
        final int textWidth = measureObject(primary, text);
        // A width or limit of 0 or less disables that bound.
        if (textWidth > width && width > 0 || height > limit && limit > 0) return aQ;
        return 0;        
    }

    // True when every line break falls on a space, hyphen, soft hyphen or '|'.
    private static final boolean fitsInWidth(
            final String x, final int tot, final int ptr, final int lineWidth) {
        int y = -1;
        int o = 0;
        final int msgLmin1 = x.length();
        while (o < msgLmin1) {
            y = pickFlag(y, x, o, ptr, lineWidth);
            final int len = measureTextLine(y, tot, x, o);
            // A zero-length line would not advance, so the scan stops.
            if (len == 0) break;
            o += len;
            if (o < msgLmin1) {
                final char b = x.charAt(o - 1);
                // 45 is '-' and 173 is the soft hyphen. The character before every break except
                // the last must be one of the allowed ones.
                if (b != ' ' && b != 45 && b != 173 && b != '|') 
                    return false;
            }
        }
        return true;
    }

    public static final String unescape(final String str) {
        final StringBuffer result = new StringBuffer();
        if (str != null) {
            int p = str.indexOf("\\u");
            int pOld = -2;
            final int length = str.length();
            while (p < length && p >= 0) {
                if (p > 0) {
                    int start = (pOld >= 0 ? pOld + 6 : 0);
                    result.append(str.substring(start, p));
                }
                result.append(decodeHexChar(str.substring(p + 2, p + 6)));
                pOld = p;
                p = str.indexOf("\\u", p + 1);
            }
            if (pOld >= 0) result.append(str.substring(pOld + 6));
            else if (pOld == -2) result.append(str);
        }
        return result.toString();
    }
    
    public static final String decodeHexChar(final String value) {
        return String.valueOf((char) Integer.parseInt(value.trim(), 16));
    }
    
    public static final int max(final int a, final int b) {
        if (a > b) return a; else return b;
    }

    public static final int min(final int a, final int b) {
        if (a < b) return a; else return b;
    }

    public static final int clamp(
            final int value, final int min, final int max) {
        if (value < min) return min;
        else if (value > max) return max;
        else return value;
    }
 
    // Replaces every "{n}" marker whose number equals id.
    public static final void replaceArg(
            final StringBuffer str, final int id, final String replacement) {
        for (int j = 0; j < str.length(); j++) {
            if (str.charAt(j) == '{') {
                int number = 0;
                int k = j + 1;
                while (k < j + 4 && k < str.length()) {
                    final int digit = str.charAt(k) - 48; 
                    if (digit >= 0 && digit < 10) {
                        number = (number * 10) + digit;
                        k++;
                        continue;
                    }
                    // 48 + 77 is '}', so a marker is '{', at most three digits, then '}'. With id
                    // 12, "{12}" is replaced, while "{1}" and "{1234}" are not.
                    if (digit == 77 && number == id) {
                        k++;
                        str.delete(j, k);
                        str.insert(j, replacement);
                        // Scanning resumes after the inserted text, so markers inside replacement
                        // are not expanded.
                        j += replacement.length() - 1;
                    }
                    break;
                }
            }
        }
    }
    
    public static final String splitField(
            final String message, int index, final char splitter) {
        int start = 0;
        int end;
        final int j1m = message.length() - 1;
        while (start <= j1m) {
            end = message.indexOf(splitter, start);
            end = (end != -1 ? end : message.length()); 
            // Returns the field at index, split by splitter, or null past the last field.
            if (index == 0) return message.substring(start, end);
            start = end + 1;
            index--;
        }
        return null;
    }

    public static final int bitCount(final int id) {
        int count = 0;
        int b = 1;
        while (b != 0) {
            // Counts set bits. b shifts out after 32 steps, so negative ids work too.
            count = ((id & b) != 0 ? count + 1 : count);
            b <<= 1;
        }
        return count;
    }

    public static final int dirX(final int key) {
        // Bit 2 gives +1 and bit 8 gives -1; both together cancel to 0.
        return ((key & 2) == 0 ? 0 : 1) + ((key & 8) == 0 ? 0 : -1);
    }

    public static final int dirY(final int key) {
        // Bit 4 gives +1 and bit 1 gives -1; both together cancel to 0.
        return ((key & 4) == 0 ? 0 : 1) + ((key & 1) == 0 ? 0 : -1);
    }

    // Angle of the vector packed as (high int, low int).
    public static final int angleOf(final long v) {
        // The zero vector returns 0, which also keeps both divisors positive below. A negative low
        // half mirrors the result to 512 - angle.
        if (v == 0) return 0;
        final long w1 = 0;
        int n1 = (int) (v >> 32);
        final int low = (int) v;
        int n2 = (low < 0 ? -low : low);
        final int angle;
        if (n1 >= 0) {
            // The difference is scaled by 4096 before dividing, so div stays within -4096..4096.
            final int div = (int)(((long)(n1 - n2) << 12) / (n1 + n2));
            angle = 64 - atanFixed(div);
        } else {
            final int div = (int) (((long)(n1 + n2) << 12) / (n2 - n1));
            angle = 192 - atanFixed(div);
        }
        return (low < 0 ? 512 - angle : angle);
    }

    public static final boolean loadFor(final int flags) {
        return loadStep(flags, null, true, true);
    }

    public static final int getLoadMask() {
        return loadMask;
    }

    public static final void requestRecount() {
        J = true;
    }
    
    public static final int readResource(final String name) {
        int o = 0;
        try {
            DataInputStream da = new DataInputStream(
                midlet.getClass().getResourceAsStream(name));
            // Reads until the resource ends or b_4 is full.
            for (int n; o < b_4.length && (n = da.read(b_4, o, b_4.length - o)) > 0; o += n) {}
            da.close();
        } catch (Exception e) { }
        return o;
    }

    public static final int readFully(final DataInputStream stream, final byte[] array, final int offset, final int count) throws Exception {
        // readFully throws when the stream ends before count bytes are read.
        stream.readFully(array, offset, count);
        return count;
    }

    /**
     * True when the arrays differ; two nulls count as equal.
     */
    private static final boolean arraysDiffer(final int[] a, final int[] b) {
        if (a == null || b == null) {
            return (a != null || b != null);
        } else if (a.length == b.length) {
            for (int i = a.length - 1; i >= 0; i--) {
                if (a[i] != b[i]) return true;
            }
        } else {
            return true;
        }
        return false;
    }

    // Switches to the given key and loads resources step by step; true once all are ready.
    private static final boolean loadStep(
            final int key, final int[] keys,
            final boolean waitEvent, final boolean gcObject) {
        // Two-phase loader. The first call runs countLoadSteps and records the start time. Later
        // calls either load a slice of resources or, when key or keys changed or requestRecount()
        // was called, recount what is missing. loadProgress[0] holds the total to load and
        // loadProgress[1] the number loaded.
        if (a_4()) {
            loadProgress[0] = 1;
            loadProgress[1] = 0;
            return false;
        }
        Stopwatch.snapshot(); long lTimeCur = Stopwatch.snapshotMillis; 
        if (!I) {
            d_4 = lTimeCur;
            final int result = midlet.countLoadSteps(key);
            H = (result == 0);
            if (!H) { loadProgress[0] = result; loadProgress[1] = 0; }
            I = true;
            return false;    
        } else { 
            boolean sameKey = (key == loadMask);
            // keys is compared by content with the copy kept in e_2, so a caller may reuse and
            // change the same array.
            if (!J && sameKey && !arraysDiffer(keys, e_2)) {
                if (!(E && F && G && H)) { 
                    int k = timerPeriod;
                    // continueLoading() always runs once. With waitEvent it keeps going for up to
                    // timerPeriod (60) ms per call.
                    while (continueLoading() && waitEvent) {
                        Stopwatch.snapshot(); 
                        if (Stopwatch.snapshotMillis - lTimeCur >= k) break;
                    }
                    return false; 
                } else {
                    if (lTimeCur - d_4 < 1000) return false;
                    I = false; return true; 
                }
            } else {
                J = false;
                loadMask = key;
                if (keys != null) {
                    if (e_2 == null 
                            || e_2.length != keys.length)
                        e_2 = new int[keys.length];
                    // A copy is kept so that later changes the caller makes to keys are detected.
                    System.arraycopy(
                        keys, 0, e_2, 0, keys.length);
                } else {
                    e_2 = null;
                }              
                if (H) {
                    loadProgress[0] = 0;
                    loadProgress[1] = 0;                    
                }
                { int v1, v2, v3; 
                v1 = loadVisibleImages();
                F = (v1 == 0);
                v2 = countUnloadedSounds(); 
                G = (v2 == 0);
                v3 = countStrings();
                E = (v3 == 0);
                // Each stage reports how many items are still missing, and a zero marks that stage
                // done at once.
                loadProgress[0] += v1 + v2 + v3; }
                if (gcObject) System.gc();
                return false;
            }
        }
    }

    private static boolean continueLoading() {
        // Stages run strictly in order: images, then loadNextSound(), then texts, then
        // runLoadSteps(). Each call advances only the first stage not yet done.
        if (!F) {
            F = loadImageBatch();
            return true;
        }
        if (!G) {
            openAudioStream();
            G = loadNextSound();
            return true;
        }
        if (!E) {
            openStringStream();
            E = loadNextString();
            return true;
        }
        if (!H) {
            H = midlet.runLoadSteps();
            return true;
        }
        return false;
    }
    
    public static final void drawSprite( 
            final Graphics g, final int piccoClass, final int x, final int y) {
        drawSpriteEx(g, piccoClass, x, y, 0);
    }

    public static final void drawSpriteEx(
            final Graphics g, final int piccoClass, final int x, final int y, 
            final int anchor) {
        drawFrame(g, piccoClass, a_12[piccoClass], x, y, anchor);
    }
    
    public static final void drawSpriteAnchored(
            final Graphics g, final int piccoClass,
            int x, int y, final int incX, final int incY, final int anchor) {
        int rectFlags;
        // Flags sit in byte 2 of the class record. Bit 8 adds the full incX and bit 1 half of it;
        // bits 32 and 2 do the same for y.
        if (((rectFlags = a_12[piccoClass][2]) & 8) > 0) x += incX; 
        else if ((rectFlags & 1) > 0) x += (incX >> 1);
        if ((rectFlags & 32) > 0) y += incY; 
        else if ((rectFlags & 2) > 0) y += (incY >> 1);
        drawFrame(g, piccoClass, a_12[piccoClass], x, y, anchor);
    }

    private static final boolean hasSprite(final int classId) {
        return a_12[classId] != null;
    }
    
    public static final Image getSpriteImage(final int classId, final int seqId) {
        final int v = getFrameIndex(classId, seqId);
        return b_6[v];
    }
    
    public static final void loadOutfits() {
        try {
            DataInputStream dy = new DataInputStream(
                    midlet.getClass().getResourceAsStream("/outfits"));
            // Layout: a 3-byte header, the image count, then 3 bytes per image stored at positions
            // 2..4 of a 6-byte record. Bytes 0, 1 and 5 are filled from the class that uses the
            // image.
            dy.skipBytes(3);
            aT = dy.readUnsignedShort();
            b_5 = new byte[aT][];
            h_2 = new byte[aT];
            b_6 = new Image[aT];
            for (int l = 0; l < aT; l++) {
                byte[] da = new byte[6];
                readFully(dy, da, 2, 3);
                b_5[l] = da;
            }
            final int j = dy.readUnsignedShort();
            for (int l = 0; l < j; l++) {
                byte[] dc = new byte[9];
                readFully(dy, dc, 0, 9);
                int nFramesOfThisSeq = dy.readByte() & 0xff;
                byte[] dd = new byte[nFramesOfThisSeq << 2];
                readFully(dy, dd, 0, nFramesOfThisSeq << 2);
                int nCurIm1 = dy.readUnsignedShort();
                byte[] df = new byte[nCurIm1 << 1];
                readFully(dy, df, 0, nCurIm1 << 1);
                // Class record: 9 header bytes, the frame count, 4 bytes per frame, a 2-byte image
                // count, then 2 bytes per image index. For example, 3 frames and 2 images give 10
                // + 12 + 2 + 4 = 28 bytes.
                byte[] data = new byte[10 + (nFramesOfThisSeq << 2)
                                       + 2 + (nCurIm1 << 1)];
                a_12[l] = data;
                System.arraycopy(dc, 0, data, 0, 9);
                data[9] = (byte) nFramesOfThisSeq;
                System.arraycopy(dd, 0, data, 10, nFramesOfThisSeq << 2);
                data[10 + (nFramesOfThisSeq << 2)] = (byte) (nCurIm1 >> 8);
                data[10 + (nFramesOfThisSeq << 2) + 1] = (byte) nCurIm1;
                System.arraycopy(df, 0, data, 10 + (nFramesOfThisSeq << 2) 
                        + 2, nCurIm1 << 1);
                final int n1QI = getFrameCount(l);
                // An image shared by several classes keeps the palette and flag of the last class
                // read.
                for (int m = 0; m < n1QI; m++) {
                    final int n2QI = getFrameIndex(l, m);
                    b_5[n2QI][0] = dc[0];
                    b_5[n2QI][1] = dc[1];
                    b_5[n2QI][5] = dc[8];
                }
            }
            final int nClassesPalette = dy.readUnsignedShort();
            c_4 = new byte[nClassesPalette][];
            for (int j1 = 0; j1 < nClassesPalette; j1++) {
                // Each palette holds 3 bytes per entry.
                byte[] l1 = new byte[(dy.readUnsignedShort()) * 3];
                readFully(dy, l1, 0, l1.length);
                c_4[j1] = l1;
            }
            dy.close();
        } catch (Exception e) {
        }
    }
    
    // Marks the images needed now, drops the others and returns how many still have to load.
    public static final int loadVisibleImages() {
        int cnt = 0;
        for (int k = 0; k < aT; k++) {
            h_2[k] = 0;
        }
        // A class counts as needed when it is present and either its mask matches loadMask or it is
        // listed in e_2.
        for (int k = 0; k < 20; k++) {
            if (needsImage(k)) {
                final int n2QC = getFrameCount(k);
                for (int m = 0; m < n2QC; m++) {
                    final int n3QC = getFrameIndex(k, m);
                    h_2[n3QC] = 1;
                }
            }
        }
        // Unneeded images are released here. The count returned covers needed images not yet
        // loaded.
        for (int k = 0; k < aT; k++) {
            if (h_2[k] == 0) {
                b_6[k] = null;
            } else if (b_6[k] == null) {
                cnt++;
            }
        }
        // i restarts at 0 for the image pass in h_2, and K marks the first block as unread.
        AppTHQindi.streamEntry = 0;
        K = true;
        return cnt;    
    }

    public static final boolean loadImageBatch() {
        boolean end_loop = false;
        while (streamEntry < aT && !end_loop) {
                end_loop = loadImageStep();
        }
        if (streamEntry == aT) {
            try { resourceStream.close(); } catch (Exception e) { }
            resourceStream = null;
            return true;
        } else {
            return false;
        }
    }
    
    public static byte[] a(byte[] v) {
    	return v; 
    }

    private static boolean loadImageStep() {
        boolean done = false;
        try {
            if (resourceStream == null) {
                // The resource begins with a 5-byte header that is skipped once, when the stream
                // is opened.
                resourceStream = new DataInputStream(
                        midlet.getClass().getResourceAsStream("/images"));
                resourceStream.skipBytes(5);
            }
            final int p = getFrameGroup(streamEntry);

            // A new block starts and the old buffer is no longer valid. If no image of the
            // previous block consumed its pixels (K still true), its 4-byte header and width *
            // height bytes are skipped to reach this block.
            if (streamEntry != 0 && p != getFrameGroup(streamEntry - 1)) {
                L = false;
                if (K) {
                    final int rests = readImageSize();
                    resourceStream.skipBytes(rests);
                }
                K = true;
            }
            final boolean skipped = isSharedImage(p, streamEntry);
            if (h_2[streamEntry] == 1 
                    && b_6[streamEntry] == null) { 
                K = false;
                b_6[streamEntry] = loadImageFromStream(skipped);
                done = true;                
            }
        } catch (Exception e) { }
        // The index advances even when reading fails, so one bad image cannot stall the loop.
        streamEntry++;
        return done;
    }

    private static boolean isInLastIds(final int classId) {
        if (e_2 != null) {
            for (int k = e_2.length - 1; k >= 0; k--) {
                if (e_2[k] == classId) return true;
            }
        }
        return false;
    }

    private static boolean needsImage(final int classId) {
        return (hasSprite(classId) 
                && ((getDataValue(6, classId, 0) & loadMask) != 0 
                || isInLastIds(classId))); 
    }
    
    // True when an earlier image of the same block is loaded and its pixels are still buffered.
    private static boolean isSharedImage(final int productId, final int imageIndex) {
        if (L && imageIndex > 0 
                && productId == getFrameGroup(imageIndex - 1)) {
            if (b_6[imageIndex - 1] != null) return true;
            return isSharedImage(productId, imageIndex - 1);
        }
        return false;
    }

    /**
     * Bytes 3 and 4 of an image record hold its block number. Consecutive images with the same
     * number share one pixel block.
     */
    private static int getFrameGroup(final int classId) {
        final byte[] classData = b_5[classId];
        return ((classData[3] & 0xff) << 8 | classData[4] & 0xff);
    }
    
    private static int getFrameCount(final int classId) {
        final byte[] classData = a_12[classId];
        final int colorCnt = classData[9] & 0xff;
        final int sequenceBase = 10 + colorCnt * 4;
        return ((classData[sequenceBase] & 0xff) << 8 
                | classData[sequenceBase + 1] & 0xff);
    }

    private static int getFrameIndex(final int classId, final int seqIndex) {
        final byte[] classData = a_12[classId];
        final int colorCnt = classData[9] & 0xff;
        final int sequenceBase = 10 + colorCnt * 4;
        int pos = sequenceBase + 2;
        int seqCnt = (classData[sequenceBase] & 0xff) << 8 
                | classData[sequenceBase + 1] & 0xff;
        // seqIndex wraps around the image count, which must be nonzero.
        pos += (seqIndex % seqCnt) << 1;
        return ((classData[pos] & 0xff) << 8 | classData[pos + 1] & 0xff);
    }
    
    private static int readImageSize() throws Exception {
        aU = resourceStream.readUnsignedShort();
        aV = resourceStream.readUnsignedShort();
        return aU * aV;
    }

    private static Image loadImageFromStream(final boolean reuseImage) throws Exception {
        Object o = null;
        Image img = readImage(reuseImage); 
        loadProgress[1]++; 
        return img;
    }
    
    /**
     * Pixels go into the shared buffer b_4 through i_2, so any other read into b_4, as in readResource,
     * overwrites the block that later images of the same block reuse.
     */
    private static final Image readImage(boolean reuseImage) throws Exception {
        int nSize;
        Image result = null;        
        final byte[] p1QD = b_5[streamEntry];
        final int nClassesPalette = ((p1QD[0] & 0xff) << 8 | (p1QD[1] & 0xff));
        final int i2QD = p1QD[2] & 0xff;
        // With reuseImage true, the width, height and pixels of the previous image in this block
        // are used as they are, and the stream is not read.
        if (!reuseImage) {
            aU = resourceStream.readUnsignedShort();
            aV = resourceStream.readUnsignedShort();
            L = true;
            i_2 = b_4;
            nSize = aU * aV;
            readFully(resourceStream, i_2, 0, nSize);
        }
        final byte[] u1QD = c_4[nClassesPalette];
        // An image is built only when byte 5 of its record is zero. Otherwise null is returned and
        // the slot stays empty.
        if ((p1QD[5] & 0xff) <= 0) result = a(
                i_2, aU, aV, u1QD, null, i2QD);
        return result;
    }

    /**
     * cellData layout: [2] anchor, [3] frame duration, [4]/[5] offset, [6]/[7] box size, [8]
     * sub-image, [9] extra frame count, then 4-byte entries from index 10. A nonzero sub-image
     * delegates the whole draw.
     */
    private static final void drawFrame(final Graphics g, final int fontId, final byte[] cellData, int x, int y, final int frameIndex)
    {
        x += cellData[4];
        y += cellData[5];
        final int containerW = cellData[6] & 0xFF;
        final int containerH = cellData[7] & 0xFF;
        final byte align = cellData[2];
        final int extraFrames = cellData[9] & 0xFF;
        final int subImage;
        if ((subImage = (cellData[8] & 0xFF)) > 0)
        {
            drawCustomTile(subImage, g, x, y, containerW, containerH, frameIndex);
            return;
        }
        int limit;
        // With the high bit set, the low seven bits count in tens. For example, 0x85 gives 50
        // frames, while 0x05 gives 5.
        if (((limit = cellData[3]) & 0x80) != 0x0)
        {
            limit = (limit & 0x7F) * 10;
        }
        else
        {
            limit &= 0x7F;
        }
        int imgFrameIndex = frameIndex;
        byte imgIndex = 0;
        boolean scaleImage = false;
        Image img = null;
        if (extraFrames > 0)
        {
            // Selects which 4-byte entry is shown. For example, frameIndex 25, limit 10 and 3
            // entries give 25 / 10 % 3 = 2, so offset 18.
            final int extraOffset = 10 + frameIndex / limit % extraFrames * 4;
            imgIndex = cellData[extraOffset + 1];
            x += cellData[extraOffset + 2];
            y += cellData[extraOffset + 3];
            imgFrameIndex = (cellData[extraOffset + 0] & 0xFF);
        }
        // Scaling is considered only when no more than five bytes follow the frame entries.
        if (cellData.length <= 10 + extraFrames * 4 + 2 + 3)
        {
            img = getSpriteImage(fontId, 0x0);
            final int imgW = img.getWidth();
            final int imgH = img.getHeight();
            // scale only when the image fits the box in neither orientation
            if (containerW != 0x0 && containerH != 0x0 && (imgW > containerW || imgH > containerH) && (imgH > containerW || imgW > containerH))
            {
                scaleImage = true;
            }
        }
        if (scaleImage)
        {
            // The scaled draw takes a top-left position, so the RIGHT/HCENTER and BOTTOM/VCENTER
            // anchor bits are applied to x and y here.
            if ((align & 0x8) > 0)
            {
                x -= containerW;
            }
            else if ((align & 0x1) > 0)
            {
                x -= containerW >> 1;
            }
            if ((align & 0x20) > 0)
            {
                y -= containerH;
            }
            else if ((align & 0x2) > 0)
            {
                y -= containerH >> 1;
            }
            drawTiledImage(g, x, y, containerW, containerH, img, imgFrameIndex, imgIndex);
            return;
        }
        img = getSpriteImage(fontId, imgFrameIndex);
        if (imgIndex == 0)
        {
            g.drawImage(img, x, y, align);
        }
        else
        {
            a(g, img, x, y, align, imgIndex);
        }
    }

    public static final Font defaultFont()
    {
        // All-zero arguments give the system face, plain style and medium size.
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public static final int drawStringAt(final int fontId, final String text, final int x, final int y, final int align)
    {
        return drawString(fontId, AppTHQindi.screenGraphics, text, x, y, align);
    }

    public static final int drawObject(final int fontId, final Graphics g, final Object object, final int offset, final int length, final int x, final int y, final int align)
    {
        // Only type 1 fonts are measured or drawn by these helpers. Every other type yields 0.
        if (AppTHQindi.f_3[fontId][0] == 1)
        {
            return drawTextInternal(fontId, g, object, offset, length, x, y, align);
        }
        return 0;
    }

    public static final int drawString(final int fontId, final Graphics g, final String text, final int x, final int y, final int align)
    {
        return drawObject(fontId, g, text, 0, text.length(), x, y, align);
    }

    public static final int charWidth(final int font, final char ch)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return charAdvance(font, ch);
        }
        return 0;
    }

    public static final int getFontPad(final int font, final char ch)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return f(font, ch);
        }
        return 0;
    }

    public static final int measureObject(final int fontId, final Object object)
    {
        if (object instanceof String)
        {
            return measureText(fontId, object, 0, ((String) object).length());
        }
        return measureText(fontId, object, 0, ((char[]) object).length);
    }

    public static final int measureText(final int fontId, final Object object, final int offset, final int length)
    {
        if (AppTHQindi.f_3[fontId][0] == 1)
        {
            return b(fontId, object, offset, length);
        }
        return 0;
    }

    public static final int getFontBaseline(final int font)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return F(font);
        }
        return 0;
    }

    public static final int getFontHeight(final int font)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return E(font);
        }
        return 0;
    }

    public static final boolean a(final String str, final int font)
    {
        for (int length = str.length(), i = 0; i < length; ++i)
        {
            final char ch;
            // The braces, '|' and the soft hyphen are markup and never count as missing. Any other
            // char whose glyph value is -2 does.
            if ((ch = str.charAt(i)) != '{' && ch != '}' && ch != '|' && ch != '\u00ad' && glyphIndex(font, ch) == -2)
            {
                return true;
            }
        }
        return false;
    }

    public static final int getFontStyle(final int font)
    {
        return AppTHQindi.f_3[font][0];
    }

    // Reads a block of character ranges; each range entry is (first char, last char, data offset).
    private static final int a(final int index, final byte[][] dataTable, final short[][] indexTable, int offset)
    {
        final short length = readShort(AppTHQindi.b_4, offset);
        offset += 2;
        if (length > 0)
        {
            final short[] entry = new short[27];
            indexTable[index] = entry;
            dataTable[index] = new byte[length];
            int dest = 0;
            final byte rangeCount = AppTHQindi.b_4[offset++];
            for (int i = 0; i < rangeCount; ++i)
            {
                final short start = readShort(AppTHQindi.b_4, offset);
                offset += 2;
                final short end = readShort(AppTHQindi.b_4, offset);
                offset += 2;
                final int size = end - start + 1;
                System.arraycopy(AppTHQindi.b_4, offset, dataTable[index], dest, size);
                offset += size;
                // Ranges are packed back to back in the data array. For example, 'A'..'C' followed
                // by 'a'..'b' gives dest 0 and dest 3, and 'b' is found at 3 + 'b' - 'a' = 4.
                entry[i * 3 + 0] = start;
                entry[i * 3 + 1] = end;
                entry[i * 3 + 2] = (short) dest;
                dest += size;
            }
            entry[24] = (short) rangeCount;
            entry[25] = entry[0];
            entry[26] = entry[3 * (rangeCount - 1) + 1];
        }
        return offset;
    }

    public static final void loadFonts()
    {
        readResource("/fnt");
        // The first three bytes of the resource are skipped before the font count.
        int offset = 3;
        final byte fontCount = AppTHQindi.b_4[offset++];
        AppTHQindi.a_13 = new short[fontCount][];
        AppTHQindi.d_5 = new byte[fontCount][];
        AppTHQindi.b_7 = new short[fontCount][];
        AppTHQindi.e_3 = new byte[fontCount][];
        for (int i = 0; i < fontCount; ++i)
        {
            offset += 2;
            offset = a(i, AppTHQindi.d_5, AppTHQindi.a_13, offset);
            offset = a(i, AppTHQindi.e_3, AppTHQindi.b_7, offset);
            for (int frames = getLanguageCount(), frame = 0; frame < frames; ++frame)
            {
                final byte count = readByte(AppTHQindi.b_4, offset);
                ++offset;
                for (int j = 0; j < count; ++j)
                {
                    // Each override record is four bytes: a 2-byte char, a shape byte and a color
                    // byte. Only records for frame getLanguageIndex() are applied. Every overridden
                    // char must lie inside a range of both tables, because a miss returns -1 and
                    // yields a negative index.
                    if (frame == getLanguageIndex())
                    {
                        final char ch = readChar(AppTHQindi.b_4, offset);
                        offset += 2;
                        final byte shape = readByte(AppTHQindi.b_4, offset);
                        ++offset;
                        final byte color = readByte(AppTHQindi.b_4, offset);
                        ++offset;
                        final int shapeRange = findGlyph(AppTHQindi.a_13[i], ch);
                        AppTHQindi.d_5[i][AppTHQindi.a_13[i][shapeRange * 3 + 2] + ch - AppTHQindi.a_13[i][shapeRange * 3 + 0]] = shape;
                        final int colorRange = findGlyph(AppTHQindi.b_7[i], ch);
                        AppTHQindi.e_3[i][AppTHQindi.b_7[i][colorRange * 3 + 2] + ch - AppTHQindi.b_7[i][colorRange * 3 + 0]] = color;
                    }
                    else
                    {
                        offset += 4;
                    }
                }
            }
        }
        final byte styleCount = AppTHQindi.b_4[offset++];
        AppTHQindi.c_5 = new short[styleCount][];
        AppTHQindi.g_3 = new byte[styleCount][];
        for (int i = 0; i < styleCount; ++i)
        {
            offset += 2;
            final short infoLength = readShort(AppTHQindi.b_4, offset);
            offset += 2;
            AppTHQindi.f_3[i] = new byte[infoLength];
            System.arraycopy(AppTHQindi.b_4, offset, AppTHQindi.f_3[i], 0, infoLength);
            offset += infoLength;
            // Byte 0 is the font type. Byte 10 set to 1 means a per-char advance table follows in
            // the stream. Byte 11 selects which glyph table the style uses.
            if (AppTHQindi.f_3[i][0] == 1 && AppTHQindi.f_3[i][10] == 1)
            {
                offset = a(i, AppTHQindi.g_3, AppTHQindi.c_5, offset);
            }
        }
        for (int i = 0; i < 2; ++i)
        {
            if (AppTHQindi.f_3[i][0] == 0)
            {
                final byte attr = AppTHQindi.f_3[i][1];
                // The masks split one attribute byte into the MIDP face (0x60), style (0x7) and
                // size (0x18) bit fields.
                AppTHQindi.a_14[i] = Font.getFont(attr & 0x60, attr & 0x7, attr & 0x18);
            }
        }
    }

    private static final int drawTextInternal(final int font, final Graphics g, final Object object, final int offset, final int length, int x, final int y, final int align)
    {
        if (length == 0)
        {
            return 0;
        }
        final byte[] info = AppTHQindi.f_3[font];
        final boolean isString = object instanceof String;
        // info[3] shifts the glyph row down. E() includes it and info[4] in the line height, so
        // BASELINE (0x40) lifts the text by the height minus info[4].
        int drawY = y + info[3];
        final byte imageId = info[7];
        final byte overlayImageId = info[9];
        final int hasOverlay = (info[8] != 0x0) ? 1 : 0;
        final int lineHeight = E(font);
        final int boxWidth = AppTHQindi.a_12[imageId][6] & 0xFF;
        final byte overlayOffset = info[6];
        if ((align & 0x8) > 0)
        {
            x -= b(font, object, offset, length);
        }
        else if ((align & 0x1) > 0)
        {
            x -= b(font, object, offset, length) >> 1;
        }
        if ((align & 0x20) > 0)
        {
            drawY -= lineHeight;
        }
        else if ((align & 0x2) > 0)
        {
            drawY -= lineHeight >> 1;
        }
        else if ((align & 0x40) > 0)
        {
            drawY -= lineHeight - info[4];
        }
        final int startX = x;
        int skip = 0;
        for (int i = offset; i < offset + length; ++i)
        {
            // skip holds the previous char's spacing from f(), so each char starts after that
            // char's advance plus its spacing.
            final int charX = x + skip;
            final char ch = isString ? ((String) object).charAt(i) : ((char[]) object)[i];
            final int glyph = glyphIndex(font, ch);
            skip = f(font, ch);
            if (glyph == -2)
            {
                // missing glyph: draw a red box
                g.setColor(16711680);
                fillRect(g, charX, drawY, boxWidth, lineHeight);
            }
            else if (glyph != -1)
            {
                drawSpriteEx(g, imageId, charX, drawY, glyph);
                final int overlay;
                if (hasOverlay != 0x0 && (overlay = d(font, ch)) != -1)
                {
                    drawSpriteEx(g, overlayImageId, charX, drawY + overlayOffset, overlay);
                }
            }
            x = charX + charAdvance(font, ch);
            // A trailing char with no glyph still contributes its spacing, so the returned width
            // covers it.
            if (glyph == -1 && i == offset + length - 1)
            {
                x += skip;
            }
        }
        if (length == 0)
        {
            return 0;
        }
        // Returns the drawn width measured from the anchor-adjusted start.
        return x - startX;
    }

    /**
     * Linear search over the slot-24 range count. Returns -1 when no range holds the char.
     */
    private static int findGlyph(final short[] table, final char ch)
    {
        for (int i = 0; i < table[24]; ++i)
        {
            if (ch >= table[i * 3 + 0] && ch <= table[i * 3 + 1])
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stored glyph values -1 (nothing drawn) and -2 (drawn as a box) are flags; -1 is also
     * returned for chars outside every range.
     */
    private static final int glyphIndex(final int fontId, final char ch)
    {
        final byte idx = AppTHQindi.f_3[fontId][11];
        final short[] ranges;
        int range;
        if ((range = findGlyph(ranges = AppTHQindi.a_13[idx], ch)) >= 0)
        {
            return AppTHQindi.d_5[idx][ranges[range * 3 + 2] + ch - ranges[range * 3 + 0]];
        }
        return -1;
    }

    private static final int d(final int fontId, final char ch)
    {
        final byte idx = AppTHQindi.f_3[fontId][11];
        final short[] ranges;
        int range;
        if ((range = findGlyph(ranges = AppTHQindi.b_7[idx], ch)) >= 0)
        {
            return AppTHQindi.e_3[idx][ranges[range * 3 + 2] + ch - ranges[range * 3 + 0]];
        }
        return -1;
    }

    /**
     * Chars in gaps between ranges still fall within slots 25..26 and get a full advance. With a
     * cell width of 12, info[1] of 10 and a table value of 8, this gives 8 - 10 + 12 = 10. f()
     * then adds -2, so the char steps by 8 overall.
     */
    private static final int charAdvance(final int fontId, final char ch)
    {
        final byte[] info = AppTHQindi.f_3[fontId];
        final short[] ranges = AppTHQindi.a_13[info[11]];
        final short[] kernRanges = AppTHQindi.c_5[fontId];
        if (ch >= ranges[25] && ch <= ranges[26])
        {
            final int range;
            if (info[10] != 0x0 && (range = findGlyph(kernRanges, ch)) >= 0)
            {
                return AppTHQindi.g_3[fontId][kernRanges[range * 3 + 2] + ch - kernRanges[range * 3 + 0]] - info[1] + (AppTHQindi.a_12[info[7]][6] & 0xFF);
            }
            return AppTHQindi.a_12[info[7]][6] & 0xFF;
        }
        return 0;
    }

    private static final int f(final int fontId, final char ch)
    {
        final byte[] info = AppTHQindi.f_3[fontId];
        final short[] ranges = AppTHQindi.a_13[info[11]];
        if (ch >= ranges[25] && ch <= ranges[26])
        {
            return info[1] - (AppTHQindi.a_12[info[7]][6] & 0xFF);
        }
        // A negative info[2] means chars outside the glyph bounds use the cell width as their
        // spacing.
        if (info[2] < 0)
        {
            return AppTHQindi.a_12[info[7]][6] & 0xFF;
        }
        return info[2];
    }

    // Text width; '|' is ignored and "{...}" sections are skipped.
    private static final int b(final int fontId, final Object fullStr, final int start, int count)
    {
        if (count == 0)
        {
            return 0;
        }
        int totalWidth = 0;
        String str = null;
        char[] chars = null;
        if (fullStr instanceof String)
        {
            str = (String) fullStr;
        }
        else
        {
            chars = (char[]) fullStr;
        }
        int firstCharIndex = -1;
        for (int i = count - 1; i >= 0; --i)
        {
            final char ch;
            if ((ch = ((str != null) ? str.charAt(start + i) : chars[start + i])) == 124)
            {
                continue;
            }
            if (ch == 125)
            {
                do
                {
                    --i;
                }
                while (i >= 0 && ((str != null) ? str.charAt(start + i) : chars[start + i]) != 123);
            }
            else
            {
                if (firstCharIndex == -1)
                {
                    firstCharIndex = i;
                }
                totalWidth += charAdvance(fontId, ch);
                if (i < firstCharIndex)
                {
                    totalWidth += f(fontId, ch);
                }
            }
        }
        return totalWidth;
    }

    public static final int getFontSpacing(final int font)
    {
        final byte[] info = AppTHQindi.f_3[font];
        // Cell height from the glyph image minus the overlay offset.
        return (AppTHQindi.a_12[info[7]][7] & 0xFF) - info[6];
    }

    private static final int E(final int font)
    {
        final byte[] info = AppTHQindi.f_3[font];
        return (AppTHQindi.a_12[info[7]][7] & 0xFF) + info[3] + info[4];
    }

    private static final int F(final int font)
    {
        final byte[] info = AppTHQindi.f_3[font];
        return (AppTHQindi.a_12[info[7]][7] & 0xFF) + info[3] + AppTHQindi.f_3[font][5];
    }

    /**
     * Steps charSetFont through styles 0 and 1, skipping any that are not type 1 or whose images are not
     * found. After the last one, it resets to -1 and clears the sample text. The result lists
     * every char in the style's ranges with a real glyph.
     */
    public static final void buildCharSet()
    {
        ++AppTHQindi.charSetFont;
        if (AppTHQindi.charSetFont >= 2)
        {
            AppTHQindi.charSetFont = -1;
            AppTHQindi.charSet = null;
            markDirty(true);
            return;
        }
        if (AppTHQindi.f_3[AppTHQindi.charSetFont][0] != 1 || getSpriteImage(AppTHQindi.f_3[AppTHQindi.charSetFont][7], 0x0) == null || getSpriteImage(AppTHQindi.f_3[AppTHQindi.charSetFont][9], 0x0) == null)
        {
            buildCharSet();
            return;
        }
        final short[] ranges = AppTHQindi.a_13[AppTHQindi.f_3[AppTHQindi.charSetFont][11]];
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ranges[24]; ++i)
        {
            for (int code = ranges[i * 3 + 0]; code <= ranges[i * 3 + 1]; ++code)
            {
                final int glyph;
                if ((glyph = glyphIndex(AppTHQindi.charSetFont, (char) code)) != -1 && glyph != -2)
                {
                    sb.append((char) code);
                }
            }
        }
        AppTHQindi.charSet = sb.toString();
    }

    public static final void drawCharSet(final Graphics g, final int screenW, final int screenH)
    {
        if (AppTHQindi.charSet != null)
        {
            // Fills the screen with 0x666666 grey behind the sample text.
            g.setColor(6710886);
            fillRect(g, 0, 0, screenW, screenH);
            drawWrappedText(g, 0, 0, screenW, screenH, AppTHQindi.charSet, AppTHQindi.charSetFont, AppTHQindi.charSetFont, 6);
        }
    }

    public static final int getPressedDirection()
    {
        return firstHeldDirection();
    }

    public static final boolean isKeyHeld(final int key)
    {
        if (key >= 0)
        {
            // Non-negative codes use keyHeldPos and negative codes use keyHeldNeg at bit -key.
            // 1L << n uses only the low six bits of n, so codes outside -63..63 alias other bits.
            // onKeyPressed never sets those bits.
            if ((AppTHQindi.keyHeldPos & 1L << key) != 0L)
            {
                return true;
            }
            return false;
        }
        if ((AppTHQindi.keyHeldNeg & 1L << -key) != 0L)
        {
            return true;
        }
        return false;
    }

    public static final int timedKey(final int key, final int threshold)
    {
        final int now = AppTHQindi.clock.elapsed;
        final int pressTime = AppTHQindi.pressTime;
        final int releaseTime = AppTHQindi.releaseTime;
        if (key == pressTime && (pressTime < releaseTime || now - pressTime < threshold))
        {
            return -pressTime;
        }
        return pressTime;
    }

    /**
     * Drops the bits latched as released since the last call, then resets the latches. This must
     * run after the frame has read the held state, or presses shorter than a frame are lost.
     */
    public static final void releaseKeyFlags()
    {
        AppTHQindi.gameKeys &= ~AppTHQindi.gameKeysPending;
        AppTHQindi.gameKeysPending = 0L;
        AppTHQindi.keyHeldPos &= ~AppTHQindi.keyPressPos;
        AppTHQindi.keyPressPos = 0L;
        AppTHQindi.keyHeldNeg &= ~AppTHQindi.keyPressNeg;
        AppTHQindi.keyPressNeg = 0L;
    }

    public static final void onKeyPressed(final int key)
    {
        synchronized (AppTHQindi.lock)
        {
            if (key == 0)
            {
                return;
            }
            AppTHQindi.pressTime = AppTHQindi.clock.elapsed;
            if (key >= 0 && key <= 63)
            {
                AppTHQindi.keyHeldPos |= 1L << key;
                // Clearing the pending-release bit keeps a key that is pressed again before
                // releaseKeyFlags() runs from being dropped by that releaseKeyFlags() call.
                AppTHQindi.keyPressPos &= ~(1L << key);
            }
            else if (key < 0 && key >= -63)
            {
                AppTHQindi.keyHeldNeg |= 1L << -key;
                AppTHQindi.keyPressNeg &= ~(1L << -key);
            }
            if (i_2())
            {
                return;
            }
            int gameKey;
            // FIRE from mapKeyToAction() is discarded here, so FIRE is set only when isSelectKey(key)
            // accepts the key.
            if ((gameKey = mapKeyToAction(key)) == Canvas.FIRE)
            {
                gameKey = 0;
            }
            if (isSelectKey(key))
            {
                gameKey = Canvas.FIRE;
            }
            if (gameKey != 0)
            {
                AppTHQindi.gameKeys |= 1L << gameKey;
                AppTHQindi.gameKeysPending &= ~(1L << gameKey);
            }
            handleDigitKey(key);
            if (hasPendingKey())
            {
                return;
            }
            if (gameKey != 0 && handleKeyCode(gameKey))
            {
                return;
            }
            processAction(63);
        }
    }

    public static final void onKeyReleased(final int key)
    {
        synchronized (AppTHQindi.lock)
        {
            if (key == 0)
            {
                return;
            }
            AppTHQindi.releaseTime = AppTHQindi.clock.elapsed;
            // A release marks every bit as pending rather than just this key. The next
            // releaseKeyFlags() call then clears all held state at once.
            AppTHQindi.keyPressPos = -1L;
            AppTHQindi.keyPressNeg = -1L;
            AppTHQindi.gameKeysPending = -1L;
        }
    }

    public static final int mapKeyToAction(final int key)
    {
        if (key == 0)
        {
            return 8;
        }
        // Codes -6 and -7 map to no game action rather than being passed to getGameAction.
        if (key == -6)
        {
            return 0;
        }
        if (key == -7)
        {
            return 0;
        }
        return AppTHQindi.screen.getGameAction(key);
    }

    // Key code entry: '*' starts a code, digits are collected as hex nibbles, '#' submits it.
    private static final void handleDigitKey(final int ch)
    {
        if (ch == 42)
        {
            AppTHQindi.numberInput = 0;
            return;
        }
        if (ch == 35)
        {
            AppTHQindi.midlet.handleCheatCode(AppTHQindi.numberInput);
            if (AppTHQindi.numberInput == 2168)
            {
                toggleScratchBuffer();
            }
            if (AppTHQindi.numberInput == 1927 && getLanguage() != null)
            {
                runCheck();
            }
            if (AppTHQindi.numberInput == 872)
            {
                buildCharSet();
            }
            AppTHQindi.numberInput = -1;
            return;
        }
        if (ch >= 48 && ch <= 57)
        {
            // Each decimal digit is packed as one hex nibble, so the digits 1 then 2 give 0x12 =
            // 18, not 12.
            AppTHQindi.numberInput <<= 4;
            AppTHQindi.numberInput |= ch - 48;
        }
    }

    public static final void loadRecord(final String s)
    {
        RecordStore store = null;
        try
        {
            // Any missing or empty store, or any exception, falls back to midlet.resetRecord(s).
            // Only record 1 is read, straight into the shared buffer b_4.
            if ((store = RecordStore.openRecordStore(s, false)) == null)
            {
                AppTHQindi.midlet.resetRecord(s);
                return;
            }
            if (store.getNumRecords() == 0)
            {
                AppTHQindi.midlet.resetRecord(s);
                store.closeRecordStore();
                return;
            }
            store.getRecord(1, AppTHQindi.b_4, 0);
            AppTHQindi.midlet.readRecord(s, AppTHQindi.b_4, 0);
            store.closeRecordStore();
        }
        catch (Exception ignored)
        {
            AppTHQindi.midlet.resetRecord(s);
            // A store that the error left open is closed; a null one throws and is passed over.
            try { store.closeRecordStore(); } catch (Exception e) {}
        }
    }

    public static final void saveRecord(final String s)
    {
        RecordStore openRecordStore = null;
        try
        {
            final int length = AppTHQindi.midlet.writeRecord(s, AppTHQindi.b_4, 0);
            openRecordStore = RecordStore.openRecordStore(s, true);
            // In a new store the first added record gets id 1, which matches the setRecord(1, ...)
            // path and the reader. Write failures are dropped, with the store closed.
            if (openRecordStore.getNumRecords() == 0)
            {
                openRecordStore.addRecord(AppTHQindi.b_4, 0, length);
            }
            else
            {
                openRecordStore.setRecord(1, AppTHQindi.b_4, 0, length);
            }
            openRecordStore.closeRecordStore();
        }
        catch (Exception ex)
        {
            try { openRecordStore.closeRecordStore(); } catch (Exception e) {}
        }
    }

    public static final boolean readBool(final byte[] buf, final int offset)
    {
        return buf[offset] != 0;
    }

    public static final byte readByte(final byte[] buf, final int offset)
    {
        return buf[offset];
    }

    public static final char readChar(final byte[] buf, final int offset)
    {
        // Big-endian: the high byte comes first, and only the low byte is masked, so readShort stays
        // signed.
        return (char)(buf[offset] << 8 | (buf[offset + 1] & 0xFF));
    }

    public static final int readInt(final byte[] buf, final int offset)
    {
        return (buf[offset] << 24 | (buf[offset + 1] & 0xFF) << 16 | (buf[offset + 2] & 0xFF) << 8 | (buf[offset + 3] & 0xFF));
    }

    public static final short readShort(final byte[] buf, final int offset)
    {
        return (short)(buf[offset] << 8 | (buf[offset + 1] & 0xFF));
    }

    /**
     * These writers return the offset just past the bytes written, so calls can be chained.
     */
    public static final int writeBool(final byte[] buf, int off, final boolean value)
    {
        buf[off++] = (byte)(value ? 1 : 0);
        return off;
    }

    public static final int writeByte(final byte[] buf, int off, final int value)
    {
        buf[off++] = (byte)value;
        return off;
    }

    public static final int writeInt(final byte[] buf, int off, final int value)
    {
        buf[off++] = (byte)(value >> 24);
        buf[off++] = (byte)(value >> 16);
        buf[off++] = (byte)(value >> 8);
        buf[off++] = (byte)value;
        return off;
    }

    public static final int writeShort(final byte[] buf, int off, final int value)
    {
        buf[off++] = (byte)(value >> 8);
        buf[off++] = (byte)value;
        return off;
    }

    public static final int getDataValue(final int tableIndex, final int row, final int col)
    {
        // Row-major storage with f_5[tableIndex] columns per row.
        return AppTHQindi.dataTables[tableIndex][AppTHQindi.f_5[tableIndex] * row + col];
    }

    public static final int getDataRows(final int tableIndex)
    {
        return AppTHQindi.dataTables[tableIndex].length / AppTHQindi.f_5[tableIndex];
    }

    public static final void loadDataTables()
    {
        // Table layout after the three header bytes: a column count, one byte width per column, a
        // 16-bit unsigned row count, then big-endian values.
        readResource("/db");
        int offset = 3;
        final byte tableCount = AppTHQindi.b_4[offset++];
        AppTHQindi.dataTables = new int[tableCount][];
        AppTHQindi.f_5 = new int[tableCount];
        for (int t = 0; t < tableCount; ++t)
        {
            final byte colCount = AppTHQindi.b_4[offset++];
            // byte size of each column
            final byte[] types = new byte[colCount];
            for (int j = 0; j < colCount; ++j)
            {
                types[j] = AppTHQindi.b_4[offset++];
            }
            final int rowCount = (AppTHQindi.b_4[offset++] & 0xFF) << 8 | (AppTHQindi.b_4[offset++] & 0xFF);
            final int[] table = new int[rowCount * colCount];
            int idx = 0;
            for (int r = 0; r < rowCount; ++r)
            {
                for (int k = 0; k < colCount; ++k)
                {
                    int val = 0;
                    for (int i = 0; i < types[k]; ++i)
                    {
                        final int shifted = val << 8;
                        final int byteVal = AppTHQindi.b_4[offset++];
                        // Only the first byte is sign-extended. A 1-byte 0xFF reads as -1, and 2
                        // bytes 0xFF 0xFE read as -2. A width of 0 gives 0, and widths above 4
                        // keep only the last four bytes.
                        val = (shifted | ((i > 0) ? (byteVal & 0xFF) : byteVal));
                    }
                    table[idx++] = val;
                }
            }
            AppTHQindi.dataTables[t] = table;
            AppTHQindi.f_5[t] = colCount;
        }
    }

    public static final int atanFixed(final int val)
    {
        // Fixed point with 4096 as 1.0. Unary minus binds before the shift, so the result is (B -
        // A) >> 12, where A = 65519 * (v³ term) >> 12 and B = 327664 * v >> 12. For example, 4096
        // gives 64, 2048 gives 37 and 0 gives 0. 327664 * v leaves int range once |v| passes 6553,
        // so inputs must stay at or below that.
        return -((65519 * (val * (val * val >> 12) >> 12) >> 12) - (327664 * val >> 12)) >> 12;
    }

    public static final Image loadImageFile(final String path)
    {
        try
        {
            // Any failure, including a missing resource, returns null instead of throwing.
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static final void a(final Graphics g, final Image img, final int x, final int y, final int anchor, final int transform)
    {
        // Draws the whole image through drawRegion so that the transform is applied; the anchor
        // refers to the transformed result.
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

	// IMAGE METHODS ##################################################################

	/**
	 * Draws one frame of a sprite sheet.
	 */
	public static final void drawTiledImage(Graphics graphics, int drawX, int drawY, int frameW, int frameH, Image image, int frame,
			int transform) {
		int sheetW = max(frameW, image.getWidth());
		int sheetH = image.getHeight();
		// Frames are laid out row by row: with 4 columns, frame 5 is column 1, row 1; the row
		// offset wraps at the sheet height.
		int columns = sheetW / frameW;
		// Anchor 20 is TOP|LEFT.
		graphics.drawRegion(image, frame % columns * frameW, frame / columns * frameH % sheetH, frameW, frameH,
				transform, drawX, drawY, 20);
	}

	/**
	 * Creates an image from palette indexed data.
	 */
	public static final Image a(byte[] data, int width, int height, byte[] palette, byte[] alpha, int transform) {
		boolean rotated = a(argbBuffer, data, width, height, palette, alpha, transform);
		// argbBuffer must hold at least width * height pixels; processAlpha keeps the
		// decoded alpha.
		return Image.createRGBImage(argbBuffer, rotated ? height : width, rotated ? width : height, true);
	}

	/**
	 * Decodes palette indexed data into ARGB pixels. Returns whether width and height are swapped.
	 */
	private static final boolean a(int[] rgb, byte[] data, int width, int height, byte[] palette, byte[] alpha,
			int transform) {
		int alphaCount = 0;
		if (alpha != null) {
			// The first four alpha bytes are a big-endian count of palette indices with their own
			// alpha; those values start at byte 8.
			alphaCount = (alpha[0] & 0xff) << 24 | (alpha[1] & 0xff) << 16 | (alpha[2] & 0xff) << 8 | alpha[3] & 0xff;
		}
		boolean rotated;
		// Transforms with low bits 1 or 3 swap the output width and height.
		int rowLen = (rotated = (transform & 3) == 1 || (transform & 3) == 3) ? height : width;
		int rows = rotated ? width : height;
		byte[] pixels = a(data);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < rowLen; col++) {
				int base = row * rowLen;
				int index;
				int alphaPos = (index = pixels[base + col] & 0xff) + 8;
				int palettePos = index * 3;
				// Indices below alphaCount carry their own alpha, index 0 is transparent
				rgb[base + col] = (index < alphaCount ? (alpha[alphaPos] & 0xff) << 24 : index == 0 ? 0 : -16777216)
						| (palette[palettePos] & 0xff) << 16 | (palette[palettePos + 1] & 0xff) << 8
						| palette[palettePos + 2] & 0xff;
			}
		}
		return rotated;
	}

	// TIMER METHODS ##################################################################

	public final void createTimer() {
		timer = new Timer();
	}

	public final void startTimer() {
		frameTask = new FrameTimerTask();
		// Runs every timerPeriod milliseconds after a first delay of timerPeriod;
		// createTimer() must have created the timer first.
		timer.schedule(frameTask, timerPeriod, timerPeriod);
	}

	public final void stopTimer() {
		// Cancelling twice is harmless because the task is cleared.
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

	public static void updateAndPaint(Graphics graphics, int width, int height) {
		if (!isPaused()) {
			clock.updateElapsed();
			tickState();
			releaseKeyFlags();
		}
		setClipRect(graphics, 0, 0, width, height);
		paintState(graphics);
		hasPendingKey();
	}

	// COMMAND METHODS ##################################################################

	/**
	 * Sets the command listener and creates the dummy command.
	 */
	public final void initCommands() {
		screen.setCommandListener(this);
		blankCommand = new Command("  ", Command.OK, 1);
	}

	public static boolean i_2() {
		return isPaused();
	}

	/**
	 * Updates the softkey commands for the current state.
	 */
	public final void updateCommands() {
		// Holds the same lock as commandAction, so commands never change while one is handled.
		synchronized (lock) {

			// Paused or menu screen: rebuild the commands
			if (isPaused() || isLanguageList()) {
				if (leftCommand != null) {
					screen.removeCommand(leftCommand);
				}
				if (rightCommand != null) {
					screen.removeCommand(rightCommand);
				}
				// The language list replaces leftCommand, so the resume command is
				// removed on its own.
				if (resumeCommand != null) {
					screen.removeCommand(resumeCommand);
				}
				leftCommand = null;
				rightCommand = null;
				if (isPaused()) {
					String resumeLabel = getResumeLabel();
					// resumeCommand stays set so commandAction can recognise
					// the resume command.
					resumeCommand = new Command(resumeLabel, Command.OK, 1);
					leftCommand = resumeCommand;
					screen.addCommand(leftCommand);
				}
				if (isLanguageList()) {
					String selectLabel = getSelectLabel();
					String exitLabel = getExitLabel();
					leftCommand = new Command(selectLabel, Command.OK, 1);
					screen.addCommand(leftCommand);
					rightCommand = new Command(exitLabel, Command.BACK, 1);
					screen.addCommand(rightCommand);
				}
				return;
			}

			String leftLabel = getLeftSoftLabel();
			boolean hasLeft = leftCommand != null;
			boolean hasLeftLabel = leftLabel != null;
			// The command is replaced only when its label changes.
			if (!(!hasLeft && !hasLeftLabel || hasLeft && hasLeftLabel && leftLabel.equals(leftCommand.getLabel()))) {
				if (hasLeft) {
					screen.removeCommand(leftCommand);
					leftCommand = null;
				}
				if (leftLabel != null) {
					leftCommand = new Command(leftLabel, Command.OK, 1);
					screen.addCommand(leftCommand);
				}
			}

			String rightLabel = getRightSoftLabel();
			boolean hasRight = rightCommand != null;
			boolean hasRightLabel = rightLabel != null;
			if (!(!hasRight && !hasRightLabel || hasRight && hasRightLabel && rightLabel.equals(rightCommand.getLabel()))) {
				if (hasRight) {
					screen.removeCommand(rightCommand);
					rightCommand = null;
				}
				if (rightLabel != null) {
					rightCommand = new Command(rightLabel, Command.BACK, 1);
					screen.addCommand(rightCommand);
				}
			}

			// No command set - add the dummy
			if (leftLabel == null && rightLabel == null) {
				// The blank dummy keeps one command present and is removed by the next label
				// change.
				leftCommand = blankCommand;
				screen.addCommand(blankCommand);
			}
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		synchronized (lock) {
			// Commands from any other displayable are ignored.
			if (displayable != screen) {
				return;
			}
			// While paused, only the resume command acts.
			if (isPaused()) {
				if (command == resumeCommand) {
					requestResume();
					updateCommands();
				}
				return;
			}
			if (command == blankCommand) {
				return;
			}
			if (command == leftCommand) {
				// When triggerSoftKey(0) returns true, triggerSoftKey(5) is not sent.
				if (triggerSoftKey(0)) {
					return;
				}
				triggerSoftKey(5);
			} else if (command == rightCommand) {
				if (triggerSoftKey(1)) {
					return;
				}
				triggerSoftKey(3);
			}
		}
	}

	// LANGUAGE METHODS ##################################################################

	public static String getLanguage() {
		return languageCode;
	}

	public static int getLanguageIndex() {
		return languageIndex;
	}

	public static int getLanguageCount() {
		return languageCount;
	}

	public static boolean isLanguageList() {
		return currentState == 39;
	}

	/**
	 * Selects a language and reloads the texts if a language was already set.
	 */
	public static void selectLanguage(int language) {
		// Caches are cleared only when switching, not on the first selection.
		boolean firstLoad = languageCode == null;
		setLanguage(language);
		saveRecord("indila");
		if (!firstLoad) {
			loadFonts();
			loadStringTable();
			for (int index = 0; index < stringCache.length; index++) {
				stringCache[index] = null;
			}
			System.gc();
		}
	}

	public static String getResumeLabel() {
		return splitField("Resume,Weiter,Seguir,Retour,Riprendi", indexOfEntry("en,de,es,fr,it", languageCode), ',');
	}

	public static String getPausedLabel() {
		return splitField("Paused,Pausiert,En pausa,Pause,In pausa", indexOfEntry("en,de,es,fr,it", languageCode), ',');
	}

	public static String getExitLabel() {
		return splitField("Exit,Been.,Salir,Quit.,Esci", indexOfEntry("en,de,es,fr,it", languageCode), ',');
	}

	public static String getSelectLabel() {
		return splitField("Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.", indexOfEntry("en,de,es,fr,it", languageCode), ',');
	}

	public static final String getLanguageName(int index) {
		// Maps an index in the available list to the full list, then to its display name.
		return splitField("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", indexOfEntry("en,de,es,fr,it", splitField(languageCodes, index, ',')), ',');
	}

	public static String[] getLanguageNames() {
		String[] names = new String[languageCount];
		for (int index = 0; index < languageCount; index++) {
			names[index] = getLanguageName(index);
		}
		return names;
	}

	/**
	 * Reads the supported languages from the application properties.
	 */
	public static final void readLanguageOptions() {
		String options;
		// Without the property all five languages are offered; otherwise only known codes are
		// kept, in the given order.
		if ((options = midlet.getAppProperty("Multi-Language-Options")) == null) {
			languageCodes = "en,de,es,fr,it";
			return;
		}
		String trimmed;
		int count = countEntries(trimmed = options.trim());
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < count; index++) {
			String code = splitField(trimmed, index, ',');
			if (indexOfEntry("en,de,es,fr,it", code) != -1) {
				if (buffer.length() != 0) {
					buffer.append(",");
				}
				buffer.append(code);
			}
		}
		languageCodes = buffer.toString();
	}

	/**
	 * Returns the index of an entry in a comma separated list, or -1.
	 */
	private static int indexOfEntry(String list, String entry) {
		int count = countEntries(list);
		for (int index = 0; index < count; index++) {
			if (splitField(list, index, ',').equals(entry)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Counts the entries of a comma separated list.
	 */
	public static final int countEntries(String list) {
		int count = 0;
		// Every indexOf result except position 0 counts, including the final -1, so "a,b" counts 2
		// and an empty string counts 1.
		int pos = -1;
		do {
			if ((pos = list.indexOf(",", pos + 1)) != 0) {
				count++;
			}
		} while (pos != -1);
		return count;
	}

	public static final void C() {
		languageIndex = -1;
	}

	/**
	 * Sets the current language, wrapping around at both ends.
	 */
	public static void setLanguage(int language) {
		// Wraps both ways: -1 becomes n - 1 and n becomes 0.
		if (language < 0) {
			language = languageCount - 1;
		}
		if (language >= languageCount) {
			language = 0;
		}
		languageIndex = language;
		languageCode = splitField(languageCodes, languageIndex, ',');
	}

	public static void D_2() {
		languageIndex = -1;
	}

	public static int readLanguage(byte[] data, int offset) {
		// The language index is stored as one signed byte, so -1 round-trips.
		languageIndex = data[offset++];
		return offset;
	}

	public static int writeLanguage(byte[] data, int offset) {
		data[offset++] = (byte) languageIndex;
		return offset;
	}

	// GRAPHICS METHODS ##################################################################

	/** Saves the clip rectangle. */
	public static final void saveClip(Graphics graphics) {
		aX = graphics.getClipX();
		aY = graphics.getClipY();
		aZ = graphics.getClipWidth();
		ba = graphics.getClipHeight();
	}

	/** Restores the saved clip rectangle. */
	public static final void restoreClip(Graphics graphics) {
		setClipRect(graphics, aX, aY, aZ, ba);
	}

	public static final void setClipRect(Graphics graphics, int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	public static final void clipRect(Graphics graphics, int x, int y, int width, int height) {
		graphics.clipRect(x, y, width, height);
	}

	public static final void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static final void drawRect(Graphics graphics, int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}

	public static final void fillRect(Graphics graphics, int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public static final void fillCircle(Graphics graphics, int x, int y, int width, int height) {
		graphics.fillArc(x, y, width, height, 0, 360);
	}

	/** Draws a single pixel. */
	public static final void d(Graphics graphics, int x, int y) {
		graphics.drawLine(x, y, x, y);
	}

	/** Draws a horizontal line. */
	public static final void drawHLine(Graphics graphics, int x1, int y, int x2) {
		graphics.drawLine(x1, y, x2, y);
	}

	public static final int rgb(int red, int green, int blue) {
		// Components must be 0..255; nothing is masked.
		return red << 16 | green << 8 | blue;
	}

	/** Blends two colours, alpha in 0..256. */
	public static final int blendColor(int from, int to, int alpha) {
		// Red and blue share one multiply and green gets its own, so no channel carries into the
		// next; 0 keeps from, 256 gives to, the alpha byte is dropped; from 0x000000 to 0xFF00FF
		// at 128 gives 0x7F007F.
		return (from & 0xff00ff) + (((to & 0xff00ff) - (from & 0xff00ff)) * alpha >> 8) & 0xff00ff
				| (from & 0xff00) + (((to & 0xff00) - (from & 0xff00)) * alpha >> 8) & 0xff00;
	}

	/** Scales a colour, factor in 0..256. */
	public static final int scaleColor(int color, int factor) {
		// Each channel is multiplied in place and shifted down, so 0x804020 at 128 gives 0x402010;
		// any alpha byte is lost.
		return ((color & 0xff00ff) * factor & ~0xff00ff | (color & 0xff00) * factor & 0xff0000) >>> 8;
	}

	public static final GameScene findCommand() {
		int entry;
		// Only an entry whose low byte is 1 holds an item; its second byte is the slot.
		if (((entry = getDataValue(0, currentState, 2)) & 0xff) != 1) {
			return null;
		}
		return scenes[entry >> 8 & 0xff];
	}

	public static final void executeCommand() {
		GameScene item;
		setActiveScene(item = findCommand());
		// Text id 0 uses f_5; others use text 69 + id.
		int textId = getDataValue(0, currentState, 2) >> 16 & 0xff;
		item.setText(textId == 0 ? midlet.getStateTitle() : getString(69 + textId));
	}

	public static final void setScene(GameScene item, int slot, long value, int arg1, int arg2, int arg3) {
		item.configure(value, arg1, arg2, arg3);
		scenes[slot] = item;
	}

	// TEXT METHODS ##################################################################

	public static final void drawWrappedText(Graphics graphics, int x, int y, int width, int height, String text, int headFont,
			int bodyFont, int anchor) {
		drawWrappedTextEx(graphics, x, y, width, height, text, headFont, bodyFont, anchor, true);
	}

	/**
	 * Wraps and draws a text inside a box.
	 */
	public static final void drawWrappedTextEx(Graphics graphics, int x, int y, int width, int height, String text, int headFont,
			int bodyFont, int anchor, boolean hyphenate) {
		boolean softHyphens = false;
		if (hyphenate) {
			softHyphens = hasSoftHyphen(text);
		}
		int textHeight = layoutLines(width, height, text, headFont, bodyFont);
		int pos = 0;
		int font = -1;
		for (int line = 0; line < 20; line++) {
			short lineLen;
			// A negative entry ends the text; at most 20 lines are drawn.
			if ((lineLen = lineLengths[line]) < 0) {
				return;
			}
			int lineHeight = getFontHeight(font = pickFlag(font, text, pos, headFont, bodyFont));
			if (line == 0) {
				if ((anchor & 2) != 0) {
					// Anchor bit 2 centres the block vertically: height 100, text 40 and line 20
					// add 40 to y.
					y = y + (height >> 1) - (textHeight >> 1) + (lineHeight >> 1);
				} else if ((anchor & 0x20) != 0) {
					y = y + height - textHeight + lineHeight;
				}
			}
			drawTextLine(graphics, font, text, pos, lineLen, -1, x, y, anchor, softHyphens, width);
			y += lineHeight;
			pos += lineLen;
		}
	}

	/**
	 * Splits a text into lines stored in lineLengths. Returns the total height, or more than
	 * maxHeight if the text needs more than 20 lines.
	 */
	public static final int layoutLines(int width, int maxHeight, String text, int headFont, int bodyFont) {
		int totalHeight = 0;
		int pos = 0;
		int line = 0;
		int font = -1;
		int length = text.length();
		// Stops at 20 lines, at the end of the text or once the height reaches maxHeight.
		while (line < 20 && pos < length && totalHeight < maxHeight) {
			int lineHeight = getFontHeight(font = pickFlag(font, text, pos, headFont, bodyFont));
			lineLengths[line] = (short) measureTextLine(font, width, text, pos);
			totalHeight += lineHeight;
			pos += lineLengths[line];
			line++;
		}
		// Twenty lines count as too many even when the text ends there, and the lines are then not
		// -1 terminated.
		if (line >= 20) {
			return maxHeight + 1;
		}
		for (; line < 20; line++) {
			lineLengths[line] = -1;
		}
		return totalHeight;
	}

	/**
	 * Returns the number of characters from start that fit into one line.
	 */
	public static final int measureTextLine(int font, int width, String text, int start) {
		int length;
		if ((length = text.length()) >= 1 && start < length) {
			int breakPos = -1;
			boolean forcedBreak = false;
			int pos = start;
			int unused = 0;
			int spacing = 0;
			updateTextMode(text, start - 2);
			// Indented lines start 12 pixels in
			int lineStartW = 'i' == a_23 ? 12 : 0;
			restart: while (true) {
				int lineW = lineStartW;
				while (!forcedBreak && lineW < width && pos < length) {
					char ch;
					if ((ch = text.charAt(pos)) == '{') {
						pos++;
						for (; ch != '}' && pos < length; pos++) {
							if ((ch = text.charAt(pos)) == 't') {
								// Any 't' inside braces moves to the next 12 pixel tab stop, so a
								// width of 30 becomes 36.
								lineW = (lineW / 12 + 1) * 12;
							}
						}
						continue;
					}
					int prevW = lineW + spacing;
					spacing = getFontPad(font, ch);
					lineW = prevW + charWidth(font, ch);
					if (ch != ' ' && ch != '\t') {
						// A hyphen after a non-space is a break point and stays on the current
						// line.
						if (pos > 0 && ch == '-' && lineW < width) {
							char prev;
							if ((prev = text.charAt(pos - 1)) != ' ' && prev != '}') {
								breakPos = pos;
								if (lineW > widestLine) {
									widestLine = lineW;
								}
							}
							pos++;
							continue;
						}
						if (ch == '\u00ad' && lineW < width) {
							breakPos = pos;
							if (lineW > widestLine) {
								widestLine = lineW;
							}
							pos++;
							// The restart sets the line start to the width before the soft hyphen,
							// so an unused hyphen takes no room.
							lineStartW = lineW - (charWidth(font, ch) + spacing);
							continue restart;
						}
						// '|' forces a line break and is counted in this line's length.
						if (ch == '|') {
							forcedBreak = true;
							pos++;
							continue;
						}
						// A character that pushes the width to the limit is left for the next
						// line.
						if (0 < lineW && lineW < width) {
							pos++;
						}
						continue;
					}
					// Break at whitespace, unless followed by a number or punctuation
					if (pos < length - 1) {
						char next;
						if ((next = text.charAt(pos + 1)) >= '0' && next <= '9') {
							char prev;
							if (pos > 0 && ((prev = text.charAt(pos - 1)) < '0' || prev > '9')) {
								breakPos = pos;
								if (lineW > widestLine) {
									widestLine = lineW;
								}
							}
						} else if (next != ':' && next != '?' && next != '!') {
							breakPos = pos;
							if (lineW > widestLine) {
								widestLine = lineW;
							}
						}
					} else {
						breakPos = pos;
						if (lineW > widestLine) {
							widestLine = lineW;
						}
					}
					pos++;
				}
				skipSpaces: {
					if (!forcedBreak && pos < length) {
						char ch;
						if ((ch = text.charAt(pos)) == ' ' || ch == '\t') {
							while (pos < length && ((ch = text.charAt(pos)) == ' ' || ch == '\t')) {
								pos++;
							}
							break skipSpaces;
						}
						// Without trailing spaces the line ends after the last break point; with
						// none, the word is cut where the width ran out.
						if (breakPos > -1) {
							pos = breakPos + 1;
						}
					}
				}
				if (lineW < width && lineW > widestLine) {
					widestLine = lineW;
				}
				return pos - start;
			}
		}
		return 0;
	}

	/**
	 * Draws already wrapped lines of a text.
	 */
	public static final void drawTextLines(Graphics graphics, int x, int y, String text, int start, short[] lineLens,
			int visibleLen, int firstLine, int lineCount, int headFont, int bodyFont, int anchor,
			boolean softHyphens) {
		int pos = start;
		int font = -1;
		for (int line = 0; line < lineCount; line++) {
			short lineLen = lineLens[firstLine + line];
			updateTextMode(text, pos + lineLen - 2);
			font = pickFlag(font, text, pos, headFont, bodyFont);
			drawTextLine(graphics, font, text, pos, lineLen, visibleLen, x, y, anchor, softHyphens, rectWidth(currentRect()));
			y = y + getFontHeight(font);
			pos += lineLen;
		}
	}

	/**
	 * Returns the font of the line at pos: headFont for lines starting with "{h}".
	 */
	public static final int pickFlag(int font, String text, int pos, int headFont, int bodyFont) {
		int length = text.length();
		// Without a known font the scan runs back to the previous '|' to see whether that
		// paragraph began with "{h}".
		if (font < 0) {
			if (length - pos > 2) {
				char next = text.charAt(pos + 1);
				char afterNext = text.charAt(pos + 2);
				for (int back = pos; back >= 0; back--) {
					char ch;
					if ((ch = text.charAt(back)) == '{' && next == 'h' && afterNext == '}'
							&& (back == 0 || text.charAt(back - 1) == '|')) {
						return headFont;
					}
					if (ch == '|') {
						return bodyFont;
					}
					afterNext = next;
					next = ch;
				}
			}
			return bodyFont;
		}
		// Inside a paragraph the font carries over; only a line following '|' is checked again.
		if (pos > 0 && text.charAt(pos - 1) != '|') {
			return font;
		}
		if (length - pos > 2 && text.charAt(pos) == '{' && text.charAt(pos + 1) == 'h' && text.charAt(pos + 2) == '}') {
			return headFont;
		}
		return bodyFont;
	}

	/**
	 * Finds the tag "{tag}" between from and to, or returns -1.
	 */
	public static final int findTag(String text, char tag, int from, int to) {
		// The tag must end before to; after a miss the search skips the three tag characters.
		for (int pos = text.indexOf(123, from); pos >= from && pos < to - 2; pos = text.indexOf(123, pos + 3)) {
			if (text.charAt(pos + 1) == tag && text.charAt(pos + 2) == '}') {
				return pos;
			}
		}
		return -1;
	}

	/** Tells whether the text contains soft hyphens. */
	public static final boolean hasSoftHyphen(String text) {
		// 173 is the soft hyphen U+00AD.
		return text.indexOf(173) >= 0;
	}

	/**
	 * Draws one line of text, handling alignment, tabs and the "{r}" tag.
	 */
	private static final void drawTextLine(Graphics graphics, int font, String text, int start, int len, int visibleLen,
			int x, int y, int anchor, boolean softHyphens, int width) {
		int fullLen = len;
		// A non-negative visibleLen limits the drawn characters, while centring still uses fullLen
		// so the text keeps its final position.
		if (visibleLen >= 0) {
			len = visibleLen;
		}
		char ch;
		// Trim trailing whitespace and line breaks
		for (; len > 0 && ((ch = text.charAt(start + len - 1)) == ' ' || ch == '\t' || ch == '|'); len--) {}
		if (softHyphens) {
			// Drop soft hyphens, except a visible one at the line end
			StringBuffer buffer = new StringBuffer();
			for (int index = 0; index < len; index++) {
				char c;
				if ((c = text.charAt(start + index)) == '\u00ad') {
					// A soft hyphen is shown as '-' only when it ends the line.
					if (index == len - 1) {
						buffer.append('-');
					}
				} else {
					buffer.append(c);
				}
			}
			text = buffer.toString();
			start = 0;
			fullLen = len = text.length();
		}
		int end = start + len;
		int rightTag;
		// Text from "{r}" on is drawn separately, right aligned.
		if ((rightTag = findTag(text, 'r', start, end)) >= start) {
			end = rightTag + 3;
		}
		if (a_23 != '\0') {
			if (a_23 == 'c') {
				// An a_23 of 'c' forces HCENTER; any other non-zero value forces LEFT.
				anchor = (anchor | 1) & ~0xc;
			} else {
				anchor = (anchor | 4) & ~9;
				if (a_23 == 'i') {
					int tagPos = text.indexOf("{i}", start);
					// An "{i}" tag inside the line, not right after another tag, cancels the 12
					// pixel indent.
					boolean tagged = start < tagPos && tagPos < start + len ? text.charAt(tagPos - 1) != '}' : false;
					int unusedIndent = 0;
					if (!tagged) {
						x += 12;
					}
				}
			}
		}
		if ((anchor & 1) != 0) {
			// Centring is applied to x here and the anchor becomes LEFT; width 100 and text 60 add
			// 20.
			x += width - measureText(font, text, start, fullLen) >> 1;
			anchor = anchor & ~1 | 4;
		} else if ((anchor & 8) != 0) {
			x += width;
		}
		int pos = start;
		for (int tagPos = text.indexOf(123, pos); tagPos >= 0 && tagPos < end; tagPos = text.indexOf(123, pos)) {
			x += drawObject(font, graphics, text, pos, tagPos - pos, x, y, anchor);
			if ((pos = text.indexOf(125, pos)) < 0 || pos >= end) {
				pos = end;
				break;
			}
			// A '}' preceded by 't' moves to the next 12 pixel tab stop.
			if (text.charAt(pos - 1) == 't') {
				x = (x / 12 + 1) * 12;
			}
			pos++;
		}
		drawObject(font, graphics, text, pos, end - pos, x, y, anchor);
		// Text after "{r}" is drawn right aligned
		if (end < start + len) {
			// The right aligned part starts at x 0 with TOP|RIGHT (24), then x becomes the full
			// width.
			drawTextLine(graphics, font, text, end, len + start - end, visibleLen, 0, y, 24, softHyphens, width);
		}
	}

    // Looks back from position i for a {l}, {c} or {i} tag, stopping at '|'.
    private static final void updateTextMode(String s, int i) {
        for (int i2 = i; i2 >= 0; i2--) {
            char c = s.charAt(i2);
            if (c == '|') {
                a_23 = 0;
                return;
            }
            // A tag is the three characters "{x}" ending at i2, so the '{' sits at i2 - 2; the i2
            // > 1 check keeps that index in range. i must be below s.length(). A '|' ends the
            // search with a_23 = 0.
            if (c != '}' || i2 <= 1 || s.charAt(i2 - 2) != '{') continue;
            char c2 = s.charAt(i2 - 1);
            if (c2 == 'l' || c2 == 'c' || c2 == 'i') {
                a_23 = c2;
                return;
            }
        }
        a_23 = 0;
    }

    public static GameScene createScene() {
        GameScene cmd = new GameScene(0);
        cmd.looping = true;
        return cmd;
    }

    public static GameScene c_10() {
        return new GameScene(2);
    }

    public static void setupCommands() {
        setScene(createScene(), 0, 2252061814030412L, 1, 0, 15);
        setScene(c_10(), 1, 2815059011829825L, 1, 0, 15);
        setScene(createScene(), 2, 2252061814030412L, 1, 0, 15);
    }

    public final String getStateTitle() {
        switch (currentState) {
            case 7: return r_6();
            case 16: return s_6();
            case 17: return o_6();
            case 19: return j_6();
            case 20: return n_6();
            case 31: return m_6();
            case 32: return q_6();
            case 35: return l_6();
            case 38: return i_6();
            case 50: return v_6();
            case 53: return t_6();
            case 54: return u_5();
        }
        return null;
    }

    // SCREENS ##################################################################

    /**
     * Panel: a full screen with the scene's title, when the state has one, and the text wrapped
     * and centred in a frame, scrolling when it is too long. A null text leaves the frame empty.
     */
    public static final void drawPanel(String text) {
        GameScene scene = findCommand();
        String title = scene != null ? scene.text : null;
        drawScreenGround(title);
        int top = title != null ? getFontHeight(1) + 8 : 4;
        int height = 139 - top;
        screenGraphics.setColor(0xE9D8AB);
        drawRect(screenGraphics, 4, top, 119, height);
        drawScrollingText(packRect(8, top + 4, 112, height - 7), text, 3, true);
    }

    /** Loading screen: the text over a bar that shows the load's progress m_4. */
    public final void drawLoadingScreen(String text) {
        drawScreenGround(null);
        if (text != null) {
            drawStringAt(1, text, 64, 50, 17);
        }
        screenGraphics.setColor(0xE9D8AB);
        drawRect(screenGraphics, 13, 70, 101, 9);
        fillRect(screenGraphics, 15, 72, m_4(98), 6);
    }

    /** Option list: the current list in a box over the screen left behind, e.g. the game. */
    public static final void drawOptionList(String title) {
        int top = getFontHeight(1) + 7;
        int height = min(top + 4 + getItemCount() * (getFontHeight(0) + 3), 128);
        drawBox(packRect(8, 72 - (height >> 1), 112, height), title, 3);
        drawListRows(packRect(viewX + 4, viewY + top, viewWidth - 8, viewHeight - top - 4), true);
        popView();
    }

    /** Message: the text in a box, the scene's box with its title when the state has one. */
    public static final void drawMessage(String text) {
        GameScene scene = findCommand();
        String title = scene != null ? scene.text : null;
        drawBox(scene != null ? scene.rect : packRect(8, 24, 112, 96), title, 3);
        int top = title != null ? getFontHeight(1) + 6 : 4;
        drawScrollingText(packRect(viewX + 4, viewY + top, viewWidth - 8, viewHeight - top - 4), text, 3, true);
        popView();
    }

    /** Notice: the text in a small box in the middle. */
    public static final void drawNotice(String text) {
        drawBox(packRect(14, 48, 100, 44), null, 0);
        drawScrollingText(packRect(viewX + 4, viewY + 4, viewWidth - 8, viewHeight - 8), text, 3, true);
        popView();
    }

    /** List screen: the current list under the title; with cursor the selection is on a bar. */
    public final void drawList(String title, boolean cursor) {
        drawScreenGround(title);
        int top = title != null ? getFontHeight(1) + 8 : 4;
        drawListRows(packRect(8, top, 112, 140 - top), cursor);
    }

    /** Text screen: the text left aligned over the whole screen, scrolling when it is too long. */
    public static final void drawTextScreen(String text, boolean hyphen) {
        drawScreenGround(null);
        drawScrollingText(packRect(6, 4, 116, 136), text, 20, hyphen);
    }

    /**
     * Opens a popup: the scene's box (or one in the middle) with wedge edges and its title. The
     * box stays pushed as the clip region until drawPopupText or drawPopupButtons closes it.
     */
    public static final void openPopup() {
        GameScene scene = findCommand();
        drawBox(scene != null ? scene.rect : packRect(8, 44, 112, 56), scene != null ? scene.text : null, 8);
        drawPackedAt(packRect(viewX, viewY, viewWidth, 6), 0, 0);
        aA();
        popView();
        drawPackedAt(packRect(viewX, viewY + viewHeight - 6, viewWidth, 6), 0, 0);
        aB();
        popView();
    }

    /** Popup text, wrapped and centred in the popup openPopup opened, which it then closes. */
    public static final void drawPopupText(String text) {
        int top = getFontHeight(1) + 10;
        drawScrollingText(packRect(viewX + 4, viewY + top, viewWidth - 8, viewHeight - top - 8), text, 3, true);
        popView();
    }

    /** The popup's soft key labels at its foot, moved by (dx, dy); closes the popup openPopup opened. */
    public static final void drawPopupButtons(int dx, int dy) {
        String label;
        if ((label = getLeftSoftLabel()) != null) {
            drawStringAt(0, label, 6 + dx, viewHeight - 7 + dy, 0x20);
        }
        if ((label = getRightSoftLabel()) != null) {
            drawStringAt(0, label, viewWidth - 6 + dx, viewHeight - 7 + dy, 0x28);
        }
        popView();
    }

    /** A screen without keys: the empty popup box. */
    public static final void drawEmptyPopup() {
        openPopup();
        popView();
    }

    /** The level's count message in textBuffer: text 84 with the collected and all collectibles. */
    public static final String getCountMessage() {
        loadText(getString(84));
        replaceArg(textBuffer, 0, Integer.toString(collected));
        replaceArg(textBuffer, 1, Integer.toString(collectibles));
        return textBuffer.toString();
    }

    /** Ground of a full screen: dark, with the title (font 1) over a rule when there is one. */
    private static final void drawScreenGround(String title) {
        Graphics g = screenGraphics;
        g.setColor(0x111111);
        fillRect(g, 0, 0, 128, 144);
        if (title != null) {
            drawStringAt(1, title, 64, 3, 17);
            g.setColor(0xE9D8AB);
            drawHLine(g, 4, getFontHeight(1) + 4, 123);
        }
    }

    /**
     * A dark box at rect over the screen behind, framed in the parchment colour, with the title
     * (font 1) at titleY. The box stays pushed for the caller to fill and to close with popView().
     */
    private static final void drawBox(long rect, String title, int titleY) {
        Graphics g = screenGraphics;
        drawPackedAt(rect, 0, 0);
        g.setColor(0x111111);
        fillRect(g, 0, 0, viewWidth, viewHeight);
        g.setColor(0xE9D8AB);
        drawRect(g, 0, 0, viewWidth - 1, viewHeight - 1);
        if (title != null) {
            drawStringAt(1, title, viewWidth >> 1, titleY, 17);
        }
    }

    /**
     * The rows of the current list in rect, each label (font 0) centred with its value box
     * getOptionValue(i) at the right; the rows are centred when they all fit, else scrolled so that
     * the selection shows. With cursor the selection is on a grey bar.
     */
    private static final void drawListRows(long rect, boolean cursor) {
        Graphics g = screenGraphics;
        drawPackedAt(rect, 0, 0);
        int row = getFontHeight(0) + 3;
        int count = getItemCount();
        int selected = getSelection();
        int shown = viewHeight / row;
        int first = max(0, selected - shown + 1);
        int y = max(0, viewHeight - count * row >> 1);
        for (int i = first; i < count && i < first + shown; i++, y += row) {
            if (cursor && i == selected) {
                g.setColor(0x444444);
                fillRect(g, 0, y, viewWidth, row);
                g.setColor(0xE9D8AB);
                drawRect(g, 0, y, viewWidth - 1, row - 1);
            }
            String label;
            if ((label = getItemLabel(i)) != null) {
                drawStringAt(0, label, viewWidth >> 1, y + 2, 17);
            }
            int value = getOptionValue(i);
            drawCustomTile(value >> 8, g, viewWidth - 13, y + 3, 9, row - 5, value & 0xff);
        }
        popView();
    }

    /**
     * A text wrapped into rect (head font 1, body font 0) by anchor: whole when it fits, else
     * scrolling up with the time in the state, 25 pixels a second and still for 1.5 s at each end.
     * The text must wrap into fewer than 20 lines.
     */
    private static final void drawScrollingText(long rect, String text, int anchor, boolean hyphen) {
        if (text == null) {
            return;
        }
        drawPackedAt(rect, 0, 0);
        int height = layoutLines(viewWidth, 32767, text, 1, 0);
        if (height <= viewHeight) {
            drawWrappedTextEx(screenGraphics, 0, 0, viewWidth, viewHeight, text, 1, 0, anchor, hyphen);
        } else {
            int lines = 0;
            while (lineLengths[lines] >= 0) {
                lines++;
            }
            int range = (height - viewHeight) * 40;
            int y = -clamp(getElapsed() % (range + 3000) - 1500, 0, range) / 40;
            drawTextLines(screenGraphics, 0, y, text, 0, lineLengths, -1, 0, lines, 1, 0, anchor & ~2, hyphen && hasSoftHyphen(text));
        }
        popView();
    }

    // Titles of the scene states whose title text is 0: the name of the level played or chosen
    // (levelName, set by condition 4), the one title this game builds at run time.
    private final String r_6() {
        return levelName;
    }

    private final String s_6() {
        return levelName;
    }

    private final String o_6() {
        return levelName;
    }

    private final String j_6() {
        return levelName;
    }

    private final String n_6() {
        return levelName;
    }

    private final String m_6() {
        return levelName;
    }

    private final String q_6() {
        return levelName;
    }

    private final String l_6() {
        return levelName;
    }

    private final String i_6() {
        return levelName;
    }

    private final String v_6() {
        return levelName;
    }

    private final String t_6() {
        return levelName;
    }

    private final String u_5() {
        return levelName;
    }

    // Level list (state 15): the levels are the resources "/level0", "/level1", ... up to the first
    // one missing; their names are the texts 102 on.
    public static final int getLevelCount() {
        int count = 0;
        InputStream in;
        while ((in = midlet.getClass().getResourceAsStream("/level" + count)) != null) {
            try {
                in.close();
            } catch (Exception ex) {}
            count++;
        }
        return count;
    }

    public static final String getLevelName(int i) {
        return getString(102 + i);
    }

    // Sound list (states 18 and 36): 0 all sound, 1 the sound effects; their names are the texts
    // 86 and 87.
    public static final int getSoundOptionCount() {
        return 2;
    }

    public static final String getSoundOptionLabel(int i) {
        return getString(86 + i);
    }

    // Language list (state 57): the languages of the JAD, by name.
    public static final int getLanguageItemCount() {
        return languageCount;
    }

    public static final String getLanguageItemLabel(int i) {
        return getLanguageName(i);
    }

    /**
     * The value box of item i of the current list, as kind << 8 | value for the box helper
     * drawCustomTile(kind, ...), 0 for none: a check box, ticked for an open level, a sound option
     * that is on and the current language.
     */
    public static final int getValueBox(int i) {
        switch (currentState) {
            case 15: return 1 << 8 | (i == 0 || (1 << i - 1 & midlet.unlockedLevels) != 0 ? 1 : 0);
            case 18:
            case 36: return 1 << 8 | ((i == 0 ? isAudible() : isSoundOn()) ? 1 : 0);
            case 57: return 1 << 8 | (i == languageIndex ? 1 : 0);
        }
        return 0;
    }

    /**
     * Chooses the resource groups loadGroups that the next load holds, handed to action 21's loader
     * through loadMask, and the load's own work loadWork. True when groups are given up, so that a
     * gc pays.
     */
    public final boolean setLoadGroups(int groups, int work) {
        boolean dropped = (loadGroups & ~groups) != 0;
        loadGroups = groups;
        loadWork = work;
        loadMask = groups;
        return dropped;
    }

    // Action 22: the work of the menus' load after the groups: that of actions 27 and 42 when a
    // level's groups are left, none otherwise.
    public static final int getLoadWork(int groups) {
        return (groups & 0x20) != 0 ? 64 : 0;
    }

    /**
     * First loader step: the number of the load's own steps that runLoadSteps runs after the resources.
     * This game has none: its level is decoded by action 3 once the load is done.
     */
    public final int countLoadSteps(int key) {
        return 0;
    }

    // The loader's last stage, the load's own steps: none are left (see countLoadSteps).
    public final boolean runLoadSteps() {
        return true;
    }

    // The direction pressed: 1 up, 4 down, 8 left, 2 right, the first held in that order, else 0.
    public static final int firstHeldDirection() {
        int keys = midlet.b_15(false);
        return (keys & 1) != 0 ? 1 : (keys & 4) != 0 ? 4 : (keys & 8) != 0 ? 8 : keys & 2;
    }

    // FIRE is a select key of the phone (a negative code reporting FIRE). Digits such as '5' stay
    // digits, for the codes of handleDigitKey().
    public static final boolean isSelectKey(int key) {
        return key < 0 && mapKeyToAction(key) == Canvas.FIRE;
    }

    /**
     * Action 36 in the sound list: RIGHT turns the option p on, LEFT off and FIRE (no direction)
     * switches it; option 0 is all sound, 1 the sound effects.
     */
    public static final void switchSoundOption(int dx) {
        boolean on = dx != 0 ? dx > 0 : !(p == 0 ? isAudible() : isSoundOn());
        if (p == 0) {
            setAllSound(on);
        } else {
            setSoundEnabled(on);
        }
        markDirty(false);
    }

    // Action 37: the current list starts again at its first entry.
    public static final void resetSelection() {
        setSelection(0);
    }

    // Passes a Throwable on unchecked: a RuntimeException as it is, anything else wrapped.
    private static RuntimeException rethrow$(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new RuntimeException(t.toString());
    }

    public static final int getSelection() {
        switch (currentState) {
            case 15: return q;
            case 18: return p;
            case 36: return p;
            case 57: return r;
        }
        return getListSelection();
    }

    public static final void setSelection(int value) {
        int old = getSelection();
        switch (currentState) {
        case 15:
            q = value;
            break;
        case 18:
            p = value;
            break;
        case 36:
            p = value;
            break;
        case 57:
            r = value;
            break;
        default:
            setListSelection(value);
        }
        if (value != old) {
            refreshKeys();
        }
    }

    public static final int getItemCount() {
        switch (currentState) {
            case 15: return getLevelCount();
            case 18: return getSoundOptionCount();
            case 36: return getSoundOptionCount();
            case 57: return getLanguageItemCount();
        }
        return getListCount();
    }

    public static final int getOptionValue(int i) {
        return getValueBox(i);
    }

    public static final String getItemLabel(int i) {
        switch (currentState) {
            case 15: return getLevelName(i);
            case 18: return getSoundOptionLabel(i);
            case 36: return getSoundOptionLabel(i);
            case 57: return getLanguageItemLabel(i);
        }
        return getListLabel(i);
    }

    public final void runTask(int param) {
        switch (param) {
        case 0:
            loadResources();
            break;
        case 1:
            break;
        case 2:
            J();
            break;
        }
    }

    public final void run() {
        int key;
        // Each worker finds its slot by identity. -1 means this thread no longer owns any slot,
        // because it was replaced or cleared before it ran, so it does nothing.
        synchronized (a_24) { if ((key = findThreadSlot()) == -1) return; }

        // Exceptions are swallowed so the slot below is still released.
        try {
            runTask(key);
        } catch (Exception e) {

        }

        // The slot is cleared only while it still holds this thread. A newer thread started for
        // the same key keeps its entry.
        synchronized (a_24) { if (!isThreadStale(key)) clearThread(key); }
    }

    /**
     * True when slot key is empty or owned by another thread. Loops such as J() use this as their
     * stop signal.
     */
    public static final boolean isThreadStale(int key) { synchronized (a_24) { return a_24[key] != Thread.currentThread(); } }

    public static final void clearThread(int key) { synchronized (a_24) { a_24[key] = null; } }

    public static final void startThread(int key) { startThreadWithPriority(key, 1); }

    public static final void startThreadWithPriority(int key, int priority) {
        Thread t = new Thread(midlet);
        t.setPriority(priority);
        // The slot is filled before start(), so findThreadSlot() in the new thread always finds it.
        synchronized(a_24) { a_24[key] = t; }
        t.start();
    }

    private static final int findThreadSlot() {
        final Thread current = Thread.currentThread();
        // Only keys 0 to 2 are looked up, matching the three slots used by runTask().
        for (int i = 0; i < 3; i++) { if (a_24[i] == current) return i; }
        return -1;
    }

    public void destroyApp(boolean unconditional) {
        shutdown();
    }

    public void startApp() {
        startup();
    }

    public static void loadResources() {
        try { Thread.sleep(500L); } catch (Exception e) {}

        // Starts the key 2 watchdog, J(), at priority 1.
        startThread(2);
        loadFonts();
        loadOutfits();
        setupCommands();
        initSounds();
        loadStringTable();
        loadRecord(h_7);

        // wait until the splash screens have been shown for six seconds
        for (int remaining = 6000 - getElapsed(); remaining >= 100; remaining = 6000 - getElapsed()) {
            try {
                Thread.sleep(remaining);
            } catch (Exception e) {
            }
        }
        synchronized (lock) { processAction(67); }
    }

    public static final void loadSplash() {
        splashImages = new Image[2];

        for(int i = 0; i < 2; i++) {
            splashImages[i] = loadImageFile("/splash" + (i + 1) + ".png");
        }

        initStates();
    }

    public static final void drawSplash() {
        final int t = getElapsed();
        int next = bc;

        if(t - bd > 3000) { // every 3 seconds
            if(next < 1) next++;
        }

        if (isFullRedraw() || next != bc) {
            clearScreen(next);
            // Anchor 3 is HCENTER | VCENTER, which centres the image on the 128x144 screen.
            screenGraphics.drawImage(splashImages[next], 64, 72, Graphics.HCENTER | Graphics.VCENTER);

            if(bc != next) {
                bc = next;
                bd = t;

                // Once the next splash is shown, the previous image is dropped to free its memory.
                if(bc > 0) splashImages[bc - 1] = null;
            }
        }
    }

    private static final void clearScreen(int index) {
        final int txt = 0xFFFFFF;
        final int width = 128;
        final int height = 144;

        setClipRect(screenGraphics, 0, 0, width, height);
        screenGraphics.setColor(txt);
        fillRect(screenGraphics, 0, 0, width, height);
    }

    public void pauseApp() {
        synchronized (lock) { pauseGame(); }
    }

    private static boolean x_2() {
        return true;
    }

    // Pauses the game when the thread was not scheduled for more than 3 seconds.
    public static void J() {
        while (!isThreadStale(2)) {
            final long now = System.currentTimeMillis();

            // The loop sleeps 200 ms, so a gap over 3000 ms means the thread was not scheduled.
            // That is treated as an interruption and the game pauses. lastWatchdogTime == 0 marks
            // the first pass.
            if(lastWatchdogTime != 0L && now - lastWatchdogTime > 3000L && x_2()) {
                Q();
                lastWatchdogTime = 0L;
            }

            lastWatchdogTime = now;

            try {
                Thread.sleep(200L);
            } catch(Exception e) {}
        }
    }

    public static final void tick() {
        synchronized (lock) { ++tickCount; Stopwatch.snapshot(); }
    }

    public static final void syncBarrier() {
        synchronized (lock) { }
    }

    public static final void pauseSynced() {
        synchronized (lock) {
            pauseGame();
        }
    }

    public static final void requestResume() {
        resumeGame();
    }

    public static final void paint(Graphics gfx, int aspectWidth, int aspectHeight) {
        synchronized(lock) {
            updateAndPaint(gfx, aspectWidth, aspectHeight);

            if(isPaused()) {
                drawPauseOverlay(gfx);
            }

            drawCharSet(gfx, aspectWidth, aspectHeight);
            drawCheckResult(gfx, aspectWidth, aspectHeight);
        }
    }

    private static final void drawPauseOverlay(Graphics gfx) {
        final int barHeight = max(44, 48);
        final int barColor = 1118481;

        gfx.setColor(barColor);
        // For a bar height of 44, the bar spans y 100 to 143, the rule is at y 102 and the text
        // starts at y 106.
        fillRect(gfx, 0, 144 - barHeight, 128, barHeight);
        gfx.setColor(0xCCCCCC);
        drawLine(gfx, 1, 144 - barHeight + 2, 126, 144 - barHeight + 2);

        gfx.setFont(defaultFont());
        gfx.drawString(getPausedLabel(), 64, 144 - barHeight + 6, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * appState is 0 before start, 1 while running and 2 while paused.
     */
    public static final boolean isPaused() { return appState == 2; }

    public static final void resumeGame() {
        gameKeys = 0L;
        keyHeldPos = 0L;
        keyHeldNeg = 0L;

        // Resuming only happens from the paused state, so calling this twice is harmless. The
        // three timers are reset in every case.
        if(appState == 2) {
            appState = 1;
            clock.start();
            midlet.startTimer();
            resumeSounds();
            markDirty(true);
            screen.requestRepaint();
        }
    }

    public static final void pauseGame() {
        // While pauseLocked is set, pausing is suppressed.
        if (pauseLocked) return;

        if (appState == 1) {
            appState = 2;

            gameKeys = 0L;
            keyHeldPos = 0L;
            keyHeldNeg = 0L;

            pauseSounds();
            markDirty(true);

            clock.pause();
            midlet.stopTimer();
            midlet.updateCommands();
            screen.requestRepaint();
        }
    }

    public static void Q() { synchronized (lock) { pauseGame(); } }

    public final void shutdown() {
        synchronized(lock) {
            clock.stop();
            cancelTimer();

            if(currentState == 30) return;
            stopSound();
        }
    }

    public final void startup() {
        synchronized(lock) {
            if(appState == 0) {
                // Setting appState to 2 first makes the resumeGame() call below take its resume
                // branch and move to 1.
                appState = 2;
                attach(this);
                createTimer();
                loadDataTables();
                initCommands();
                resumeGame();
                display.setCurrent(screen);

                loadSplash();
            }
        }
    }

    public static final int getElapsed() {
        return min(clock.elapsed - timeStart, timeEnd - timeStart);
    }

    public static final int getDuration() { return timeEnd - timeStart; }

    public static final String getLeftSoftLabel() {
        int commandId = softKeys[0];
        // softKeys entries of -128 are empty. Slot 0 falls back to slot 5, and slot 1 falls back to
        // slot 3.
        if(commandId == -128) commandId = softKeys[5];
        if(commandId == -128) return null;
        return getLabel(commandId);
    }

    public static final String getRightSoftLabel() {
        int commandId = softKeys[1];
        if(commandId == -128) commandId = softKeys[3];
        if(commandId == -128) return null;
        return getLabel(commandId);
    }

    public static final int getLeftSoftKey() {
        int commandId = softKeys[0];
        if(commandId == -128) commandId = softKeys[5];
        return commandId;
    }

    public static final boolean triggerSoftKey(int i) {
        int commandId = softKeys[i];
        if (commandId == -128) return false;
        processAction(commandId);
        return true;
    }

    public static final int getListCount() { return listCount; }

    public static final int getListSelection() { return listSelection[currentState]; }

    public static final void setListSelection(int i) {
        listSelection[currentState] = i;
        markDirty(false);
    }

    public static final String getListLabel(int i) {
        return getLabel(listItems[i]);
    }

    public static final int getListItem(int i)  {
        // Indexes at or past the entry count listCount return the empty marker -128.
        if(listCount <= i) return -128;
        return listItems[i];
    }

    public static final void markDirty(boolean param) {
        redrawNeeded = true;
        // redrawForced is sticky. A later markDirty(false) keeps an earlier true request.
        redrawForced = redrawForced || param;
    }

    private static final boolean needsRedraw() {
        boolean force = (getDataValue(0, currentState, 1) & 0xFF) != 0;
        if (redrawNeeded || force || isPaused()) return true;
        return false;
    }

    public static final boolean isFullRedraw() { return fullRedraw || isPaused(); }

    public static final void setActiveScene(GameScene cmd) {
        activeScene = cmd;
    }

    private static final void changeState(int state, boolean root) {
        int prevState = currentState;
        if (!root) {
            // enteredFrom[s] holds the state that s was entered from, and 0 ends the chain.
            if (enteredFrom[state] != 0) {
                // remove all history up to state
                for (int ttl = prevState; ttl != state && ttl != 0; ) {
                    int next = enteredFrom[ttl];
                    enteredFrom[ttl] = 0;
                    ttl = next;
                }
            } else {
                enteredFrom[state] = prevState;
            }
        } else {
            // reset history
            enteredFrom[prevState] = 0;
        }

        // changingState is true only while leaveState() and enterState() run for the state switch.
        changingState = true;
        leaveState();
        currentState = state;
        enterState();
        changingState = false;
        midlet.updateCommands();
        // A full redraw is requested only when the state really changed.
        markDirty(prevState != state);
    }

    private static final boolean fireSoftKey(int i) {
        if(softKeys[i] != -128) {
            triggerSoftKey(i);
            keyHeldPos = 0L;
            keyHeldNeg = 0L;
            return true;
        }
        return false;
    }

    public static final boolean handleKeyCode(final int key) {
        // Key 8 triggers slot 5 and key -8 triggers slot 4 when those slots hold a command. Any
        // other key is run as command -key.
        if(key == 8 && fireSoftKey(5)) return true;
        if(key == -8 && fireSoftKey(4)) return true;
        if(processAction(-key)) return true;
        return false;
    }

    public static final boolean hasPendingKey() {
        if(pendingKey != -1) return processAction(pendingKey);
        return false;
    }

    // Runs a command: bits 0-7 are checked by checkCondition(), bits 8-15 select the action,
    // the rest gives the navigation step that follows it.
    public static final boolean processAction(int i) {
        pendingKey = -1;
        // A pending command activeScene with a matching id takes precedence and skips the table lookup.
        if (activeScene != null && activeScene.getAction() == i) {
            activeScene.activate();
            syncSceneKeys();
            return true;
        }
        int prevState = currentState;
        int actions;
        // Example: actions 0x00030501 checks 1 with checkCondition(), runs action 5 and then
        // navigates with code 3. The >> 16 is a signed shift, so negative navigation codes such as
        // -1 stay negative.
        if(!checkCondition((actions = getTransition(i)) & 255)) return false;
        runCommand((actions >> 8) & 255);
        // The navigation step applies only when the action itself left the state unchanged.
        if (prevState == currentState) return applyTransition(actions >> 16);
        return true;
    }

    private static final void runCommand(int i) {
        try {
            switch(i) {
                // Case 1 redraws without forcing a full redraw.
                case 1: setSoundEnabled(!isSoundOn()); markDirty(false); return;
                case 2: midlet.setLoadGroups(midlet.loadGroups, 4); return;
                case 3: midlet.ai(); return;
                case 4: midlet.setLoadGroups(1, 1); return;
                case 5: midlet.setLoadGroups(3, 0); return;
                case 6: setAllSound(true); return;
                case 7: midlet.X = 0; setAllSound(false); return;
                case 8: w_3 = false; return;
                case 9: return;
                case 10: return;
                case 11: {
                    gameTick = 0;
                    midlet.gameClock.start();
                    midlet.aB = 1;
                    keyHeldPos = 0L;
                    keyHeldNeg = 0L;
                    gameKeys = 0L;
                    return;
                }
                case 12: midlet.pausePlay(true); return;
                case 13: midlet.resumePlay(true); return;
                case 14: {
                    ae();
                    requestSound(4);
                    midlet.unlockedLevels |= 1 << midlet.currentLevel;
                    saveRecord(h_7);
                    return;
                }
                case 15: ae(); requestSound(5); return;
                case 16: midlet.pausePlay(false); return;
                case 17: midlet.resumePlay(false); return;
                case 18: {
                    midlet.gameClock.updateElapsed();
                    midlet.updateGame();
                    return;
                }
                case 19: {
                    midlet.aC = midlet.gameClock.elapsed;
                    midlet.gameClock.stop();
                    midlet.aB = 0;
                    return;
                }
                case 20: {
                    // The step is added with wrap-around. With count 5, current 0 and step -1, the
                    // result is (5 + 0 - 1) % 5 = 4. This needs count > 0 and step >= -count.
                    int step = dirY(getPressedDirection());
                    if (step != 0) {
                        int count = getItemCount();
                        setSelection((count + getSelection() + step) % count);
                        gameKeys = 0L;
                        keyHeldPos = 0L;
                        keyHeldNeg = 0L;
                        markDirty(true);
                    }
                    return;
                }
                case 21:
                    if (loadFor(0x201 | getLoadMask())) {
                        midlet.loadWork = 0;
                        pendingKey = 68;
                    }
                    return;
                case 22: midlet.setLoadGroups(3, getLoadWork(midlet.loadGroups)); return;
                case 23: haltAllSounds(); return;
                case 24: W(); readCheatsProperty(); aT(); aU(); return;
                case 25: ac(); return;
                // System.gc() runs only when setLoadGroups(256, 0) returns true.
                case 26: if (midlet.setLoadGroups(256, 0)) System.gc(); return;
                case 27: midlet.setLoadGroups(3, 64); return;
                case 28: haltAllSounds(); return;
                case 29: splashImages = null; return;
                case 30: w_3 = false; return;
                case 31: midlet.aD = 0; return;
                case 32: midlet.aD = 3; return;
                case 33: midlet.aD = 2; return;
                case 34: w_3 = false; af(); return;
                case 35: return;
                case 36: switchSoundOption(dirX(getPressedDirection())); return;
                case 37: aE = -1; resetSelection(); keyHeldPos = 0L; keyHeldNeg = 0L; gameKeys = 0L; return;
                case 38: selectLanguage(languageIndex); return;
                case 39: {
                    int step = dirY(getPressedDirection());
                    if (step != 0) {
                        setLanguage(languageIndex + step);
                        keyHeldPos = 0L;
                        keyHeldNeg = 0L;
                        gameKeys = 0L;
                        markDirty(true);
                        midlet.updateCommands();
                    }
                    return;
                }
                case 40: {
                    GameScene cmd = findCommand();
                    if (cmd.active && !GameScene.busy) {
                        pendingKey = 68;
                    }
                    Thread.sleep(10L);
                    return;
                }
                case 41: {
                    midlet.m_3 = true;
                    // The parity of q chooses between flag 64 and flag 128.
                    midlet.setLoadGroups(0x25 | ((q & 1) == 0 ? 64 : 128), 72);
                    // The level being started is what "Continue" (condition 2) resumes.
                    saveRecord(h_7);
                    return;
                }
                case 42: midlet.setLoadGroups(3, 64); return;
                case 43: midlet.setLoadGroups(midlet.loadGroups, 64); return;
                case 44: midlet.setLoadGroups(midlet.loadGroups, 32); return;
                case 45: midlet.setLoadGroups(midlet.loadGroups, 0); return;
                case 46: haltAllSounds(); requestRecount(); return;
                case 47: setSelection(getLanguageIndex()); break;
            }
        } catch (Throwable undeclared$) {
            // Any Throwable is passed on through rethrow$, including the checked
            // InterruptedException from Thread.sleep in case 40.
            throw rethrow$(undeclared$);
        }
    }

    private static final void startStateThread(int key) {
        // 255 means there is no worker thread to start.
        if (key == 255) return;
        startThread(key);
    }

    private static final void selectListItem() {
        // Runs the command of the entry currently selected in this state.
        final int selected = listSelection[currentState];
        processAction(listItems[selected]);
    }

    // Navigation after a command: 0 none, -3 stay, -2 run the selected entry,
    // -1 exit, -4 go back, 60 and above via runBranch(), otherwise open that state.
    private static final boolean applyTransition(int i) {
        if(i == 0) {
            // 0 means no navigation, and the caller reports the command as unhandled.
            return false;
        }

        if(i == -3) return true;
        if(i == -2) selectListItem();
        else if(i == -1) exitApp();
        else if(i == -4) changeState(enteredFrom[currentState], true);
        else if (i >= 60) runBranch(i);
        else changeState(i, false);
        return true;
    }

    private static final void exitApp() {
        // currentState is set to 0 before destroyApp(), so shutdown() does not take its
        // currentState == 30 early return.
        currentState = 0;
        clearKeys();
        midlet.destroyApp(true);
        ((MIDlet)midlet).notifyDestroyed();
    }

    /**
     * Finds the first row of table 3, starting at the row table 2 gives for i - 60, whose
     * condition in the low byte holds. It then runs byte 1 as an action and passes the top 16 bits
     * to w. The scan stops only on a passing row, so every chain has to end in one.
     */
    private static final void runBranch(int i) {
	int row = getDataValue(2, i - 60, 0);
	while (true) {
	    int entry;
	    if (!checkCondition((entry = getDataValue(3, row, 0)) & 0xff))
		row++;
	    else {
		runCommand(entry >> 8 & 0xff);
		applyTransition(entry >> 16);
		break;
	    }
	}
    }

    // Values above 127 negate the result of the condition in the low 7 bits.
    private static final boolean checkCondition(int i) {
	boolean bool = true;
	switch (i & 0x7f) {
	case 1:
	    bool = getListSelection() == 1;
	    break;
	case 2: {
	    bool = midlet.saveLoaded || midlet.o_4();
	    break;
	}
	case 3:
	    bool = false;
	    break;
	case 4: {
	    // levelName is set as a side effect even when the test fails. q of 0 always passes;
	    // otherwise bit q - 1 of unlockedLevels is tested, so q = 3 checks mask 4.
	    midlet.levelName = getString(q + 102);
	    bool = q == 0 || (1 << q - 1 & midlet.unlockedLevels) != 0;
	    break;
	}
	case 5:
	    bool = AppTHQindi.midlet.aD == 2;
	    break;
	case 6:
	    bool = y_2;
	    break;
	case 7:
	    bool = AppTHQindi.midlet.aD == 3;
	    break;
	case 8:
	    bool = AppTHQindi.midlet.aD != 3;
	    break;
	case 9:
	    bool = x_3;
	    break;
	case 10:
	    bool = !x_3;
	    break;
	// This returns false when the choice is already settled by a single option or a valid stored
	// index, with setLanguage called either way. It returns true when the list has to be shown.
	case 11:
	    readLanguageOptions();
	    languageCount = countEntries(languageCodes);
	    AppTHQindi.languageIndex = -1;
	    if (languageCount == 1) {
		setLanguage(0);
		bool = false;
	    } else {
		loadRecord(new StringBuffer().append("i").append("n").append("d").append("i").append("l")
			.append("a").toString());
		if (AppTHQindi.languageIndex >= 0 && AppTHQindi.languageIndex < languageCount) {
		    setLanguage(AppTHQindi.languageIndex);
		    bool = false;
		} else {
		    C();
		    if (AppTHQindi.languageIndex == -1)
			setLanguage(0);
		    bool = true;
		}
	    }
	    break;
	case 12:
	    bool = collected == collectibles;
	    break;
	case 13:
	    bool = getLanguageCount() > 1;
	    break;
	case 14:
	    bool = getSelection() != getLanguageIndex();
	}
	if (i > 127) {
	    if (!bool)
		bool = true;
	    else
		bool = false;
	}
	return bool;
    }

    public static final void paintState(Graphics graphics) {
	// The timer value is taken before drawing, and tickState() compares it against timeEnd.
	AppTHQindi.frameTime = AppTHQindi.clock.elapsed;
	if (AppTHQindi.needsRedraw()) {
	    AppTHQindi.redrawNeeded = false;
	    // fullRedraw keeps the previous frame's redrawForced only for this draw and is cleared
	    // again after the switch.
	    AppTHQindi.fullRedraw = AppTHQindi.redrawForced;
	    AppTHQindi.redrawForced = false;
	    AppTHQindi.renderFrame(graphics);
	    switch (AppTHQindi.currentState) {
	    case 1:
		AppTHQindi.drawOptionList(AppTHQindi.getString(37));
		break;
	    case 3:
		AppTHQindi.midlet.drawList(AppTHQindi.getString(53), true);
		break;
	    case 4:
		AppTHQindi.drawTextScreen(AppTHQindi.getString(54), true);
		break;
	    case 5:
		AppTHQindi.w_3 = false;
		break;
	    case 6:
		if (AppTHQindi.x_3)
		    AppTHQindi.midlet.drawList(AppTHQindi.getString(118), true);
		else
		    AppTHQindi.midlet.drawList(null, true);
		break;
	    case 7:
		AppTHQindi.drawPanel(AppTHQindi.getString(11));
		break;
	    case 8:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(2));
		break;
	    case 9:
		AppTHQindi.drawPanel(AppTHQindi.getString(4));
		break;
	    case 10:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(2));
		break;
	    case 11:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 12:
		if (AppTHQindi.s_5()) {
		    AppTHQindi.openPopup();
		    AppTHQindi.aE();
		}
		break;
	    case 13:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 14:
		AppTHQindi.drawPanel(null);
		break;
	    case 15:
		AppTHQindi.midlet.drawList(AppTHQindi.getString(51), true);
		break;
	    case 16:
		AppTHQindi.loadText(AppTHQindi.getString(97));
		AppTHQindi.replaceArg(AppTHQindi.textBuffer, 0, Integer.toString(q + 1));
		AppTHQindi.drawPanel(AppTHQindi.textBuffer.toString());
		break;
	    case 17:
		AppTHQindi.drawMessage(AppTHQindi.getString(68));
		break;
	    case 18:
		AppTHQindi.drawOptionList(AppTHQindi.getString(57));
		break;
	    case 19:
		AppTHQindi.drawMessage(AppTHQindi.getCountMessage());
		break;
	    case 20:
		AppTHQindi.drawPanel(AppTHQindi.getString(118));
		break;
	    case 21:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 22:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 23:
		AppTHQindi.drawPackedAt(8388752L, 0, 0);
		AppTHQindi.screenGraphics.setColor(1118481);
		AppTHQindi.fillRect(AppTHQindi.screenGraphics, 0, 0, AppTHQindi.viewWidth, AppTHQindi.viewHeight);
		AppTHQindi.screenGraphics.drawImage(AppTHQindi.c_12, AppTHQindi.viewWidth / 2, AppTHQindi.viewHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		AppTHQindi.popView();
		break;
	    case 24:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 25:
		AppTHQindi.drawEmptyPopup();
		break;
	    case 26:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 27:
		AppTHQindi.drawPackedAt(8388752L, 0, 0);
		AppTHQindi.screenGraphics.setColor(1118481);
		AppTHQindi.fillRect(AppTHQindi.screenGraphics, 0, 0, AppTHQindi.viewWidth, AppTHQindi.viewHeight);
		AppTHQindi.popView();
		break;
	    case 28:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 29:
		AppTHQindi.drawPanel(AppTHQindi.getString(4));
		break;
	    case 30:
		AppTHQindi.drawSplash();
		break;
	    case 31:
		AppTHQindi.drawPanel(AppTHQindi.getString(118));
		break;
	    case 32:
		AppTHQindi.drawPanel(AppTHQindi.getString(118));
		break;
	    case 33:
		AppTHQindi.drawNotice(AppTHQindi.getString(12));
		break;
	    case 34:
		AppTHQindi.aQ();
		break;
	    case 35:
		AppTHQindi.drawPanel(AppTHQindi.getString(58));
		break;
	    case 36:
		AppTHQindi.midlet.drawList(AppTHQindi.getString(57), true);
		break;
	    case 37:
		AppTHQindi.getCountMessage();
		AppTHQindi.aQ();
		break;
	    case 38:
		AppTHQindi.drawPanel(AppTHQindi.getCountMessage());
		break;
	    case 39: {
		Graphics g = AppTHQindi.screenGraphics;
		AppTHQindi.setClipRect(g, 0, 0, 128, 144);
		g.setColor(16777215);
		AppTHQindi.fillRect(g, 0, 0, 128, 144);
		Font font = AppTHQindi.defaultFont();
		int lineHeight = (font.getHeight() + 2);
		int count = AppTHQindi.languageCount;
		// A count of 0 is replaced by 1 so the division cannot throw.
		int rowHeight = AppTHQindi.min(lineHeight, 144 / (count != 0 ? count : 1));
		g.setFont(font);
		// Rows are centred vertically on the 144 pixel high area.
		int y = 72 - (AppTHQindi.languageCount * rowHeight >> 1);
		for (int index = 0; index < AppTHQindi.languageCount; index++) {
		    String string = AppTHQindi.getLanguageName(index);
		    // The selected row is drawn as light text on a dark bar, and the others as dark text.
		    if (AppTHQindi.languageIndex == index) {
			g.setColor(4473924);
			AppTHQindi.fillRect(g, 0, y, 128, rowHeight);
			g.setColor(16777215);
		    } else
			g.setColor(4473924);
		    g.drawString(string, 64, y + 1, Graphics.HCENTER | Graphics.TOP);
		    y += rowHeight;
		}
		break;
	    }
	    case 41:
		AppTHQindi.midlet.drawList(AppTHQindi.getString(6), true);
		break;
	    case 42:
		AppTHQindi.aQ();
		break;
	    case 43:
		AppTHQindi.aR();
		break;
	    case 44:
		AppTHQindi.aQ();
		break;
	    case 45:
		AppTHQindi.aR();
		break;
	    case 46:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 47:
		AppTHQindi.openPopup();
		AppTHQindi.drawPopupText(AppTHQindi.getString(74));
		break;
	    case 48:
		AppTHQindi.aS();
		// The fill is inverted here, 100 minus the percentage. getDuration() must not be 0,
		// or the division throws ArithmeticException.
		AppTHQindi.g_7(AppTHQindi.viewHeight >> 1,
			100 - AppTHQindi.max(AppTHQindi.getElapsed() * 100 / AppTHQindi.getDuration(), 0));
		break;
	    case 49:
		AppTHQindi.aS();
		break;
	    case 50:
		AppTHQindi.midlet.aN();
		break;
	    case 51:
		AppTHQindi.aS();
		AppTHQindi.g_7(AppTHQindi.viewHeight >> 1, AppTHQindi.getElapsed() * 100 / AppTHQindi.getDuration());
		break;
	    case 52:
		AppTHQindi.aS();
		AppTHQindi.g_7(AppTHQindi.viewHeight >> 1, AppTHQindi.getElapsed() * 100 / AppTHQindi.getDuration());
		break;
	    case 53:
		AppTHQindi.drawMessage(AppTHQindi.getString(17));
		break;
	    case 54: {
		int i = AppTHQindi.r_3 && AppTHQindi.d_8 ? 16 : 14;
		AppTHQindi.drawMessage(AppTHQindi.getString(i));
		break;
	    }
	    case 55:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 56:
		AppTHQindi.openPopup();
		AppTHQindi.drawPopupText(AppTHQindi.getString(74));
		break;
	    case 57:
		AppTHQindi.midlet.drawList(AppTHQindi.getString(59), false);
		break;
	    case 58:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    case 59:
		AppTHQindi.midlet.drawLoadingScreen(AppTHQindi.getString(1));
		break;
	    }
	    AppTHQindi.drawTestInfo();
	    AppTHQindi.fullRedraw = false;
	    // sceneReady marks that one frame has been drawn, which lets tickState() run the
	    // once-only actions guarded by Q and R.
	    AppTHQindi.sceneReady = true;
	}
    }

    public static final void tickState() {
	// When the time of the last draw reaches timeEnd, which is the deadline startStateTimer()
	// sets, event 62 fires.
	if (AppTHQindi.frameTime >= AppTHQindi.timeEnd)
	    AppTHQindi.processAction(62);
	// The low byte's action runs on every tick. The top byte and column 1's byte 1 run once each
	// after the first draw, guarded by Q and R.
	int entry = AppTHQindi.getDataValue(0, AppTHQindi.currentState, 0);
	AppTHQindi.runCommand(entry & 0xff);
	if (AppTHQindi.sceneReady) {
	    if (!AppTHQindi.Q) {
		AppTHQindi.Q = true;
		AppTHQindi.runCommand(entry >>> 24);
	    }
	    if (!AppTHQindi.R) {
		AppTHQindi.R = true;
		AppTHQindi.startStateThread(AppTHQindi.getDataValue(0, AppTHQindi.currentState, 1) >> 8 & 0xff);
	    }
	}
	if (AppTHQindi.activeScene != null) {
	    AppTHQindi.activeScene.update();
	    AppTHQindi.syncSceneKeys();
	}
    }

    /**
     * -128 is the empty marker in lastSceneAction and softKeys. A change in activeScene's value
     * clears slots 0 and 5, then either registers the new value or, on -128, rebuilds everything.
     */
    private static void syncSceneKeys() {
	if (AppTHQindi.activeScene != null) {
	    int current = AppTHQindi.activeScene.getAction();
	    if (AppTHQindi.lastSceneAction != current) {
		AppTHQindi.removeKey(AppTHQindi.softKeys[0]);
		AppTHQindi.removeKey(AppTHQindi.softKeys[5]);
		if (current != -128) {
		    AppTHQindi.lastSceneAction = current;
		    AppTHQindi.addKey(current);
		} else {
		    AppTHQindi.lastSceneAction = -128;
		    AppTHQindi.refreshKeys();
		}
		AppTHQindi.midlet.updateCommands();
	    }
	}
    }

    /**
     * Clearing Q, R and sceneReady makes tickState() rerun its once-only actions for the new
     * currentState.
     */
    private static final void enterState() {
	AppTHQindi.Q = false;
	AppTHQindi.sceneReady = false;
	AppTHQindi.R = false;
	AppTHQindi
		.runCommand(AppTHQindi.getDataValue(0, AppTHQindi.currentState, 0) >> 16 & 0xff);
	int i = AppTHQindi.getDataValue(0, AppTHQindi.currentState, 2) & 0xff;
	if (i == 1)
	    AppTHQindi.executeCommand();
	else if (i == 2) {
	    AppTHQindi.bi = AppTHQindi.getItemCount();
	    AppTHQindi.bj = getSelection();
	    // bj is clamped to bi - 1, so bi = 4 and bj = 6 gives 3. If bi is 0 this sets bj to -1.
	    if (AppTHQindi.bj >= AppTHQindi.bi) {
		AppTHQindi.bj = AppTHQindi.bi - 1;
		AppTHQindi.setSelection(AppTHQindi.bj);
	    }
	}
	AppTHQindi.buildKeys();
	AppTHQindi.startStateTimer();
    }

    private static final void leaveState() {
	int i = AppTHQindi.getDataValue(0, AppTHQindi.currentState, 0);
	if (!AppTHQindi.Q) {
	    AppTHQindi.runCommand(i >>> 24);
	    AppTHQindi.Q = true;
	}
	AppTHQindi.runCommand(i >> 8 & 0xff);
	if (activeScene != null)
	    GameScene.lastShown = null;
	activeScene = null;
	AppTHQindi.bj = AppTHQindi.bi = 0;
	AppTHQindi.clearKeys();
	AppTHQindi.pressTime = AppTHQindi.releaseTime = 0;
    }

    /**
     * Each stateFlags row is a per-currentState bitmask: bit b of byte g enables id g * 8 + b, so
     * group 2 bit 5 is id 21. A negative byte simply has bit 7 set.
     */
    public static void initStates() {
	AppTHQindi.clearKeys();
	AppTHQindi.stateFlags[1][1] = 1;
	AppTHQindi.stateFlags[1][2] = -96;
	AppTHQindi.stateFlags[1][4] = 37;
	AppTHQindi.stateFlags[1][6] = 1;
	AppTHQindi.stateFlags[3][1] = 5;
	AppTHQindi.stateFlags[3][4] = -124;
	AppTHQindi.stateFlags[3][5] = 3;
	AppTHQindi.stateFlags[4][1] = 4;
	AppTHQindi.stateFlags[4][2] = 32;
	AppTHQindi.stateFlags[6][1] = 17;
	AppTHQindi.stateFlags[6][3] = -116;
	AppTHQindi.stateFlags[6][4] = 98;
	AppTHQindi.stateFlags[6][5] = -112;
	AppTHQindi.stateFlags[7][0] = 48;
	AppTHQindi.stateFlags[9][0] = 2;
	AppTHQindi.stateFlags[12][0] = 80;
	AppTHQindi.stateFlags[14][1] = 4;
	AppTHQindi.stateFlags[15][1] = 5;
	AppTHQindi.stateFlags[16][1] = 4;
	AppTHQindi.stateFlags[16][2] = 1;
	AppTHQindi.stateFlags[17][0] = 48;
	AppTHQindi.stateFlags[18][1] = 5;
	AppTHQindi.stateFlags[19][1] = 4;
	AppTHQindi.stateFlags[20][1] = 84;
	AppTHQindi.stateFlags[20][3] = 2;
	AppTHQindi.stateFlags[23][1] = 4;
	AppTHQindi.stateFlags[29][0] = 2;
	AppTHQindi.stateFlags[31][0] = 1;
	AppTHQindi.stateFlags[31][1] = 4;
	AppTHQindi.stateFlags[32][0] = 2;
	AppTHQindi.stateFlags[33][0] = 48;
	AppTHQindi.stateFlags[35][1] = 4;
	AppTHQindi.stateFlags[36][1] = 5;
	AppTHQindi.stateFlags[38][1] = 4;
	AppTHQindi.stateFlags[39][7] = 48;
	AppTHQindi.stateFlags[41][1] = 5;
	AppTHQindi.stateFlags[41][5] = 12;
	AppTHQindi.stateFlags[43][1] = 4;
	AppTHQindi.stateFlags[45][1] = 4;
	AppTHQindi.stateFlags[47][0] = 2;
	AppTHQindi.stateFlags[49][2] = 2;
	AppTHQindi.stateFlags[50][0] = 2;
	AppTHQindi.stateFlags[53][0] = 2;
	AppTHQindi.stateFlags[54][0] = 48;
	AppTHQindi.stateFlags[56][0] = 2;
	AppTHQindi.stateFlags[57][1] = 5;
	AppTHQindi.changeState(40, false);
    }

    /**
     * Registers every enabled id whose condition holds, then clamps listSelection[currentState]
     * below the new listCount.
     */
    private static final void buildKeys() {
	int i = 0;
	byte[] bits = AppTHQindi.stateFlags[AppTHQindi.currentState];
	for (int group = 0; group < 8; group++) {
	    byte mask = bits[group];
	    int id = group << 3;
	    for (int bit = 0; bit < 8; bit++) {
		if ((mask & 1 << bit) != 0
			&& checkCondition(getTransition(id) & 0xff))
		    AppTHQindi.addKey(id);
		id++;
	    }
	}
	if (AppTHQindi.listSelection[AppTHQindi.currentState] > 0
		&& AppTHQindi.listSelection[AppTHQindi.currentState] > AppTHQindi.listCount - 1)
	    AppTHQindi.listSelection[AppTHQindi.currentState] = AppTHQindi.listCount - 1;
	// Resetting lastSceneAction makes syncSceneKeys() treat activeScene's current value as
	// changed and register it again.
	AppTHQindi.lastSceneAction = -128;
	AppTHQindi.syncSceneKeys();
    }

    /**
     * The key packs the current currentState into the low 16 bits and the id into the high bits.
     * The search is linear over table 4 and gives -1 when nothing matches.
     */
    private static final int findTransition(int i) {
	int key = AppTHQindi.currentState | i << 16;
	int count = AppTHQindi.getDataRows(4);
	for (int index = 0; index < count; index++) {
	    if (AppTHQindi.getDataValue(4, index,
		    0) == key)
		return index;
	}
	return -1;
    }

    /**
     * An id with no table 4 entry yields 0. checkCondition(0) matches no case and so returns true,
     * which means unlisted ids always count as enabled.
     */
    private static final int getTransition(int i) {
	int index;
	if ((index = findTransition(i)) == -1)
	    return 0;
	return AppTHQindi.getDataValue(4, index, 1);
    }

    /**
     * timeEnd is set only when event 62's condition holds. A duration of 0 in the top 16 bits means the
     * deadline is Integer.MAX_VALUE and never comes.
     */
    private static final void startStateTimer() {
	AppTHQindi.clock.updateElapsed();
	AppTHQindi.timeStart = AppTHQindi.clock.elapsed;
	if (AppTHQindi.checkCondition(getTransition(62) & 0xff)) {
	    int i;
	    if ((i = AppTHQindi.getDataValue(0, AppTHQindi.currentState, 1)
		    >>> 16) > 0)
		AppTHQindi.timeEnd = AppTHQindi.timeStart + i;
	    else
		AppTHQindi.timeEnd = (int) (2.147483647E9);
	}
    }

    /**
     * This empties both stores: the fixed slots go to -128 and the list length goes to 0.
     */
    private static final void clearKeys() {
	AppTHQindi.listCount = 0;
	for (int i = 0; i < AppTHQindi.softKeys.length; i++)
	    AppTHQindi.softKeys[i] = -128;
    }

    public static final void refreshKeys() {
	// The rebuild runs only when changingState is clear and at least one enabled id's presence
	// no longer matches its condition.
	if (!AppTHQindi.changingState && AppTHQindi.keysChanged()) {
	    AppTHQindi.clearKeys();
	    AppTHQindi.buildKeys();
	    AppTHQindi.midlet.updateCommands();
	}
    }

    private static final boolean keysChanged() {
	byte[] bits = AppTHQindi.stateFlags[AppTHQindi.currentState];
	for (int group = 0; group < 8; group++) {
	    int mask = bits[group];
	    int id = group << 3;
	    for (int bit = 0; bit < 8; bit++) {
		if ((mask & 1 << bit) != 0) {
		    if (AppTHQindi.checkCondition(getTransition(id) & 0xff)) {
			if (!keyMatches(id))
			    return true;
		    } else if (keyMatches(id))
			return true;
		}
		id++;
	    }
	}
	return false;
    }

    private static final boolean keyMatches(int i) {
	int slot;
	// A slot of 2 means the id lives in the variable list listItems rather than in a fixed
	// softKeys slot.
	if ((slot = getDataValue(1, i, 0)) == 2) {
	    boolean bool = false;
	    for (int index = 0; index < AppTHQindi.listCount; index++) {
		if (AppTHQindi.listItems[index] == i) {
		    bool = true;
		    break;
		}
	    }
	    if (bool)
		return true;
	    return false;
	}
	if (AppTHQindi.softKeys[slot] == i)
	    return true;
	return false;
    }

    /**
     * There is no bounds check, so listCount must stay below listItems.length.
     */
    public static final void addKey(int i) {
	int slot;
	if ((slot = getDataValue(1, i, 0)) == 2)
	    AppTHQindi.listItems[AppTHQindi.listCount++] = i;
	else
	    AppTHQindi.softKeys[slot] = i;
    }

    public static final void removeKey(int i) {
	if (i != -128) {
	    int slot;
	    if ((slot = getDataValue(1, i, 0)) == 2) {
		for (int index = 0; index < AppTHQindi.listCount; index++) {
		    if (AppTHQindi.listItems[index] == i) {
			// This shifts the rest of w left over the removed entry; only the first match is
			// removed.
			System.arraycopy(AppTHQindi.listItems, index + 1,
				AppTHQindi.listItems, index,
				AppTHQindi.listItems.length - (index + 1));
			AppTHQindi.listCount--;
			break;
		    }
		}
	    } else
		AppTHQindi.softKeys[slot] = -128;
	}
    }

    public static final boolean supportsExtras() {
	return false;
    }

    public static final void drawCustomTile(int i, Graphics graphics, int x, int y,
	    int width, int height, int color) {
	switch (i) {
	case 1:
	    AppTHQindi.a(graphics, x, y, width, height,
		    color);
	    break;
	case 2:
	    AppTHQindi.b(graphics, x, y, width, height,
		    color);
	    break;
	case 3:
	    AppTHQindi.c(graphics, x, y, width, height,
		    color);
	    break;
	case 4:
	    AppTHQindi.d(graphics, x, y, width, height,
		    color);
	}
    }

    /**
     * A zero denominator falls back to a ratio of 1. State 59 falls through to 58: with 1/2 and i
     * = 100, the base gives 50, 58 gives 25 and 59 gives 75. numerator * i must fit in an int.
     */
    public static int m_4(int i) {
	int numerator = AppTHQindi.loadProgress[1];
	int denominator = AppTHQindi.loadProgress[0];
	if (denominator == 0) {
	    numerator = 1;
	    denominator = 1;
	}
	switch (AppTHQindi.currentState) {
	case 59:
	    numerator += denominator;
	case 58:
	    denominator <<= 1;
	    break;
	}
	return numerator * i / denominator;
    }

    public static void W() {
	AppTHQindi.ab();
    }

    public static final void loadText(String string) {
	AppTHQindi.textBuffer.setLength(0);
	if (string != null)
	    AppTHQindi.textBuffer.append(string);
    }

    // Conversion to and from 12 bit fixed point.
    public static final int toFixed(int i) {
	return i << 12;
    }

    public static final int fromFixed(int i) {
	return i >> 12;
    }

    // Table lookup over a 512 step period, mirrored per quarter.
    public static final int sine(int i) {
	int step;
	switch ((step = i & 0x1ff) >> 7) {
	case 0:
	    return AppTHQindi.sineTable[step];
	case 1:
	    return AppTHQindi.sineTable[256 - step];
	case 2:
	    return -AppTHQindi.sineTable[step - 256];
	default:
	    return -AppTHQindi.sineTable[512 - step];
	}
    }

    /**
     * The mask is all ones only when -i is negative, so positives pass through and 0 and negatives
     * give 0. Integer.MIN_VALUE is the exception and passes through unchanged.
     */
    public static final int positivePart(int i) {
	return i & -i >> 31;
    }

    public static void a_25(int i, int i1, int i2, int i3) {
	AppTHQindi.E_2 = AppTHQindi.clamp(i, AppTHQindi.y,
		AppTHQindi.G_2);
	AppTHQindi.F_2 = AppTHQindi.clamp(i1 - toFixed(28),
		AppTHQindi.z, AppTHQindi.H_2);
	// This eases toward the target by i2 / 256 of the gap. For C_2 = 1000, target 0 and i2 = 64
	// the result is 750, and i2 = 256 snaps straight to the target.
	AppTHQindi.C_2 -= (((AppTHQindi.C_2 - AppTHQindi.E_2) * i2)
		>> 8);
	AppTHQindi.D_2 -= (((AppTHQindi.D_2 - AppTHQindi.F_2) * i3)
		>> 8);
    }

    /**
     * Only the first call latches its values and start time, until b_13 is cleared.
     */
    public static final void a(int i, int i1, int i2, int i3, int i4) {
	if (!AppTHQindi.b_13) {
	    AppTHQindi.L_2 = i;
	    AppTHQindi.M_2 = i1;
	    AppTHQindi.N_2 = i2;
	    AppTHQindi.O_2 = i3;
	    AppTHQindi.Q_2 = i4;
	    AppTHQindi.b_13 = true;
	    AppTHQindi.P_2 = AppTHQindi.getGameTime();
	}
    }

    public static final int scramble(int i) {
	// The final mask keeps the result in 0 to 2^31 - 1, so a later % cannot go negative.
	return (i ^ 0xdeece66d) * -554899859 + 11 & 0x7fffffff;
    }

    public static final int getLifetime(int i) {
	switch (AppTHQindi.objectType[i]) {
	case 14:
	    return 700;
	case 21:
	    return 4000;
	case 22:
	    return 1000;
	case 23:
	    return 6000;
	case 24:
	    return 2000;
	case 25:
	    return 1000;
	case 13:
	    return 1500;
	default:
	    return 1000;
	}
    }

    public static final boolean i_5(int i) {
	switch (AppTHQindi.objectType[i]) {
	case 7:
	case 13:
	case 14:
	case 20:
	case 21:
	case 23:
	case 24:
	case 27:
	    return true;
	default:
	    return false;
	}
    }

    public static final void b(int i, int i1, int i2, int i3) {
	int slot;
	// -1 means no slot was available, and the spawn is dropped.
	if ((slot = AppTHQindi.spawnObject((byte) 13, i,
		i1)) != -1) {
	    AppTHQindi.d_7[slot] = (byte) i3;
	    AppTHQindi.j_2[slot] = i2;
	    AppTHQindi.k_2[slot] = AppTHQindi.getGameTime();
	}
    }

    public static final void c(int i, int i1, int i2, int i3) {
	int slot;
	if ((slot = AppTHQindi.spawnObject((byte) 14, i,
		i1)) != -1) {
	    AppTHQindi.d_7[slot] = (byte) i3;
	    AppTHQindi.j_2[slot] = i2;
	    AppTHQindi.k_2[slot] = AppTHQindi.getGameTime();
	}
    }

    public static final void a_26(int i, int i1, int i2) {
	int slot;
	if ((slot = AppTHQindi.spawnObject((byte) 22, i,
		i1)) != -1) {
	    AppTHQindi.d_7[slot] = (byte) 5;
	    AppTHQindi.k_2[slot] = AppTHQindi.getGameTime();
	    AppTHQindi.l_2[slot] = i2;
	}
    }

    public static final void initObjects() {
	// The arrays are allocated once and reused, 75 entries per object and 15 for the smaller pair.
	// Y still runs on every call.
	if (!AppTHQindi.objectsAllocated) {
	    AppTHQindi.objectX = new int[75];
	    AppTHQindi.objectY = new int[75];
	    AppTHQindi.j_2 = new int[75];
	    AppTHQindi.k_2 = new int[75];
	    AppTHQindi.l_2 = new int[75];
	    AppTHQindi.objectType = new byte[75];
	    AppTHQindi.d_7 = new byte[75];
	    AppTHQindi.objectState = new byte[75];
	    AppTHQindi.m_2 = new int[75];
	    AppTHQindi.b_12 = new boolean[75];
	    AppTHQindi.rangeLeft = new int[15];
	    AppTHQindi.rangeRight = new int[15];
	    AppTHQindi.objectsAllocated = true;
	}
	AppTHQindi.Y();
    }

    // Loads the current level: decodes the run-length packed tile planes and resets the level state.
    public final void aj() {
        AppTHQindi.ad = 0;
        currentLevel = q;
        w_3(currentLevel);
        if (q_2 != null) {
            int n = q_2.length;
            while (--n >= 0) {
                q_2[n] = 0;
            }
        }
        int pos = AppTHQindi.ad;
        byte[] data = AppTHQindi.b_4;
        // Width and height are single unsigned bytes, 0..255 each. A 20 by 15 level has 300 cells
        // per plane.
        levelColumns = data[pos++] & 0xff;
        levelRows = data[pos++] & 0xff;
        int area = levelColumns * levelRows;
        int shift = 0;
        // plane 0 holds the tile codes, planes 1-3 are or-ed into the per-cell bits
        for (int plane = 0; plane < 4; plane++) {
            int cell = 0;
            // bitIndex restarts at 0 for every plane, so all three planes address the same
            // sequence of entries.
            int bitIndex = 0;
            while (cell < area) {
                // Each run is a code byte followed by its length in 7-bit groups, high group
                // first, where a set top bit means another byte follows: bytes 0x81 0x05 give (1
                // << 7) | 5 = 133 cells.
                int code = (data[pos++] & 0xff) << shift;
                int runLength = 0;
                int next;
                do {
                    next = data[pos++] & 0xff;
                    runLength = runLength << 7 | next & 0x7f;
                } while ((next & 0x80) != 0);
                for (int k = 0; k < runLength; k++) {
                    if (plane == 0) {
                        levelTiles[cell] = (byte) code;
                    } else {
                        d_10(bitIndex, v_3(bitIndex) | code);
                        bitIndex += 21;
                    }
                    cell++;
                }
            }
            // The shift added after each plane is that plane's 4-bit field of the constant, so
            // later planes end up at their own bit positions before the or.
            shift += 30576 >> (plane << 2) & 0xf;
        }
        G_2 = toFixed(levelColumns * 12 - 64 - 1);
        H_2 = toFixed(levelRows * 12 - 72 - 1);
        // p_2 holds pairs of values, so the index is doubled to pick a pair. When aD is 2, the
        // second pair is always used.
        int theme = bitCount(aa & 0xf) << 1;
        if (AppTHQindi.midlet.aD == 2) {
            theme = 2;
        }
        V = scaleColor(p_2[theme], 255);
        W = scaleColor(p_2[theme + 1], 255);
        ad();
        // gameTick must be zero before resetPlayer(), which copies it into playerStateTick.
        gameTick = 0;
        // resetPlayer() must run before al(). It sets playerPose, which playerHeight() reads when
        // ap() places the player, and the playerX and playerY it zeroes are then overwritten by the
        // start marker.
        AppTHQindi.midlet.resetPlayer();
        AppTHQindi.midlet.al();
        c_11(r_3(), s_3());
        g_7 = true;
    }

    public final void updateGame() {
        // gameTick advances before the updates, so every handler in this frame sees the same new value.
        gameTick++;
        updatePlayer();
        ao();
    }

    public final void al() {
        initObjects();
        ap();
        midlet.au();
        d_8 = false;
    }

    public final void resetPlayer() {
        playerPose = 1;
        b_16 = 0;
        facingRight = true;
        playerX = 0;
        playerY = 0;
        ar = playerX;
        playerSpeedX = 0;
        playerSpeedY = 0;
        p_3 = false;
        // setPlayerState() never leaves state 4, so playerState is also written directly below to
        // clear a state 4 left from the previous level.
        setPlayerState((byte) 0);
        // This clears collectibles before al() leads to ap(), which counts the tile 16 objects again.
        at();
        playerStateTick = gameTick;
        playerState = 0;
    }

    // State 4 is final and is never left.
    public final void setPlayerState(byte state) {
        // Setting the state it already has leaves playerStateTick unchanged, so playerStateTick
        // marks the frame of the last real change.
        if (this.playerState != state && this.playerState != 4) {
            this.playerState = state;
            playerStateTick = gameTick;
        }
    }

    public final void updatePlayer() {
        if (ax == 0) {
            midlet.steerPlayer();
        }
        if (playerY - toFixed(72) > H_2) {
            killPlayer();
        }
        if (playerSpeedY > (B_2 >> 8) * 220) {
            playerSpeedY = (B_2 >> 8) * 220;
        }
    }

    public static void ao() {
        midlet.ax();
    }

    public final boolean p_5() {
        this.ak = max(0, fromFixed(playerLeft()) / 12);
        al = fromFixed(playerTop()) / 12;
        // A top edge above row 0 counts as a hit.
        if (al < 0) {
            return true;
        }
        am = min(levelColumns - 1, fromFixed(playerLeft() + playerWidth()) / 12);
        int row = max(0, al - 1);
        int index = row * levelColumns + this.ak;
        for (int col = this.ak; col <= am; col++) {
            if (index < levelColumns * levelRows && m_5(levelTiles[index] & 0xff)) {
                return true;
            }
            index++;
        }
        return false;
    }

    /**
     * When z is true, the top row al is tested, and a tile only counts when the tile below it, at
     * index + levelColumns, fails m_5. Otherwise the bottom row an is tested.
     */
    public final boolean e(boolean z) {
        this.ak = max(0, fromFixed(playerLeft()) / 12);
        this.al = fromFixed(playerTop()) / 12;
        if (this.al < 0) {
            return true;
        }
        am = min(levelColumns - 1, fromFixed(playerLeft() + playerWidth()) / 12);
        an = fromFixed(playerTop() + playerHeight()) / 12;
        // With z false, a bottom edge past the last row ends the run before levelTiles is read.
        if (an > levelRows - 1 && !z) {
            killPlayer();
            return true;
        }
        int row;
        if (z) {
            row = this.al;
        } else {
            row = an;
        }
        int index = row * levelColumns + this.ak;
        for (int col = this.ak; col <= am; col++) {
            if (m_5(levelTiles[index] & 0xff)) {
                if (!z) {
                    return true;
                }
                if (!m_5(levelTiles[index + levelColumns] & 0xff)) {
                    return true;
                }
            }
            index++;
        }
        return false;
    }

    /**
     * z selects the left column, otherwise the right. Rows run from al up to but not including an.
     */
    public final boolean f(boolean z) {
        this.ak = max(0, fromFixed(playerLeft()) / 12);
        this.al = max(0, fromFixed(playerTop()) / 12);
        am = min(levelColumns - 1, fromFixed(playerLeft() + playerWidth()) / 12);
        an = min(levelRows - 1, fromFixed(playerTop() + playerHeight()) / 12);
        int col;
        if (z) {
            col = this.ak;
        } else {
            col = am;
        }
        int index = this.al * levelColumns + col;
        for (int row = this.al; row < an; row++) {
            if (m_5(levelTiles[index] & 0xff)) {
                return true;
            }
            index += levelColumns;
        }
        return false;
    }

    /**
     * playerX and playerY are the centre, so subtracting half the size gives the left and top edges. For
     * example, centre 100 with size 20 gives 90.
     */
    public final int playerLeft() {
        return playerX - (playerWidth() >> 1);
    }

    public final int playerTop() {
        return playerY - (playerHeight() >> 1);
    }

    public static int playerWidth() {
        return playerBoxWidth;
    }

    public final int playerHeight() {
        if (playerPose == 2) {
            return duckingHeight;
        }
        return standingHeight;
    }

    public static void f(Graphics graphics) {
        midlet.g(graphics);
    }

    // Creates the level's objects from their marker tiles.
    public final void ap() {
        // When m_3 is false, selected picks the start marker: 0 picks tile 9, and 1 to 4 pick
        // tiles 10 to 13.
        int selected = midlet.z_3();
        int rangeCount = 0;
        boolean inRange = false;
        for (int row = 0; row < levelRows; row++) {
            for (int col = 0; col < levelColumns; col++) {
                int tile = levelTiles[row * levelColumns + col] & 0xff;
                int keyOffset = 0;
                int blockOffset = 0;
                // Cases that break fall through to the b_14 call after the switch; cases that
                // continue either call it themselves or keep the tile.
                switch (tile) {
                    case 2:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 11, toFixed(12 * col + 6), toFixed(12 * row + 6))) != -1) {
                                j_2[slot] = col;
                                k_2[slot] = row;
                                // The tile is kept and its cell is stored in j_2 and k_2, because
                                // u_4 clears it when the countdown from 8 reaches 0.
                                d_7[slot] = 8;
                            }
                            continue;
                        }
                    case 4:
                        {
                            spawnObject((byte) 10, toFixed(12 * col + 6), toFixed(12 * row + 12));
                            continue;
                        }
                    case 6:
                        {
                            spawnObject((byte) 2, toFixed(col * 12 + 6), toFixed(row * 12 + 6 + 3));
                            break;
                        }
                    case 7:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 3, toFixed(col * 12 + 6), toFixed(row * 12))) != -1) {
                                int rnd = Stopwatch.random.nextInt();
                                // This draws a random phase in 0..9998, so that objects of this
                                // kind do not move in step.
                                j_2[slot] = (rnd < 0 ? -rnd : rnd) % 9999;
                                b_14(0, col, row);
                            }
                            continue;
                        }
                    case 8:
                        {
                            int x = toFixed(12 * col + 6);
                            int y = toFixed(12 * row + 6);
                            int slot;
                            if ((slot = spawnObject((byte) 4, x, y)) != -1) {
                                objectY[slot] -= u_2(slot) >> 1;
                            }
                            if (m_3) {
                                playerX = x;
                                playerY = y - (playerHeight() >> 1) + toFixed(6);
                                a_25(playerX, playerY, 255, 255);
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 9:
                        {
                            int x = toFixed(12 * col + 6);
                            int y = toFixed(12 * row + 6);
                            int slot;
                            if ((slot = spawnObject((byte) 29, x, y)) != -1) {
                                objectY[slot] -= u_2(slot) >> 1;
                            }
                            if (!m_3 && selected == 0) {
                                playerX = x;
                                playerY = y - (playerHeight() >> 1) + toFixed(6);
                                a_25(playerX, playerY, 255, 255);
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    // The fall-through counts the offset: tile 10 gives keyOffset 4 and number 1,
                    // and tile 13 gives number 4.
                    case 10:
                        keyOffset++;
                    case 11:
                        keyOffset++;
                    case 12:
                        keyOffset++;
                    case 13:
                        {
                            keyOffset++;
                            int number = 5 - keyOffset;
                            int x = toFixed(12 * col + 6);
                            int y = toFixed(12 * row + 6);
                            int slot;
                            if ((slot = spawnObject((byte) 9, x, y)) != -1) {
                                d_7[slot] = (byte) number;
                                objectY[slot] -= u_2(slot) >> 1;
                            }
                            if (selected == number && !m_3) {
                                playerX = x;
                                playerY = y - (playerHeight() >> 1) + toFixed(6);
                                a_25(playerX, playerY, 255, 255);
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 14:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 18, toFixed(12 * col + 6), toFixed(12 * row + 12))) != -1) {
                                // Integer.MIN_VALUE makes v_5 set d_7 to 1 on every frame.
                                j_2[slot] = Integer.MIN_VALUE;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 15:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 18, toFixed(12 * col + 6), toFixed(12 * row + 12))) != -1) {
                                j_2[slot] = Integer.MIN_VALUE;
                            }
                            break;
                        }
                    case 16:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 1, toFixed(col * 12 + 6), toFixed(row * 12 + 12))) != -1) {
                                int rnd = Stopwatch.random.nextInt();
                                j_2[slot] = (rnd < 0 ? -rnd : rnd) % 9999;
                            }
                            collectibles++;
                            break;
                        }
                    // The same fall-through gives number 0 for tile 17 and number 4 for tile 21.
                    // The tile is only cleared when a slot was found.
                    case 17:
                        blockOffset++;
                    case 18:
                        blockOffset++;
                    case 19:
                        blockOffset++;
                    case 20:
                        blockOffset++;
                    case 21:
                        {
                            int number = 4 - blockOffset;
                            int slot;
                            if ((slot = spawnObject((byte) 12, toFixed(12 * col + 6), toFixed(12 * row + 6))) != -1) {
                                d_7[slot] = (byte) number;
                                b_14(0, col, row);
                            }
                            continue;
                        }
                    case 22:
                        // a horizontal run of these tiles forms one range; its ends are stored in
                        // rangeLeft and rangeRight
                        if (!inRange) {
                            rangeLeft[rangeCount] = col;
                            inRange = true;
                        }
                        if (inRange) {
                            if ((levelTiles[(row - 1) * levelColumns + col] & 0xff) == 14) {
                                int slot;
                                if ((slot = spawnObject((byte) 5, toFixed(col * 12 + 6), toFixed((row - 1) * 12 - 6))) != -1) {
                                    j_2[slot] = 1;
                                    l_2[slot] = rangeCount;
                                    a(slot, (byte) 0);
                                    k_2[slot] = 2;
                                }
                                b_14(0, col, row - 1);
                            }
                            if ((levelTiles[(row - 1) * levelColumns + col] & 0xff) == 24) {
                                int slot = spawnObject((byte) 17, toFixed(col * 12 + 6), toFixed((row - 1) * 12 + 6 + 3));
                                b_14(0, col, row - 1);
                                if (slot != -1) {
                                    d_7[slot] = 1;
                                    l_2[slot] = rangeCount;
                                }
                            }
                            // The range closes at the first cell whose right neighbour is not 22.
                            if ((levelTiles[row * levelColumns + (col + 1)] & 0xff) != 22) {
                                rangeRight[rangeCount] = col;
                                inRange = false;
                                rangeCount++;
                            }
                        }
                        b_14(1, col, row);
                        continue;
                    case 23:
                        {
                            int groundRow;
                            for (groundRow = row + 1; !m_5(levelTiles[groundRow * levelColumns + col] & 0xff); groundRow++) {}
                            // The object starts three rows above the first tile below for which
                            // m_5 holds. The marker becomes the centre it swings around, and l_2
                            // is the distance between the two. A marker on row 2 with a match on
                            // row 10 starts the object on row 7.
                            groundRow -= 3;
                            int x = toFixed(col * 12 + 6);
                            int y = toFixed(groundRow * 12 + 6);
                            int slot;
                            if ((slot = spawnObject((byte) 16, x, y)) != -1) {
                                j_2[slot] = x;
                                k_2[slot] = toFixed(row * 12 + 6);
                                int distance = k_2[slot] - y;
                                l_2[slot] = distance < 0 ? -distance : distance;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 24:
                        // The tile is kept when a 22 lies below it, because case 22 reads it from
                        // the row above and turns it into an object there.
                        if ((levelTiles[(row + 1) * levelColumns + col] & 0xff) != 22) {
                            break;
                        }
                        continue;
                    case 25:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 18, toFixed(12 * col + 6), toFixed(12 * row + 12))) != -1) {
                                // The column acts as a phase: v_5 fires when (gameTick - col * 3) % 40
                                // == 0, so neighbouring columns fire 3 frames apart.
                                j_2[slot] = col;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 26:
                        {
                            int slot;
                            if ((slot = spawnObject((byte) 18, toFixed(12 * col + 6), toFixed(12 * row + 12))) != -1) {
                                j_2[slot] = Integer.MIN_VALUE;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 27:
                        if (!k_3) {
                            spawnObject((byte) 26, toFixed(col * 12 + 6), toFixed(row * 12));
                        }
                        b_14(0, col, row);
                        continue;
                    default:
                        continue;
                }
                b_14(0, col, row);
            }
        }
    }

    public final void killPlayer() {
        if (invulnerable) {
            return;
        }
        failLevel();
        if (playerState != 4) {
            setPlayerState((byte) 4);
        }
    }

    public final void ar() {
        for (int col = this.ak; col <= am; col++) {
            int index = max(0, an - 1) * levelColumns + col;
            if ((levelTiles[index] & 0xff) == 3) {
                killPlayer();
            }
        }
    }

    public static void r_4(int i) {
        // The index wraps into 0..511: j_2 + gameTick = 20 gives 640 & 511 = 128. The objectY term adds
        // 128, a quarter of that range.
        objectY[i] += sine((j_2[i] + gameTick << 5 & 0x1ff) + 128) >> 6;
        objectX[i] += sine(j_2[i] + gameTick << 5 & 0x1ff) >> 6;
        if (j_5(i)) {
            a_26(objectX[i], objectY[i], 16768512);
            q_3(i);
            // collected counts every touch, and t_4 later compares that count with midlet.y_5(q).
            collected++;
        }
    }

    public static void s_4(int i) {
        objectY[i] += sine((j_2[i] + gameTick << 5 & 0x1ff) + 128) >> 6;
        objectX[i] += sine(j_2[i] + gameTick << 5 & 0x1ff) >> 6;
        if (j_5(i)) {
            q_3(i);
            r_3 = true;
            // updatePlayer() only calls steerPlayer() while ax is 0.
            ax = 25;
            a(objectX[i] - toFixed(r_3()), objectY[i] - toFixed(s_3()), toFixed(5), toFixed(12), 16);
        }
    }

    public final void t_4(int i) {
        if (r_3) {
            // A touch only ends the level this way after s_4 has set r_3. If q_3 is set without
            // r_3, killPlayer() is called instead.
            if (j_5(i)) {
                pendingKey = 68;
                c_9 = collected > midlet.y_5(q);
                midlet.f(currentLevel, collected);
                d_8 = true;
                return;
            }
        } else if (q_3) {
            killPlayer();
        }
    }

    public final void u_4(int i) {
        if (d_7[i] > 0) {
            // The countdown only starts when playerY is less than objectY or playerSpeedY > 0, and
            // the first step also needs j_5. Once d_7 is below 8 it continues without touching.
            if ((playerY - objectY[i] < 0 || playerSpeedY > 0) && (j_5(i) || d_7[i] < 8)) {
                d_7[i]--;
                if (d_7[i] == 0) {
                    b_14(0, j_2[i], k_2[i]);
                    // From here on, j_2 holds the frame the fall began instead of the column, so
                    // each frame the object drops 3000 times the frames since then. On the fifth
                    // frame that is 15000.
                    j_2[i] = gameTick;
                    return;
                }
            }
        } else {
            if (a(i, 0, 0, false, true)) {
                c(objectX[i], objectY[i] + (u_2(i) >> 1), 256, 7);
                q_3(i);
            }
            objectY[i] += 3000 * (gameTick - j_2[i]);
        }
    }

    public final void v_5(int i) {
        int phase;
        if ((phase = j_2[i]) != Integer.MIN_VALUE) {
            // A trigger sets k_2 to 7, and d_7 stays 1 until k_2 drops below 3, which keeps the
            // object active on 5 consecutive frames out of every 40.
            if ((gameTick - phase * 3) % 40 == 0) {
                k_2[i] = 7;
                d_7[i] = 1;
            }
        } else {
            // This runs before the check on every frame, so the reset to 0 below never affects the
            // check.
            d_7[i] = 1;
        }
        if (d_7[i] == 1 && j_5(i)) {
            killPlayer();
        }
        if (k_2[i] > 0) {
            k_2[i]--;
        }
        if (k_2[i] < 3) {
            d_7[i] = 0;
        }
    }

    public final void w_5(int i) {
        // While d_7 is 1, objectX grows by 3000 per frame; while it is 0, objectX shrinks. Within a
        // range it turns at the centres of the range's first and last tiles, and an l_2 of -1 sets
        // no bound.
        objectX[i] += (d_7[i] == 1 ? 1 : -1) * 3000;
        int range;
        if ((range = l_2[i]) != -1) {
            int left = rangeLeft[range] * 12 + 6;
            int right = rangeRight[range] * 12 + 6;
            int pixelX;
            if ((pixelX = fromFixed(objectX[i])) < left) {
                d_7[i] = 1;
            }
            if (pixelX > right) {
                d_7[i] = 0;
            }
        }
        if (j_5(i)) {
            killPlayer();
        }
    }

    // Swings the object around its centre (j_2, k_2) at radius l_2.
    public final void x_4(int i) {
        int angle = sine(gameTick * 10) >> 10;
        int centerX = j_2[i];
        int centerY = k_2[i];
        int radius = l_2[i];
        // The products are done in long so that radius times the scaled value cannot overflow int
        // before the shift by 12.
        objectX[i] = centerX + (int) ((long) radius * (sine(angle) >> 4) >> 12);
        objectY[i] = centerY + (int) ((long) radius * (sine(angle + 128) >> 4) >> 12);
        if (j_5(i)) {
            killPlayer();
        }
    }

    public final void y_4(int i) {
        // The horizontal distance is measured from ar, not playerX.
        int diffX = objectX[i] - ar;
        int distanceX = diffX < 0 ? -diffX : diffX;
        int diffY;
        if ((diffY = objectY[i] - playerY) < 0) {
            if (-diffY < 300000) {
                // Stage 1 begins under 200000 horizontally and stage 2 under 100000. Both need the
                // object's objectY to be less than playerY by under 300000.
                if (distanceX < 200000 && d_7[i] == 0) {
                    d_7[i] = 1;
                }
                if (distanceX < 100000 && d_7[i] == 1) {
                    d_7[i] = 2;
                    // This is the start frame of the fall. On this frame gameTick - j_2 is 0, so the
                    // object does not move yet.
                    j_2[i] = gameTick;
                }
            }
        }
        if (d_7[i] == 2) {
            objectY[i] += 3000 * (gameTick - j_2[i]);
            if (a(i, 0, 0, false, true)) {
                c(objectX[i], objectY[i] + (u_2(i) >> 1), 256, 5);
                q_3(i);
                return;
            }
        }
        if (j_5(i)) {
            killPlayer();
        }
    }

    // Updates all active objects; objects far outside the view are skipped or removed.
    public final void as() {
        // There are 75 object slots, and an objectType of -1 marks an empty one.
        for (int i = 0; i < 75; i++) {
            if (objectType[i] != -1) {
                // This is cleared first, so skipped objects report false for this frame.
                b_12[i] = false;
                boolean skipped = false;
                if (!l_5(i)) {
                    q_3(i);
                    skipped = true;
                } else if (objectX[i] < C_2 - toFixed(192) || objectX[i] > C_2 + toFixed(192)) {
                    if (i_5(i)) {
                        q_3(i);
                    }
                    skipped = true;
                } else if (objectY[i] < D_2 - toFixed(192) || objectY[i] > D_2 + toFixed(192)) {
                    if (i_5(i)) {
                        q_3(i);
                    }
                    skipped = true;
                }
                if (!skipped) {
                    // The two switches cover disjoint types, so at most one handler runs per
                    // object.
                    switch (objectType[i]) {
                        case 1:
                            r_4(i);
                            break;
                        case 3:
                            s_4(i);
                            break;
                        case 4:
                            t_4(i);
                            break;
                        default:
                            break;
                    }
                    switch (objectType[i]) {
                        case 2:
                            y_4(i);
                            break;
                        case 11:
                            u_4(i);
                            break;
                        case 16:
                            x_4(i);
                            break;
                        case 17:
                            w_5(i);
                            break;
                        case 18:
                            v_5(i);
                            break;
                        default:
                            break;
                    }
                    b_12[i] = k_5(i);
                }
            }
        }
    }

    public static void at() {
        q_3 = false;
        r_3 = false;
        collectibles = 0;
        collected = 0;
        ax = 0;
        b_13 = false;
    }

    public final void au() {
        e_8(currentLevel, collectibles);
    }

    public static void failLevel() {
        pendingKey = 69;
    }

    public final void steerPlayer() {
        int keys = b_15(false) | ah;
        // In state playerState == 4 all input is dropped, so there is no steering, jumping or switching
        // of playerPose.
        if (playerState == 4) {
            keys = 0;
        }
        int moveX = dirX(keys) * 2000;
        int jump = dirY(keys) * 2000 >> 1; // >> are Arithmetic bit-shift
        p_3 = p_5();
        // o_3 is set again only after the jump input is released. Line 154 needs it and clears it,
        // so holding the input triggers the playerPose == 2 switch once.
        if (jump == 0) {
            o_3 = true;
        }
        int dir = facingRight ? 1 : -1;

        boolean notMoveD = false;

        if (b_16 == 2) {
            if (playerState != 4) {
                if (playerPose == 1) {
                    playerSpeedX = dir * 2000 * 5;
                }
                if (playerPose == 2) {
                    playerSpeedX = dir * 2000 * 7;
                }
            }
            if (jump < 0 && !p_3) {
                b_16 = 1;
                if (playerPose == 2) {
                    playerSpeedY = jump * 33;
                } else {
                    playerSpeedY = jump * 22;
                }
                playerPose = 1;
                playerSpeedX = 2000 * dir * 7;
                setPlayerState((byte) 3);
            } else if (playerPose == 1) {
                if (moveX > 0) {
                    int rightLimit = ar + toFixed(viewWidth >> 1);
                    // Same as facingRight || playerX < rightLimit. Pushing against the facing
                    // direction zeroes playerSpeedX and sets notMoveD. notMoveD stops line 187 from
                    // calling setPlayerState((byte) 1) and makes line 191 call
                    // setPlayerState((byte) 0).
                    if (facingRight || !facingRight && playerX < rightLimit) {
                        playerSpeedX += moveX * 3;
                        if (!facingRight) {
                            playerSpeedX = 0;
                            notMoveD = true;
                        }
                    }
                } else if (moveX < 0) {
                    int leftLimit = ar - toFixed(viewWidth >> 1);
                    if (!facingRight || facingRight && playerX > leftLimit) {
                        playerSpeedX += moveX * 3;
                        if (facingRight) {
                            playerSpeedX = 0;
                            notMoveD = true;
                        }
                    }
                }
            }
        } else {
            as += 64000;
        }
        if (jump > 0 && o_3) {
            if (b_16 == 2) {
                // Parsed as (standingHeight - duckingHeight) >> 1, since subtraction binds tighter
                // than the shift. Line 207 keeps playerY at half a height above the floor:
                // standingHeight for playerPose == 1, duckingHeight for playerPose == 2. Adding half
                // the difference keeps playerY + height / 2 fixed across the switch. Line 171
                // subtracts the same amount, so the two lines must change together.
                playerY += standingHeight - duckingHeight >> 1;
            }
            aq = 12;
            playerPose = 2;
            b_16 = 1;
            o_3 = false;
            setPlayerState((byte) 2);
        }

        if (aq > 0) {
            aq--;
        }

        // aq counts down the 12 frames set at line 158. The revert waits for that timer and for
        // p_3 to be false.
        if (aq == 0 && playerPose == 2 && b_16 == 2 && !p_3) {
            playerPose = 1;
            playerY -= standingHeight - duckingHeight >> 1;
            setPlayerState((byte) 1);
        }

        playerY += playerSpeedY;
        // A negative playerSpeedY that meets e(true) is reversed and halved, for example -6000
        // becomes 3000. playerY is then snapped so its half height sits just below the row after
        // al.
        if (playerSpeedY < 0 && e(true) && b_16 == 1) {
            if (playerSpeedY < 0) {
                playerSpeedY = -playerSpeedY >> 1;
            }
            playerY = (al + 1) * toFixed(12) + (playerPose == 1 ? standingHeight >> 1 : duckingHeight >> 1);
        }

        // Gravity is added after playerSpeedY is applied to playerY, so the first frame after a
        // launch moves by the full launch speed. If c_5 gives -1, then jump is -1000 and
        // playerSpeedY starts at -22000. It stays negative for 7 frames before it turns positive.
        playerSpeedY += 3000;
        playerX += playerSpeedX;
        boolean blocked = q_5();
        if (!blocked && playerState == 0 && !notMoveD) {
            setPlayerState((byte) 1);
        }

        if (playerState == 1 && notMoveD) {
            setPlayerState((byte) 0);
        }

        if (playerSpeedY > 0) {
            if (e(false)) {
                // Parsed as ((gameTick - playerStateTick) & 1) == 0, so while playerPose == 2 this
                // fires only on every other value of gameTick - playerStateTick.
                if (b_16 != 2 && (playerPose != 2 || (gameTick - playerStateTick & 1) == 0)) {
                    int radius = Stopwatch.random.nextInt();
                    // Integer.MIN_VALUE stays negative here, but its remainder by 64 is 0, so the
                    // size passed on is always 192..255.
                    radius = radius >= 0 ? radius : -radius;
                    b(playerX,
                            playerY + (standingHeight >> 1) - (standingHeight >> 4) - (playerPose == 2 ? standingHeight >> 2 : 0), 192 + radius % 64,
                            3);
                }

                b_16 = 2;
                playerSpeedY = 0;
                playerSpeedX = 0;
                playerY = an * toFixed(12) - (playerPose == 1 ? standingHeight >> 1 : duckingHeight >> 1);
                if (playerState == 3) {
                    setPlayerState((byte) 1);
                }
            } else {
                if (b_16 == 2 && playerPose != 2) {
                    setPlayerState((byte) 3);
                }
                b_16 = 1;
            }
        }
        ar();
        as -= (int) ((long) as * 2048 >> 12);
        a_25(ar, playerY + as, 64, 64);
    }

    public final boolean q_5() {
        int j = 0;
        int k = 0;
        boolean a1 = f(true);
        boolean a2 = f(false);
        if (a1 && playerSpeedX < 0) {
            // playerX is placed one unit past half of playerBoxWidth from the cell edge
            // am * toFixed(12). q_5 returns true whenever either side touches, whatever the
            // direction of travel.
            playerX = am * toFixed(12) + (playerBoxWidth >> 1) + 1;
            if (playerState == 1) {
                setPlayerState((byte) 0);
            }
        }
        if (a2 && playerSpeedX > 0) {
            playerX = am * toFixed(12) - (playerBoxWidth >> 1) - 1;
            if (playerState == 1) {
                setPlayerState((byte) 0);
            }
        }
        if (a1 || a2) {
            return true;
        }
        return false;
    }

    public final void ax() {
        as();
        int dir = facingRight ? 1 : -1;
        if (b_16 != 0 && ax == 0 && (b_16 != 1 || playerSpeedX != 0)) {
            ar += 10000 * dir;
            ar = clamp(ar, y, G_2);
        }
        int margin = toFixed(24);
        if (ax > 0) {
            ax--;
        }
        if (!q_3) {
            if (playerX > ar - margin) {
                ar = playerX + margin;
            }
            // Parsed as (r_3 && ax == 0) || ak >= levelColumns - 2. Either case forces facing left and
            // drops any rightward speed.
            if (r_3 && ax == 0 || ak >= levelColumns - 2) {
                facingRight = false;
                if (playerSpeedX > 0) {
                    playerSpeedX = 0;
                }
            }
        } else if (playerX < ar + margin) {
            ar = playerX - margin;
        }
        if (!facingRight && playerX < C_2 + margin) {
            q_3 = true;
        }
        int deltaX;
        if ((deltaX = playerX - ar) < 0) {
            deltaX = -deltaX;
        }
        // When playerX is more than half a screen plus 2 * playerBoxWidth away from ar,
        // killPlayer() is called.
        if (deltaX > toFixed(viewWidth >> 1) + (playerBoxWidth << 1)) {
            killPlayer();
        }
    }

    /**
     * Each levelScores slot packs two 16-bit values. e_8 writes the high half and keeps the low half.
     * Example: e_8(2, 5) then f(2, 3) gives 0x00050003, so x_5(2) is 5 and y_5(2) is 3.
     */
    public final void e_8(int slot, int value) {
        levelScores[slot] = value << 16 | y_5(slot);
    }

    /**
     * The low half only ever rises: f returns early if the stored value is already >= value. s_3
     * is true only when the new value equals the high half. value must stay within 0..0xFFFF,
     * because it is ORed in without a mask.
     */
    public final void f(int slot, int value) {
        s_3 = false;
        if (y_5(slot) >= value) {
            return;
        }
        if (x_5(slot) == value) {
            s_3 = true;
        }
        levelScores[slot] = levelScores[slot] & 0xffff0000 | value;
    }

    /**
     * The shift is signed, so a high half above 32767 reads back negative.
     */
    public final int x_5(int slot) {
        return levelScores[slot] >> 16;
    }

    public final int y_5(int slot) {
        return levelScores[slot] & 0xffff;
    }

    public final int c_13(boolean requireLookChange) {
        int n = -1;
        int targetDistFromPlayerNormalized = 999999;
        boolean facingRight = this.facingRight;
        int direction = 0;
        for (int i0 = 0; i0 < 75; i0++) {
            if (objectType[i0] != 10) {
                continue;
            }
            int deltaX = fromFixed(playerX - objectX[i0]);
            int deltaY = fromFixed(playerY - objectY[i0]);
            if ((deltaX < 0 ? -deltaX : deltaX) >= fromFixed(120000) || deltaY <= 0 || deltaY >= 120) {
                continue;
            }
            int m_sq_distance = deltaX * deltaX + deltaY * deltaY;
            // integer square root
            int distanceSqrt = 0;
            // Bitwise integer square root. bitMask starts at 4^14 and covers every non-negative
            // int, for example 25 gives 5.
            for (int bitMask = 0x10000000; bitMask != 0; bitMask >>= 2) {
                int tmp = distanceSqrt + bitMask;
                distanceSqrt >>= 1;
                if (tmp <= m_sq_distance) {
                    m_sq_distance -= tmp;
                    distanceSqrt += bitMask;
                }
            }
            int targetDistanceFromPlayerNormalizedI0 = distanceSqrt;

            // Measured against the facing direction saved at the start, not the current facingRight.
            // deltaX == 0 is never on my side.
            boolean isMySide = (deltaX > 0 && !facingRight) || (deltaX < 0 && facingRight);
            if (isMySide) {
                direction = 1;
            }
            // Once any candidate is on my side, direction stays 1 and only same-side candidates
            // can replace the best. Before that, each closer candidate can toggle facingRight when
            // requireLookChange is set. Returns -1 if no entry with objectType == 10 passes the filter.
            if (direction == 0) {
                if (targetDistanceFromPlayerNormalizedI0 < targetDistFromPlayerNormalized) {
                    targetDistFromPlayerNormalized = targetDistanceFromPlayerNormalizedI0;
                    n = i0;
                    if (!isMySide && requireLookChange) {
                        this.facingRight = !this.facingRight;
                    }
                }
            } else if (isMySide && targetDistanceFromPlayerNormalizedI0 < targetDistFromPlayerNormalized) {
                targetDistFromPlayerNormalized = targetDistanceFromPlayerNormalizedI0;
                n = i0;
                this.facingRight = facingRight;
            }
        }
        return n;
    }

    public final boolean o_5(int idx) {
        // Parsed as 1 << (idx - 1), so idx 1 is bit 0. When x_3 is set, every idx above 2 counts
        // as set.
        if (x_3 && idx > 2 || (aa & 1 << idx - 1) != 0) {
            return true;
        }
        return false;
    }

    public final void z(int idx) {
        aa |= 1 << idx - 1;
    }

    public final int z_3() {
        return aa >> 4 & 0xff;
    }

    public static int f_8(int slot, int lane) {
        int topX = slot * 12 + 6;
        int topY = toFixed(lane * 12 + 6);
        int targetX = toFixed(topX);
        int best = Integer.MAX_VALUE;
        int t = -1;
        for (int k = 0; k < 75; ++k) {
            // Only exact x matches at the cell centre slot * 12 + 6 count. The strict > keeps the
            // first of equal distances.
            if (objectX[k] == targetX && (objectType[k] == 9 || objectType[k] == 4 || objectType[k] == 29)) {
                int dist = topY - (objectY[k] + (B_2 >> 1));
                if (dist < 0) {
                    dist = -dist;
                }
                if (best > dist) {
                    switch (objectType[k]) {
                        case 4:
                            t = 0;
                            break;
                        case 9:
                            t = d_7[k] + 1;
                            break;
                        case 29:
                            t = 1;
                            break;
                    }
                    best = dist;
                }
            }
        }
        if (t == -1) {
            return -1;
        }
        // distance in cells in the high half, item kind in the low half
        return fromFixed(best) / 12 << 16 | t;
    }

    public final void A(int nibble) {
        // Keeps bits 0..3 and replaces all higher bits with nibble << 4. z_3 reads back bits
        // 4..11.
        aa = aa & 0xf | (nibble << 4);
        l_3 = facingRight;
    }

    public static final void readCheatsProperty() {
        String property = midlet.getAppProperty("Enable-Cheats");
        // Cheats are on only if the property, after trimming, is exactly "TRUE" in upper case.
        cheatsEnabled = property != null && "TRUE".equals(property.trim());
    }

    public final void handleCheatCode(int code) {
        if (cheatsEnabled) {
            boolean handled = true;
            switch (code) {
                case 10018: {
                    this.unlockedLevels = 255;
                    break;
                }
                case 13921:
                case 13922:
                case 13923:
                case 13924: {
                    // These four codes end in hex 1..4, so A gets 1..4.
                    this.A(code & 0xf);
                    break;
                }
                case 17219: {
                    pendingKey = 69;
                    break;
                }
                case 18022: {
                    midlet.invulnerable = !midlet.invulnerable;
                    break;
                }
                case 29303: {
                    this.z(midlet.z_3());
                    pendingKey = 68;
                    break;
                }
                case 30310: {
                    pendingKey = 71;
                    break;
                }
                case 18035: {
                    midlet.redSparkles = !midlet.redSparkles;
                    break;
                }
                default: {
                    handled = false;
                }
            }
            // cheatUsed latches: once any handled code arrives it stays true.
            cheatUsed = cheatUsed || handled;
        }
    }

    public static final int getGameTime() {
        return midlet.gameClock.elapsed;
    }

    public final void resumePlay(boolean notDemoMode) {
        // aB == 1 is the state in which D_3 advances animations. pausePlay sets 2.
        gameClock.start();
        aB = 1;
        keyHeldPos = 0;
        keyHeldNeg = 0;
        gameKeys = 0;
        if (notDemoMode) {
            ah();
        }
    }

    public final void pausePlay(boolean justPaused) {
        gameClock.pause();
        aB = 2;
        if (justPaused) {
            ae();
        }
    }

    public static final void az() {
        Graphics g = screenGraphics;
        drawPackedAt(0x800090L, 0, 0);
        int delta = 0;
        int border = r_3();
        int topBound = s_3();
        int sceneHeight;
        // Each row is 12 pixels. Example: sceneHeight - levelRows == 2 gives delta 12. The scene is
        // moved down by half the extra rows, and bars of that height cover the top and bottom.
        if ((sceneHeight = (topBound / 12) + 13 - 1) > levelRows) {
            delta = 0 + ((sceneHeight - levelRows) * 12 >> 1);
            g.translate(0, delta);
        }

        e(g);

        // Must be undone exactly at line 498 before the overlay is drawn in screen coordinates.
        g.translate(-border, -topBound - 6);

        Z();
        f(g);
        aa();
        g.translate(border, topBound + 6);
        if (delta != 0) {
            g.translate(0, -delta);
            g.setColor(0x111111);
            fillRect(g, 0, 0, viewWidth, delta);
            fillRect(g, 0, viewHeight - delta, viewWidth, delta);
        }
        aC();
        loadText(getString(84));
        replaceArg(textBuffer, 0, Integer.toString(collected));
        replaceArg(textBuffer, 1, Integer.toString(collectibles));
        g.translate(0, 0);
        drawText(0, textBuffer.toString(), 24);
        g.translate(0, 0);
        popView();
    }

    // One resource per level, "/level0" for the first, read into b_4 from offset 0 (ad stays 0).
    public final void w_3(int level) {
        readResource("/level" + level);
    }

    /**
     * q_2 is a bit stream of 21-bit cell fields, bit b being bit b & 31 of q_2[b >> 5], low bits
     * first. A field that starts past bit 11 of an int runs on into the next one.
     */
    public final int v_3(int bit) {
        int index = bit >> 5;
        int shift = bit & 31;
        int value = q_2[index] >>> shift;
        if (shift > 11) {
            value |= q_2[index + 1] << 32 - shift;
        }
        return value & 0x1fffff;
    }

    public final void d_10(int bit, int value) {
        int index = bit >> 5;
        int shift = bit & 31;
        value &= 0x1fffff;
        q_2[index] = q_2[index] & ~(0x1fffff << shift) | value << shift;
        if (shift > 11) {
            q_2[index + 1] = q_2[index + 1] & ~(0x1fffff >>> 32 - shift) | value >>> 32 - shift;
        }
    }

    // Makes the view buffer a_31 once: 12 by 14 cells, one column and two rows more than the screen.
    public final void ad() {
        if (a_31 == null) {
            a_31 = Image.createImage(144, 168);
            b_14 = a_31.getGraphics();
        }
    }

    /**
     * Paints the view whose camera top-left is (x, y) into a_31: each buffer row gets the sky, a
     * blend from V at the top to W at the bottom, then each cell its tiles of planes 1 and 2 (7 bits
     * each, frame code - 1 of the level's tile class, 10 for even and 11 for odd levels; 0 is
     * empty). T_2 and U keep the buffer's first cell; the view starts 6 pixels below s_3. The eased
     * camera can stop a pixel left of the level, so T_2 is rounded down (-1 there).
     */
    public final void c_11(int x, int y) {
        Graphics g = b_14;
        int tiles = 10 + (currentLevel & 1);
        T_2 = (x + 12) / 12 - 1;
        U = (y + 6) / 12;
        for (int row = 0; row < 14; row++) {
            g.setColor(blendColor(V, W, row * 256 / 14));
            fillRect(g, 0, row * 12, 144, 12);
            for (int col = 0; col < 12; col++) {
                if (T_2 + col >= 0 && T_2 + col < levelColumns && U + row < levelRows) {
                    int cell = v_3(((U + row) * levelColumns + T_2 + col) * 21);
                    if ((cell & 0x7f) != 0) {
                        drawSpriteEx(g, tiles, col * 12, row * 12, (cell & 0x7f) - 1);
                    }
                    if ((cell >> 7 & 0x7f) != 0) {
                        drawSpriteEx(g, tiles, col * 12, row * 12, (cell >> 7 & 0x7f) - 1);
                    }
                }
            }
        }
    }

    // Camera left and top in pixels: C_2 and D_2 are its centre (see aD).
    public static final int r_3() {
        return fromFixed(C_2) - 64;
    }

    public static final int s_3() {
        return fromFixed(D_2) - 72;
    }

    // Solid tiles: 1 (ground, and the rails of tile 22) and 2 (a crumbling block until it falls).
    public final boolean m_5(int tile) {
        return tile == 1 || tile == 2;
    }

    public final void b_14(int code, int col, int row) {
        levelTiles[row * levelColumns + col] = (byte) code;
    }

    // Takes the first free slot for an object of the given type centred at (x, y), with its other
    // fields cleared and its animation starting now; -1 when all 75 slots are in use.
    public static final int spawnObject(byte type, int x, int y) {
        for (int i = 0; i < 75; i++) {
            if (objectType[i] == -1) {
                objectType[i] = type;
                objectX[i] = x;
                objectY[i] = y;
                j_2[i] = k_2[i] = l_2[i] = 0;
                d_7[i] = objectState[i] = 0;
                m_2[i] = gameTick;
                b_12[i] = false;
                return i;
            }
        }
        return -1;
    }

    // Like the player's setPlayerState(byte): only a real change of state restarts the animation.
    public static final void a(int slot, byte state) {
        if (objectState[slot] != state) {
            objectState[slot] = state;
            m_2[slot] = gameTick;
        }
    }

    public static final void Y() {
        for (int i = 0; i < 75; i++) {
            objectType[i] = -1;
        }
    }

    public static final void q_3(int i) {
        objectType[i] = -1;
    }

    // An object whose centre has fallen below the level's last row has left it.
    public final boolean l_5(int i) {
        return fromFixed(objectY[i]) < levelRows * 12;
    }

    // On screen: the centre lies within the view widened by 24 pixels on every side.
    public final boolean k_5(int i) {
        int x = fromFixed(objectX[i]) - r_3();
        int y = fromFixed(objectY[i]) - s_3() - 6;
        return x > -24 && x < viewWidth + 24 && y > -24 && y < viewHeight + 24;
    }

    // The player's box and the object's box overlap; touching edges count.
    public static final boolean j_5(int i) {
        int left = objectX[i] - (t_2(i) >> 1);
        int top = objectY[i] - (u_2(i) >> 1);
        return midlet.playerLeft() <= left + t_2(i) && left <= midlet.playerLeft() + playerWidth()
                && midlet.playerTop() <= top + u_2(i) && top <= midlet.playerTop() + midlet.playerHeight();
    }

    // Box width and height of an object by type, in 12-bit fixed point.
    public static final int t_2(int i) {
        switch (objectType[i]) {
            case 16:
                return toFixed(9);
            case 1:
            case 2:
            case 17:
            case 18:
                return toFixed(10);
            default:
                return toFixed(12);
        }
    }

    public static final int u_2(int i) {
        switch (objectType[i]) {
            case 16:
                return toFixed(9);
            case 1:
            case 17:
                return toFixed(10);
            case 4:
            case 5:
            case 9:
            case 29:
                return toFixed(24);
            default:
                return toFixed(12);
        }
    }

    /**
     * Whether a solid tile lies under object i's box moved by (dx, dy): in its top row when top is
     * set, in its bottom row when bottom is set. Rows and columns are kept inside the level, as
     * the player's f(boolean) does.
     */
    public final boolean a(int i, int dx, int dy, boolean top, boolean bottom) {
        int left = max(0, fromFixed(objectX[i] + dx - (t_2(i) >> 1)) / 12);
        int right = min(levelColumns - 1, fromFixed(objectX[i] + dx + (t_2(i) >> 1)) / 12);
        int upper = max(0, fromFixed(objectY[i] + dy - (u_2(i) >> 1)) / 12);
        int lower = min(levelRows - 1, fromFixed(objectY[i] + dy + (u_2(i) >> 1)) / 12);
        for (int col = left; col <= right; col++) {
            if (top && m_5(levelTiles[upper * levelColumns + col] & 0xff) || bottom && m_5(levelTiles[lower * levelColumns + col] & 0xff)) {
                return true;
            }
        }
        return false;
    }

    // Background in screen space: the view buffer, painted again once the camera is in another cell.
    public static final void e(Graphics g) {
        int x = r_3();
        int y = s_3();
        if ((x + 12) / 12 - 1 != T_2 || (y + 6) / 12 != U) {
            midlet.c_11(x, y);
        }
        g.drawImage(a_31, T_2 * 12 - x, U * 12 - y - 6, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Objects behind the player, those that were on screen at the last update (b_12). The types
     * whose drawers pass sprite class -1 (D_3, F_2, G_2, H_2, I, L) are not drawn: no type of this
     * game has their data (objectState states 1, 2 and 4 are never set, nor speeds in j_2 or kinds 5, 6
     * and 19 in d_7). Types 4, 5, 9, 26 and 29 have no drawer; the tile planes show them.
     */
    public static final void Z() {
        for (int i = 0; i < 75; i++) {
            if (objectType[i] != -1 && b_12[i]) {
                switch (objectType[i]) {
                    case 1:
                        J(i);
                        break;
                    case 2:
                        M(i);
                        break;
                    case 3:
                        K(i);
                        break;
                    case 11:
                        V(i);
                        break;
                    case 12:
                        N(i);
                        break;
                    case 16:
                        U(i);
                        break;
                    case 17:
                        W(i);
                        break;
                    case 18:
                        E_3(i);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // In front of the player: the effects, the target marker, then the tiles of plane 3.
    public static final void aa() {
        for (int i = 0; i < 75; i++) {
            if (objectType[i] != -1 && b_12[i]) {
                switch (objectType[i]) {
                    case 10:
                        Z(i);
                        break;
                    case 13:
                        O(i);
                        break;
                    case 14:
                        P(i);
                        break;
                    case 22:
                        Q(i);
                        break;
                    default:
                        break;
                }
            }
        }
        int tiles = 10 + (midlet.currentLevel & 1);
        for (int row = (s_3() + 6) / 12; row <= (s_3() + 150) / 12 && row < levelRows; row++) {
            for (int col = r_3() / 12; col <= (r_3() + 128) / 12 && col < levelColumns; col++) {
                int code = midlet.v_3((row * levelColumns + col) * 21) >> 14;
                if (code != 0) {
                    drawSpriteEx(screenGraphics, tiles, col * 12, row * 12, code - 1);
                }
            }
        }
    }

    public static final void aS() {
        az();
    }

    // The level's board: the screen cleared dark with the level's name levelName (text 102 + q) centred.
    public static final void aQ() {
        Graphics g = screenGraphics;
        g.setColor(0x111111);
        fillRect(g, 0, 0, viewWidth, viewHeight);
        drawText(0, midlet.levelName, 3);
    }

    // The board with the level's record under the name: best count of items / total (text 84).
    public static final void aR() {
        aQ();
        loadText(getString(84));
        replaceArg(textBuffer, 0, Integer.toString(midlet.y_5(q)));
        replaceArg(textBuffer, 1, Integer.toString(midlet.x_5(q)));
        drawStringAt(0, textBuffer.toString(), viewWidth >> 1, (viewHeight >> 1) + 10, 17);
    }

    // Results: the board with the items collected / total, and under it the level's best when
    // this run did not beat it (c_9).
    public final void aN() {
        aQ();
        drawStringAt(0, getCountMessage(), viewWidth >> 1, (viewHeight >> 1) + 10, 17);
        if (!c_9) {
            loadText(getString(84));
            replaceArg(textBuffer, 0, Integer.toString(y_5(currentLevel)));
            replaceArg(textBuffer, 1, Integer.toString(x_5(currentLevel)));
            drawStringAt(0, textBuffer.toString(), viewWidth >> 1, (viewHeight >> 1) + 22, 17);
        }
    }

    // Play stops (won, lost or paused): the running sound is cut before the jingle or the pause.
    public static final void ae() {
        haltAllSounds();
    }

    // Play goes on after the pause: the game screen is drawn whole again.
    public final void ah() {
        markDirty(true);
    }

    // Quitting the level: its clock stops as at its end (action 19) and play stops.
    public static final void af() {
        midlet.gameClock.stop();
        midlet.aB = 0;
        ae();
    }

    // On to the next level: the selection moves past the level just played, up to the last one.
    public static final void ac() {
        q = midlet.currentLevel + 1 < getLevelCount() ? midlet.currentLevel + 1 : midlet.currentLevel;
    }

    // Start-up resets (action 24): the level's counts, the object slots, the target marker.
    public static final void ab() {
        at();
    }

    public static final void aT() {
        initObjects();
    }

    public static final void aU() {
        // -1 lets Z(int) mark whichever target c_13 picks.
        aA = -1;
    }

    // Held directions as a mask, several at once: 1 up, 2 right, 4 down, 8 left, from the game
    // actions and, with keypad set, also from the keys 2, 6, 8 and 4 themselves.
    public final int b_15(boolean keypad) {
        long held = gameKeys;
        int keys = ((held & 1L << Canvas.UP) != 0 ? 1 : 0) | ((held & 1L << Canvas.RIGHT) != 0 ? 2 : 0)
                | ((held & 1L << Canvas.DOWN) != 0 ? 4 : 0) | ((held & 1L << Canvas.LEFT) != 0 ? 8 : 0);
        if (keypad) {
            keys |= (isKeyHeld(Canvas.KEY_NUM2) ? 1 : 0) | (isKeyHeld(Canvas.KEY_NUM6) ? 2 : 0) | (isKeyHeld(Canvas.KEY_NUM8) ? 4 : 0) | (isKeyHeld(Canvas.KEY_NUM4) ? 8 : 0);
        }
        return keys;
    }

    // Action 3: starts the selected level q.
    public final void ai() {
        aj();
    }

    public static final void g_7(int healthCurrent, int a_profile_size) {
        // Multiplying before dividing keeps precision, for example 50 and 40 give a bar 20 high.
        int m_cal_size = healthCurrent * a_profile_size / 100;
        Graphics g = screenGraphics;
        g.setColor(0x111111);
        fillRect(g, 0, 0, viewWidth, m_cal_size);
        fillRect(g, 0, viewHeight - m_cal_size, viewWidth, m_cal_size);
    }

    public static final void aA() {
        Graphics g = screenGraphics;
        g.setColor(0xE9D8AB);
        // Each row is two pixels shorter and one pixel further in. The loop stops once j < 0, so
        // viewWidth == 5 draws rows of width 4, 2 and 0.
        for (int i = 0, j = viewWidth - 1; j >= 0; ++i, j -= 2) {
            drawLine(g, i, i, i + j, i);
        }
        g.setColor(0x111111);
        drawLine(g, 0, 1, viewWidth / 2 - 1, viewHeight - 1);
        drawLine(g, viewWidth - 1, 1, viewWidth / 2, viewHeight - 1);
    }

    public static final void aB() {
        Graphics g = screenGraphics;
        g.setColor(0xE9D8AB);
        for (int i = 0, j = viewWidth - 1; j >= 0; ++i, j -= 2) {
            drawLine(g, i, viewHeight - i - 2, i + j, viewHeight - i - 2);
        }
        g.setColor(0x111111);
        drawLine(g, 0, viewHeight - 1, viewWidth, viewHeight - 1);
    }

    public static void a(Graphics image, int x, int y, int width, int height,
                         int level) {
        c(0xE9D8AB, image, x, y, width, height, level);
    }

    public static void b(Graphics image, int x, int y, int width, int height,
                         int level) {
        c(0xEEEEEE, image, x, y, width, height, level);
    }

    public static void c(Graphics image, int x, int y, int width, int height,
                         int level) {
        b(0xEEEEEE, image, x, y, width, height, level);
    }

    public static void d(Graphics image, int x, int y, int width, int height,
                         int level) {
        b(0xEEEEEE, image, x, y, width, height, level);
    }

    private static void b(int color, Graphics image, int x, int y, int width,
                          int height, int level) {
        y += 0;
        int segment = width / 4;
        int segmentX = x + 3 * segment;
        // Segments are drawn right to left, so k <= level lights the leftmost ones, and level 2
        // lights two. Width 40 gives segments 10 wide, drawn 9 wide to leave a gap. Any remainder
        // of width / 4 is left undrawn.
        for (int k = 4; k > 0; --k) {
            image.setColor(k <= level ? color : 0x666666);
            fillRect(image, segmentX, y, segment - 1, height - 1);
            segmentX -= segment;
        }
    }

    private static void c(int color, Graphics image, int x, int y, int width,
                          int height, int filled) {
        y += 0;
        image.setColor(0x111111);
        fillRect(image, x + 2, y + 3, width - 4, height - 5);
        fillRect(image, x, y, width + 1, height);
        image.setColor(color);
        drawRect(image, x, y, width - 1, height - 2);
        if (filled != 0) {
            fillRect(image, x + 2, y + 2, width - 4, height - 5);
        }
    }

    public static final void C_2(int i_pArrow) {
        Graphics image = screenGraphics;
        int arrowX = fromFixed(objectX[i_pArrow]);
        int arrowY = fromFixed(objectY[i_pArrow]);
        // The mask stops a negative k_2 from sign-extending over the j_2 half.
        int angle = angleOf((long) j_2[i_pArrow] << 32 | k_2[i_pArrow] & 0xffffffffL);
        int arrowShaftWidth = 12;
        int tipY = arrowY - (sine(angle) * arrowShaftWidth >> 18);
        int tipX = arrowX - (sine(angle + 128) * arrowShaftWidth >> 18);
        image.setColor(0x111111);
        drawLine(image, arrowX, arrowY, tipX, tipY);
        image.setColor(0x999999);
        drawLine(image, tipX, tipY, tipX, tipY);
        image.setColor(0xFF3333);
        int offset = -1;
        if (angle > 128 && angle < 384) {
            offset = 1;
        }
        drawLine(image, offset + tipX, tipY - 1, offset + tipX, tipY + 1);
    }

    public static final void D_3(int enemyIndex) {
        Graphics image = screenGraphics;
        int enemyXflatten = fromFixed(objectX[enemyIndex]);
        int enemyYFlatten = fromFixed(objectY[enemyIndex]);
        int enemySpeed;
        // m_2 advances by d_7 only while |j_2| > 100 and aB == 1. The frame used is m_2 >> 7.
        if (((enemySpeed = j_2[enemyIndex]) < 0 ? -enemySpeed : enemySpeed) > 100 && midlet.aB == 1) {
            m_2[enemyIndex] += d_7[enemyIndex];
        }
        drawSpriteEx(image, -1, enemyXflatten, enemyYFlatten, m_2[enemyIndex] >> 7);
    }

    public static final void E_3(int i) {
        Graphics image = screenGraphics;
        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);
        // Integer.MIN_VALUE in j_2 means full, 1023. Otherwise k_2 is scaled by 1024 / 6, so k_2
        // == 3 gives 512.
        if (j_2[i] == 0x80000000) {
            c(image, x, y, 1023);
        } else {
            c(image, x, y, (k_2[i] << 10) / 6);
        }
    }

    public static final void c(Graphics image, int x, int y, int j) {
        saveClip(image);
        y -= 3;
        --x;
        for (int k = 0; k < 2; ++k) {
            if (j > 0) {
                // l is the unfilled height out of 7. j == 1024 gives 0 and j == 512 gives 3. Two
                // copies are drawn, offset 3 down and 1 right.
                int l = (1024 - j) * 7 >> 10;
                drawSpriteEx(image, 18, x, y, 1);
                clipRect(image, x - 5, y - 3 + l, 10, 7 - l);
                drawSpriteEx(image, 18, x, y + l, 0);
                restoreClip(image);
            } else {
                drawSpriteEx(image, 18, x, y, 1);
            }
            y += 3;
            ++x;
        }
    }

    public static final void F_2(int i) {
        Graphics image = screenGraphics;
        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);

        boolean flipped = false;
        if (j_2[i] != 0) {
            flipped = true;
        }
        switch (objectState[i]) {
            case 0: {
                a(image, -1, x, y, 0, 1, flipped, m_2[i], true, 3);
                break;
            }
            case 1: {
                if (a(image, -1, x, y, 2, 6, flipped, m_2[i], false, 2)
                        && d_7[i] == 1) {
                    d_7[i] = 0;
                }
                break;
            }
            case 4: {
                if (a(image, -1, x, y, 40, 1, flipped, m_2[i], false, 5)) {
                    a(i, (byte) 0);
                }
                break;
            }
            case 2: {
                a(image, -1, x, y, 14, 12, flipped, m_2[i], true, 1);
                break;
            }
        }
    }

    public static final void G_2(int i) {
        Graphics image = screenGraphics;
        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);
        boolean facingRight = false;
        facingRight = d_7[i] != 0;

        y++;
        switch (objectState[i]) {
            case 0: {
                a(image, -1, x, y, 0, 1, facingRight, m_2[i], true, 3);
                break;
            }
            case 1: {
                a(image, -1, x, y, 2, 3, facingRight, m_2[i], false, 2);
                break;
            }
            case 2: {
                if (a(image, -1, x, y, 8, 5, facingRight, m_2[i], false, 2)) {
                    a(i, (byte) 0);
                }
                break;
            }
            case 4: {
                if (a(image, -1, x, y, 20, 1, facingRight, m_2[i], false, 5)) {
                    a(i, (byte) 0);
                }
                break;
            }
        }
    }

    public static final void H_2(int i) {
        Graphics image = screenGraphics;
        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);
        boolean flipped = d_7[i] != 0;
        switch (objectState[i]) {
            case 0: {
                a(image, -1, x, y, 0, 1, flipped, m_2[i], true, 3);
                break;
            }
            case 1: {
                if (a(image, -1, x, y, 2, 6, flipped, m_2[i], false, 1)) {
                    a(i, (byte) 0);
                }
                break;
            }
            case 2: {
                a(image, -1, x, y, 16, 4, flipped, m_2[i], false, 3);
                break;
            }
        }
    }

    public static final void I(int i) {
        Graphics image = screenGraphics;
        byte t = d_7[i];
        boolean flipped = false;
        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);
        switch (t) {
            case 5: {
                flipped = j_2[i] != 0;
                a(image, -1, x, y, 38, 1, flipped, m_2[i], false, 2);
                break;
            }
            case 6: {
                flipped = j_2[i] != 0;
                y += 0;
                a(image, -1, x, y, 18, 1, flipped, m_2[i], false, 2);
                break;
            }
            case 19: {
                flipped = j_2[i] != 0;
                y += 0;
                a(image, -1, x, y, 14, 1, flipped, m_2[i], false, 2);
                break;
            }
        }
    }

    public static final void J(int i) {
        Graphics image = screenGraphics;
        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);
        int frameIndex = 0;
        // Parsed as (j_2 + gameTick) >> 1. Remainders 3..5 are mirrored, so frames run 0, 1, 2, 2, 1,
        // 0.
        frameIndex = (j_2[i] + gameTick >> 1) % 6;
        if (frameIndex > 2) {
            frameIndex = 5 - frameIndex;
        }
        drawSpriteEx(image, 13, x, y, frameIndex);
    }


    //------------------------------------------------------------------------

	public static final void K(int i) {drawSpriteEx(screenGraphics, 16, fromFixed(objectX[i]), fromFixed(objectY[i]), 0);}
	public static final void L(int i) {drawSpriteEx(screenGraphics, -1, fromFixed(objectX[i]), fromFixed(objectY[i]), 0);}

	public static final void M(int i) {
        final Graphics _a_7 = screenGraphics;

        int x = fromFixed(objectX[i]);
        int y = fromFixed(objectY[i]);

        K_2 = gameTick;
        if (d_7[i] == 1 && midlet.m_3) {
            K_2++;
            // Jitters x by -1..1 for a non-negative scramble result; K_2 starts from gameTick so
            // the jitter changes each tick.
            x += -1 + scramble(K_2) % 3;
        } // if

        drawSprite(_a_7, 0x13, x, y);
    } // method


    //------------------------------------------------------------------------

    public static final void N(int i) {
        // Nothing is drawn while both m_3 and q_3 are set.
        if (midlet.m_3 && q_3) {
            return;
        } // if

        int x = fromFixed(objectX[i] - midlet.playerX);
        int y = fromFixed(objectY[i] - midlet.playerY);
        // Squared distance is compared with the squared threshold, so no square root is needed.
        int dist = x * x + y * y;

        final int dist_thr = fromFixed(150000);
        if (dist < (dist_thr * dist_thr << 1)) {
            final Graphics _a_7 = screenGraphics;

            x = fromFixed(objectX[i]);
            y = fromFixed(objectY[i]);

            final byte charr_id = d_7[i];

            if (dist < (dist_thr * dist_thr + dist_thr * dist_thr)) {
                drawSpriteEx(_a_7, 0xe, x, y, charr_id);
            } // if
        } // if

    } // method

    //------------------------------------------------------------------------

    // default entity
    public final void g(Graphics g) {
		final int x = fromFixed(playerX);
        // Drawn one pixel lower than the entity position.
        final int y = fromFixed(playerY) + 1;

        if(r_3) {if(ax > 0 && aB != 2)if(!isPaused())playerStateTick++;}

        switch (playerState) {
            case 0:
                a(g, 0xc, x, y, 0, 1, facingRight, playerStateTick, true , 4);
                break;

            case 1:
                a(g, 0xc, x, y, 2, 12, facingRight, playerStateTick, true , 1);
                break;

            case 2:
                // Shifted up by half of standingHeight - duckingHeight.
                a(g, 0xc, x, y - fromFixed(standingHeight - duckingHeight >> 1), 26, 11, facingRight, playerStateTick, true , 1);
                break;

            case 3:
                a(g, 0xc, x, y, 48, 4, facingRight, playerStateTick, false, 2);
                break;

            case 4:
                a(g, 0xc, x, y, 56, 1, facingRight, playerStateTick, false, 1);
                break;
        } // switch
    } // method

    //------------------------------------------------------------------------

    // animations for an entity or other animated thingies
    public static final boolean a(Graphics g, int logo_id, int x, int y, int start, int range, boolean forward, int start_time, boolean pingpong, int step) {
        boolean last_frame = false;
        // Frame index from ticks since start_time; looping wraps with modulo, the other mode stops
        // at range-1 and reports last_frame.
        int time = gameTick - start_time;
        int frame = start;
        if (pingpong) {
              // e.g. start 2, range 12, step 1, time 5 gives frame 7.
              frame += time / step % range;
        } else {
            int offset = time / step;
            // e.g. range 4, step 2, time 20 gives offset 10, clamped to 3 with last_frame true.
            if (offset > (range - 1)) {
                offset = range - 1;
                last_frame = true;
            } // if
            frame += offset;
        } // if
        // The backward frames are stored right after the forward ones.
        if (!forward) { frame += range;}
        // Guards against a start_time ahead of gameTick.
        if (frame < 0) { frame = 0; }
        drawSpriteEx(g, logo_id, x, y, frame);
        return last_frame;
    } // method

    //------------------------------------------------------------------------

    public static final void O(int i) {
        Graphics g = screenGraphics;

        byte b = d_7[i];
        int dr = j_2[i];
		// K_2 restarts from k_2[i], so each particle gets the same sequence of scramble
		// arguments every frame; adding or reordering any K_2++ below changes the values
		// for every later particle.
		K_2 = k_2[i];
        // Elapsed time since k_2[i] scaled so that getLifetime(i) ticks map to 1024; once past 1023
        // q_3(i) is called and nothing is drawn this frame.
        final int age = (getGameTime() - k_2[i] << 10) / getLifetime(i);
        if (age > 1023) {
            q_3(i);
            return;
        }

        int color     = 0x9e8b70;
        int x         = objectX[i];
        int y         = objectY[i];
        int dx        = sine(dr) >> 4;
        int dy        = sine(dr + 0x80) >> 4;
        int size_diff;

        for(int ii=0;ii< b;ii++){
			K_2++;
            int speed = 10000 + scramble(K_2) % 15000;
            K_2++;
            int max = 512 + scramble(K_2) % 512;
            int _x = (speed * dx >> 10) * age >> 10;
            int _y = (speed * dy >> 10) * age >> 10;
            K_2++;
            int dir = -1024 + scramble(K_2) % 2048;
            // sideways spread, perpendicular to the movement
            int spread_x = (-_y >> 10) * dir;
            int spread_y = (_x >> 10) * dir;

            if (age < max) {

                // Ratio of age to this particle's own lifetime, 0..1023; the particle is skipped
                // once it passes max.
                if ((size_diff = (age << 10) / max) < 1024) {
                    // Scale to 0..14 and mirror above 7 so the size grows then shrinks, e.g. ratio
                    // 512 gives 7 and ratio 800 gives 11, mirrored to 3.
                    if ((size_diff = (15 * size_diff) >> 10) > 7) {
                        size_diff = 14 - size_diff;
                    } // if

                    i(g, fromFixed(x + _x + spread_x), fromFixed(y + _y + spread_y), (size_diff) >> 1, color);
                } // if
            } // if
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void P(int i) {
        Graphics graphics       = screenGraphics;
        final byte number_of_particles = d_7[i];
        final int  direction           = j_2[i];

        graphics.setColor(0x333333);

        int diff_amount;

        final int start_time = k_2[i];
        K_2 = start_time;
        if ((diff_amount = (getGameTime() - k_2[i] << 10) / getLifetime(i)) > 1023) {
            q_3(i);
            return;
        } // if

        final int x = objectX[i];
        final int y = objectY[i];
        final int dx = sine(direction) >> 4;
        final int dy = sine(direction + 0x80) >> 4;
        int diameter;

        for(int ii=0;ii< number_of_particles;ii++){
			K_2++;
            final int max_speed = 35000;
            int speed = 20000 + scramble(K_2) % max_speed;
            K_2++;
            final int max = 512 + scramble(K_2) % 512;
            int _x = (speed * dx >> 10) * diff_amount >> 10;
            int _y = (speed * dy >> 10) * diff_amount >> 10;
            K_2++;
            final int dir = -512 + scramble(K_2) % 1024;
            final int spread_x = (-_y >> 10) * dir;
            final int spread_y = (_x >> 10) * dir;

            // Quadratic drop: fall reaches 3000 at age 1024, giving gravity 3000*3000 >> 6 =
            // 140625 at the end.
            final int fall = 3000 * diff_amount >> 10;
            final int gravity = fall * fall >> 6;

            final int px = x + _x + spread_x;
            final int py = y + _y + spread_y + gravity;

            if (diff_amount < max) {
                if ((diameter = (diff_amount << 10) / max) < 1024) {
                    // Shrinks from 2 to 0 over the particle's lifetime; the +1 below keeps it at
                    // least one pixel.
                    diameter = (2 * (1024 - diameter)) >> 10;
                    d(graphics, fromFixed(px) - (diameter >> 1), fromFixed(py) - (diameter >> 1), diameter + 1);
                } // if
            } // if
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void Q(int i) {
        final Graphics g = screenGraphics;
        byte age_anim = d_7[i];

		K_2 = k_2[i];
        final int age = (getGameTime() - k_2[i] << 10) / getLifetime(i);
        if (age > 1023) {
            // Finished effects call q_3(i) and draw nothing.
            q_3(i);
            return;
        } // if

        final int age_inv  = (1024 - age);
        final int x        = fromFixed(objectX[i]);
        final int y        = fromFixed(objectY[i]);

        final int c_color = l_2[i];

        int dr;
        int speed;
        int dx;
        int dy;

        for(int ii=0;ii< age_anim;ii++){
			K_2++;
			dr   = scramble(K_2) % 512;
            K_2++;
            speed = 30 + scramble(K_2) % 30;

            dx   = (fromFixed((sine(dr)        >> 5) * speed)) * age >> 10;
            dy   = (fromFixed((sine(dr + 0x80) >> 5) * speed)) * age >> 10;
            K_2++;
            dr   = scramble(K_2) % 0xff;

            g.setColor(blendColor(c_color, 0xeeeeee, dr));

            // Diameter falls from 3 at the start to 1 at the end.
            d(g, x + dx, y + dy, (2 * age_inv >> 10) + 1);
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void R(int i) {
        final Graphics g = screenGraphics;

        byte age_anim = d_7[i];
		K_2 = k_2[i];
        final int age = (getGameTime() - k_2[i] << 10) / getLifetime(i);
        if (age > 1023) {
            q_3(i);
            return;
        } // if

        int size_diff = 1024 - age;

        final int x   = fromFixed(objectX[i]);
        final int y   = fromFixed(objectY[i]);

        int dr;
        int dx;
        int dy;
        int dist;
        int diameter;

        for(int ii=0;ii< age_anim;ii++){
			K_2++;
			dr = scramble(K_2) % 512;
            final int max_dist = 40000;
            K_2++;
            dist = 10000 + scramble(K_2) % max_dist;
            K_2++;
            // random horizontal offset plus a sway that changes with time
            dx = fromFixed(-15000 + scramble(K_2) % 30000) + (fromFixed(sine(dr + (gameTick << 4) & 0x1ff)) >> 3);

            // Vertical position grows with age so the particles sink over their lifetime.
            dy = fromFixed(dist) + (fromFixed(350000) * age >> 10);

            K_2++;
            diameter = (1 + scramble(K_2) % 1) * size_diff >> 10;

            K_2++;
            dr = scramble(K_2) % 0xff;
            g.setColor(blendColor(0x2e7d2a, 0x344317, dr));

            e(g, x + dx - (diameter >> 1), y + dy - (diameter >> 1), diameter + 1);
        } // for

    } // method

    //------------------------------------------------------------------------

    public static final void S(int i) {
        final Graphics g = screenGraphics;
        final int size_diff = (getGameTime() - k_2[i] << 10) / getLifetime(i);
        if (size_diff > 1023) {
            q_3(i);
            return;
        } // if

        int dx;
        int dy;
        final byte age_anim = d_7[i];
        final int x = fromFixed(objectX[i]);
        // Drawn 3 pixels above the stored position.
        final int y = fromFixed(objectY[i]) - 3;
		K_2 = k_2[i];

        final int age = 1024   - size_diff;

        if (size_diff < 1024) {
            // The blend weight is age >> 2, so 0..256.
            if(midlet.redSparkles)g.setColor(blendColor(rgb(230, 0, 0), rgb(200, 70, 70), age >> 2));
                else g.setColor(blendColor(0x808f98, 0x525f66, age >> 2));

            int dr;
            int speed;
            for(int ii=0;ii< age_anim;ii++){
				K_2++;
				dr = 128 + scramble(K_2) % 256;
                K_2++;
                speed = 40 + scramble(K_2) % 40;

                dx = (fromFixed((sine(dr)        >> 4) * speed)) * size_diff >> 10;
                dy = (fromFixed((sine(dr + 0x80) >> 4) * speed * 3)) * size_diff >> 10;
                // Same quadratic drop as in T, up to 144 at the end.
                dy += (size_diff * size_diff * 9 >> 16);

                K_2++;
                final int size = scramble(K_2) % 64 + 32;

                final int diameter = ((size * 9) >> 8) * age >> 10;
                fillRect(g, x + dx, y + dy, diameter + 1, diameter + 1);
            } // for
        } // if
    } // method

    //------------------------------------------------------------------------

    public static final void T(int i) {
        Graphics graphics = screenGraphics;

        int time  = getGameTime();

        // Falls back to aC when getGameTime() returns 0.
        if (time == 0) {
            time = midlet.aC;
        } // if

        final int old_time = k_2[i];
        int age = (time - old_time << 10) / getLifetime(i);
        if (age > 1023) {
            q_3(i);
            return;
        } // if

        final int x = fromFixed(objectX[i]);
        final int y = fromFixed(objectY[i]) - 3;

        int dx;
        int dy;

        int radius;
		// Each stage reseeds K_2 from old_time so its random values do not depend on how many were
		// drawn by an earlier stage.
		K_2 = old_time;
        if ((radius = clamp(age * 6, 0, 1024)) < 1024) {
            final int radius_dif = 1024 - radius;

            if (r_5()) {
                i(graphics, x, y, 9 * radius * radius >> 18, 0xffa800);
            } // if

            graphics.setColor(0xffde00);
            dx = 9 * 2 * radius_dif >> 10;
            fillCircle(graphics, x - dx, y - dx, dx << 1, dx << 1);

            graphics.setColor(0xeeeeee);
            dx = 9 * radius >> 10;
            fillCircle(graphics, x - dx, y - dx, dx << 1, dx << 1);
        } // if

        int dr;
		K_2 = old_time;
        if ((radius = clamp(age * 3, 0, 1024)) < 1024) {
            final int radius_dif = 1024 - radius;

            // small debris around the center
            for (int i_debris = 0; i_debris < 4; i_debris++) {
                K_2++;
                dr = scramble(K_2) % 512;
                K_2++;
                final int dist = 20 + scramble(K_2) % 20;
                dx = (fromFixed((sine(dr)        >> 4) * dist)) * radius >> 10;
                dy = (fromFixed((sine(dr + 0x80) >> 4) * dist)) * radius >> 10;
                i(graphics, x + dx, y + dy, 3 * radius_dif >> 10, 0xeeeeee);
            }
        } // if

        int particle_dir;
		K_2 = old_time;
        if ((radius = clamp(age * 2, 0, 1024)) < 1024) {
            final int radius_dif = 1024 - radius;

            // small explosive debris
            graphics.setColor(blendColor(0x838f6b, 0x111111, radius_dif >> 2));
            for (int i_debris = 0; i_debris < 6; i_debris++) {
                K_2++;
                dr = 128 + scramble(K_2) % 256;
                K_2++;
                particle_dir = 40 + scramble(K_2) % 40;
                dx = fromFixed((sine(dr)        >> 4) * particle_dir) * radius >> 10;
                dy = (fromFixed((sine(dr + 0x80) >> 4) * particle_dir * 3)) * radius >> 10;
                // Downward drift grows with the square of radius, up to 1024*1024*9 >> 16 = 144 at
                // the end.
                dy += (radius * radius * 9 >> 16);
                K_2++;
                final int size = 32 + scramble(K_2) % 30;
                dr = (size * 9 >> 8) * radius_dif >> 10;
                fillRect(graphics, x + dx, y + dy, dr + 1, dr + 1);
            }
        } // if

		K_2 = old_time;
        radius = clamp(age, 0, 1024);

        // Last stage works in unscaled units and converts with o_3 only when drawing.
        final int base_x = objectX[i];
        final int base_y = objectY[i];
        final int dir_x  = sine(256) >> 4;
        final int dir_y  = sine(384) >> 4;

        int diameter;
        int i_layer;

        for (i_layer = 0; i_layer < 5; i_layer++) {
            final int layer_max = 35000;
            K_2++;
            final int particle_speed = 30000 + scramble(K_2) % layer_max;
            K_2++;
            final int max_lifetime = 512 + scramble(K_2) % 512;

            dx = ((particle_speed * dir_x >> 10) * radius) >> 10;
            dy = ((particle_speed * dir_y >> 10) * radius) >> 10;

            K_2++;
            particle_dir = -512 + scramble(K_2) % 1024;

            final int sx = base_x + dx + ((-dy >> 10) * particle_dir);
            final int sy = base_y + dy + ((dx >> 10) * particle_dir);

            K_2++;
            final int color = blendColor(0x9e8b70, 0x111111, scramble(K_2) % 64 + 64);

            if (radius < max_lifetime) {
                if ((diameter = (radius << 10) / max_lifetime) < 1024) {
                    // Scale to 0..26 and mirror above 13, same grow then shrink shape as in O.
                    diameter = 27 * diameter >> 10;
                    if (diameter > 13) {
                        diameter = 26 - diameter;
                    } // if

                    i(graphics, fromFixed(sx), fromFixed(sy), diameter >> 1, color);
                } // if
            } // if
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void d(Graphics graphics, int x, int y, int diameter) {
        fillRect(graphics, x - (diameter >> 1), y - (diameter >> 1), diameter, diameter);
    } // method

    //------------------------------------------------------------------------

    public static final void e(Graphics graphics, int x, int y, int diameter) {
        fillRect(graphics, x - (diameter >> 1), y - (diameter >> 1), diameter, diameter);
    } // method

    //------------------------------------------------------------------------

    public static final void i(Graphics graphics, int x, int y, int diameter, int color) {
        graphics.setColor(color);
        f(graphics, x, y, diameter);
    }

    //------------------------------------------------------------------------

    public static final boolean r_5() {
        return false;
    }

    //------------------------------------------------------------------------

    public static final void U(int i) {
        Graphics graphics = screenGraphics;

        // Scaled by 5/3 from t_2(i) and u_2(i).
        final int dir_x   = fromFixed(t_2(i)) * 5 / 3;
        final int dir_y   = fromFixed(u_2(i)) * 5 / 3;

        final int x   = fromFixed(objectX[i]);
        final int y   = fromFixed(objectY[i]);

        graphics.setColor(0x525f66);
        e(graphics, x, y, fromFixed(j_2[i]), fromFixed(k_2[i]), 1);

        int dr = sine(gameTick * 10) >> 10;

        int dir_vr_x;
        int dir_vr_y;

        graphics.setColor(0x161c1f);
        // Six lines through the centre, each turned 42 further; both ends are drawn so each line
        // gives two opposite spokes.
        for (int i_15 = 0; i_15 < 6; i_15++) {

            dir_vr_x = sine(dr);
            dir_vr_x = 8 * dir_vr_x >> 16;
            dir_vr_y = sine(dr + 0x80);
            dir_vr_y = 8 * dir_vr_y >> 16;

            drawLine(graphics, x - dir_vr_x, y - dir_vr_y, x + dir_vr_x, y + dir_vr_y);

            dr += 42;
        } // for

        graphics.setColor(0x161c1f);
        fillCircle(graphics, x - (dir_x >> 1), y - (dir_y >> 1), dir_x, dir_y);
    } // method

    //------------------------------------------------------------------------

    // thick line made of parallel one pixel lines
    public static final void e(Graphics graphics, int start_x, int start_y, int end_x, int end_y, int thickness) {

        // Shift the copies across the greatest axis of movement to prevent gaps
        int step;
        int dm;
        // When the line is mostly horizontal the copies are stacked vertically, otherwise
        // horizontally; both ends move back by half the thickness so the copies sit around the
        // given line.
        if (Math.abs(end_x - start_x) > Math.abs(start_y - end_y)) {
            step = 0;
            dm   = 1;

            start_y -= thickness >> 1;
            end_y   -= thickness >> 1;
        } else {
            start_x -= thickness >> 1;
            end_x   -= thickness >> 1;

            step = 1;
            dm   = 0;
        } // if


        // Copies are offset by 1..thickness, so thickness 0 draws nothing.
        for (int k = 1; k < thickness + 1; k++) {
            drawLine(graphics, start_x + step * k, start_y + dm * k, end_x + step * k, end_y + dm * k);
        }  // for
    } // method

    //------------------------------------------------------------------------

    public static final void f(Graphics g, int x, int y, int diameter) {
        // 180/256 is about 0.70, so the corner cut approximates a circle; diameter acts as the
        // half-size, e.g. 10 gives a 14x20 centre bar and two 3x14 side bars.
        final int diagonal_part = 180 * diameter >> 8;
        if (diameter > 5) {
            fillRect(g, x - diagonal_part, y - diameter, diagonal_part << 1, diameter << 1);
            fillRect(g, x - diameter, y - diagonal_part, diameter - diagonal_part, diagonal_part << 1);
            fillRect(g, x + diagonal_part, y - diagonal_part, diameter - diagonal_part, diagonal_part << 1);
        } else if (diameter > 0) {
            fillRect(g, x - diameter, y - diameter, diameter << 1, diameter << 1);
        }
    } // method

    //---------------------------------------------------------------------------

    public static final void V(int i) {drawSprite(screenGraphics, 15, fromFixed(objectX[i]), fromFixed(objectY[i]));}

    //---------------------------------------------------------------------------

    public static final void W(int i) {drawSpriteEx(screenGraphics, 17, fromFixed(objectX[i]), fromFixed(objectY[i]), d_7[i] == 0 ? 0 : 1);}

    //---------------------------------------------------------------------------

    public static final void X(int i) {
        Graphics g = screenGraphics;
        final int age;
		K_2 = k_2[i];

        if ((age = (getGameTime() - k_2[i] << 10) / getLifetime(i)) > 1023) {
            q_3(i);
            return;
        } // if

        int x = fromFixed(objectX[i]);
        final int y = fromFixed(objectY[i]);
		K_2++;
        // Picks a side: starting at -6 moving right or at 6 moving left, covering 12 over the
        // lifetime, e.g. age 512 puts it at 0.
        final int dir = scramble(K_2) % 2 == 0 ? 1 : -1;
        final int start_x = (dir == 1 ? -6 : 6);

        final int restingX = start_x + (dir * 12 * age >> 10);

        x += restingX;

        int rand_y = 0;
		K_2++;
        rand_y = scramble(K_2) % 6 - 1;
        final int restingY = rand_y;

        g.setColor(0x111111);
        fillRect(g, x - 1, y + restingY, 1, 1);
        // The middle pixel toggles up by one every 3 ticks of gameTick.
        fillRect(g, x, y + restingY + ((gameTick / 3 & 1) == 0 ? -1 : 0), 1, 1);
        fillRect(g, x + 1, y + restingY, 1, 1);
    } // method

    //---------------------------------------------------------------------------

    public static final void Y(int i) {
		K_2 = k_2[i];
        if ((getGameTime() - k_2[i] << 10) / getLifetime(i) > 1023) {
            q_3(i);
            return;
        }
    } // method

    //---------------------------------------------------------------------------

    public static final void aC() {
        screenGraphics.translate(0, 0);
        drawSpriteEx(screenGraphics, 16, 5, 12, b_13 || !r_3 ? 1 : 0);
        screenGraphics.translate(0, 0);

        if(b_13)aD();

    } // method

    //---------------------------------------------------------------------------

    public static final void aD() {
        if(b_13) {
            final Graphics g = screenGraphics;

            final int max_lifetime = 1500;

            final int age;
            // Fixed 1500 tick flight; when it ends b_13 is cleared and the item is drawn once at
            // its target.
            if ((age = (getGameTime() - P_2 << 10) / max_lifetime) > 1023) {
                b_13 = false;
                drawSpriteEx(g, Q_2, fromFixed(N_2), fromFixed(O_2), 0);
                return;
            }

            // sideways swing while moving
            final int speed = sine(512 * age >> 10);

            // move from (L_2, M_2) towards (N_2, O_2)
            final int vec_x = (L_2 - N_2) * age >> 10;
            // Interpolates from (L_2, M_2) at age 0 to (N_2, O_2) at age 1024.
            final int vec_y = (M_2 - O_2) * age >> 10;

            final int dx = fromFixed(L_2 - vec_x + speed);
            final int dy = fromFixed(M_2 - vec_y);

            a_26(toFixed(dx) + C_2 - toFixed(64), toFixed(dy) + D_2 - toFixed(72), 0x8385a3);

            drawSpriteEx(g, Q_2, dx, dy, 0);
        } // if
    } // method

    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    public static final void Z(int i) {
        // Only drawn when aA is -1 or selects this i, and i matches c_13(false).
        if (aA != -1 && aA != i) {
            return;
        } // if

        if (i != midlet.c_13(false)) {
            return;
        } // if

        final Graphics g = screenGraphics;

        g.setColor(0xeeeeee);

        final int x = fromFixed(objectX[i]);
        final int y = fromFixed(objectY[i]);

        // pulsing size of the rotating marker
        final int r_max = 12 * sine(gameTick << 5) >> 18;
        // Outer ends use >> 18 and inner ends >> 19, so each segment runs from the full radius to
        // half of it.
        final int r_a   = sine((gameTick << 3) + 0x80) * (r_max + 12) >> 18;
        final int r_b   = sine((gameTick << 3))        * (r_max + 12) >> 18;
        final int r_c   = sine((gameTick << 3) + 0x80) * (r_max + 12) >> 19;
        final int r_d   = sine((gameTick << 3))        * (r_max + 12) >> 19;

        drawLine(g, x + r_a, y + r_b, x + r_c, y + r_d);
        drawLine(g, x - r_a, y - r_b, x - r_c, y - r_d);

        // The second pair adds 0x80 to the angle of the first pair.
        final int hr_a = sine((gameTick << 3) + 0x80 + 0x80) * (r_max + 12) >> 18;
        final int hr_b = sine((gameTick << 3) + 0x80)        * (r_max + 12) >> 18;
        final int hr_c = sine((gameTick << 3) + 0x80 + 0x80) * (r_max + 12) >> 19;
        final int hr_d = sine((gameTick << 3) + 0x80)        * (r_max + 12) >> 19;

        drawLine(g, x + hr_a, y + hr_b, x + hr_c, y + hr_d);
        drawLine(g, x - hr_a, y - hr_b, x - hr_c, y - hr_d);
    } // method

    //---------------------------------------------------------------------------

    public static final boolean s_5() { return clock.elapsed - aE < aF || (!isFullRedraw() ? isFullRedraw() : true); }
    public static final void aE() { drawPopupButtons(0, 0); }
}
