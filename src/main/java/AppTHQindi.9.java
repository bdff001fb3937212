import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {

    public   static int                a = 60;
    public   static AppTHQindi         a_5;
    public   static Graphics           a_7;
    public   static int                e;
    public   static int                f;
    public   static int                g = -1;
    public   static int                h;
    public   static int                i;

	private static boolean 			  K;
	private static boolean 			  L;
	public static int 				  s_2;
	public static volatile int 		  t_2;
	private static boolean            M;

	public static final c             a_26;
	public static int                 u_2;

	private static boolean            N;
	private static boolean            O;
	private static boolean            P;
    private static boolean            Q;
    private static boolean            R;
    private static boolean 			  S;
    private static boolean 			  T;

    public static int			  A_2;
    public static int			  C_2;
    public static int			  D_2;

    public static int[]  h_5;
    public static int[]  i_3;
    public static int[]  j_2;
    public static int[]  k_2;
    public static int[]  l_2;
    public static byte[] d_7;
    public static int K_2;

    public static boolean b_13;
    public static int L_2;
    public static int M_2;
    public static int N_2;
    public static int O_2;
    public static int P_2;
    public static int Q_2;

    public static int U;
    public static int V;
    public static int W;

	public int X;
    public boolean h_6;
	public int Y;
	public int Z;

	public int[] r_2 = new int[8];

	public boolean m_3 = true;
	public boolean n_3;

	public boolean o_3;
    public byte   c_10;
    public int    ai;
    public int    aj;
    public int    at;
    public static final int     av;
    public static final int     aw;


    public static boolean     q_3;
    public static boolean     r_3;

    public static int  ax;
    public static int  aA;
    public int   aB;
    public int   aC;
    public int   aD;

    public static int  aE;
    public static int  aF;


    //------------------------------------------------------------------------

	public static final void K(int i) {a(a_7, 16, o_3(h_5[i]), o_3(i_3[i]), 0);}
	public static final void L(int i) {a(a_7, -1, o_3(h_5[i]), o_3(i_3[i]), 0);}

	public static final void M(int i) {
        final Graphics _a_7 = a_7;

        int x = o_3(h_5[i]);
        int y = o_3(i_3[i]);

        K_2 = A_2;
        if (d_7[i] == 1 && a_5.m_3) {
            K_2++;
            // Jitters x by -1..1 for a non-negative r_2 result; K_2 starts from A_2 so the jitter
            // changes each tick.
            x += -1 + r_2(K_2) % 3;
        } // if

        a(_a_7, 0x13, x, y);
    } // method


    //------------------------------------------------------------------------

    public static final void N(int i) {
        // Nothing is drawn while both m_3 and q_3 are set.
        if (a_5.m_3 && q_3) {
            return;
        } // if

        int x = o_3(h_5[i] - a_5.ai);
        int y = o_3(i_3[i] - a_5.aj);
        // Squared distance is compared with the squared threshold, so no square root is needed.
        int dist = x * x + y * y;

        final int dist_thr = o_3(150000);
        if (dist < (dist_thr * dist_thr << 1)) {
            final Graphics _a_7 = a_7;

            x = o_3(h_5[i]);
            y = o_3(i_3[i]);

            final byte charr_id = d_7[i];

            if (dist < (dist_thr * dist_thr + dist_thr * dist_thr)) {
                a(_a_7, 0xe, x, y, charr_id);
            } // if
        } // if

    } // method

    //------------------------------------------------------------------------

    // default entity
    public final void g(Graphics g) {
		final int x = o_3(ai);
        // Drawn one pixel lower than the entity position.
        final int y = o_3(aj) + 1;

        if(r_3) {if(ax > 0 && aB != 2)if(!k_4())at++;}

        switch (c_10) {
            case 0:
                a(g, 0xc, x, y, 0, 1, n_3, at, true , 4);
                break;

            case 1:
                a(g, 0xc, x, y, 2, 12, n_3, at, true , 1);
                break;

            case 2:
                // Shifted up by half of av - aw.
                a(g, 0xc, x, y - o_3(av - aw >> 1), 26, 11, n_3, at, true , 1);
                break;

            case 3:
                a(g, 0xc, x, y, 48, 4, n_3, at, false, 2);
                break;

            case 4:
                a(g, 0xc, x, y, 56, 1, n_3, at, false, 1);
                break;
        } // switch
    } // method

    //------------------------------------------------------------------------

    // animations for an entity or other animated thingies
    public static final boolean a(Graphics g, int logo_id, int x, int y, int start, int range, boolean forward, int start_time, boolean pingpong, int step) {
        boolean last_frame = false;
        // Frame index from ticks since start_time; looping wraps with modulo, the other mode stops
        // at range-1 and reports last_frame.
        int time = A_2 - start_time;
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
        // Guards against a start_time ahead of A_2.
        if (frame < 0) { frame = 0; }
        a(g, logo_id, x, y, frame);
        return last_frame;
    } // method

    //------------------------------------------------------------------------

    public static final void O(int i) {
        Graphics g = a_7;

        byte b = d_7[i];
        int dr = j_2[i];
		// K_2 restarts from k_2[i], so each particle gets the same sequence of r_2 arguments every
		// frame; adding or reordering any K_2++ below changes the values for every later particle.
		K_2 = k_2[i];
        // Elapsed time since k_2[i] scaled so that s_2(i) ticks map to 1024; once past 1023 q_3(i)
        // is called and nothing is drawn this frame.
        final int age = (A_2() - k_2[i] << 10) / s_2(i);
        if (age > 1023) {
            q_3(i);
            return;
        }

        int color     = 0x9e8b70;
        int x         = h_5[i];
        int y         = i_3[i];
        int dx        = p_4(dr) >> 4;
        int dy        = p_4(dr + 0x80) >> 4;
        int size_diff;

        for(int ii=0;ii< b;ii++){
			K_2++;
            int speed = 10000 + r_2(K_2) % 15000;
            K_2++;
            int max = 512 + r_2(K_2) % 512;
            int _x = (speed * dx >> 10) * age >> 10;
            int _y = (speed * dy >> 10) * age >> 10;
            K_2++;
            int dir = -1024 + r_2(K_2) % 2048;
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

                    i(g, o_3(x + _x + spread_x), o_3(y + _y + spread_y), (size_diff) >> 1, color);
                } // if
            } // if
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void P(int i) {
        Graphics graphics       = a_7;
        final byte number_of_particles = d_7[i];
        final int  direction           = j_2[i];

        graphics.setColor(0x333333);

        int diff_amount;

        final int start_time = k_2[i];
        K_2 = start_time;
        if ((diff_amount = (A_2() - k_2[i] << 10) / s_2(i)) > 1023) {
            q_3(i);
            return;
        } // if

        final int x = h_5[i];
        final int y = i_3[i];
        final int dx = p_4(direction) >> 4;
        final int dy = p_4(direction + 0x80) >> 4;
        int diameter;

        for(int ii=0;ii< number_of_particles;ii++){
			K_2++;
            final int max_speed = 35000;
            int speed = 20000 + r_2(K_2) % max_speed;
            K_2++;
            final int max = 512 + r_2(K_2) % 512;
            int _x = (speed * dx >> 10) * diff_amount >> 10;
            int _y = (speed * dy >> 10) * diff_amount >> 10;
            K_2++;
            final int dir = -512 + r_2(K_2) % 1024;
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
                    d(graphics, o_3(px) - (diameter >> 1), o_3(py) - (diameter >> 1), diameter + 1);
                } // if
            } // if
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void Q(int i) {
        final Graphics g = a_7;
        byte age_anim = d_7[i];

		K_2 = k_2[i];
        final int age = (A_2() - k_2[i] << 10) / s_2(i);
        if (age > 1023) {
            // Finished effects call q_3(i) and draw nothing.
            q_3(i);
            return;
        } // if

        final int age_inv  = (1024 - age);
        final int x        = o_3(h_5[i]);
        final int y        = o_3(i_3[i]);

        final int c_color = l_2[i];

        int dr;
        int speed;
        int dx;
        int dy;

        for(int ii=0;ii< age_anim;ii++){
			K_2++;
			dr   = r_2(K_2) % 512;
            K_2++;
            speed = 30 + r_2(K_2) % 30;

            dx   = (o_3((p_4(dr)        >> 5) * speed)) * age >> 10;
            dy   = (o_3((p_4(dr + 0x80) >> 5) * speed)) * age >> 10;
            K_2++;
            dr   = r_2(K_2) % 0xff;

            g.setColor(d(c_color, 0xeeeeee, dr));

            // Diameter falls from 3 at the start to 1 at the end.
            d(g, x + dx, y + dy, (2 * age_inv >> 10) + 1);
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void R(int i) {
        final Graphics g = a_7;

        byte age_anim = d_7[i];
		K_2 = k_2[i];
        final int age = (A_2() - k_2[i] << 10) / s_2(i);
        if (age > 1023) {
            q_3(i);
            return;
        } // if

        int size_diff = 1024 - age;

        final int x   = o_3(h_5[i]);
        final int y   = o_3(i_3[i]);

        int dr;
        int dx;
        int dy;
        int dist;
        int diameter;

        for(int ii=0;ii< age_anim;ii++){
			K_2++;
			dr = r_2(K_2) % 512;
            final int max_dist = 40000;
            K_2++;
            dist = 10000 + r_2(K_2) % max_dist;
            K_2++;
            // random horizontal offset plus a sway that changes with time
            dx = o_3(-15000 + r_2(K_2) % 30000) + (o_3(p_4(dr + (A_2 << 4) & 0x1ff)) >> 3);

            // Vertical position grows with age so the particles sink over their lifetime.
            dy = o_3(dist) + (o_3(350000) * age >> 10);

            K_2++;
            diameter = (1 + r_2(K_2) % 1) * size_diff >> 10;

            K_2++;
            dr = r_2(K_2) % 0xff;
            g.setColor(d(0x2e7d2a, 0x344317, dr));

            e(g, x + dx - (diameter >> 1), y + dy - (diameter >> 1), diameter + 1);
        } // for

    } // method

    //------------------------------------------------------------------------

    public static final void S(int i) {
        final Graphics g = a_7;
        final int size_diff = (A_2() - k_2[i] << 10) / s_2(i);
        if (size_diff > 1023) {
            q_3(i);
            return;
        } // if

        int dx;
        int dy;
        final byte age_anim = d_7[i];
        final int x = o_3(h_5[i]);
        // Drawn 3 pixels above the stored position.
        final int y = o_3(i_3[i]) - 3;
		K_2 = k_2[i];

        final int age = 1024   - size_diff;

        if (size_diff < 1024) {
            // The blend weight is age >> 2, so 0..256.
            if(a_5.h_6)g.setColor(d(c(230, 0, 0), c(200, 70, 70), age >> 2));
                else g.setColor(d(0x808f98, 0x525f66, age >> 2));

            int dr;
            int speed;
            for(int ii=0;ii< age_anim;ii++){
				K_2++;
				dr = 128 + r_2(K_2) % 256;
                K_2++;
                speed = 40 + r_2(K_2) % 40;

                dx = (o_3((p_4(dr)        >> 4) * speed)) * size_diff >> 10;
                dy = (o_3((p_4(dr + 0x80) >> 4) * speed * 3)) * size_diff >> 10;
                // Same quadratic drop as in T, up to 144 at the end.
                dy += (size_diff * size_diff * 9 >> 16);

                K_2++;
                final int size = r_2(K_2) % 64 + 32;

                final int diameter = ((size * 9) >> 8) * age >> 10;
                f(g, x + dx, y + dy, diameter + 1, diameter + 1);
            } // for
        } // if
    } // method

    //------------------------------------------------------------------------

    public static final void T(int i) {
        Graphics graphics = a_7;

        int time  = A_2();

        // Falls back to aC when A_2() returns 0.
        if (time == 0) {
            time = a_5.aC;
        } // if

        final int old_time = k_2[i];
        int age = (time - old_time << 10) / s_2(i);
        if (age > 1023) {
            q_3(i);
            return;
        } // if

        final int x = o_3(h_5[i]);
        final int y = o_3(i_3[i]) - 3;

        int dx;
        int dy;

        int radius;
		// Each stage reseeds K_2 from old_time so its random values do not depend on how many were
		// drawn by an earlier stage.
		K_2 = old_time;
        if ((radius = a(age * 6, 0, 1024)) < 1024) {
            final int radius_dif = 1024 - radius;

            if (r_5()) {
                i(graphics, x, y, 9 * radius * radius >> 18, 0xffa800);
            } // if

            graphics.setColor(0xffde00);
            dx = 9 * 2 * radius_dif >> 10;
            g(graphics, x - dx, y - dx, dx << 1, dx << 1);

            graphics.setColor(0xeeeeee);
            dx = 9 * radius >> 10;
            g(graphics, x - dx, y - dx, dx << 1, dx << 1);
        } // if

        int dr;
		K_2 = old_time;
        if ((radius = a(age * 3, 0, 1024)) < 1024) {
            final int radius_dif = 1024 - radius;

            // small debris around the center
            for (int i_debris = 0; i_debris < 4; i_debris++) {
                K_2++;
                dr = r_2(K_2) % 512;
                K_2++;
                final int dist = 20 + r_2(K_2) % 20;
                dx = (o_3((p_4(dr)        >> 4) * dist)) * radius >> 10;
                dy = (o_3((p_4(dr + 0x80) >> 4) * dist)) * radius >> 10;
                i(graphics, x + dx, y + dy, 3 * radius_dif >> 10, 0xeeeeee);
            }
        } // if

        int particle_dir;
		K_2 = old_time;
        if ((radius = a(age * 2, 0, 1024)) < 1024) {
            final int radius_dif = 1024 - radius;

            // small explosive debris
            graphics.setColor(d(0x838f6b, 0x111111, radius_dif >> 2));
            for (int i_debris = 0; i_debris < 6; i_debris++) {
                K_2++;
                dr = 128 + r_2(K_2) % 256;
                K_2++;
                particle_dir = 40 + r_2(K_2) % 40;
                dx = o_3((p_4(dr)        >> 4) * particle_dir) * radius >> 10;
                dy = (o_3((p_4(dr + 0x80) >> 4) * particle_dir * 3)) * radius >> 10;
                // Downward drift grows with the square of radius, up to 1024*1024*9 >> 16 = 144 at
                // the end.
                dy += (radius * radius * 9 >> 16);
                K_2++;
                final int size = 32 + r_2(K_2) % 30;
                dr = (size * 9 >> 8) * radius_dif >> 10;
                f(graphics, x + dx, y + dy, dr + 1, dr + 1);
            }
        } // if

		K_2 = old_time;
        radius = a(age, 0, 1024);

        // Last stage works in unscaled units and converts with o_3 only when drawing.
        final int base_x = h_5[i];
        final int base_y = i_3[i];
        final int dir_x  = p_4(256) >> 4;
        final int dir_y  = p_4(384) >> 4;

        int diameter;
        int i_layer;

        for (i_layer = 0; i_layer < 5; i_layer++) {
            final int layer_max = 35000;
            K_2++;
            final int particle_speed = 30000 + r_2(K_2) % layer_max;
            K_2++;
            final int max_lifetime = 512 + r_2(K_2) % 512;

            dx = ((particle_speed * dir_x >> 10) * radius) >> 10;
            dy = ((particle_speed * dir_y >> 10) * radius) >> 10;

            K_2++;
            particle_dir = -512 + r_2(K_2) % 1024;

            final int sx = base_x + dx + ((-dy >> 10) * particle_dir);
            final int sy = base_y + dy + ((dx >> 10) * particle_dir);

            K_2++;
            final int color = d(0x9e8b70, 0x111111, r_2(K_2) % 64 + 64);

            if (radius < max_lifetime) {
                if ((diameter = (radius << 10) / max_lifetime) < 1024) {
                    // Scale to 0..26 and mirror above 13, same grow then shrink shape as in O.
                    diameter = 27 * diameter >> 10;
                    if (diameter > 13) {
                        diameter = 26 - diameter;
                    } // if

                    i(graphics, o_3(sx), o_3(sy), diameter >> 1, color);
                } // if
            } // if
        } // for
    } // method

    //------------------------------------------------------------------------

    public static final void d(Graphics graphics, int x, int y, int diameter) {
        f(graphics, x - (diameter >> 1), y - (diameter >> 1), diameter, diameter);
    } // method

    //------------------------------------------------------------------------

    public static final void e(Graphics graphics, int x, int y, int diameter) {
        f(graphics, x - (diameter >> 1), y - (diameter >> 1), diameter, diameter);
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
        Graphics graphics = a_7;

        // Scaled by 5/3 from t_2(i) and u_2(i).
        final int dir_x   = o_3(t_2(i)) * 5 / 3;
        final int dir_y   = o_3(u_2(i)) * 5 / 3;

        final int x   = o_3(h_5[i]);
        final int y   = o_3(i_3[i]);

        graphics.setColor(0x525f66);
        e(graphics, x, y, o_3(j_2[i]), o_3(k_2[i]), 1);

        int dr = p_4(A_2 * 10) >> 10;

        int dir_vr_x;
        int dir_vr_y;

        graphics.setColor(0x161c1f);
        // Six lines through the centre, each turned 42 further; both ends are drawn so each line
        // gives two opposite spokes.
        for (int i_15 = 0; i_15 < 6; i_15++) {

            dir_vr_x = p_4(dr);
            dir_vr_x = 8 * dir_vr_x >> 16;
            dir_vr_y = p_4(dr + 0x80);
            dir_vr_y = 8 * dir_vr_y >> 16;

            d(graphics, x - dir_vr_x, y - dir_vr_y, x + dir_vr_x, y + dir_vr_y);

            dr += 42;
        } // for

        graphics.setColor(0x161c1f);
        g(graphics, x - (dir_x >> 1), y - (dir_y >> 1), dir_x, dir_y);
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
            d(graphics, start_x + step * k, start_y + dm * k, end_x + step * k, end_y + dm * k);
        }  // for
    } // method

    //------------------------------------------------------------------------

    public static final void f(Graphics g, int x, int y, int diameter) {
        // 180/256 is about 0.70, so the corner cut approximates a circle; diameter acts as the
        // half-size, e.g. 10 gives a 14x20 centre bar and two 3x14 side bars.
        final int diagonal_part = 180 * diameter >> 8;
        if (diameter > 5) {
            f(g, x - diagonal_part, y - diameter, diagonal_part << 1, diameter << 1);
            f(g, x - diameter, y - diagonal_part, diameter - diagonal_part, diagonal_part << 1);
            f(g, x + diagonal_part, y - diagonal_part, diameter - diagonal_part, diagonal_part << 1);
        } else if (diameter > 0) {
            f(g, x - diameter, y - diameter, diameter, diameter);
        }
    } // method

    //---------------------------------------------------------------------------

    public static final void V(int i) {a(a_7, 15, o_3(h_5[i]), o_3(i_3[i]));}

    //---------------------------------------------------------------------------

    public static final void W(int i) {a(a_7, 17, o_3(h_5[i]), o_3(i_3[i]), d_7[i] == 0 ? 0 : 1);}

    //---------------------------------------------------------------------------

    public static final void X(int i) {
        Graphics g = a_7;
        final int age;
		K_2 = k_2[i];

        if ((age = (A_2() - k_2[i] << 10) / s_2(i)) > 1023) {
            q_3(i);
            return;
        } // if

        int x = o_3(h_5[i]);
        final int y = o_3(i_3[i]);
		K_2++;
        // Picks a side: starting at -6 moving right or at 6 moving left, covering 12 over the
        // lifetime, e.g. age 512 puts it at 0.
        final int dir = r_2(K_2) % 2 == 0 ? 1 : -1;
        final int start_x = (dir == 1 ? -6 : 6);

        final int restingX = start_x + (dir * 12 * age >> 10);

        x += restingX;

        int rand_y = 0;
		K_2++;
        rand_y = r_2(K_2) % 6 - 1;
        final int restingY = rand_y;

        g.setColor(0x111111);
        f(g, x - 1, y + restingY, 1, 1);
        // The middle pixel toggles up by one every 3 ticks of A_2.
        f(g, x, y + restingY + ((A_2 / 3 & 1) == 0 ? -1 : 0), 1, 1);
        f(g, x + 1, y + restingY, 1, 1);
    } // method

    //---------------------------------------------------------------------------

    public static final void Y(int i) {
		K_2 = k_2[i];
        if ((A_2() - k_2[i] << 10) / s_2(i) > 1023) {
            q_3(i);
            return;
        }
    } // method

    //---------------------------------------------------------------------------

    public static final void aC() {
        a_7.translate(0, 0);
        a(a_7, 16, 5, 12, b_13 || !r_3 ? 1 : 0);
        a_7.translate(0, 0);

        if(b_13)aD();

    } // method

    //---------------------------------------------------------------------------

    public static final void aD() {
        if(b_13) {
            final Graphics g = a_7;

            final int max_lifetime = 1500;

            final int age;
            // Fixed 1500 tick flight; when it ends b_13 is cleared and the item is drawn once at
            // its target.
            if ((age = (A_2() - P_2 << 10) / max_lifetime) > 1023) {
                b_13 = false;
                a(g, Q_2, o_3(N_2), o_3(O_2), 0);
                return;
            }

            // sideways swing while moving
            final int speed = p_4(512 * age >> 10);

            // move from (L_2, M_2) towards (N_2, O_2)
            final int vec_x = (L_2 - N_2) * age >> 10;
            // Interpolates from (L_2, M_2) at age 0 to (N_2, O_2) at age 1024.
            final int vec_y = (M_2 - O_2) * age >> 10;

            final int dx = o_3(L_2 - vec_x + speed);
            final int dy = o_3(M_2 - vec_y);

            a_26(n_4(dx) + C_2 - n_4(64), n_4(dy) + D_2 - n_4(72), 0x8385a3);

            a(g, Q_2, dx, dy, 0);
        } // if
    } // method

    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    public static final void Z(int i) {
        // Only drawn when aA is -1 or selects this i, and i matches c_13(false).
        if (aA != -1 && aA != i) {
            return;
        } // if

        if (i != a_5.c_13(false)) {
            return;
        } // if

        final Graphics g = a_7;

        g.setColor(0xeeeeee);

        final int x = o_3(h_5[i]);
        final int y = o_3(i_3[i]);

        // pulsing size of the rotating marker
        final int r_max = 12 * p_4(A_2 << 5) >> 18;
        // Outer ends use >> 18 and inner ends >> 19, so each segment runs from the full radius to
        // half of it.
        final int r_a   = p_4((A_2 << 3) + 0x80) * (r_max + 12) >> 18;
        final int r_b   = p_4((A_2 << 3))        * (r_max + 12) >> 18;
        final int r_c   = p_4((A_2 << 3) + 0x80) * (r_max + 12) >> 19;
        final int r_d   = p_4((A_2 << 3))        * (r_max + 12) >> 19;

        d(g, x + r_a, y + r_b, x + r_c, y + r_d);
        d(g, x - r_a, y - r_b, x - r_c, y - r_d);

        // The second pair adds 0x80 to the angle of the first pair.
        final int hr_a = p_4((A_2 << 3) + 0x80 + 0x80) * (r_max + 12) >> 18;
        final int hr_b = p_4((A_2 << 3) + 0x80)        * (r_max + 12) >> 18;
        final int hr_c = p_4((A_2 << 3) + 0x80 + 0x80) * (r_max + 12) >> 19;
        final int hr_d = p_4((A_2 << 3) + 0x80)        * (r_max + 12) >> 19;

        d(g, x + hr_a, y + hr_b, x + hr_c, y + hr_d);
        d(g, x - hr_a, y - hr_b, x - hr_c, y - hr_d);
    } // method

    //---------------------------------------------------------------------------

    public static final boolean s_5() { return a_26.a - aE < aF || (!l_4() ? l_4() : true); }
    public static final void aE() { h(0, 0); }

} // class
