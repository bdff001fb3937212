import java.io.DataInputStream;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {
    public static int a = 60;
    public static byte[] a_4;
    public static int b;
    public static AppTHQindi a_5;
    public static Graphics a_7;
    public static int f;
    private static int[] s = new int[72];
    public static final int[] a_8 = new int[19];
    public static final Object[] a_9 = new Object[19];
    public static final int[] b_2 = new int[19];
    public static int g = -1;
    private static final byte[] g_2 = new byte[19];
    private static boolean C;
    private static boolean D;
    private static int aQ = 1;
    private static int aR = 2;
    private static int aS = 3;
    public static final String[] a_10 = new String[122];
    private static final int[] t = new int[122];
    private static String f_2;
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
    private static byte[][] e_3;
    private static short[][] b_7;
    private static byte[][] f_3;
    private static short[][] c_5;
    public static long b_8;
    public static long c_6;
    public static int n;
    public static int o;
    private static int aZ;
    public static int p;
    public static int q;
    private static int[] u;
    public static int v;
    private static int[] w;
    public static final int z;

    // Reads the next missing text from the open stream; true once all texts are read.
    public static final boolean g_2() {
        // t[i] is the offset of entry i and j the current position, so skipBytes(t[i] - j) moves
        // forward to the entry. Each entry is a 2-byte length followed by that many bytes.
        boolean found = false;
        while (i < 122 && !found) {
            try {
                a_11.skipBytes(t[i] - j);
                int len = a_11.readUnsignedShort();
                // Texts already loaded are skipped, so a later pass only fills gaps and counts the
                // new ones in d_3[1].
                if (a_10[i] == null) {
                    a_10[i] = a_11.readUTF();
                    d_3[1]++;
                    found = true;
                } else {
                    a_11.skipBytes(len);
                }
                j = t[i] + 2 + len;
                // aZ moves i to the next entry whose mask matches h and whose offset is nonzero.
                aZ();
            } catch (Exception e) { }
        }
        if (i == 122) {
            try { a_11.close(); } catch (Exception e) { }
            a_11 = null;
            return true;
        }
        return false;
    }

    // Checks every text listed in /$check and collects the ids that do not fit.
    public static final void o() {
        if (f_2 != null) { f_2 = null; c(true); return; }
        // h is set to -1 so every mask bit matches and all texts load for the check. The saved
        // value is restored afterwards and the texts are reloaded.
        int settings = h;
        h = -1;
        d_4();
        n();
        while (!g_2());
        StringBuffer result = new StringBuffer();
        try {
            DataInputStream stream = new DataInputStream(a_5.getClass().getResourceAsStream("/$check"));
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
                final String name = a_7(id);
                if (name != null) {
                    // secondary is passed before primary, matching the parameter order of the
                    // checker.
                    final int error = a(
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
        h = settings;
        d_4();
        n();
        while (!g_2());
        // An empty string means every text fit. Otherwise the report reads "id:code, id:code".
        f_2 = result.toString();
    }

    public static final void a(Graphics g, int width, int height) {
        if (f_2 == null) return;
        if (f_2.length() > 0) {
            // display message on the frame
            g.setColor(0xff0000);
            f(g, 0, 0, width, height); 
            g.setColor(0xeeeeee);
            int msgLmin1 = f_2.length();
            int offset = 0;
            int line = 0;
            Font font = g.getFont();
            final int h = font.getHeight();
            while (offset < msgLmin1) {
                final int len = a(font, width, f_2, offset);
                g.drawSubstring(f_2, offset, len, 0, h * line, 0);
                offset += len;
                line++;
            }
        } else {
            // no mismatches: green upper half
            g.setColor(0x00ff00);
            f(g, 0, 0, width, height >> 1); 
        }
    }

    // Number of characters from start that fit into one line of the given width.
    private static int a(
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

    private static void aZ() {
        i++;
        while (i < 122 && ((b(5, i, 0) & h) == 0 
                || t[i] == 0)) {
            i++;
        }
    }

    /**
     * Returns 0 when the text fits, aR (2) when the primary or secondary check fails, aS (3) when
     * a line breaks inside a word, and aQ (1) when a size exceeds the limit.
     */
    private static final int a(
            final String text, final int width, final int limit,
            final int secondary, final int primary,
            final boolean wrapped, final boolean single) {
        if (f(primary) == 1 && a(text, primary)) return aR;
        if (f(secondary) == 1 && a(text, secondary)) return aR;
        
        final int extent = e_4(primary);
        if (wrapped) { 
            if (a(text, width, secondary, primary)) {
                final int measured = a(width, limit, text, secondary, primary);
                return (measured > limit ? aQ : 0);
            }
            return aS;
        }
        if (single) {
            if (a(text, width, secondary, primary)) 
                return (extent > limit ? aQ : 0);
            return aS;
        }
        final int height = f(primary) == 1 ? g(primary) : extent;
        final int textWidth = a(primary, text);
        // A width or limit of 0 or less disables that bound.
        if (textWidth > width && width > 0 || height > limit && limit > 0) return aQ;
        return 0;        
    }

    // True when every line break falls on a space, hyphen, soft hyphen or '|'.
    private static final boolean a(
            final String x, final int tot, final int ptr, final int lineWidth) {
        int y = -1;
        int o = 0;
        final int msgLmin1 = x.length();
        while (o < msgLmin1) {
            y = b(y, x, o, ptr, lineWidth);
            final int len = a(y, tot, x, o);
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

    public static final String a_8(final String str) {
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
                result.append(b(str.substring(p + 2, p + 6)));
                pOld = p;
                p = str.indexOf("\\u", p + 1);
            }
            if (pOld >= 0) result.append(str.substring(pOld + 6));
            else if (pOld == -2) result.append(str);
        }
        return result.toString();
    }
    
    public static final String b(final String value) {
        // Short.parseShort takes codes up to 7FFF here; larger codes throw NumberFormatException.
        return String.valueOf((char) Short.parseShort(value.trim(), 16));
    }
    
    public static final int a(final int a, final int b) {
        if (a > b) return a; else return b;
    }

    public static final int b(final int a, final int b) {
        if (a < b) return a; else return b;
    }

    public static final int a(
            final int value, final int min, final int max) {
        if (value < min) return min;
        else if (value > max) return max;
        else return value;
    }
 
    // Replaces every "{n}" marker whose number equals id.
    public static final void a(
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
    
    public static final String a(
            final String message, int index, final char splitter) {
        int start = 0;
        int end;
        final int j1m = message.length() - 1;
        while (start < j1m) {
            end = message.indexOf(splitter, start);
            end = (end != -1 ? end : message.length()); 
            // Returns the field at index, split by splitter, or null past the last field.
            if (index == 0) return message.substring(start, end);
            start = end + 1;
            index--;
        }
        return null;
    }

    public static final int a_9(final int id) {
        int count = 0;
        int b = 1;
        while (b != 0) {
            // Counts set bits. b shifts out after 32 steps, so negative ids work too.
            count = ((id & b) != 0 ? count + 1 : count);
            b <<= 1;
        }
        return count;
    }

    public static final int b_7(final int key) {
        // Bit 2 gives +1 and bit 8 gives -1; both together cancel to 0.
        return ((key & 2) == 0 ? 0 : 1) + ((key & 8) == 0 ? 0 : -1);
    }

    public static final int c_5(final int key) {
        // Bit 4 gives +1 and bit 1 gives -1; both together cancel to 0.
        return ((key & 4) == 0 ? 0 : 1) + ((key & 1) == 0 ? 0 : -1);
    }

    // Angle of the vector packed as (high int, low int).
    public static final int c(final long v) {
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
            angle = 64 - j(div);
        } else {
            final int div = (int) (((long)(n1 + n2) << 12) / (n2 - n1));
            angle = 192 - j(div);
        }
        return (low < 0 ? 512 - angle : angle);
    }

    public static final boolean c_6(final int flags) {
        return a(flags, null, true, true);
    }

    public static final int e_3() {
        return h;
    }

    public static final void p() {
        J = true;
    }
    
    public static final int a_10(final String name) {
        int o = 0;
        try {
            DataInputStream da = new DataInputStream(
                a_5.getClass().getResourceAsStream(name));
            // Returns the count from a single read call, which can be smaller than the resource.
            o = da.read(b_4);
            da.close();
        } catch (Exception e) { }
        return o;
    }

    public static final int a(final DataInputStream stream, final byte[] array, final int offset, final int count) throws Exception {
        // readFully throws when the stream ends before count bytes are read.
        stream.readFully(array, offset, count);
        return count;
    }

    /**
     * True when the arrays differ; two nulls count as equal.
     */
    private static final boolean a(final int[] a, final int[] b) {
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
    private static final boolean a(
            final int key, final int[] keys,
            final boolean waitEvent, final boolean gcObject) {
        // Two-phase loader. The first call runs B_3 and records the start time. Later calls either
        // load a slice of resources or, when key or keys changed or p() was called, recount what
        // is missing. d_3[0] holds the total to load and d_3[1] the number loaded.
        if (a_4()) {
            d_3[0] = 1;
            d_3[1] = 0;
            return false;
        }
        c.a(); long lTimeCur = c.b_2; 
        if (!I) {
            d_4 = lTimeCur;
            final int result = a_5.B_3(key);
            H = (result == 0);
            if (!H) { d_3[0] = result; d_3[1] = 0; }
            I = true;
            return false;    
        } else { 
            boolean sameKey = (key == h);
            // keys is compared by content with the copy kept in e_2, so a caller may reuse and
            // change the same array.
            if (!J && sameKey && !a(keys, e_2)) {
                if (!(E && F && G && H)) { 
                    int k = a;
                    // v() always runs once. With waitEvent it keeps going for up to a (60) ms per
                    // call.
                    while (v() && waitEvent) {
                        c.a(); 
                        if (c.b_2 - lTimeCur >= k) break;
                    }
                    return false; 
                } else {
                    if (lTimeCur - d_4 < 1000) return false;
                    I = false; return true; 
                }
            } else {
                J = false;
                h = key;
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
                    d_3[0] = 0;
                    d_3[1] = 0;                    
                }
                { int v1, v2, v3; 
                v1 = f_3();
                F = (v1 == 0);
                v2 = c_4(); 
                G = (v2 == 0);
                v3 = d_4();
                E = (v3 == 0);
                // Each stage reports how many items are still missing, and a zero marks that stage
                // done at once.
                d_3[0] += v1 + v2 + v3; }
                if (gcObject) System.gc();
                return false;
            }
        }
    }

    private static boolean v() {
        // Stages run strictly in order: images, then e_2(), then texts, then u_6(). Each call
        // advances only the first stage not yet done.
        if (!F) {
            F = h_2();
            return true;
        }
        if (!G) {
            h();
            G = e_2();
            return true;
        }
        if (!E) {
            n();
            E = g_2();
            return true;
        }
        if (!H) {
            H = a_5.u_6();
            return true;
        }
        return false;
    }
    
    public static final void a( 
            final Graphics g, final int piccoClass, final int x, final int y) {
        a(g, piccoClass, x, y, 0);
    }

    public static final void a(
            final Graphics g, final int piccoClass, final int x, final int y, 
            final int anchor) {
        a(g, piccoClass, a_12[piccoClass], x, y, anchor);
    }
    
    public static final void a(
            final Graphics g, final int piccoClass,
            int x, int y, final int incX, final int incY, final int anchor) {
        int rectFlags;
        // Flags sit in byte 2 of the class record. Bit 8 adds the full incX and bit 1 half of it;
        // bits 32 and 2 do the same for y.
        if (((rectFlags = a_12[piccoClass][2]) & 8) > 0) x += incX; 
        else if ((rectFlags & 1) > 0) x += (incX >> 1);
        if ((rectFlags & 32) > 0) y += incY; 
        else if ((rectFlags & 2) > 0) y += (incY >> 1);
        a(g, piccoClass, a_12[piccoClass], x, y, anchor);
    }

    private static final boolean s(final int classId) {
        return a_12[classId] != null;
    }
    
    public static final Image a_11(final int classId, final int seqId) {
        final int v = g(classId, seqId);
        return b_6[v];
    }
    
    public static final void q() {
        try {
            DataInputStream dy = new DataInputStream(
                    a_5.getClass().getResourceAsStream("/outfits"));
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
                a(dy, da, 2, 3);
                b_5[l] = da;
            }
            final int j = dy.readUnsignedShort();
            for (int l = 0; l < j; l++) {
                byte[] dc = new byte[9];
                a(dy, dc, 0, 9);
                int nFramesOfThisSeq = dy.readByte() & 0xff;
                byte[] dd = new byte[nFramesOfThisSeq << 2];
                a(dy, dd, 0, nFramesOfThisSeq << 2);
                int nCurIm1 = dy.readUnsignedShort();
                byte[] df = new byte[nCurIm1 << 1];
                a(dy, df, 0, nCurIm1 << 1);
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
                final int n1QI = D(l);
                // An image shared by several classes keeps the palette and flag of the last class
                // read.
                for (int m = 0; m < n1QI; m++) {
                    final int n2QI = g(l, m);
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
                a(dy, l1, 0, l1.length);
                c_4[j1] = l1;
            }
            dy.close();
        } catch (Exception e) {
        }
    }
    
    // Marks the images needed now, drops the others and returns how many still have to load.
    public static final int f_3() {
        int cnt = 0;
        for (int k = 0; k < aT; k++) {
            h_2[k] = 0;
        }
        // A class counts as needed when it is present and either its mask matches h or it is
        // listed in e_2.
        for (int k = 0; k < 20; k++) {
            if (u(k)) {
                final int n2QC = D(k);
                for (int m = 0; m < n2QC; m++) {
                    final int n3QC = g(k, m);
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
        AppTHQindi.i = 0;
        K = true;
        return cnt;    
    }

    public static final boolean h_2() {
        boolean end_loop = false;
        while (i < aT && !end_loop) {
                end_loop = w();
        }
        if (i == aT) {
            try { a_11.close(); } catch (Exception e) { }
            a_11 = null;
            return true;
        } else {
            return false;
        }
    }
    
    public static byte[] a(byte[] v) {
    	return v; 
    }

    private static boolean w() {
        boolean done = false;
        try {
            if (a_11 == null) {
                // The resource begins with a 5-byte header that is skipped once, when the stream
                // is opened.
                a_11 = new DataInputStream(
                        a_5.getClass().getResourceAsStream("/images"));
                a_11.skipBytes(5);
            }
            final int p = C(i);

            // A new block starts and the old buffer is no longer valid. If no image of the
            // previous block consumed its pixels (K still true), its 4-byte header and width *
            // height bytes are skipped to reach this block.
            if (i != 0 && p != C(i - 1)) {
                L = false;
                if (K) {
                    final int rests = D();
                    a_11.skipBytes(rests);
                }
                K = true;
            }
            final boolean skipped = c(p, i);
            if (h_2[i] == 1 
                    && b_6[i] == null) { 
                K = false;
                b_6[i] = a_12(skipped);
                done = true;                
            }
        } catch (Exception e) { }
        // The index advances even when reading fails, so one bad image cannot stall the loop.
        i++;
        return done;
    }

    private static boolean t(final int classId) {
        if (e_2 != null) {
            for (int k = e_2.length - 1; k >= 0; k--) {
                if (e_2[k] == classId) return true;
            }
        }
        return false;
    }

    private static boolean u(final int classId) {
        return (s(classId) 
                && ((b(6, classId, 0) & h) != 0 
                || t(classId))); 
    }
    
    // True when an earlier image of the same block is loaded and its pixels are still buffered.
    private static boolean c(final int productId, final int imageIndex) {
        if (L && imageIndex > 0 
                && productId == C(imageIndex - 1)) {
            if (b_6[imageIndex - 1] != null) return true;
            return c(productId, imageIndex - 1);
        }
        return false;
    }

    /**
     * Bytes 3 and 4 of an image record hold its block number. Consecutive images with the same
     * number share one pixel block.
     */
    private static int C(final int classId) {
        final byte[] classData = b_5[classId];
        return ((classData[3] & 0xff) << 8 | classData[4] & 0xff);
    }
    
    private static int D(final int classId) {
        final byte[] classData = a_12[classId];
        final int colorCnt = classData[9] & 0xff;
        final int sequenceBase = 10 + colorCnt * 4;
        return ((classData[sequenceBase] & 0xff) << 8 
                | classData[sequenceBase + 1] & 0xff);
    }

    private static int g(final int classId, final int seqIndex) {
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
    
    private static int D() throws Exception {
        aU = a_11.readUnsignedShort();
        aV = a_11.readUnsignedShort();
        return aU * aV;
    }

    private static Image a_12(final boolean reuseImage) throws Exception {
        Object o = null;
        Image img = b_8(reuseImage); 
        d_3[1]++; 
        return img;
    }
    
    /**
     * Pixels go into the shared buffer b_4 through i_2, so any other read into b_4, as in a_10,
     * overwrites the block that later images of the same block reuse.
     */
    private static final Image b_8(boolean reuseImage) throws Exception {
        int nSize;
        Image result = null;        
        final byte[] p1QD = b_5[i];
        final int nClassesPalette = ((p1QD[0] & 0xff) << 8 | (p1QD[1] & 0xff));
        final int i2QD = p1QD[2] & 0xff;
        // With reuseImage true, the width, height and pixels of the previous image in this block
        // are used as they are, and the stream is not read.
        if (!reuseImage) {
            aU = a_11.readUnsignedShort();
            aV = a_11.readUnsignedShort();
            L = true;
            i_2 = b_4;
            nSize = aU * aV;
            a(a_11, i_2, 0, nSize);
        }
        final byte[] u1QD = c_4[nClassesPalette];
        // An image is built only when byte 5 of its record is zero. Otherwise null is returned and
        // the slot stays empty.
        if ((p1QD[5] & 0xff) <= 0) result = a(
                i_2, aU, aV, u1QD, null, i2QD);
        return result;
    }  
    
}
