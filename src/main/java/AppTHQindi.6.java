import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {
    public static int a = 60;
    public static Display a_3;
    public static int b;
    public static AppTHQindi a_5;
    public static Graphics a_7;
    public static int c_2;
    public static int d_2;
    public static int f;
    private static int[] s = new int[72];
    private static boolean B = true;
    private static int aN = -1;
    private static boolean C;
    private static int aQ = 1;
    private static int aR = 2;
    private static int aS = 3;
    public static final int[] c_3 = new int[129];
    public static int[] d_3;
    public static int h;
    public static int i;
    public static int j;
    private static boolean E;
    private static boolean G;
    private static boolean H;
    private static boolean I;
    private static short[][] a_13;
    public static int k;
    public static int l;
    public static int m;
    private Command b_9;
    public static int n;
    public static int o;
    public static String b_10;
    public static int q;
    public static Image[] a_25;
    private static int bc;
    private static int bd;
    private static long h_3;
    public static int s_2;
    private static byte[][] h_4;
    private static int[] u;
    public static final c a_26;
    public static int u_2;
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
    public static final int y;
    public static final int z;
    public static StringBuffer a_29;
    public static StringBuffer b_11;
    public static int A_2;
    public static int C_2;
    public static int D_2;
    public static int E_2;
    public static int F_2;
    public static int G_2;
    public static int H_2;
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
    public static int U;
    public static int[] q_2;
    public static int V;
    public static int W;
    public boolean g_7;
    public int X;
    public boolean h_6;
    public boolean i_4;
    public int Y;
    public int Z;
    public int[] r_2 = new int[8];
    public int ab;
    public static boolean j_3;
    public static int ad;
    public int ae;
    public int af;
    public boolean n_3;
    public boolean o_3;
    public boolean p_3;
    public static boolean r_3;
    public static int ay;
    public static int az;
    public int aD;
    public boolean v_3;
    public static int aE;
    public static boolean w_3;
    public static boolean x_3;
    public static boolean y_2;
    public static Image c_12;
    public String e_7;
    public int aK;
    public int aL;
    public boolean z_2;

    /**
     * Finds the first row of table 3, starting at the row table 2 gives for i - 60, whose
     * condition in the low byte holds. It then runs byte 1 as an action and passes the top 16 bits
     * to w. The scan stops only on a passing row, so every chain has to end in one.
     */
    private static final void af(int i) {
	int row = b(2, i - 60, 0);
	while (true) {
	    int entry;
	    if (!x((entry = b(3, row, 0)) & 0xff))
		row++;
	    else {
		ad(entry >> 8 & 0xff);
		w(entry >>> 16);
		break;
	    }
	}
    }

    // Values above 127 negate the result of the condition in the low 7 bits.
    private static final boolean x(int i) {
	boolean bool = true;
	switch (i & 0x7f) {
	case 1:
	    bool = p_2() == 1;
	    break;
	case 2: {
	    AppTHQindi app = AppTHQindi.a_5;
	    bool = app.v_3 || app.o_4();
	    break;
	}
	case 3:
	    bool = false;
	    break;
	case 4: {
	    AppTHQindi app = AppTHQindi.a_5;
	    // e_7 is set as a side effect even when the test fails. q of 0 always passes; otherwise
	    // bit q - 1 of Z is tested, so q = 3 checks mask 4.
	    app.e_7 = a_7(q + 102);
	    bool = q == 0 || (1 << q - 1 & app.Z) != 0;
	    break;
	}
	case 5:
	    bool = AppTHQindi.a_5.aD == 2;
	    break;
	case 6:
	    bool = y_2;
	    break;
	case 7:
	    bool = AppTHQindi.a_5.aD == 3;
	    break;
	case 8:
	    bool = AppTHQindi.a_5.aD != 3;
	    break;
	case 9:
	    bool = x_3;
	    break;
	case 10:
	    bool = !x_3;
	    break;
	// This returns false when the choice is already settled by a single option or a valid stored
	// index, with i_4 called either way. It returns true when the list has to be shown.
	case 11:
	    B();
	    n = b_11(b_10);
	    AppTHQindi.o = -1;
	    if (n == 1) {
		i_4(0);
		bool = false;
	    } else {
		b_9(new StringBuffer().append("i").append("n").append("d").append("i").append("l")
			.append("a").toString());
		if (AppTHQindi.o >= 0 && AppTHQindi.o < n) {
		    i_4(AppTHQindi.o);
		    bool = false;
		} else {
		    C();
		    if (AppTHQindi.o == -1)
			i_4(0);
		    bool = true;
		}
	    }
	    break;
	case 12:
	    bool = az == ay;
	    break;
	case 13:
	    bool = i_3() > 1;
	    break;
	case 14:
	    bool = j_3() != h_3();
	}
	if (i > 127) {
	    if (!bool)
		bool = true;
	    else
		bool = false;
	}
	return bool;
    }

    public static final void d(Graphics graphics) {
	// The timer value is taken before drawing, and T compares it against bg.
	AppTHQindi.bh = AppTHQindi.a_26.a;
	if (AppTHQindi.y_2()) {
	    AppTHQindi.N = false;
	    // P keeps the previous frame's O only for this draw and is cleared again after the switch.
	    AppTHQindi.P = AppTHQindi.O;
	    AppTHQindi.O = false;
	    AppTHQindi.a(graphics);
	    switch (AppTHQindi.u_2) {
	    case 1:
		AppTHQindi.j(AppTHQindi.a_7(37));
		break;
	    case 3:
		AppTHQindi.a_5.a(AppTHQindi.a_7(53), true);
		break;
	    case 4:
		AppTHQindi.b(AppTHQindi.a_7(54), true);
		break;
	    case 5:
		AppTHQindi.w_3 = false;
		break;
	    case 6:
		if (AppTHQindi.x_3)
		    AppTHQindi.a_5.a(AppTHQindi.a_7(118), true);
		else
		    AppTHQindi.a_5.a(null, true);
		break;
	    case 7:
		AppTHQindi.k(AppTHQindi.a_7(11));
		break;
	    case 8:
		AppTHQindi.a_5.n(AppTHQindi.a_7(2));
		break;
	    case 9:
		AppTHQindi.k(AppTHQindi.a_7(4));
		break;
	    case 10:
		AppTHQindi.a_5.n(AppTHQindi.a_7(2));
		break;
	    case 11:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 12:
		if (AppTHQindi.s_5()) {
		    AppTHQindi.aL();
		    AppTHQindi.aE();
		}
		break;
	    case 13:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 14:
		AppTHQindi.k(null);
		break;
	    case 15:
		AppTHQindi.a_5.a(AppTHQindi.a_7(51), true);
		break;
	    case 16:
		AppTHQindi.d(AppTHQindi.a_7(97));
		AppTHQindi.a(AppTHQindi.a_29, 0, Integer.toString(q + 1));
		AppTHQindi.k(AppTHQindi.a_29.toString());
		break;
	    case 17:
		AppTHQindi.l(AppTHQindi.a_7(68));
		break;
	    case 18:
		AppTHQindi.j(AppTHQindi.a_7(57));
		break;
	    case 19:
		AppTHQindi.l(AppTHQindi.k_6());
		break;
	    case 20:
		AppTHQindi.k(AppTHQindi.a_7(118));
		break;
	    case 21:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 22:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 23:
		AppTHQindi.a(8388752L, 0, 0);
		AppTHQindi.a_7.setColor(1118481);
		AppTHQindi.f(AppTHQindi.a_7, 0, 0, AppTHQindi.c_2, AppTHQindi.d_2);
		AppTHQindi.a_7.drawImage(AppTHQindi.c_12, AppTHQindi.c_2 / 2, AppTHQindi.d_2 / 2, 3);
		AppTHQindi.b();
		break;
	    case 24:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 25:
		AppTHQindi.aK();
		break;
	    case 26:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 27:
		AppTHQindi.a(8388752L, 0, 0);
		AppTHQindi.a_7.setColor(1118481);
		AppTHQindi.f(AppTHQindi.a_7, 0, 0, AppTHQindi.c_2, AppTHQindi.d_2);
		AppTHQindi.b();
		break;
	    case 28:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 29:
		AppTHQindi.k(AppTHQindi.a_7(4));
		break;
	    case 30:
		AppTHQindi.I();
		break;
	    case 31:
		AppTHQindi.k(AppTHQindi.a_7(118));
		break;
	    case 32:
		AppTHQindi.k(AppTHQindi.a_7(118));
		break;
	    case 33:
		AppTHQindi.m(AppTHQindi.a_7(12));
		break;
	    case 34:
		AppTHQindi.aQ();
		break;
	    case 35:
		AppTHQindi.k(AppTHQindi.a_7(58));
		break;
	    case 36:
		AppTHQindi.a_5.a(AppTHQindi.a_7(57), true);
		break;
	    case 37:
		AppTHQindi.k_6();
		AppTHQindi.aQ();
		break;
	    case 38:
		AppTHQindi.k(AppTHQindi.k_6());
		break;
	    case 39: {
		Graphics screen = AppTHQindi.a_7;
		AppTHQindi.b(screen, 0, 0, 128, 144);
		screen.setColor(16777215);
		AppTHQindi.f(screen, 0, 0, 128, 144);
		Font font = AppTHQindi.a_13();
		int lineHeight = (font.getHeight() + 2);
		int count = AppTHQindi.n;
		// A count of 0 is replaced by 1 so the division cannot throw.
		int rowHeight = AppTHQindi.b(lineHeight, 144 / (count != 0 ? count : 1));
		screen.setFont(font);
		// Rows are centred vertically on the 144 pixel high area.
		int y = 72 - (AppTHQindi.n * rowHeight >> 1);
		for (int index = 0; index < AppTHQindi.n; index++) {
		    String string = AppTHQindi.c_9(index);
		    // The selected row is drawn as light text on a dark bar, and the others as dark text.
		    if (AppTHQindi.o == index) {
			screen.setColor(4473924);
			AppTHQindi.f(screen, 0, y, 128, rowHeight);
			screen.setColor(16777215);
		    } else
			screen.setColor(4473924);
		    screen.drawString(string, 64, y + 1, 17);
		    y += rowHeight;
		}
		break;
	    }
	    case 41:
		AppTHQindi.a_5.a(AppTHQindi.a_7(6), true);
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
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 47:
		AppTHQindi.aL();
		AppTHQindi.h(AppTHQindi.a_7(74));
		break;
	    case 48:
		AppTHQindi.aS();
		// The fill is inverted here, 100 minus the percentage. m_2() must not be 0, or the
		// division throws ArithmeticException.
		AppTHQindi.g_7(AppTHQindi.d_2 >> 1,
			100 - AppTHQindi.a(AppTHQindi.l_2() * 100 / AppTHQindi.m_2(), 0));
		break;
	    case 49:
		AppTHQindi.aS();
		break;
	    case 50:
		AppTHQindi.a_5.aN();
		break;
	    case 51:
		AppTHQindi.aS();
		AppTHQindi.g_7(AppTHQindi.d_2 >> 1, AppTHQindi.l_2() * 100 / AppTHQindi.m_2());
		break;
	    case 52:
		AppTHQindi.aS();
		AppTHQindi.g_7(AppTHQindi.d_2 >> 1, AppTHQindi.l_2() * 100 / AppTHQindi.m_2());
		break;
	    case 53:
		AppTHQindi.l(AppTHQindi.a_7(17));
		break;
	    case 54: {
		int i = AppTHQindi.r_3 && AppTHQindi.d_8 ? 16 : 14;
		AppTHQindi.l(AppTHQindi.a_7(i));
		break;
	    }
	    case 55:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 56:
		AppTHQindi.aL();
		AppTHQindi.h(AppTHQindi.a_7(74));
		break;
	    case 57:
		AppTHQindi.a_5.a(AppTHQindi.a_7(59), false);
		break;
	    case 58:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    case 59:
		AppTHQindi.a_5.n(AppTHQindi.a_7(1));
		break;
	    }
	    AppTHQindi.c();
	    AppTHQindi.P = false;
	    // S marks that one frame has been drawn, which lets T run the once-only actions guarded by
	    // Q and R.
	    AppTHQindi.S = true;
	}
    }

    public static final void T() {
	// When the time of the last draw reaches bg, which is the deadline bg() sets, event 62 fires.
	if (AppTHQindi.bh >= AppTHQindi.bg)
	    AppTHQindi.h_6(62);
	// The low byte's action runs on every tick. The top byte and column 1's byte 1 run once each
	// after the first draw, guarded by Q and R.
	int entry = AppTHQindi.b(0, AppTHQindi.u_2, 0);
	AppTHQindi.ad(entry & 0xff);
	if (AppTHQindi.S) {
	    if (!AppTHQindi.Q) {
		AppTHQindi.Q = true;
		AppTHQindi.ad(entry >>> 24);
	    }
	    if (!AppTHQindi.R) {
		AppTHQindi.R = true;
		AppTHQindi.ae(AppTHQindi.b(0, AppTHQindi.u_2, 1) >> 8 & 0xff);
	    }
	}
	if (AppTHQindi.a_27 != null) {
	    AppTHQindi.a_27.b();
	    AppTHQindi.bc();
	}
    }

    /**
     * -128 is the empty marker in bk and v_2. A change in a_27's value clears slots 0 and 5, then
     * either registers the new value or, on -128, rebuilds everything.
     */
    private static void bc() {
	if (AppTHQindi.a_27 != null) {
	    int current = AppTHQindi.a_27.a_3();
	    if (AppTHQindi.bk != current) {
		AppTHQindi.p_3(AppTHQindi.v_2[0]);
		AppTHQindi.p_3(AppTHQindi.v_2[5]);
		if (current != -128) {
		    AppTHQindi.bk = current;
		    AppTHQindi.o(current);
		} else {
		    AppTHQindi.bk = -128;
		    AppTHQindi.U();
		}
		AppTHQindi.a_5.A();
	    }
	}
    }

    /**
     * Clearing Q, R and S makes T rerun its once-only actions for the new u_2.
     */
    private static final void bd() {
	AppTHQindi.Q = false;
	AppTHQindi.S = false;
	AppTHQindi.R = false;
	AppTHQindi
		.ad(AppTHQindi.b(0, AppTHQindi.u_2, 0) >> 16 & 0xff);
	int i = AppTHQindi.b(0, AppTHQindi.u_2, 2) & 0xff;
	if (i == 1)
	    AppTHQindi.E();
	else if (i == 2) {
	    AppTHQindi.bi = AppTHQindi.k_2();
	    AppTHQindi.bj = j_3();
	    // bj is clamped to bi - 1, so bi = 4 and bj = 6 gives 3. If bi is 0 this sets bj to -1.
	    if (AppTHQindi.bj >= AppTHQindi.bi) {
		AppTHQindi.bj = AppTHQindi.bi - 1;
		AppTHQindi.j_4(AppTHQindi.bj);
	    }
	}
	AppTHQindi.bf();
	AppTHQindi.bg();
    }

    private static final void be() {
	int i = AppTHQindi.b(0, AppTHQindi.u_2, 0);
	if (!AppTHQindi.Q) {
	    AppTHQindi.ad(i >>> 24);
	    AppTHQindi.Q = true;
	}
	AppTHQindi.ad(i >> 8 & 0xff);
	if (a_27 != null)
	    d.a_3 = null;
	a_27 = null;
	AppTHQindi.bj = AppTHQindi.bi = 0;
	AppTHQindi.bh();
	AppTHQindi.l = AppTHQindi.m = 0;
    }

    /**
     * Each h_4 row is a per-u_2 bitmask: bit b of byte g enables id g * 8 + b, so group 2 bit 5 is
     * id 21. A negative byte simply has bit 7 set.
     */
    public static void V() {
	AppTHQindi.bh();
	AppTHQindi.h_4[1][1] = 1;
	AppTHQindi.h_4[1][2] = -96;
	AppTHQindi.h_4[1][4] = 37;
	AppTHQindi.h_4[1][6] = 1;
	AppTHQindi.h_4[3][1] = 5;
	AppTHQindi.h_4[3][4] = -124;
	AppTHQindi.h_4[3][5] = 3;
	AppTHQindi.h_4[4][1] = 4;
	AppTHQindi.h_4[4][2] = 32;
	AppTHQindi.h_4[6][1] = 17;
	AppTHQindi.h_4[6][3] = -116;
	AppTHQindi.h_4[6][4] = 98;
	AppTHQindi.h_4[6][5] = -112;
	AppTHQindi.h_4[7][0] = 48;
	AppTHQindi.h_4[9][0] = 2;
	AppTHQindi.h_4[12][0] = 80;
	AppTHQindi.h_4[14][1] = 4;
	AppTHQindi.h_4[15][1] = 5;
	AppTHQindi.h_4[16][1] = 4;
	AppTHQindi.h_4[16][2] = 1;
	AppTHQindi.h_4[17][0] = 48;
	AppTHQindi.h_4[18][1] = 5;
	AppTHQindi.h_4[19][1] = 4;
	AppTHQindi.h_4[20][1] = 84;
	AppTHQindi.h_4[20][3] = 2;
	AppTHQindi.h_4[23][1] = 4;
	AppTHQindi.h_4[29][0] = 2;
	AppTHQindi.h_4[31][0] = 1;
	AppTHQindi.h_4[31][1] = 4;
	AppTHQindi.h_4[32][0] = 2;
	AppTHQindi.h_4[33][0] = 48;
	AppTHQindi.h_4[35][1] = 4;
	AppTHQindi.h_4[36][1] = 5;
	AppTHQindi.h_4[38][1] = 4;
	AppTHQindi.h_4[39][7] = 48;
	AppTHQindi.h_4[41][1] = 5;
	AppTHQindi.h_4[41][5] = 12;
	AppTHQindi.h_4[43][1] = 4;
	AppTHQindi.h_4[45][1] = 4;
	AppTHQindi.h_4[47][0] = 2;
	AppTHQindi.h_4[49][2] = 2;
	AppTHQindi.h_4[50][0] = 2;
	AppTHQindi.h_4[53][0] = 2;
	AppTHQindi.h_4[54][0] = 48;
	AppTHQindi.h_4[56][0] = 2;
	AppTHQindi.h_4[57][1] = 5;
	AppTHQindi.a(40, false);
    }

    /**
     * Registers every enabled id whose condition holds, then clamps u[u_2] below the new be.
     */
    private static final void bf() {
	int i = 0;
	byte[] bits = AppTHQindi.h_4[AppTHQindi.u_2];
	for (int group = 0; group < 8; group++) {
	    byte mask = bits[group];
	    int id = group << 3;
	    for (int bit = 0; bit < 8; bit++) {
		if ((mask & 1 << bit) != 0
			&& x(H(id) & 0xff))
		    AppTHQindi.o(id);
		id++;
	    }
	}
	if (AppTHQindi.u[AppTHQindi.u_2] > 0
		&& AppTHQindi.u[AppTHQindi.u_2] > AppTHQindi.be - 1)
	    AppTHQindi.u[AppTHQindi.u_2] = AppTHQindi.be - 1;
	// Resetting bk makes bc treat a_27's current value as changed and register it again.
	AppTHQindi.bk = -128;
	AppTHQindi.bc();
    }

    /**
     * The key packs the current u_2 into the low 16 bits and the id into the high bits. The search
     * is linear over table 4 and gives -1 when nothing matches.
     */
    private static final int G(int i) {
	int key = AppTHQindi.u_2 | i << 16;
	int count = AppTHQindi.i(4);
	for (int index = 0; index < count; index++) {
	    if (AppTHQindi.b(4, index,
		    0) == key)
		return index;
	}
	return -1;
    }

    /**
     * An id with no table 4 entry yields 0. x(0) matches no case and so returns true, which means
     * unlisted ids always count as enabled.
     */
    private static final int H(int i) {
	int index;
	if ((index = G(i)) == -1)
	    return 0;
	return AppTHQindi.b(4, index, 1);
    }

    /**
     * bg is set only when event 62's condition holds. A duration of 0 in the top 16 bits means the
     * deadline is Integer.MAX_VALUE and never comes.
     */
    private static final void bg() {
	AppTHQindi.a_26.e();
	AppTHQindi.bf = AppTHQindi.a_26.a;
	if (AppTHQindi.x(H(62) & 0xff)) {
	    int i;
	    if ((i = AppTHQindi.b(0, AppTHQindi.u_2, 1)
		    >>> 16) > 0)
		AppTHQindi.bg = AppTHQindi.bf + i;
	    else
		AppTHQindi.bg = (int) (2.147483647E9);
	}
    }

    /**
     * This empties both stores: the fixed slots go to -128 and the list length goes to 0.
     */
    private static final void bh() {
	AppTHQindi.be = 0;
	for (int i = 0; i < AppTHQindi.v_2.length; i++)
	    AppTHQindi.v_2[i] = -128;
    }

    public static final void U() {
	// The rebuild runs only when T is clear and at least one enabled id's presence no longer
	// matches its condition.
	if (!AppTHQindi.T && AppTHQindi.z_2()) {
	    AppTHQindi.bh();
	    AppTHQindi.bf();
	    AppTHQindi.a_5.A();
	}
    }

    private static final boolean z_2() {
	byte[] bits = AppTHQindi.h_4[AppTHQindi.u_2];
	for (int group = 0; group < 8; group++) {
	    int mask = bits[group];
	    int id = group << 3;
	    for (int bit = 0; bit < 8; bit++) {
		if ((mask & 1 << bit) != 0) {
		    if (AppTHQindi.x(H(id) & 0xff)) {
			if (!y(id))
			    return true;
		    } else if (y(id))
			return true;
		}
		id++;
	    }
	}
	return false;
    }

    private static final boolean y(int i) {
	int slot;
	// A slot of 2 means the id lives in the variable list w rather than in a fixed v_2 slot.
	if ((slot = b(1, i, 0)) == 2) {
	    boolean bool = false;
	    for (int index = 0; index < AppTHQindi.be; index++) {
		if (AppTHQindi.w[index] == i) {
		    bool = true;
		    break;
		}
	    }
	    if (!bool)
		return true;
	    return false;
	}
	if (AppTHQindi.v_2[slot] == i)
	    return true;
	return false;
    }

    /**
     * There is no bounds check, so be must stay below w.length.
     */
    public static final void o(int i) {
	int slot;
	if ((slot = b(1, i, 0)) == 2)
	    AppTHQindi.w[AppTHQindi.be++] = i;
	else
	    AppTHQindi.v_2[slot] = i;
    }

    public static final void p_3(int i) {
	if (i != -128) {
	    int slot;
	    if ((slot = b(1, i, 0)) == 2) {
		for (int index = 0; index < AppTHQindi.be; index++) {
		    if (AppTHQindi.w[index] == i) {
			// This shifts the rest of w left over the removed entry; only the first match is
			// removed.
			System.arraycopy(AppTHQindi.w, index + 1,
				AppTHQindi.w, index,
				AppTHQindi.w.length - (index + 1));
			AppTHQindi.be--;
			break;
		    }
		}
	    } else
		AppTHQindi.v_2[slot] = -128;
	}
    }

    public static final boolean n_3() {
	return false;
    }

    public static final void a(int i, Graphics graphics, int x, int y,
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
	int numerator = AppTHQindi.d_3[1];
	int denominator = AppTHQindi.d_3[0];
	if (denominator == 0) {
	    numerator = i;
	    denominator = i;
	}
	switch (AppTHQindi.u_2) {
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

    public static final void d(String string) {
	AppTHQindi.a_29.setLength(0);
	if (string != null)
	    AppTHQindi.a_29.append(string);
    }

    // Conversion to and from 12 bit fixed point.
    public static final int n_4(int i) {
	return i << 12;
    }

    public static final int o_3(int i) {
	return i >> 12;
    }

    // Table lookup over a 512 step period, mirrored per quarter.
    public static final int p_4(int i) {
	int step;
	switch ((step = i & 0x1ff) >> 7) {
	case 0:
	    return AppTHQindi.c_3[step];
	case 1:
	    return AppTHQindi.c_3[256 - step];
	case 2:
	    return -AppTHQindi.c_3[step - 256];
	default:
	    return -AppTHQindi.c_3[512 - step];
	}
    }

    /**
     * The mask is all ones only when -i is negative, so positives pass through and 0 and negatives
     * give 0. Integer.MIN_VALUE is the exception and passes through unchanged.
     */
    public static final int q_2(int i) {
	return i & -i >> 31;
    }

    public static void a_25(int i, int i1, int i2, int i3) {
	AppTHQindi.E_2 = AppTHQindi.a(i, AppTHQindi.y,
		AppTHQindi.G_2);
	AppTHQindi.F_2 = AppTHQindi.a(i1 - n_4(28),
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
	    AppTHQindi.P_2 = AppTHQindi.A_2();
	}
    }

    public static final int r_2(int i) {
	// The final mask keeps the result in 0 to 2^31 - 1, so a later % cannot go negative.
	return (i ^ 0xdeece66d) * -554899859 + 11 & 0x7fffffff;
    }

    public static final int s_2(int i) {
	switch (AppTHQindi.c_8[i]) {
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
	switch (AppTHQindi.c_8[i]) {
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
	if ((slot = AppTHQindi.a((byte) 13, i,
		i1)) != -1) {
	    AppTHQindi.d_7[slot] = (byte) i3;
	    AppTHQindi.j_2[slot] = i2;
	    AppTHQindi.k_2[slot] = AppTHQindi.A_2();
	}
    }

    public static final void c(int i, int i1, int i2, int i3) {
	int slot;
	if ((slot = AppTHQindi.a((byte) 14, i,
		i1)) != -1) {
	    AppTHQindi.d_7[slot] = (byte) i3;
	    AppTHQindi.j_2[slot] = i2;
	    AppTHQindi.k_2[slot] = AppTHQindi.A_2();
	}
    }

    public static final void a_26(int i, int i1, int i2) {
	int slot;
	if ((slot = AppTHQindi.a((byte) 22, i,
		i1)) != -1) {
	    AppTHQindi.d_7[slot] = (byte) 5;
	    AppTHQindi.k_2[slot] = AppTHQindi.A_2();
	    AppTHQindi.l_2[slot] = i2;
	}
    }

    public static final void X() {
	// The arrays are allocated once and reused, 75 entries per object and 15 for the smaller pair.
	// Y still runs on every call.
	if (!AppTHQindi.a_30) {
	    AppTHQindi.h_5 = new int[75];
	    AppTHQindi.i_3 = new int[75];
	    AppTHQindi.j_2 = new int[75];
	    AppTHQindi.k_2 = new int[75];
	    AppTHQindi.l_2 = new int[75];
	    AppTHQindi.c_8 = new byte[75];
	    AppTHQindi.d_7 = new byte[75];
	    AppTHQindi.e_5 = new byte[75];
	    AppTHQindi.m_2 = new int[75];
	    AppTHQindi.b_12 = new boolean[75];
	    AppTHQindi.n_2 = new int[15];
	    AppTHQindi.o_2 = new int[15];
	    AppTHQindi.a_30 = true;
	}
	AppTHQindi.Y();
    }
}
