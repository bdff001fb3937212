import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {
    public static int a = 60;
    public static int b;
    public static AppTHQindi a_5;
    public static int e;
    public static int f;
    public static final Object[] a_9 = new Object[19];
    public static final byte[] b_4;
    public static int i;
    public static int q;
    public static Image[] a_25;
    public static final c a_26;
    public static int u_2;
    public static int v;
    public static int A_2;
    public static final int B_2;
    public static int C_2;
    public static int D_2;
    public static int G_2;
    public static int H_2;
    public static int[] h_5;
    public static int[] i_3;
    public static int[] j_2;
    public static int[] k_2;
    public static int[] l_2;
    public static byte[] c_8;
    public static byte[] d_7;
    public static boolean[] b_12;
    public static int[] n_2;
    public static int[] o_2;
    public static boolean b_13;
    public static boolean c_9;
    public static boolean d_8;
    public static final int[] p_2;
    public static int R_2;
    public static int S_2;
    public static int[] q_2;
    /**
     * This is one tile code per cell, row-major: cell (col, row) is at row * R_2 + col.
     */
    public static byte[] f_6;
    public static int V;
    public static int W;
    public static Graphics b_14;
    public boolean g_7;
    public int X;
    public boolean i_4;
    public int aa;
    public static boolean k_3;
    public static int ad;
    public int ae;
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
    public int aD;
    public boolean v_3;
    public static boolean w_3;
    public static boolean x_3;
    public static String c_11;

    // Loads the current level: decodes the run-length packed tile planes and resets the level state.
    public final void aj() {
        AppTHQindi.ad = 0;
        ae = q;
        w_3(ae);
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
        R_2 = data[pos++] & 0xff;
        S_2 = data[pos++] & 0xff;
        int area = R_2 * S_2;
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
                        f_6[cell] = (byte) code;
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
        G_2 = n_4(R_2 * 12 - 64 - 1);
        H_2 = n_4(S_2 * 12 - 72 - 1);
        // p_2 holds pairs of values, so the index is doubled to pick a pair. When aD is 2, the
        // second pair is always used.
        int theme = a_9(aa & 0xf) << 1;
        if (AppTHQindi.a_5.aD == 2) {
            theme = 2;
        }
        V = d(p_2[theme], 255);
        W = d(p_2[theme + 1], 255);
        ad();
        // A_2 must be zero before am(), which copies it into at.
        A_2 = 0;
        // am() must run before al(). It sets a_32, which y_3() reads when ap() places the player,
        // and the ai and aj it zeroes are then overwritten by the start marker.
        AppTHQindi.a_5.am();
        AppTHQindi.a_5.al();
        c_11(r_3(), s_3());
        g_7 = true;
    }

    public final void ak() {
        // A_2 advances before the updates, so every handler in this frame sees the same new value.
        A_2++;
        an();
        ao();
    }

    public final void al() {
        X();
        ap();
        a_5.au();
        d_8 = false;
    }

    public final void am() {
        a_32 = 1;
        b_16 = 0;
        n_3 = true;
        ai = 0;
        aj = 0;
        ar = ai;
        ao = 0;
        ap = 0;
        p_3 = false;
        // a() never leaves state 4, so c_10 is also written directly below to clear a state 4 left
        // from the previous level.
        a((byte) 0);
        // This clears ay before al() leads to ap(), which counts the tile 16 objects again.
        at();
        at = A_2;
        c_10 = 0;
    }

    // State 4 is final and is never left.
    public final void a(byte c_10) {
        // Setting the state it already has leaves at unchanged, so at marks the frame of the last
        // real change.
        if (this.c_10 != c_10 && this.c_10 != 4) {
            this.c_10 = c_10;
            at = A_2;
        }
    }

    public final void an() {
        if (ax == 0) {
            a_5.av();
        }
        if (aj - n_4(72) > H_2) {
            aq();
        }
        if (ap > (B_2 >> 8) * 220) {
            ap = (B_2 >> 8) * 220;
        }
    }

    public static void ao() {
        a_5.ax();
    }

    public final boolean p_5() {
        this.ak = a(0, o_3(v_4()) / 12);
        al = o_3(w_4()) / 12;
        // A top edge above row 0 counts as a hit.
        if (al < 0) {
            return true;
        }
        am = b(R_2 - 1, o_3(v_4() + x_3()) / 12);
        int row = a(0, al - 1);
        int index = row * R_2 + this.ak;
        for (int col = this.ak; col <= am; col++) {
            if (index < (R_2 - 1) * (S_2 - 1) && m_5(f_6[index] & 0xff)) {
                return true;
            }
            index++;
        }
        return false;
    }

    /**
     * When z is true, the top row al is tested, and a tile only counts when the tile below it, at
     * index + R_2, fails m_5. Otherwise the bottom row an is tested.
     */
    public final boolean e(boolean z) {
        this.ak = a(0, o_3(v_4()) / 12);
        this.al = o_3(w_4()) / 12;
        if (this.al < 0) {
            return true;
        }
        am = b(R_2 - 1, o_3(v_4() + x_3()) / 12);
        an = o_3(w_4() + y_3()) / 12;
        // With z false, a bottom edge past the last row ends the run before f_6 is read.
        if (an > S_2 - 1 && !z) {
            aq();
            return true;
        }
        int row;
        if (z) {
            row = this.al;
        } else {
            row = an;
        }
        int index = row * R_2 + this.ak;
        for (int col = this.ak; col <= am; col++) {
            if (m_5(f_6[index] & 0xff)) {
                if (!z) {
                    return true;
                }
                if (!m_5(f_6[index + R_2] & 0xff)) {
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
        this.ak = a(0, o_3(v_4()) / 12);
        this.al = a(0, o_3(w_4()) / 12);
        am = b(R_2 - 1, o_3(v_4() + x_3()) / 12);
        an = b(S_2 - 1, o_3(w_4() + y_3()) / 12);
        int col;
        if (z) {
            col = this.ak;
        } else {
            col = am;
        }
        int index = this.al * R_2 + col;
        for (int row = this.al; row < an; row++) {
            if (m_5(f_6[index] & 0xff)) {
                return true;
            }
            index += R_2;
        }
        return false;
    }

    /**
     * ai and aj are the centre, so subtracting half the size gives the left and top edges. For
     * example, centre 100 with size 20 gives 90.
     */
    public final int v_4() {
        return ai - (x_3() >> 1);
    }

    public final int w_4() {
        return aj - (y_3() >> 1);
    }

    public static int x_3() {
        return au;
    }

    public final int y_3() {
        if (a_32 == 2) {
            return aw;
        }
        return av;
    }

    public static void f(Graphics graphics) {
        a_5.g(graphics);
    }

    // Creates the level's objects from their marker tiles.
    public final void ap() {
        // When m_3 is false, selected picks the start marker: 0 picks tile 9, and 1 to 4 pick
        // tiles 10 to 13.
        int selected = a_5.z_3();
        int rangeCount = 0;
        boolean inRange = false;
        for (int row = 0; row < S_2; row++) {
            for (int col = 0; col < R_2; col++) {
                int tile = f_6[row * R_2 + col] & 0xff;
                int keyOffset = 0;
                int blockOffset = 0;
                // Cases that break fall through to the b_14 call after the switch; cases that
                // continue either call it themselves or keep the tile.
                switch (tile) {
                    case 2:
                        {
                            int slot;
                            if ((slot = a((byte) 11, n_4(12 * col + 6), n_4(12 * row + 6))) != -1) {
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
                            a((byte) 10, n_4(12 * col + 6), n_4(12 * row + 12));
                            continue;
                        }
                    case 6:
                        {
                            a((byte) 2, n_4(col * 12 + 6), n_4(row * 12 + 6 + 3));
                            break;
                        }
                    case 7:
                        {
                            int slot;
                            if ((slot = a((byte) 3, n_4(col * 12 + 6), n_4(row * 12))) != -1) {
                                int rnd = c.a_3.nextInt();
                                // This draws a random phase in 0..9998, so that objects of this
                                // kind do not move in step.
                                j_2[slot] = (rnd < 0 ? -rnd : rnd) % 9999;
                                b_14(0, col, row);
                            }
                            continue;
                        }
                    case 8:
                        {
                            int x = n_4(12 * col + 6);
                            int y = n_4(12 * row + 6);
                            int slot;
                            if ((slot = a((byte) 4, x, y)) != -1) {
                                i_3[slot] -= u_2(slot) >> 1;
                            }
                            if (m_3) {
                                ai = x;
                                aj = y - (y_3() >> 1) + n_4(6);
                                a_25(ai, aj, 255, 255);
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 9:
                        {
                            int x = n_4(12 * col + 6);
                            int y = n_4(12 * row + 6);
                            int slot;
                            if ((slot = a((byte) 29, x, y)) != -1) {
                                i_3[slot] -= u_2(slot) >> 1;
                            }
                            if (!m_3 && selected == 0) {
                                ai = x;
                                aj = y - (y_3() >> 1) + n_4(6);
                                a_25(ai, aj, 255, 255);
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
                            int x = n_4(12 * col + 6);
                            int y = n_4(12 * row + 6);
                            int slot;
                            if ((slot = a((byte) 9, x, y)) != -1) {
                                d_7[slot] = (byte) number;
                                i_3[slot] -= u_2(slot) >> 1;
                            }
                            if (selected == number && !m_3) {
                                ai = x;
                                aj = y - (y_3() >> 1) + n_4(6);
                                a_25(ai, aj, 255, 255);
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 14:
                        {
                            int slot;
                            if ((slot = a((byte) 18, n_4(12 * col + 6), n_4(12 * row + 12))) != -1) {
                                // Integer.MIN_VALUE makes v_5 set d_7 to 1 on every frame.
                                j_2[slot] = Integer.MIN_VALUE;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 15:
                        {
                            int slot;
                            if ((slot = a((byte) 18, n_4(12 * col + 6), n_4(12 * row + 12))) != -1) {
                                j_2[slot] = Integer.MIN_VALUE;
                            }
                            break;
                        }
                    case 16:
                        {
                            int slot;
                            if ((slot = a((byte) 1, n_4(col * 12 + 6), n_4(row * 12 + 12))) != -1) {
                                int rnd = c.a_3.nextInt();
                                j_2[slot] = (rnd < 0 ? -rnd : rnd) % 9999;
                            }
                            ay++;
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
                            if ((slot = a((byte) 12, n_4(12 * col + 6), n_4(12 * row + 6))) != -1) {
                                d_7[slot] = (byte) number;
                                b_14(0, col, row);
                            }
                            continue;
                        }
                    case 22:
                        // a horizontal run of these tiles forms one range; its ends are stored in n_2 and o_2
                        if (!inRange) {
                            n_2[rangeCount] = col;
                            inRange = true;
                        }
                        if (inRange) {
                            if ((f_6[(row - 1) * R_2 + col] & 0xff) == 14) {
                                int slot;
                                if ((slot = a((byte) 5, n_4(col * 12 + 6), n_4((row - 1) * 12 - 6))) != -1) {
                                    j_2[slot] = 1;
                                    l_2[slot] = rangeCount;
                                    a(slot, (byte) 0);
                                    k_2[slot] = 2;
                                }
                                b_14(0, col, row - 1);
                            }
                            if ((f_6[(row - 1) * R_2 + col] & 0xff) == 24) {
                                int slot = a((byte) 17, n_4(col * 12 + 6), n_4((row - 1) * 12 + 6 + 3));
                                b_14(0, col, row - 1);
                                if (slot != -1) {
                                    d_7[slot] = 1;
                                    l_2[slot] = rangeCount;
                                }
                            }
                            // The range closes at the first cell whose right neighbour is not 22.
                            if ((f_6[row * R_2 + (col + 1)] & 0xff) != 22) {
                                o_2[rangeCount] = col;
                                inRange = false;
                                rangeCount++;
                            }
                        }
                        b_14(1, col, row);
                        continue;
                    case 23:
                        {
                            int groundRow;
                            for (groundRow = row + 1; !m_5(f_6[groundRow * R_2 + col] & 0xff); groundRow++) {}
                            // The object starts three rows above the first tile below for which
                            // m_5 holds. The marker becomes the centre it swings around, and l_2
                            // is the distance between the two. A marker on row 2 with a match on
                            // row 10 starts the object on row 7.
                            groundRow -= 3;
                            int x = n_4(col * 12 + 6);
                            int y = n_4(groundRow * 12 + 6);
                            int slot;
                            if ((slot = a((byte) 16, x, y)) != -1) {
                                j_2[slot] = x;
                                k_2[slot] = n_4(row * 12 + 6);
                                int distance = k_2[slot] - y;
                                l_2[slot] = distance < 0 ? -distance : distance;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 24:
                        // The tile is kept when a 22 lies below it, because case 22 reads it from
                        // the row above and turns it into an object there.
                        if ((f_6[(row + 1) * R_2 + col] & 0xff) != 22) {
                            break;
                        }
                        continue;
                    case 25:
                        {
                            int slot;
                            if ((slot = a((byte) 18, n_4(12 * col + 6), n_4(12 * row + 12))) != -1) {
                                // The column acts as a phase: v_5 fires when (A_2 - col * 3) % 40
                                // == 0, so neighbouring columns fire 3 frames apart.
                                j_2[slot] = col;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 26:
                        {
                            int slot;
                            if ((slot = a((byte) 18, n_4(12 * col + 6), n_4(12 * row + 12))) != -1) {
                                j_2[slot] = Integer.MIN_VALUE;
                            }
                            b_14(0, col, row);
                            continue;
                        }
                    case 27:
                        if (!k_3) {
                            a((byte) 26, n_4(col * 12 + 6), n_4(row * 12));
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

    public final void aq() {
        if (i_4) {
            return;
        }
        aw();
        if (c_10 != 4) {
            a((byte) 4);
        }
    }

    public final void ar() {
        for (int col = this.ak; col <= am; col++) {
            int index = a(0, an - 1) * R_2 + col;
            if ((f_6[index] & 0xff) == 3) {
                aq();
            }
        }
    }

    public static void r_4(int i) {
        // The index wraps into 0..511: j_2 + A_2 = 20 gives 640 & 511 = 128. The i_3 term adds
        // 128, a quarter of that range.
        i_3[i] += p_4((j_2[i] + A_2 << 5 & 0x1ff) + 128) >> 6;
        h_5[i] += p_4(j_2[i] + A_2 << 5 & 0x1ff) >> 6;
        if (j_5(i)) {
            a_26(h_5[i], i_3[i], 16768512);
            q_3(i);
            // az counts every touch, and t_4 later compares that count with a_5.y_5(q).
            az++;
        }
    }

    public static void s_4(int i) {
        i_3[i] += p_4((j_2[i] + A_2 << 5 & 0x1ff) + 128) >> 6;
        h_5[i] += p_4(j_2[i] + A_2 << 5 & 0x1ff) >> 6;
        if (j_5(i)) {
            q_3(i);
            r_3 = true;
            // an() only calls av() while ax is 0.
            ax = 25;
            a(h_5[i] - n_4(r_3()), i_3[i] - n_4(s_3()), n_4(5), n_4(12), 16);
        }
    }

    public final void t_4(int i) {
        if (r_3) {
            // A touch only ends the level this way after s_4 has set r_3. If q_3 is set without
            // r_3, aq() is called instead.
            if (j_5(i)) {
                v = 68;
                c_9 = az > a_5.y_5(q);
                a_5.f(ae, az);
                d_8 = true;
                return;
            }
        } else if (q_3) {
            aq();
        }
    }

    public final void u_4(int i) {
        if (d_7[i] > 0) {
            // The countdown only starts when aj is less than i_3 or ap > 0, and the first step
            // also needs j_5. Once d_7 is below 8 it continues without touching.
            if ((aj - i_3[i] < 0 || ap > 0) && (j_5(i) || d_7[i] < 8)) {
                d_7[i]--;
                if (d_7[i] == 0) {
                    b_14(0, j_2[i], k_2[i]);
                    // From here on, j_2 holds the frame the fall began instead of the column, so
                    // each frame the object drops 3000 times the frames since then. On the fifth
                    // frame that is 15000.
                    j_2[i] = A_2;
                    return;
                }
            }
        } else {
            if (a(i, 0, 0, false, true)) {
                c(h_5[i], i_3[i] + (u_2(i) >> 1), 256, 7);
                q_3(i);
            }
            i_3[i] += 3000 * (A_2 - j_2[i]);
        }
    }

    public final void v_5(int i) {
        int phase;
        if ((phase = j_2[i]) != Integer.MIN_VALUE) {
            // A trigger sets k_2 to 7, and d_7 stays 1 until k_2 drops below 3, which keeps the
            // object active on 5 consecutive frames out of every 40.
            if ((A_2 - phase * 3) % 40 == 0) {
                k_2[i] = 7;
                d_7[i] = 1;
            }
        } else {
            // This runs before the check on every frame, so the reset to 0 below never affects the
            // check.
            d_7[i] = 1;
        }
        if (d_7[i] == 1 && j_5(i)) {
            aq();
        }
        if (k_2[i] > 0) {
            k_2[i]--;
        }
        if (k_2[i] < 3) {
            d_7[i] = 0;
        }
    }

    public final void w_5(int i) {
        // While d_7 is 1, h_5 grows by 3000 per frame; while it is 0, h_5 shrinks. Within a range
        // it turns at the centres of the range's first and last tiles, and an l_2 of -1 sets no
        // bound.
        h_5[i] += (d_7[i] == 1 ? 1 : -1) * 3000;
        int range;
        if ((range = l_2[i]) != -1) {
            int left = n_2[range] * 12 + 6;
            int right = o_2[range] * 12 + 6;
            int pixelX;
            if ((pixelX = o_3(h_5[i])) < left) {
                d_7[i] = 1;
            }
            if (pixelX > right) {
                d_7[i] = 0;
            }
        }
        if (j_5(i)) {
            aq();
        }
    }

    // Swings the object around its centre (j_2, k_2) at radius l_2.
    public final void x_4(int i) {
        int angle = p_4(A_2 * 10) >> 10;
        int centerX = j_2[i];
        int centerY = k_2[i];
        int radius = l_2[i];
        // The products are done in long so that radius times the scaled value cannot overflow int
        // before the shift by 12.
        h_5[i] = centerX + (int) ((long) radius * (p_4(angle) >> 4) >> 12);
        i_3[i] = centerY + (int) ((long) radius * (p_4(angle + 128) >> 4) >> 12);
        if (j_5(i)) {
            aq();
        }
    }

    public final void y_4(int i) {
        // The horizontal distance is measured from ar, not ai.
        int diffX = h_5[i] - ar;
        int distanceX = diffX < 0 ? -diffX : diffX;
        int diffY;
        if ((diffY = i_3[i] - aj) < 0) {
            if (-diffY < 300000) {
                // Stage 1 begins under 200000 horizontally and stage 2 under 100000. Both need the
                // object's i_3 to be less than aj by under 300000.
                if (distanceX < 200000 && d_7[i] == 0) {
                    d_7[i] = 1;
                }
                if (distanceX < 100000 && d_7[i] == 1) {
                    d_7[i] = 2;
                    // This is the start frame of the fall. On this frame A_2 - j_2 is 0, so the
                    // object does not move yet.
                    j_2[i] = A_2;
                }
            }
        }
        if (d_7[i] == 2) {
            i_3[i] += 3000 * (A_2 - j_2[i]);
            if (a(i, 0, 0, false, true)) {
                c(h_5[i], i_3[i] + (u_2(i) >> 1), 256, 5);
                q_3(i);
                return;
            }
        }
        if (j_5(i)) {
            aq();
        }
    }

    // Updates all active objects; objects far outside the view are skipped or removed.
    public final void as() {
        // There are 75 object slots, and a c_8 of -1 marks an empty one.
        for (int i = 0; i < 75; i++) {
            if (c_8[i] != -1) {
                // This is cleared first, so skipped objects report false for this frame.
                b_12[i] = false;
                boolean skipped = false;
                if (!l_5(i)) {
                    q_3(i);
                    skipped = true;
                } else if (h_5[i] < C_2 - n_4(192) || h_5[i] > C_2 + n_4(192)) {
                    if (i_5(i)) {
                        q_3(i);
                    }
                    skipped = true;
                } else if (i_3[i] < D_2 - n_4(192) || i_3[i] > D_2 + n_4(192)) {
                    if (i_5(i)) {
                        q_3(i);
                    }
                    skipped = true;
                }
                if (!skipped) {
                    // The two switches cover disjoint types, so at most one handler runs per
                    // object.
                    switch (c_8[i]) {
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
                    switch (c_8[i]) {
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
        ay = 0;
        az = 0;
        ax = 0;
        b_13 = false;
    }

    public final void au() {
        e_8(ae, ay);
    }
}
