import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {

    public static int a = 60;
    public static int b;
    public static AppTHQindi a_5;
    public static Graphics a_7;
    public static int c_2;
    public static int d_2;
    public static int e;
    public static int f;
    private static boolean A = true;
    private static boolean B = true;
    private static boolean I;
    private static boolean J;
    private static short[][] b_7;
    private static short[][] c_5;
    public static long a_16;
    public static long b_8;
    public static long c_6;
    public static Image[] a_25;
    public static int v;
    public static final int y;
    public static final int z;
    public static StringBuffer a_29;
    public static int A_2;
    public static final int B_2;
    public static int C_2;
    public static int F_2;
    public static int G_2;
    public static int H_2;
    public static int[] h_5;
    public static int[] i_3;
    public static int[] j_2;
    public static int[] k_2;
    public static byte[] c_8;
    public static byte[] d_7;
    public static byte[] e_5;
    public static int[] m_2;
    public static int R_2;
    public static int S_2;
    public boolean g_7;
    public boolean h_6;
    public boolean i_4;
    public int Z;
    public int[] r_2 = new int[8];
    public int aa;
    public static boolean l_3;
    public int ae;
    public Image b_15;
    public int ah;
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
    public static boolean x_3;

    public static void aw() {
        v = 69;
    }

    public final void av() {
        int keys = b_15(false) | ah;
        // In state c_10 == 4 all input is dropped, so there is no steering, jumping or switching
        // of a_32.
        if (c_10 == 4) {
            keys = 0;
        }
        int moveX = b_7(keys) * 2000;
        int jump = c_5(keys) * 2000 >> 1; // >> are Arithmetic bit-shift
        p_3 = p_5();
        // o_3 is set again only after the jump input is released. Line 154 needs it and clears it,
        // so holding the input triggers the a_32 == 2 switch once.
        if (jump == 0) {
            o_3 = true;
        }
        int dir = n_3 ? 1 : -1;

        boolean notMoveD = false;

        if (b_16 == 2) {
            if (c_10 != 4) {
                if (a_32 == 1) {
                    ao = dir * 2000 * 5;
                }
                if (a_32 == 2) {
                    ao = dir * 2000 * 7;
                }
            }
            if (jump < 0 && !p_3) {
                b_16 = 1;
                if (a_32 == 2) {
                    ap = jump * 33;
                } else {
                    ap = jump * 22;
                }
                a_32 = 1;
                ao = 2000 * dir * 7;
                a((byte) 3);
            } else if (a_32 == 1) {
                if (moveX > 0) {
                    int rightLimit = ar + n_4(c_2 >> 1);
                    // Same as n_3 || ai < rightLimit. Pushing against the facing direction zeroes
                    // ao and sets notMoveD. notMoveD stops line 187 from calling a((byte) 1) and
                    // makes line 191 call a((byte) 0).
                    if (n_3 || !n_3 && ai < rightLimit) {
                        ao += moveX * 3;
                        if (!n_3) {
                            ao = 0;
                            notMoveD = true;
                        }
                    }
                } else if (moveX < 0) {
                    int leftLimit = ar - n_4(c_2 >> 1);
                    if (!n_3 || n_3 && ai > leftLimit) {
                        ao += moveX * 3;
                        if (n_3) {
                            ao = 0;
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
                // Parsed as (av - aw) >> 1, since subtraction binds tighter than the shift. Line
                // 207 keeps aj at half a height above the floor: av for a_32 == 1, aw for a_32 ==
                // 2. Adding half the difference keeps aj + height / 2 fixed across the switch.
                // Line 171 subtracts the same amount, so the two lines must change together.
                aj += av - aw >> 1;
            }
            aq = 12;
            a_32 = 2;
            b_16 = 1;
            o_3 = false;
            a((byte) 2);
        }

        if (aq > 0) {
            aq--;
        }

        // aq counts down the 12 frames set at line 158. The revert waits for that timer and for
        // p_3 to be false.
        if (aq == 0 && a_32 == 2 && b_16 == 2 && !p_3) {
            a_32 = 1;
            aj -= av - aw >> 1;
            a((byte) 1);
        }

        aj += ap;
        // A negative ap that meets e(true) is reversed and halved, for example -6000 becomes 3000.
        // aj is then snapped so its half height sits just below the row after al.
        if (ap < 0 && e(true) && b_16 == 1) {
            if (ap < 0) {
                ap = -ap >> 1;
            }
            aj = (al + 1) * n_4(12) + (a_32 == 1 ? av >> 1 : aw >> 1);
        }

        // Gravity is added after ap is applied to aj, so the first frame after a launch moves by
        // the full launch speed. If c_5 gives -1, then jump is -1000 and ap starts at -22000. It
        // stays negative for 7 frames before it turns positive.
        ap += 3000;
        ai += ao;
        boolean blocked = q_5();
        if (!blocked && c_10 == 0 && !notMoveD) {
            a((byte) 1);
        }

        if (c_10 == 1 && notMoveD) {
            a((byte) 0);
        }

        if (ap > 0) {
            if (e(false)) {
                // Parsed as ((A_2 - at) & 1) == 0, so while a_32 == 2 this fires only on every
                // other value of A_2 - at.
                if (b_16 != 2 && (a_32 != 2 || (A_2 - at & 1) == 0)) {
                    int radius = c.a_3.nextInt();
                    // Integer.MIN_VALUE stays negative here, but its remainder by 64 is 0, so the
                    // size passed on is always 192..255.
                    radius = radius >= 0 ? radius : -radius;
                    b(ai,
                            aj + (av >> 1) - (av >> 4) - (a_32 == 2 ? av >> 2 : 0), 192 + radius % 64,
                            3);
                }

                b_16 = 2;
                ap = 0;
                ao = 0;
                aj = an * n_4(12) - (a_32 == 1 ? av >> 1 : aw >> 1);
                if (c_10 == 3) {
                    a((byte) 1);
                }
            } else {
                if (b_16 == 2 && a_32 != 2) {
                    a((byte) 3);
                }
                b_16 = 1;
            }
        }
        ar();
        as -= (int) ((long) as * 2048 >> 12);
        a_25(ar, aj + as, 64, 64);
    }

    public final boolean q_5() {
        int j = 0;
        int k = 0;
        boolean a1 = f(true);
        boolean a2 = f(false);
        if (a1 && ao < 0) {
            // ai is placed one unit past half of au from the cell edge am * n_4(12). q_5 returns
            // true whenever either side touches, whatever the direction of travel.
            ai = am * n_4(12) + (au >> 1) + 1;
            if (c_10 == 1) {
                a((byte) 0);
            }
        }
        if (a2 && ao > 0) {
            ai = am * n_4(12) - (au >> 1) - 1;
            if (c_10 == 1) {
                a((byte) 0);
            }
        }
        if (a1 || a2) {
            return true;
        }
        return false;
    }

    public final void ax() {
        as();
        int dir = n_3 ? 1 : -1;
        if (b_16 != 0 && ax == 0 && (b_16 != 1 || ao != 0)) {
            ar += 10000 * dir;
            ar = a(ar, y, G_2);
        }
        int margin = n_4(24);
        if (ax > 0) {
            ax--;
        }
        if (!q_3) {
            if (ai > ar - margin) {
                ar = ai + margin;
            }
            // Parsed as (r_3 && ax == 0) || ak >= R_2 - 2. Either case forces facing left and
            // drops any rightward speed.
            if (r_3 && ax == 0 || ak >= R_2 - 2) {
                n_3 = false;
                if (ao > 0) {
                    ao = 0;
                }
            }
        } else if (ai < ar + margin) {
            ar = ai - margin;
        }
        if (!n_3 && ai < C_2 + margin) {
            q_3 = true;
        }
        int deltaX;
        if ((deltaX = ai - ar) < 0) {
            deltaX = -deltaX;
        }
        // When ai is more than half a screen plus 2 * au away from ar, aq() is called.
        if (deltaX > n_4(c_2 >> 1) + (au << 1)) {
            aq();
        }
    }

    /**
     * Each r_2 slot packs two 16-bit values. e_8 writes the high half and keeps the low half.
     * Example: e_8(2, 5) then f(2, 3) gives 0x00050003, so x_5(2) is 5 and y_5(2) is 3.
     */
    public final void e_8(int slot, int value) {
        r_2[slot] = value << 16 | y_5(slot);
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
        r_2[slot] = r_2[slot] & 0xffff0000 | value;
    }

    /**
     * The shift is signed, so a high half above 32767 reads back negative.
     */
    public final int x_5(int slot) {
        return r_2[slot] >> 16;
    }

    public final int y_5(int slot) {
        return r_2[slot] & 0xffff;
    }

    public final int c_13(boolean requireLookChange) {
        int n = -1;
        int targetDistFromPlayerNormalized = 999999;
        boolean facingRight = this.n_3;
        int direction = 0;
        for (int i0 = 0; i0 < 75; i0++) {
            if (c_8[i0] != 10) {
                continue;
            }
            int deltaX = o_3(ai - h_5[i0]);
            int deltaY = o_3(aj - i_3[i0]);
            if ((deltaX < 0 ? -deltaX : deltaX) >= o_3(120000) || deltaY <= 0 || deltaY >= 120) {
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

            // Measured against the facing direction saved at the start, not the current n_3.
            // deltaX == 0 is never on my side.
            boolean isMySide = (deltaX > 0 && !facingRight) || (deltaX < 0 && facingRight);
            if (isMySide) {
                direction = 1;
            }
            // Once any candidate is on my side, direction stays 1 and only same-side candidates
            // can replace the best. Before that, each closer candidate can toggle n_3 when
            // requireLookChange is set. Returns -1 if no entry with c_8 == 10 passes the filter.
            if (direction == 0) {
                if (targetDistanceFromPlayerNormalizedI0 < targetDistFromPlayerNormalized) {
                    targetDistFromPlayerNormalized = targetDistanceFromPlayerNormalizedI0;
                    n = i0;
                    if (!isMySide && requireLookChange) {
                        this.n_3 = !this.n_3;
                    }
                }
            } else if (isMySide && targetDistanceFromPlayerNormalizedI0 < targetDistFromPlayerNormalized) {
                targetDistFromPlayerNormalized = targetDistanceFromPlayerNormalizedI0;
                n = i0;
                this.n_3 = facingRight;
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
        int topY = n_4(lane * 12 + 6);
        int targetX = n_4(topX);
        int best = Integer.MAX_VALUE;
        int t = -1;
        for (int k = 0; k < 75; ++k) {
            // Only exact x matches at the cell centre slot * 12 + 6 count. The strict > keeps the
            // first of equal distances.
            if (h_5[k] == targetX && (c_8[k] == 9 || c_8[k] == 4 || c_8[k] == 29)) {
                int dist = topY - (i_3[k] + (B_2 >> 1));
                if (dist < 0) {
                    dist = -dist;
                }
                if (best > dist) {
                    switch (c_8[k]) {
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
        return o_3(best) / 12 << 16 | t;
    }

    public final void A(int nibble) {
        // Keeps bits 0..3 and replaces all higher bits with nibble << 4. z_3 reads back bits
        // 4..11.
        aa = aa & 0xf | (nibble << 4);
        l_3 = n_3;
    }

    public static final void ay() {
        String property = a_5.getAppProperty("Enable-Cheats");
        // Cheats are on only if the property, after trimming, is exactly "TRUE" in upper case.
        t_3 = property != null && "TRUE".equals(property.trim());
    }

    public final void B(int code) {
        if (t_3) {
            boolean handled = true;
            switch (code) {
                case 10018: {
                    this.Z = 255;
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
                    v = 69;
                    break;
                }
                case 18022: {
                    a_5.i_4 = !a_5.i_4;
                    break;
                }
                case 29303: {
                    this.z(a_5.z_3());
                    v = 68;
                    break;
                }
                case 30310: {
                    v = 71;
                    break;
                }
                case 18035: {
                    a_5.h_6 = !a_5.h_6;
                }
                default: {
                    handled = false;
                }
            }
            // u_3 latches: once any handled code arrives it stays true.
            u_3 = u_3 || handled;
        }
    }

    public static final int A_2() {
        return a_5.b_17.a;
    }

    public final void d_11(boolean notDemoMode) {
        // aB == 1 is the state in which D_3 advances animations. e_9 sets 2.
        b_17.b();
        aB = 1;
        b_8 = 0;
        c_6 = 0;
        a_16 = 0;
        if (notDemoMode) {
            ah();
        }
    }

    public final void e_9(boolean justPaused) {
        b_17.c();
        aB = 2;
        if (justPaused) {
            ae();
        }
    }

    public static final void az() {
        Graphics g = a_7;
        a(0x800090L, 0, 0);
        int delta = 0;
        int border = r_3();
        int topBound = s_3();
        int sceneHeight;
        // Each row is 12 pixels. Example: sceneHeight - S_2 == 2 gives delta 12. The scene is
        // moved down by half the extra rows, and bars of that height cover the top and bottom.
        if ((sceneHeight = (topBound / 12) + 13 - 1) > S_2) {
            delta = 0 + ((sceneHeight - S_2) * 12 >> 1);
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
            f(g, 0, 0, c_2, delta);
            f(g, 0, d_2 - delta, c_2, delta);
        }
        aC();
        d(a_7(84));
        a(a_29, 0, Integer.toString(az));
        a(a_29, 1, Integer.toString(ay));
        g.translate(0, 0);
        a(0, a_29.toString(), 24);
        g.translate(0, 0);
        b();
    }

    public static final void g_7(int healthCurrent, int a_profile_size) {
        // Multiplying before dividing keeps precision, for example 50 and 40 give a bar 20 high.
        int m_cal_size = (int) (healthCurrent * a_profile_size) / 100;
        Graphics g = a_7;
        g.setColor(0x111111);
        f(g, 0, 0, c_2, m_cal_size);
        f(g, 0, d_2 - m_cal_size, c_2, m_cal_size);
    }

    public static final void aA() {
        Graphics g = a_7;
        g.setColor(0xE9D8AB);
        // Each row is two pixels shorter and one pixel further in. The loop stops once j < 0, so
        // c_2 == 5 draws rows of width 4, 2 and 0.
        for (int i = 0, j = c_2 - 1; j >= 0; ++i, j -= 2) {
            d(g, i, i, i + j, i);
        }
        g.setColor(0x111111);
        d(g, 0, 1, c_2 / 2 - 1, d_2 - 1);
        d(g, c_2 - 1, 1, c_2 / 2, d_2 - 1);
    }

    public static final void aB() {
        Graphics g = a_7;
        g.setColor(0xE9D8AB);
        for (int i = 0, j = c_2 - 1; j >= 0; ++i, j -= 2) {
            d(g, i, d_2 - i - 2, i + j, d_2 - i - 2);
        }
        g.setColor(0x111111);
        d(g, 0, d_2 - 1, c_2, d_2 - 1);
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
            f(image, segmentX, y, segment - 1, height - 1);
            segmentX -= segment;
        }
    }

    private static void c(int color, Graphics image, int x, int y, int width,
                          int height, int filled) {
        y += 0;
        image.setColor(0x111111);
        f(image, x + 2, y + 3, width - 4, height - 5);
        f(image, x, y, width + 1, height);
        image.setColor(color);
        e(image, x, y, width - 1, height - 2);
        if (filled != 0) {
            f(image, x + 2, y + 2, width - 4, height - 5);
        }
    }

    public static final void C_2(int i_pArrow) {
        Graphics image = a_7;
        int arrowX = o_3(h_5[i_pArrow]);
        int arrowY = o_3(i_3[i_pArrow]);
        // The mask stops a negative k_2 from sign-extending over the j_2 half.
        int angle = c((long) j_2[i_pArrow] << 32 | k_2[i_pArrow] & 0xffffffffL);
        int arrowShaftWidth = 12;
        int tipY = arrowY - (p_4(angle) * arrowShaftWidth >> 18);
        int tipX = arrowX - (p_4(angle + 128) * arrowShaftWidth >> 18);
        image.setColor(0x111111);
        d(image, arrowX, arrowY, tipX, tipY);
        image.setColor(0x999999);
        d(image, tipX, tipY, tipX, tipY);
        image.setColor(0xFF3333);
        int offset = -1;
        if (angle > 128 && angle < 384) {
            offset = 1;
        }
        d(image, offset + tipX, tipY - 1, offset + tipX, tipY + 1);
    }

    public static final void D_3(int enemyIndex) {
        Graphics image = a_7;
        int enemyXflatten = o_3(h_5[enemyIndex]);
        int enemyYFlatten = o_3(i_3[enemyIndex]);
        int enemySpeed;
        // m_2 advances by d_7 only while |j_2| > 100 and aB == 1. The frame used is m_2 >> 7.
        if (((enemySpeed = j_2[enemyIndex]) < 0 ? -enemySpeed : enemySpeed) > 100 && a_5.aB == 1) {
            m_2[enemyIndex] += d_7[enemyIndex];
        }
        a(image, -1, enemyXflatten, enemyYFlatten, m_2[enemyIndex] >> 7);
    }

    public static final void E_3(int i) {
        Graphics image = a_7;
        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);
        // Integer.MIN_VALUE in j_2 means full, 1023. Otherwise k_2 is scaled by 1024 / 6, so k_2
        // == 3 gives 512.
        if (j_2[i] == 0x80000000) {
            c(image, x, y, 1023);
        } else {
            c(image, x, y, (k_2[i] << 10) / 6);
        }
    }

    public static final void c(Graphics image, int x, int y, int j) {
        b(image);
        y -= 3;
        --x;
        for (int k = 0; k < 2; ++k) {
            if (j > 0) {
                // l is the unfilled height out of 7. j == 1024 gives 0 and j == 512 gives 3. Two
                // copies are drawn, offset 3 down and 1 right.
                int l = (1024 - j) * 7 >> 10;
                a(image, 18, x, y, 1);
                c(image, x - 5, y - 3 + l, 10, 7 - l);
                a(image, 18, x, y + l, 0);
                c(image);
            } else {
                a(image, 18, x, y, 1);
            }
            y += 3;
            ++x;
        }
    }

    public static final void F_2(int i) {
        Graphics image = a_7;
        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);

        boolean flipped = false;
        if (j_2[i] != 0) {
            flipped = true;
        }
        switch (e_5[i]) {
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
        Graphics image = a_7;
        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);
        boolean facingRight = false;
        facingRight = d_7[i] != 0;

        y++;
        switch (e_5[i]) {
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
        Graphics image = a_7;
        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);
        boolean flipped = d_7[i] != 0;
        switch (e_5[i]) {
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
        Graphics image = a_7;
        byte t = d_7[i];
        boolean flipped = false;
        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);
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
        Graphics image = a_7;
        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);
        int frameIndex = 0;
        // Parsed as (j_2 + A_2) >> 1. Remainders 3..5 are mirrored, so frames run 0, 1, 2, 2, 1,
        // 0.
        frameIndex = (j_2[i] + A_2 >> 1) % 6;
        if (frameIndex > 2) {
            frameIndex = 5 - frameIndex;
        }
        a(image, 13, x, y, frameIndex);
    }

}
