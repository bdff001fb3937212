import java.util.Timer;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {
    public static int a = 60;
    public static b a_2;
    public static Display a_3;
    public static int b;
    public static AppTHQindi a_5;
    public static final Object a_6 = new Object();
    public static Graphics a_7;
    public static int e;
    public static int f;
    private static boolean A = true;
    public static final byte[] b_4;
    public static int h;
    public static int i;
    public static int j;
    public static int[] e_2;
    private static boolean F;
    private static boolean G;
    private static boolean H;
    private static boolean I;
    private static boolean J;
    private static Image[] b_6;
    private static int aT;
    private static boolean K;
    private static int aU;
    private static boolean L;
    private static short[][] a_13;
    private static byte[][] e_3;
    private static short[][] b_7;
    private static byte[][] g_3;
    private static short[][] c_5;
    public static int k;
    public static long a_16;
    public static long b_8;
    public static long c_6;
    public static int l;
    public static int m;
    public static int[] f_5;
    public static int[] g_5;
    private Timer a_18;
    public static int n;
    private static String g_6;
    public static int o;
    private static int ba;
    private static final d[] a_21;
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
    private static boolean Q;
    private static boolean R;
    private static boolean S;
    private static boolean T;
    private static int[] x;
    public static int x_2;
    public static final int y;
    public static final int z;
    public static int A_2;
    public static final int B_2;
    public static int E_2;
    public static int[] h_5;
    public static int[] k_2;
    public static int[] l_2;
    public static byte[] c_8;
    public static int[] m_2;
    public static boolean[] b_12;
    public static int[] n_2;
    public static int[] o_2;
    public static boolean d_8;
    public static final int[] p_2;
    public static int U;
    public static byte[] f_6;
    public static boolean e_6;
    public static boolean f_7;
    public static int V;
    public static int W;
    public int X;
    public boolean h_6;
    public boolean i_4;
    public int Z;
    public int aa;
    public int ac;
    public static boolean j_3;
    public static boolean k_3;
    public static boolean l_3;
    public static int ad;
    public int ae;
    public int af;
    public boolean m_3 = true;
    public byte c_10;
    public int ai;
    public int ak;
    public static int ay;
    public static boolean u_3;
    public int aB;
    public c b_17 = new c(AppTHQindi.a_26);
    public int aC;
    public int aD;
    public static int aE;
    public static int aH;
    public static boolean w_3;
    public static boolean y_2;
    public String e_7;
    public int aK;
    public int aL;

    // Looks back from position i for a {l}, {c} or {i} tag, stopping at '|'.
    private static final void a_23(String s, int i) {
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

    public static d b_12() {
        d cmd = new d(0);
        cmd.d_3 = true;
        return cmd;
    }

    public static d c_10() {
        return new d(2);
    }

    public static void F() {
        a(b_12(), 0, 2252061814030412L, 1, 0, 15);
        a(c_10(), 1, 2815059011829825L, 1, 0, 15);
        a(b_12(), 2, 2252061814030412L, 1, 0, 15);
    }

    public final String f_5() {
        switch (u_2) {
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

    public static final int j_3() {
        switch (u_2) {
            case 15: return q;
            case 18: return p;
            case 36: return p;
            case 57: return r;
        }
        return p_2();
    }

    public static final void j_4(int value) {
        int old = j_3();
        switch (u_2) {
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
            n(value);
        }
        if (value != old) {
            U();
        }
    }

    public static final int k_2() {
        switch (u_2) {
            case 15: return C_3();
            case 18: return B_2();
            case 36: return B_2();
            case 57: return u_3();
        }
        return o_2();
    }

    public static final int k(int i) {
        return z_4(i);
    }

    public static final String d_8(int i) {
        switch (u_2) {
            case 15: return i_7(i);
            case 18: return g_8(i);
            case 36: return g_8(i);
            case 57: return f_7(i);
        }
        return e_7(i);
    }

    public final void k_3(int param) {
        switch (param) {
        case 0:
            G();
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
        synchronized (a_24) { if ((key = E_2()) == -1) return; }

        // Exceptions are swallowed so the slot below is still released.
        try {
            k_3(key);
        } catch (Exception e) {

        }

        // The slot is cleared only while it still holds this thread. A newer thread started for
        // the same key keeps its entry.
        synchronized (a_24) { if (!e_6(key)) l(key); }
    }

    /**
     * True when slot key is empty or owned by another thread. Loops such as J() use this as their
     * stop signal.
     */
    public static final boolean e_6(int key) { synchronized (a_24) { return a_24[key] != Thread.currentThread(); } }

    public static final void l(int key) { synchronized (a_24) { a_24[key] = null; } }

    public static final void m(int key) { a_24(key, 1); }

    public static final void a_24(int key, int priority) {
        Thread t = new Thread(a_5);
        t.setPriority(priority);
        // The slot is filled before start(), so E_2() in the new thread always finds it.
        synchronized(a_24) { a_24[key] = t; }
        t.start();
    }

    private static final int E_2() {
        final Thread current = Thread.currentThread();
        // Only keys 0 to 2 are looked up, matching the three slots used by k_3().
        for (int i = 0; i < 3; i++) { if (a_24[i] == current) return i; }
        return -1;
    }

    public void destroyApp(boolean unconditional) {
        R();
    }

    public void startApp() {
        S();
    }

    public static void G() {
        try { Thread.sleep(500L); } catch (Exception e) {}

        // Starts the key 2 watchdog, J(), at priority 1.
        m(2);
        r();
        q();
        F();
        l();
        m();

        // wait until the splash screens have been shown for six seconds
        for (int remaining = 6000 - l_2(); remaining >= 100; remaining = 6000 - l_2()) {
            try {
                Thread.sleep(remaining);
            } catch (Exception e) {
            }
        }
        synchronized (a_6) { h_6(67); }
    }

    public static final void H() {
        a_25 = new Image[2];

        for(int i = 0; i < 2; i++) {
            a_25[i] = a_18("/splash" + (i + 1) + ".png");
        }

        V();
    }

    public static final void I() {
        final int t = l_2();
        int next = bc;

        if(t - bd > 3000) { // every 3 seconds
            if(next < 1) next++;
        }

        if (l_4() || next != bc) {
            ac(next);
            // Anchor 3 is HCENTER | VCENTER, which centres the image on the 128x144 screen.
            a_7.drawImage(a_25[next], 64, 72, 3);

            if(bc != next) {
                bc = next;
                bd = t;

                // Once the next splash is shown, the previous image is dropped to free its memory.
                if(bc > 0) a_25[bc - 1] = null;
            }
        }
    }

    private static final void ac(int index) {
        final int txt = 0xFFFFFF;
        final int width = 128;
        final int height = 144;

        b(a_7, 0, 0, width, height);
        a_7.setColor(txt);
        f(a_7, 0, 0, width, height);
    }

    public void pauseApp() {
        synchronized (a_6) { P(); }
    }

    private static boolean x_2() {
        return true;
    }

    // Pauses the game when the thread was not scheduled for more than 3 seconds.
    public static void J() {
        while (!e_6(2)) {
            final long now = System.currentTimeMillis();

            // The loop sleeps 200 ms, so a gap over 3000 ms means the thread was not scheduled.
            // That is treated as an interruption and the game pauses. h_3 == 0 marks the first
            // pass.
            if(h_3 != 0L && now - h_3 > 3000L && x_2()) {
                Q();
                h_3 = 0L;
            }

            h_3 = now;

            try {
                Thread.sleep(200L);
            } catch(Exception e) {}
        }
    }

    public static final void K() {
        synchronized (a_6) { ++s_2; c.a(); }
    }

    public static final void L() {
        synchronized (a_6) { }
    }

    public static final void M() {
        synchronized (a_6) {
            P();
        }
    }

    public static final void N() {
        O();
    }

    public static final void e(Graphics gfx, int aspectWidth, int aspectHeight) {
        synchronized(a_6) {
            c(gfx, aspectWidth, aspectHeight);

            if(k_4()) {
                h(gfx);
            }

            b(gfx, aspectWidth, aspectHeight);
            a(gfx, aspectWidth, aspectHeight);
        }
    }

    private static final void h(Graphics gfx) {
        final int barHeight = a(44, 48);
        final int barColor = 1118481;

        gfx.setColor(barColor);
        // For a bar height of 44, the bar spans y 100 to 143, the rule is at y 102 and the text
        // starts at y 106.
        f(gfx, 0, 144 - barHeight, 128, barHeight);
        gfx.setColor(0xCCCCCC);
        d(gfx, 1, 144 - barHeight + 2, 126, 144 - barHeight + 2);

        gfx.setFont(a_13());
        gfx.drawString(c_8(), 64, 144 - barHeight + 6, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * t_2 is 0 before start, 1 while running and 2 while paused.
     */
    public static final boolean k_4() { return t_2 == 2; }

    public static final void O() {
        a_16 = 0L;
        b_8 = 0L;
        c_6 = 0L;

        // Resuming only happens from the paused state, so calling this twice is harmless. The
        // three timers are reset in every case.
        if(t_2 == 2) {
            t_2 = 1;
            a_26.b();
            a_5.w_2();
            j();
            c(true);
            a_2.a();
        }
    }

    public static final void P() {
        // While M is set, pausing is suppressed.
        if (M) return;

        if (t_2 == 1) {
            t_2 = 2;

            a_16 = 0L;
            b_8 = 0L;
            c_6 = 0L;

            i();
            c(true);

            a_26.c();
            a_5.x();
            a_5.A();
            a_2.a();
        }
    }

    public static void Q() { synchronized (a_6) { P(); } }

    public final void R() {
        synchronized(a_6) {
            a_26.d();
            y();

            if(u_2 == 30) return;
            f();
        }
    }

    public final void S() {
        synchronized(a_6) {
            if(t_2 == 0) {
                // Setting t_2 to 2 first makes the O() call below take its resume branch and move
                // to 1.
                t_2 = 2;
                a(this);
                v_2();
                u();
                z();
                O();
                a_3.setCurrent(a_2);

                H();
            }
        }
    }

    public static final int l_2() {
        return b(a_26.a - bf, bg - bf);
    }

    public static final int m_2() { return bg - bf; }

    public static final String g_5() {
        int commandId = v_2[0];
        // v_2 entries of -128 are empty. Slot 0 falls back to slot 5, and slot 1 falls back to
        // slot 3.
        if(commandId == -128) commandId = v_2[5];
        if(commandId == -128) return null;
        return b_6(commandId);
    }

    public static final String h_5() {
        int commandId = v_2[1];
        if(commandId == -128) commandId = v_2[3];
        if(commandId == -128) return null;
        return b_6(commandId);
    }

    public static final int n_2() {
        int commandId = v_2[0];
        if(commandId == -128) commandId = v_2[5];
        return commandId;
    }

    public static final boolean f_6(int i) {
        int commandId = v_2[i];
        if (commandId == -128) return false;
        h_6(commandId);
        return true;
    }

    public static final int o_2() { return be; }

    public static final int p_2() { return u[u_2]; }

    public static final void n(int i) {
        u[u_2] = i;
        c(false);
    }

    public static final String e_7(int i) {
        return b_6(w[i]);
    }

    public static final int l_3(int i)  {
        // Indexes at or past the entry count be return the empty marker -128.
        if(be <= i) return -128;
        return w[i];
    }

    public static final void c(boolean param) {
        N = true;
        // O is sticky. A later c(false) keeps an earlier true request.
        O = O || param;
    }

    private static final boolean y_2() {
        boolean force = (b(0, u_2, 1) & 0xFF) != 0;
        if (N || force || k_4()) return true;
        return false;
    }

    public static final boolean l_4() { return P || k_4(); }

    public static final void a(d cmd) {
        a_27 = cmd;
    }

    private static final void a(int state, boolean root) {
        int prevState = u_2;
        if (!root) {
            // x[s] holds the state that s was entered from, and 0 ends the chain.
            if (x[state] != 0) {
                // remove all history up to state
                for (int ttl = prevState; ttl != state && ttl != 0; ) {
                    int next = x[ttl];
                    x[ttl] = 0;
                    ttl = next;
                }
            } else {
                x[state] = prevState;
            }
        } else {
            // reset history
            x[prevState] = 0;
        }

        // T is true only while be() and bd() run for the state switch.
        T = true;
        be();
        u_2 = state;
        bd();
        T = false;
        a_5.A();
        // A full redraw is requested only when the state really changed.
        c(prevState != state);
    }

    private static final boolean v(int i) {
        if(v_2[i] != -128) {
            f_6(i);
            b_8 = 0L;
            c_6 = 0L;
            return true;
        }
        return false;
    }

    public static final boolean g_6(final int key) {
        // Key 8 triggers slot 5 and key -8 triggers slot 4 when those slots hold a command. Any
        // other key is run as command -key.
        if(key == 8 && v(5)) return true;
        if(key == -8 && v(4)) return true;
        if(h_6(-key)) return true;
        return false;
    }

    public static final boolean m_3() {
        if(v != -1) return h_6(v);
        return false;
    }

    // Runs a command: bits 0-7 are checked by x(), bits 8-15 select the action,
    // the rest gives the navigation step that follows it.
    public static final boolean h_6(int i) {
        v = -1;
        // A pending command a_27 with a matching id takes precedence and skips the table lookup.
        if (a_27 != null && a_27.a_3() == i) {
            a_27.a();
            bc();
            return true;
        }
        int prevState = u_2;
        int actions;
        // Example: actions 0x00030501 checks 1 with x(), runs action 5 and then navigates with
        // code 3. The >> 16 is a signed shift, so negative navigation codes such as -1 stay
        // negative.
        if(!x((actions = H(i)) & 255)) return false;
        ad((actions >> 8) & 255);
        // The navigation step applies only when the action itself left the state unchanged.
        if (prevState == u_2) return w(actions >> 16);
        return false;
    }

    private static final void ad(int i) {
        try {
            switch(i) {
                // Case 1 redraws without forcing a full redraw.
                case 1: a(!b_4()); c(false); return;
                case 2: a_5.b_17(a_5.aL, 4); return;
                case 3: a_5.ai(); return;
                case 4: a_5.b_17(1, 1); return;
                case 5: a_5.b_17(3, 0); return;
                case 6: b(true); return;
                case 7: a_5.X = 0; b(false); return;
                case 8: w_3 = false; return;
                case 9: return;
                case 10: return;
                case 11: {
                    AppTHQindi app = a_5;
                    A_2 = 0;
                    app.b_17.b();
                    app.aB = 1;
                    b_8 = 0L;
                    c_6 = 0L;
                    a_16 = 0L;
                    return;
                }
                case 12: a_5.e_9(true); return;
                case 13: a_5.d_11(true); return;
                case 14: {
                    AppTHQindi app = a_5;
                    ae();
                    a(4);
                    app.Z |= 1 << app.ae;
                    return;
                }
                case 15: ae(); a(5); return;
                case 16: a_5.e_9(false); return;
                case 17: a_5.d_11(false); return;
                case 18: {
                    AppTHQindi app = a_5;
                    app.b_17.e();
                    app.ak();
                    return;
                }
                case 19: {
                    AppTHQindi app = a_5;
                    app.aC = app.b_17.a;
                    app.b_17.d();
                    app.aB = 0;
                    return;
                }
                case 20: {
                    // The step is added with wrap-around. With count 5, current 0 and step -1, the
                    // result is (5 + 0 - 1) % 5 = 4. This needs count > 0 and step >= -count.
                    int step = c_5(g_3());
                    if (step != 0) {
                        int count = k_2();
                        j_4((count + j_3() + step) % count);
                        a_16 = 0L;
                        b_8 = 0L;
                        c_6 = 0L;
                        c(true);
                    }
                    return;
                }
                case 21:
                    if (c_6(0x201 | e_3())) {
                        a_5.aK = 0;
                        v = 68;
                    }
                    return;
                case 22: a_5.b_17(3, A_3(a_5.aL)); return;
                case 23: e(); return;
                case 24: W(); ay(); aT(); aU(); return;
                case 25: ac(); return;
                // System.gc() runs only when b_17(256, 0) returns true.
                case 26: if (a_5.b_17(256, 0)) System.gc(); return;
                case 27: a_5.b_17(3, 64); return;
                case 28: e(); return;
                case 29: a_25 = null; return;
                case 30: w_3 = false; return;
                case 31: a_5.aD = 0; return;
                case 32: a_5.aD = 3; return;
                case 33: a_5.aD = 2; return;
                case 34: w_3 = false; af(); return;
                case 35: return;
                case 36: aa(b_7(g_3())); return;
                case 37: aE = -1; aH(); b_8 = 0L; c_6 = 0L; a_16 = 0L; return;
                case 38: h_4(o); return;
                case 39: {
                    AppTHQindi app = a_5;
                    int step = c_5(g_3());
                    if (step != 0) {
                        i_4(o + step);
                        b_8 = 0L;
                        c_6 = 0L;
                        a_16 = 0L;
                        c(true);
                        app.A();
                    }
                    return;
                }
                case 40: {
                    d cmd = a_21();
                    if (cmd.a_2 && !d.e_2) {
                        v = 68;
                    }
                    Thread.sleep(10L);
                    return;
                }
                case 41: {
                    AppTHQindi app = a_5;
                    app.m_3 = true;
                    // The parity of q chooses between flag 64 and flag 128.
                    app.b_17(0x25 | ((q & 1) == 0 ? 64 : 128), 72);
                    return;
                }
                case 42: a_5.b_17(3, 64); return;
                case 43: a_5.b_17(a_5.aL, 64); return;
                case 44: a_5.b_17(a_5.aL, 32); return;
                case 45: a_5.b_17(a_5.aL, 0); return;
                case 46: e(); p(); return;
                case 47: j_4(h_3()); break;
            }
        } catch (Throwable undeclared$) {
            // Any Throwable is passed on through rethrow$, including the checked
            // InterruptedException from Thread.sleep in case 40.
            throw rethrow$(undeclared$);
        }
    }

    private static final void ae(int key) {
        // 255 means there is no worker thread to start.
        if (key == 255) return;
        m(key);
    }

    private static final void ba() {
        // Runs the command of the entry currently selected in this state.
        final int selected = u[u_2];
        h_6(w[selected]);
    }

    // Navigation after a command: 0 none, -3 stay, -2 run the selected entry,
    // -1 exit, -4 go back, 60 and above via af(), otherwise open that state.
    private static final boolean w(int i) {
        if(i == 0) {
            // 0 means no navigation, and the caller reports the command as unhandled.
            return false;
        }

        if(i == -3) return true;
        if(i == -2) ba();
        else if(i == -1) bb();
        else if(i == -4) a(x[u_2], true);
        else if (i >= 60) af(i);
        else a(i, false);
        return true;
    }

    private static final void bb() {
        // u_2 is set to 0 before destroyApp(), so R() does not take its u_2 == 30 early return.
        u_2 = 0;
        bh();
        a_5.destroyApp(true);
        ((MIDlet)a_5).notifyDestroyed();
    }
}
