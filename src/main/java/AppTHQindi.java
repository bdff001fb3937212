import com.samsung.util.AudioClip;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {
    public static int a = 60;
    public static b a_2;
    public static Display a_3;
    public static byte[] a_4;
    public static int b;
    public static AppTHQindi a_5;
    public static final Object a_6 = new Object();
    public static Graphics a_7;
    public static int c_2;
    public static int d_2;
    public static int e;
    public static int f;
    /**
     * Clip stack: two base ints (screen width and height), then six ints per pushed region. 72
     * entries allow at most 11 nested pushes before an index error.
     */
    private static int[] s = new int[72];
    private static int aM;
    /**
     * Per sound, the byte offset of its length field in the audio resource. Offsets grow with the
     * slot index.
     */
    public static final int[] a_8 = new int[19];
    public static final Object[] a_9 = new Object[19];
    /**
     * Per sound: -2 means not listed, -1 means it owns its clip data, otherwise the slot whose
     * clip it shares.
     */
    public static final int[] b_2 = new int[19];
    public static int g = -1;
    /**
     * Per sound flags: bit 0 comes from the mode byte and is tested by a_5; bit 1 marks looping
     * and is tested by b_3.
     */
    private static final byte[] g_2 = new byte[19];
    private static boolean A = true;
    private static boolean B = true;
    private static int aN = -1;
    private static Object b_3;
    private static boolean C;
    private static boolean D;
    private static int aO = 1;
    private static int aP = 1;
    private static int aQ = 1;
    private static int aR = 2;
    private static int aS = 3;
    public static final String[] a_10 = new String[122];
    /**
     * Per text id, the byte offset of its length field in the text resource; 0 means the id is not
     * present.
     */
    private static final int[] t = new int[122];
    private static String f_2;
    public static final int[] c_3 = new int[129];
    public static int[] d_3;
    public static final byte[] b_4;
    public static DataInputStream a_11;
    public static int h;
    public static int i;
    public static int j;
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
    public static String a_15;
    public static int k;
    private static int aW;
    public static long a_16;
    private static long e_4;
    public static long b_8;
    public static long c_6;
    private static long f_4;
    private static long g_4;
    public static int l;
    public static int m;
    public static int[][] a_17;
    public static int[] f_5;
    public static int[] g_5;
    private Timer a_18;
    private a a_19;
    private Command a_20;
    private Command b_9;
    private Command c_7;
    private Command d_6;
    public static int n;
    private static String g_6;
    public static int o;
    public static String b_10;
    private static int aX;
    private static int aY;
    private static int aZ;
    private static int ba;
    private static final d[] a_21;
    private static short[] a_22;
    private static char a_23;
    private static int bb;
    public static int p;
    public static int q;
    public static int r;
    private static Thread[] a_24;
    public static Image[] a_25;
    private static int bc;
    private static int bd;
    private static long h_3;
    public static int s_2;
    public static volatile int t_2;
    private static boolean M;
    private static byte[][] h_4;
    private static int[] u;
    public static final c a_26;
    public static int u_2;
    public static int v;
    private static int[] v_2;
    private static int[] w;
    private static int be;
    private static int bf;
    private static int bg;
    private static int bh;
    private static boolean N;
    private static boolean O;
    private static boolean P;
    private static d a_27;
    private static int bi;
    private static int bj;
    private static boolean Q;
    private static boolean R;
    private static boolean S;
    private static boolean T;
    private static int bk;
    private static int[] x;
    public static int w_2;
    public static int x_2;
    public static final boolean[] a_28;
    public static final int y;
    public static final int z;
    public static StringBuffer a_29;
    public static StringBuffer b_11;
    public static int A_2;
    public static final int B_2;
    public static int C_2;
    public static int D_2;
    public static int E_2;
    public static int F_2;
    public static int G_2;
    public static int H_2;
    public static final int I_2;
    public static final int J_2;
    public static boolean a_30;
    public static int[] h_5;
    public static int[] i_3;
    public static int[] j_2;
    public static int[] k_2;
    public static int[] l_2;
    public static byte[] c_8;
    public static byte[] d_7;
    public static byte[] e_5;
    public static int[] m_2;
    public static boolean[] b_12;
    public static int K_2;
    public static int[] n_2;
    public static int[] o_2;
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
    public static int R_2;
    public static int S_2;
    public static int T_2;
    public static int U;
    public static int[] q_2;
    public static byte[] f_6;
    public static boolean e_6;
    public static boolean f_7;
    public static int V;
    public static int W;
    public static Image a_31;
    public static Graphics b_14;
    public boolean g_7;
    public int X;
    public boolean h_6;
    public boolean i_4;
    public int Y;
    public int Z;
    public int[] r_2 = new int[8];
    public int aa;
    public int ab;
    public int ac;
    public static boolean j_3;
    public static boolean k_3;
    public static boolean l_3;
    public static int ad;
    public int ae;
    public Image b_15;
    public int af;
    public int ag;
    public int ah;
    public boolean m_3 = true;
    public boolean n_3;
    public boolean o_3;
    public boolean p_3;
    public byte a_32;
    public byte b_16;
    public byte c_10;
    public int ai;
    public int aj;
    public int ak;
    public int al;
    public int am;
    public int an;
    public int ao;
    public int ap;
    public int aq;
    public int ar;
    public int as;
    public int at;
    public static final int au;
    public static final int av;
    public static final int aw;
    public static boolean q_3;
    public static boolean r_3;
    public static int ax;
    public static int ay;
    public static int az;
    public static boolean s_3;
    public static int aA;
    public static boolean t_3;
    public static boolean u_3;
    public int aB;
    public c b_17 = new c(AppTHQindi.a_26);
    public int aC;
    public int aD;
    public boolean v_3;
    private static int bl;
    private static String h_7;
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
    public String e_7;
    private static int bn;
    public int aK;
    public int aL;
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
            // Shifting by 8 leaves 16 fractional bits, so 65536 is 1.0. c_3[0] is never written
            // and stays 0; entries 1..128 hold the steps.
            c_3[index + 1] = (int) (sine >> 8);
        }
        d_3 = new int[2];
        b_4 = new byte[16453];
        I = false;
        a_12 = new byte[20][];
        f_3 = new byte[2][];
        a_14 = new Font[2];
        k = -1;
        aW = -1;
        char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
        int[] keyCodes = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
        g_5 = new int[9856];
        a_21 = new d[3];
        a_22 = new short[20];
        a_24 = new Thread[3];
        t_2 = 0;
        h_4 = new byte[60][8];
        u = new int[60];
        a_26 = new c(null);
        u_2 = 0;
        v = -1;
        v_2 = new int[6];
        w = new int[16];
        bg = Integer.MAX_VALUE;
        T = false;
        bk = -128;
        x = new int[60];
        a_28 = new boolean[156];
        y = n_4(64);
        z = n_4(72);
        a_29 = new StringBuffer(1000);
        b_11 = new StringBuffer();
        B_2 = n_4(12);
        I_2 = n_4(12);
        J_2 = n_4(12);
        p_2 = new int[]{16772789, 8033176, 6531239, 15726575, 6531239, 15726575, 16248985, 14782814, 16248985, 14782814};
        q_2 = new int[945];
        f_6 = new byte[1440];
        au = n_4(6);
        av = n_4(36);
        aw = n_4(24);
        bl = -1;
    }

    public final void a(String key) {
        if (key.equals("indila")) {
            D_2();
        }
        a(true, true);
    }

    public final int a(String key, byte[] data, int length) {
        if (key.equals("indila")) {
            return b(data, length);
        }
        return e(data, length);
    }

    public final int b(String key, byte[] data, int length) {
        if (key.equals("indila")) {
            return c(data, length);
        }
        return d(data, length);
    }

    /**
     * Must run before any resource loading, which reads through a_5's class, and before a_3 is
     * used.
     */
    public static final void a(AppTHQindi midlet) {
        AppTHQindi.a_5 = midlet;
        a_3 = Display.getDisplay(midlet);
        a_2 = new b();
    }

    /**
     * Toggles a 2048-byte buffer and records a_26.a at that moment; c() shows the overlay while
     * a_26.a is within 2500 of it.
     */
    public static final void a() {
        if (a_4 == null) {
            a_4 = new byte[2048];
        } else {
            a_4 = null;
        }
        b = a_26.a;
    }

    /* Returns the current clip rectangle packed as x, y, width, height. */
    public static final long a_2() {
        int depth;
        // Fewer than six entries means only the base frame is on the stack, so the whole 128x144
        // screen is returned.
        if ((depth = AppTHQindi.aM) < 6) {
            return a(0, 0, 128, 144);
        }
        // Counting back from the top, the first two are the newest translation and the last two
        // its size.
        return a(s[depth - 6], s[depth - 5], s[depth - 2], s[depth - 1]);
    }

    public static final void a(long rect, int offsetX, int offsetY) {
        // Unpacks the layout of a(int, int, int, int): x in bits 48-63, y 32-47, width 16-31,
        // height 0-15.
        int height = (int) rect & 0xffff;
        int width = (int) (rect >> 16) & 0xffff;
        // Subtracting the current offsets makes the push relative, so after it e and f equal the
        // rectangle's x and y.
        int dy = ((int) (rect >> 32) & 0xffff) - f;
        int dx;
        a((dx = ((int) (rect >> 48) & 0xffff) - e) + offsetX, dy + offsetY, width, height, dx, dy);
    }

    /* Pops the last pushed clip region and restores the previous one. */
    public static final void b() {
        // Skips the popped width and height. Must pair with a push: popping with only the base
        // frame drives aM below zero and throws.
        aM -= 2;
        int dy = s[--aM];
        int dx = s[--aM];
        int translateY = s[--aM];
        int translateX = s[--aM];
        // For the first pushed region this reads the 128 and 144 seeded by aX().
        int height = d_2 = s[aM - 1];
        int width = c_2 = s[aM - 2];
        // Undoes exactly the translation added by the matching push.
        a_7.translate(-translateX, -translateY);
        b(a_7, 0, 0, width, height);
        e -= dx;
        f -= dy;
    }

    public static final int a(int font, String text, int anchor) {
        if (text == null) {
            return 0;
        }
        int x = 0;
        int y = 0;
        // Anchor bits follow Graphics: 8 RIGHT, 1 HCENTER, 0x20 BOTTOM, 2 VCENTER, 0x40 BASELINE.
        // The point is placed inside the current c_2 by d_2 region.
        if ((anchor & 8) != 0) {
            x = 0 + c_2;
        } else if ((anchor & 1) != 0) {
            x = 0 + (c_2 >> 1);
        }
        if ((anchor & 0x20) != 0) {
            y = 0 + d_2;
        } else if ((anchor & 2) != 0) {
            y = 0 + (d_2 >> 1);
        } else if ((anchor & 0x40) != 0) {
            y = 0 + d_5(font);
        }
        return a(font, text, x, y, anchor);
    }

    /**
     * Each field must fit 16 bits. Width must stay below 32768 and height non-negative, because
     * both are int here and would sign-extend over x and y. Example: (10, 20, 100, 50) gives
     * 0x000A001400640032.
     */
    public static final long a(int x, int y, int width, int height) {
        return (long) x << 48 | (long) y << 32 | width << 16 | height;
    }

    public static final int a(long rect) {
        return (int) (rect >> 16) & 0xffff;
    }

    public static final int b(long rect) {
        return (int) rect & 0xffff;
    }

    /**
     * Called at the start of each paint; the clip stack is reset so pushes left from an earlier
     * frame do not carry over.
     */
    public static void a(Graphics graphics) {
        AppTHQindi.a_7 = graphics;
        aX();
        if (k_4()) {
            AppTHQindi.a_7.setColor(1118481);
            f(AppTHQindi.a_7, 0, 0, 128, 144);
        }
    }

    /**
     * The overlay shows whether the a() buffer is allocated. Once the window has passed, b is
     * zeroed and the check stops.
     */
    public static void c() {
        if (b > 0) {
            if (b >= a_26.a - 2500) {
                a_7.setColor(15658734);
                a_7.fillRect(0, 0, 128, 144);
                a_7.setColor(1118481);
                a_7.drawString(new StringBuffer().append("TST ").append(a_4 != null).toString(), 64, 72, 17);
                c(true);
            } else {
                b = 0;
            }
        }
        // Drops the paint Graphics so it is not kept after the paint call.
        a_7 = null;
    }

    /* Pushes a new clip region onto the clip stack. */
    private static final void a(int translateX, int translateY, int width, int height, int dx, int dy) {
        // Six ints per push, in the order b() pops them: translation, offset change, then size.
        s[aM++] = translateX;
        s[aM++] = translateY;
        s[aM++] = dx;
        s[aM++] = dy;
        s[aM++] = width;
        AppTHQindi.c_2 = width;
        s[aM++] = height;
        AppTHQindi.d_2 = height;
        a_7.translate(translateX, translateY);
        c(a_7, 0, 0, width, height);
        e += dx;
        f += dy;
    }

    private static final void aX() {
        aM = 0;
        e = 0;
        f = 0;
        s[aM++] = 128;
        c_2 = 128;
        s[aM++] = 144;
        d_2 = 144;
    }

    public static final void a(int sound) {
        c(sound);
    }

    public static final void d() {
        f();
    }

    public static final void e() {
        f();
    }

    public static final int a_3() {
        if (b_4()) {
            return b_2();
        }
        return 0;
    }

    public static final void b(int mode) {
        // Any non-zero mode enables A before the level is stored.
        a(mode != 0);
        d(mode);
    }

    public static boolean a_4() {
        return false;
    }

    public static final void f() {
        if (b_3 != null) {
            a(b_3);
            b_3 = null;
        }
        g = -1;
        aN = -1;
    }

    public static final void c(int sound) {
        if (a_6(sound) == null) {
            return;
        }
        // The same sound already playing is left running. Another a_5-class sound sharing the
        // current clip only takes over aN, without restarting the clip.
        if (a_5(sound)) {
            if (q(sound)) {
                return;
            }
            if (aN != -1 && a_9[sound] == a_9[aN] && q(aN) && a_5(aN)) {
                aN = sound;
                return;
            }
        }
        f();
        // While paused, only looping sounds are remembered, in g, for j() to restart.
        if (D) {
            if (b_3(sound)) {
                g = sound;
            }
            return;
        }
        // aN is set even when r() forbids playing, so k() can start the sound once it is allowed.
        aN = sound;
        if (!r(sound)) {
            return;
        }
        b_3 = b_5(sound);
    }

    public static final int b_2() {
        return aO;
    }

    public static final void d(int mode) {
        if (AppTHQindi.aO == mode) {
            return;
        }
        AppTHQindi.aO = mode;
    }

    public static final boolean a_5(int sound) {
        if ((g_2[sound] & 1) == 1) {
            return true;
        }
        return false;
    }

    public static final boolean b_3(int sound) {
        if ((g_2[sound] & 2) != 0) {
            return true;
        }
        return false;
    }

    public static final void a(boolean enabled) {
        if (enabled != A) {
            // When enabling, A is still false here, so a_3() returns 0 and aO is always set to 1.
            if (enabled && a_3() == 0) {
                aO = 1;
            }
            A = enabled;
            k();
        }
    }

    /**
     * aP keeps the last non-zero level, so enabling again restores it instead of leaving 0.
     */
    public static final void b(boolean enabled) {
        if (enabled != d_3()) {
            A = enabled;
            B = enabled;
            if (enabled) {
                aO = aP;
            } else {
                if (aO != 0) {
                    aP = aO;
                }
                aO = 0;
            }
            k();
        }
    }

    public static final boolean b_4() {
        if (d_3() && A) {
            return true;
        }
        return false;
    }

    public static final boolean c_3() {
        if (d_3() && B) {
            return true;
        }
        return false;
    }

    public static final boolean d_3() {
        if (aO > 0) {
            return true;
        }
        return false;
    }

    /* Reads the audio table: flags, offsets and shared-clip links of every sound. */
    public static final void g() {
        for (int slot = 0; slot < 19; slot++) {
            b_2[slot] = -2;
        }
        Object unused = null;
        try {
            InputStream in;
            // A missing resource returns here and leaves C false. A read error ends the scan with
            // the slots read so far.
            if ((in = a_5.getClass().getResourceAsStream("/audio")) == null) {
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
                    g_2[slot] = (byte) (mode | (looping ? 2 : 0));
                    byte source = stream.readByte();
                    offset += 3;
                    // Points at the length field, which e_2() skips to.
                    a_8[slot] = offset;
                    if (source == -1) {
                        int length = stream.readUnsignedShort();
                        stream.skipBytes(length);
                        offset += 2 + length;
                    } else {
                        a_9[slot] = a_9[source];
                    }
                    b_2[slot] = source;
                }
            }
            stream.close();
        } catch (Exception ex) {}
        C = true;
    }

    /**
     * Returns the clips still to load plus one. The extra step matches the final d_3[1] increment
     * in e_2(). A clip already held by a later sharing slot is reused rather than reloaded.
     */
    public static final int c_4() {
        int count = 1;
        for (int slot = 0; slot < 19; slot++) {
            if (p(slot)) {
                for (int other = slot + 1; other < 19; other++) {
                    if (b_2[other] == slot && a_9[other] != null) {
                        a_9[slot] = a_9[other];
                        break;
                    }
                }
                if (a_9[slot] == null) {
                    count++;
                }
            } else {
                // Unneeded slots and every slot sharing them lose their clip.
                e(slot);
                for (int other = slot + 1; other < 19; other++) {
                    if (b_2[other] == slot) {
                        e(other);
                    }
                }
            }
        }
        return count;
    }

    /**
     * a_11, i and j are shared with n(). Both skip opening while a_11 is set, so one loading phase
     * must finish and close it before the other starts.
     */
    public static final void h() {
        if (a_11 == null) {
            a_11 = new DataInputStream(a_5.getClass().getResourceAsStream("/audio"));
            j = 0;
            i = 0;
        }
    }

    /* Loads the next needed sound clip; returns true once all are loaded. */
    public static final boolean e_2() {
        // Loads one slot per call, in ascending order. The stream only moves forward, and j holds
        // its position so the skip is relative.
        if (AppTHQindi.i < 19) {
            try {
                if (p(AppTHQindi.i) && a_9[AppTHQindi.i] == null) {
                    a_11.skipBytes(a_8[AppTHQindi.i] - j);
                    int length = a_11.readUnsignedShort();
                    a_9[AppTHQindi.i] = a(a_11, length);
                    j = a_8[AppTHQindi.i] + 2 + length;
                    d_3[1]++;
                }
                AppTHQindi.i++;
            } catch (Exception ex) {}
        }
        if (AppTHQindi.i == 19) {
            aY();
            // Sharing slots later than their source are visited first, so they copy its clip
            // before an unneeded source is dropped.
            for (int slot = 18; slot >= 0; slot--) {
                if ((b(7, slot, 0) & h) == 0) {
                    if (b_2[slot] == -1) {
                        e(slot);
                    }
                } else if (b_2[slot] >= 0) {
                    a_9[slot] = a_9[b_2[slot]];
                }
            }
            d_3[1]++;
            return true;
        }
        return false;
    }

    public static final Object a_6(int sound) {
        return a_9[sound];
    }

    public static final void e(int sound) {
        a_9[sound] = null;
    }

    /**
     * Pause: the current sound is stopped and kept in g so j() can restart it.
     */
    public static final void i() {
        if (!C && AppTHQindi.aN == -1) {
            D = true;
            return;
        }
        int current = AppTHQindi.aN;
        f();
        if (current != -1) {
            g = current;
        }
        D = true;
    }

    /**
     * Resume. If g() has not run, only the flag is cleared.
     */
    public static final void j() {
        if (!C) {
            D = false;
            return;
        }
        // If not paused, i() first stops the current sound and stores it in g.
        if (!D) {
            i();
        }
        D = false;
        if (g != -1) {
            c(g);
        }
        g = -1;
    }

    /**
     * Re-applies the enable flags to the current sound. An allowed looping sound is restarted and
     * a forbidden one is stopped; an allowed one-shot is left alone.
     */
    public static final void k() {
        if (AppTHQindi.aN == -1) {
            return;
        }
        if (r(AppTHQindi.aN)) {
            if (b_3(AppTHQindi.aN)) {
                int current = AppTHQindi.aN;
                f();
                c(current);
                return;
            }
        } else if (b_3 != null) {
            a(b_3);
            b_3 = null;
        }
    }

    private static boolean p(int sound) {
        if (b_2[sound] == -1) {
            if ((b(7, sound, 0) & h) != 0) {
                return true;
            }
            for (int other = sound + 1; other < 19; other++) {
                if (b_2[other] == sound && (b(7, other, 0) & h) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void aY() {
        if (a_11 != null) {
            try {
                a_11.close();
            } catch (Exception ex) {}
            a_11 = null;
        }
    }

    /**
     * A looping current sound counts as still playing. f_2() always returns false, so a one-shot
     * is treated as finished and restarts.
     */
    private static final boolean q(int sound) {
        if (aN == sound && b_3 != null) {
            if (b_3(sound)) {
                return true;
            }
            if (f_2()) {
                return true;
            }
        }
        return false;
    }

    private static final boolean r(int sound) {
        if (!d_3()) {
            return false;
        }
        if (a_5(sound)) {
            return A;
        }
        return B;
    }

    public static void l() {
        g();
    }

    public static Object a(DataInputStream stream, int length) {
        try {
            byte[] data = new byte[length];
            a(stream, data, 0, length);
            return new AudioClip(1, data, 0, length);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Object b_5(int sound) {
        try {
            AudioClip clip = (AudioClip) a_6(sound);
            // Looping sounds pass 255 as the first argument; others pass 1.
            clip.play(b_3(sound) ? 255 : 1, 5);
            return clip;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void a(Object clip) {
        ((AudioClip) clip).stop();
    }

    public static boolean f_2() {
        return false;
    }

    /**
     * A negative id yields null instead of an index error.
     */
    public static final String a_7(int id) {
        if (id < 0) {
            return null;
        }
        return a_10[id];
    }

    /**
     * These ids start at 20 in a_10.
     */
    public static final String b_6(int id) {
        return a_10[20 + id];
    }

    /* Reads the text index: the offset of every string in the text resource. */
    public static final void m() {
        // Layout: 3 header bytes, a 2-byte count, then per entry a 2-byte id, a 2-byte length and
        // the text. Each id must be below 122, and a read error keeps the offsets read so far.
        try {
            DataInputStream stream;
            (stream = new DataInputStream(a_5.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(a_19()).toString()))).readUnsignedByte();
            stream.readUnsignedByte();
            stream.readUnsignedByte();
            int count = stream.readUnsignedShort();
            int offset = 5;
            for (int entry = 0; entry < count; entry++) {
                int id = stream.readUnsignedShort();
                offset += 2;
                // Offset of the length field, as for audio. Ids absent from the resource keep 0.
                t[id] = offset;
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
    public static final int d_4() {
        int count = 0;
        for (int id = 0; id < 122; id++) {
            if ((b(5, id, 0) & h) != 0) {
                if (a_10[id] == null && t[id] != 0) {
                    count++;
                }
            } else {
                a_10[id] = null;
            }
        }
        return count;
    }

    public static final void n() {
        if (a_11 == null) {
            a_11 = new DataInputStream(a_5.getClass()
                    .getResourceAsStream(new StringBuffer().append('/').append(a_19()).toString()));
            j = 0;
            // Unlike h(), the index starts at -1.
            i = -1;
            aZ();
        }
    }
}
