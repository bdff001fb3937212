import java.io.DataInputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable
{
    public static int a = 60;
    public static b a_2;
    public static int b;
    public static AppTHQindi a_5;
    public static final Object a_6 = new Object();
    public static Graphics a_7;
    public static int e;
    public static int f;
    private static int[] s = new int[72];
    public static int g = -1;
    public static final String[] a_10 = new String[122];
    private static final int[] t = new int[122];
    public static final byte[] b_4;
    public static DataInputStream a_11;
    public static int h;
    public static int i;
    public static int j;
    private static boolean E;
    private static boolean F;
    public static byte[][] a_12;
    private static byte[] i_2;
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
    private Timer a_18;
    private a a_19;
    private Command b_9;
    private Command c_7;
    private Command d_6;
    private static String g_6;
    public static int o;
    public static int r;
    private static long h_3;
    private static int[] u;
    public static final c a_26;
    public static int[] i_3;
    public boolean h_6;
    public int ab;
    public boolean m_3 = true;
    public static boolean t_3;

    /**
     * cellData layout: [2] anchor, [3] frame duration, [4]/[5] offset, [6]/[7] box size, [8]
     * sub-image, [9] extra frame count, then 4-byte entries from index 10. A nonzero sub-image
     * delegates the whole draw.
     */
    private static final void a(final Graphics g, final int fontId, final byte[] cellData, int x, int y, final int frameIndex)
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
            a(subImage, g, x, y, containerW, containerH, frameIndex);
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
            img = a_11(fontId, 0x0);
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
            a(g, x, y, containerW, containerH, img, imgFrameIndex, imgIndex);
            return;
        }
        img = a_11(fontId, imgFrameIndex);
        if (imgIndex == 0)
        {
            g.drawImage(img, x, y, align);
        }
        else
        {
            a(g, img, x, y, align, imgIndex);
        }
    }

    public static final Font a_13()
    {
        // All-zero arguments give the system face, plain style and medium size.
        return Font.getFont(0x0, 0x0, 0x0);
    }

    public static final int a(final int fontId, final String text, final int x, final int y, final int align)
    {
        return a(fontId, AppTHQindi.a_7, text, x, y, align);
    }

    public static final int a(final int fontId, final Graphics g, final Object object, final int offset, final int length, final int x, final int y, final int align)
    {
        // Only type 1 fonts are measured or drawn by these helpers. Every other type yields 0.
        if (AppTHQindi.f_3[fontId][0] == 1)
        {
            return b(fontId, g, object, offset, length, x, y, align);
        }
        return 0;
    }

    public static final int a(final int fontId, final Graphics g, final String text, final int x, final int y, final int align)
    {
        return a(fontId, g, text, 0, text.length(), x, y, align);
    }

    public static final int a(final int font, final char ch)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return e(font, ch);
        }
        return 0;
    }

    public static final int b(final int font, final char ch)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return f(font, ch);
        }
        return 0;
    }

    public static final int a(final int fontId, final Object object)
    {
        if (object instanceof String)
        {
            return a(fontId, object, 0, ((String) object).length());
        }
        return a(fontId, object, 0, ((char[]) object).length);
    }

    public static final int a(final int fontId, final Object object, final int offset, final int length)
    {
        if (AppTHQindi.f_3[fontId][0] == 1)
        {
            return b(fontId, object, offset, length);
        }
        return 0;
    }

    public static final int d_5(final int font)
    {
        if (AppTHQindi.f_3[font][0] == 1)
        {
            return F(font);
        }
        return 0;
    }

    public static final int e_4(final int font)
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
            if ((ch = str.charAt(i)) != '{' && ch != '}' && ch != '|' && ch != '\u00ad' && c(font, ch) == -2)
            {
                return true;
            }
        }
        return false;
    }

    public static final int f(final int font)
    {
        return AppTHQindi.f_3[font][0];
    }

    // Reads a block of character ranges; each range entry is (first char, last char, data offset).
    private static final int a(final int index, final byte[][] dataTable, final short[][] indexTable, int offset)
    {
        final short length = a_17(AppTHQindi.b_4, offset);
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
                final short start = a_17(AppTHQindi.b_4, offset);
                offset += 2;
                final short end = a_17(AppTHQindi.b_4, offset);
                offset += 2;
                final int size = end - start + 1;
                System.arraycopy(AppTHQindi.b_4, offset, dataTable[index], dest, size);
                offset += size;
                // Ranges are packed back to back in the data array. For example, 'A'..'C' followed
                // by 'a'..'b' gives dest 0 and dest 3, and 'b' is found at 3 + 'b' - 'a' = 4.
                entry[i * 3 + 0] = (short) start;
                entry[i * 3 + 1] = (short) end;
                entry[i * 3 + 2] = (short) dest;
                dest += size;
            }
            entry[24] = (short) rangeCount;
            entry[25] = entry[0];
            entry[26] = entry[3 * (rangeCount - 1) + 1];
        }
        return offset;
    }

    public static final void r()
    {
        a_10("/fnt");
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
            for (int frames = i_3(), frame = 0; frame < frames; ++frame)
            {
                final byte count = a_14(AppTHQindi.b_4, offset);
                ++offset;
                for (int j = 0; j < count; ++j)
                {
                    // Each override record is four bytes: a 2-byte char, a shape byte and a color
                    // byte. Only records for frame h_3() are applied. Every overridden char must
                    // lie inside a range of both tables, because a miss returns -1 and yields a
                    // negative index.
                    if (frame == h_3())
                    {
                        final char ch = a_15(AppTHQindi.b_4, offset);
                        offset += 2;
                        final byte shape = a_14(AppTHQindi.b_4, offset);
                        ++offset;
                        final byte color = a_14(AppTHQindi.b_4, offset);
                        ++offset;
                        final int shapeRange = a(AppTHQindi.a_13[i], ch);
                        AppTHQindi.d_5[i][AppTHQindi.a_13[i][shapeRange * 3 + 2] + ch - AppTHQindi.a_13[i][shapeRange * 3 + 0]] = shape;
                        final int colorRange = a(AppTHQindi.b_7[i], ch);
                        AppTHQindi.e_3[i][AppTHQindi.b_7[i][colorRange * 3 + 2] + ch - AppTHQindi.b_7[i][colorRange * 3 + 0]] = color;
                    }
                    else
                    {
                        offset += count << 2;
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
            final short infoLength = a_17(AppTHQindi.b_4, offset);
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

    private static final int b(final int font, final Graphics g, final Object object, final int offset, final int length, int x, final int y, final int align)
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
            final int glyph = c(font, ch);
            skip = f(font, ch);
            if (glyph == -2)
            {
                // missing glyph: draw a red box
                g.setColor(16711680);
                f(g, charX, drawY, boxWidth, lineHeight);
            }
            else if (glyph != -1)
            {
                a(g, imageId, charX, drawY, glyph);
                final int overlay;
                if (hasOverlay != 0x0 && (overlay = d(font, ch)) != -1)
                {
                    a(g, overlayImageId, charX, drawY + overlayOffset, overlay);
                }
            }
            x = charX + e(font, ch);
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
    private static int a(final short[] table, final char ch)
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
    private static final int c(final int fontId, final char ch)
    {
        final byte idx = AppTHQindi.f_3[fontId][11];
        final short[] ranges;
        int range;
        if ((range = a(ranges = AppTHQindi.a_13[idx], ch)) >= 0)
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
        if ((range = a(ranges = AppTHQindi.b_7[idx], ch)) >= 0)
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
    private static final int e(final int fontId, final char ch)
    {
        final byte[] info = AppTHQindi.f_3[fontId];
        final short[] ranges = AppTHQindi.a_13[info[11]];
        final short[] kernRanges = AppTHQindi.c_5[fontId];
        if (ch >= ranges[25] && ch <= ranges[26])
        {
            final int range;
            if (info[10] != 0x0 && (range = a(kernRanges, ch)) >= 0)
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
                totalWidth += e(fontId, ch);
                if (i < firstCharIndex)
                {
                    totalWidth += f(fontId, ch);
                }
            }
        }
        return totalWidth;
    }

    public static final int g(final int font)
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
     * Steps k through styles 0 and 1, skipping any that are not type 1 or whose images are not
     * found. After the last one, it resets to -1 and clears the sample text. The result lists
     * every char in the style's ranges with a real glyph.
     */
    public static final void s()
    {
        ++AppTHQindi.k;
        if (AppTHQindi.k >= 2)
        {
            AppTHQindi.k = -1;
            AppTHQindi.a_15 = null;
            c(true);
            return;
        }
        if (AppTHQindi.f_3[AppTHQindi.k][0] != 1 || a_11(AppTHQindi.f_3[AppTHQindi.k][7], 0x0) == null || a_11(AppTHQindi.f_3[AppTHQindi.k][9], 0x0) == null)
        {
            s();
            return;
        }
        final short[] ranges = AppTHQindi.a_13[AppTHQindi.f_3[AppTHQindi.k][11]];
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ranges[24]; ++i)
        {
            for (int code = ranges[i * 3 + 0]; code <= ranges[i * 3 + 1]; ++code)
            {
                final int glyph;
                if ((glyph = c(AppTHQindi.k, (char) code)) != -1 && glyph != -2)
                {
                    sb.append((char) code);
                }
            }
        }
        AppTHQindi.a_15 = sb.toString();
    }

    public static final void b(final Graphics g, final int screenW, final int screenH)
    {
        if (AppTHQindi.a_15 != null)
        {
            // Fills the screen with 0x666666 grey behind the sample text.
            g.setColor(6710886);
            f(g, 0, 0, screenW, screenH);
            a(g, 0, 0, screenW, screenH, AppTHQindi.a_15, AppTHQindi.k, AppTHQindi.k, 6);
        }
    }

    public static final int g_3()
    {
        return t_3();
    }

    public static final boolean d_6(final int key)
    {
        if (key >= 0)
        {
            // Non-negative codes use b_8 and negative codes use c_6 at bit -key. 1L << n uses only
            // the low six bits of n, so codes outside -63..63 alias other bits. f_4 never sets
            // those bits.
            if ((AppTHQindi.b_8 & 1L << key) > 0L)
            {
                return true;
            }
            return false;
        }
        if ((AppTHQindi.c_6 & 1L << -key) > 0L)
        {
            return true;
        }
        return false;
    }

    public static final int c_7(final int key, final int threshold)
    {
        final int now = AppTHQindi.a_26.a;
        final int pressTime = AppTHQindi.l;
        final int releaseTime = AppTHQindi.m;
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
    public static final void t()
    {
        AppTHQindi.a_16 &= ~AppTHQindi.e_4;
        AppTHQindi.e_4 = 0L;
        AppTHQindi.b_8 &= ~AppTHQindi.f_4;
        AppTHQindi.f_4 = 0L;
        AppTHQindi.c_6 &= ~AppTHQindi.g_4;
        AppTHQindi.g_4 = 0L;
    }

    public static final void f_4(final int key)
    {
        synchronized (AppTHQindi.a_6)
        {
            if (key == 0)
            {
                return;
            }
            AppTHQindi.l = AppTHQindi.a_26.a;
            if (key >= 0 && key <= 63)
            {
                AppTHQindi.b_8 |= 1L << key;
                // Clearing the pending-release bit keeps a key that is pressed again before t()
                // runs from being dropped by that t() call.
                AppTHQindi.f_4 &= ~(1L << key);
            }
            else if (key < 0 && key >= -63)
            {
                AppTHQindi.c_6 |= 1L << -key;
                AppTHQindi.g_4 &= ~(1L << -key);
            }
            if (i_2())
            {
                return;
            }
            int gameKey;
            // Game action 8 from h() is discarded here, so the value 8 is set only when n_5(key)
            // accepts the key.
            if ((gameKey = h(key)) == 8)
            {
                gameKey = 0;
            }
            if (n_5(key))
            {
                gameKey = 8;
            }
            if (gameKey != 0)
            {
                AppTHQindi.a_16 |= 1L << gameKey;
                AppTHQindi.e_4 &= ~(1L << gameKey);
            }
            ab(key);
            if (m_3())
            {
                return;
            }
            if (gameKey != 0 && g_6(gameKey))
            {
                return;
            }
            h_6(63);
        }
    }

    public static final void g_4(final int key)
    {
        synchronized (AppTHQindi.a_6)
        {
            if (key == 0)
            {
                return;
            }
            AppTHQindi.m = AppTHQindi.a_26.a;
            // A release marks every bit as pending rather than just this key. The next t() call
            // then clears all held state at once.
            AppTHQindi.f_4 = -1L;
            AppTHQindi.g_4 = -1L;
            AppTHQindi.e_4 = -1L;
        }
    }

    public static final int h(final int key)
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
        return ((Canvas) AppTHQindi.a_2).getGameAction(key);
    }

    // Key code entry: '*' starts a code, digits are collected as hex nibbles, '#' submits it.
    private static final void ab(final int ch)
    {
        if (ch == 42)
        {
            AppTHQindi.aW = 0;
            return;
        }
        if (ch == 35)
        {
            AppTHQindi.a_5.B(AppTHQindi.aW);
            if (AppTHQindi.aW == 2168)
            {
                a();
            }
            if (AppTHQindi.aW == 1927 && a_19() != null)
            {
                o();
            }
            if (AppTHQindi.aW == 872)
            {
                s();
            }
            AppTHQindi.aW = -1;
            return;
        }
        if (ch >= 48 && ch <= 57)
        {
            // Each decimal digit is packed as one hex nibble, so the digits 1 then 2 give 0x12 =
            // 18, not 12.
            AppTHQindi.aW <<= 4;
            AppTHQindi.aW |= ch - 48;
        }
    }

    public static final void b_9(final String s)
    {
        try
        {
            RecordStore store;
            // Any missing or empty store, or any exception, falls back to a_5.a(s). Only record 1
            // is read, straight into the shared buffer b_4.
            if ((store = RecordStore.openRecordStore(s, false)) == null)
            {
                AppTHQindi.a_5.a(s);
                return;
            }
            if (store.getNumRecords() == 0)
            {
                AppTHQindi.a_5.a(s);
                return;
            }
            store.getRecord(1, AppTHQindi.b_4, 0);
            AppTHQindi.a_5.a(s, AppTHQindi.b_4, 0);
            store.closeRecordStore();
        }
        catch (Exception ignored)
        {
            AppTHQindi.a_5.a(s);
        }
    }

    public static final void c(final String s)
    {
        try
        {
            final int length = AppTHQindi.a_5.b(s, AppTHQindi.b_4, 0);
            final RecordStore openRecordStore = RecordStore.openRecordStore(s, true);
            // In a new store the first added record gets id 1, which matches the setRecord(1, ...)
            // path and the reader. Write failures are silently dropped.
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
        catch (Exception ex) {}
    }

    public static final boolean a(final byte[] buf, final int offset)
    {
        return buf[offset] != 0;
    }

    public static final byte a_14(final byte[] buf, final int offset)
    {
        return buf[offset];
    }

    public static final char a_15(final byte[] buf, final int offset)
    {
        // Big-endian: the high byte comes first, and only the low byte is masked, so a_17 stays
        // signed.
        return (char)(buf[offset] << 8 | (buf[offset + 1] & 0xFF));
    }

    public static final int a_16(final byte[] buf, final int offset)
    {
        return (buf[offset] << 24 | (buf[offset + 1] & 0xFF) << 16 | (buf[offset + 2] & 0xFF) << 8 | (buf[offset + 3] & 0xFF));
    }

    public static final short a_17(final byte[] buf, final int offset)
    {
        return (short)(buf[offset] << 8 | (buf[offset + 1] & 0xFF));
    }

    /**
     * These writers return the offset just past the bytes written, so calls can be chained.
     */
    public static final int a(final byte[] buf, int off, final boolean value)
    {
        buf[off++] = (byte)(value ? 1 : 0);
        return off;
    }

    public static final int a(final byte[] buf, int off, final int value)
    {
        buf[off++] = (byte)value;
        return off;
    }

    public static final int b(final byte[] buf, int off, final int value)
    {
        buf[off++] = (byte)(value >> 24);
        buf[off++] = (byte)(value >> 16);
        buf[off++] = (byte)(value >> 8);
        buf[off++] = (byte)value;
        return off;
    }

    public static final int c(final byte[] buf, int off, final int value)
    {
        buf[off++] = (byte)(value >> 8);
        buf[off++] = (byte)value;
        return off;
    }

    public static final int b(final int tableIndex, final int row, final int col)
    {
        // Row-major storage with f_5[tableIndex] columns per row.
        return AppTHQindi.a_17[tableIndex][AppTHQindi.f_5[tableIndex] * row + col];
    }

    public static final int i(final int tableIndex)
    {
        return AppTHQindi.a_17[tableIndex].length / AppTHQindi.f_5[tableIndex];
    }

    public static final void u()
    {
        // Table layout after the three header bytes: a column count, one byte width per column, a
        // 16-bit unsigned row count, then big-endian values.
        a_10("/db");
        int offset = 3;
        final byte tableCount = AppTHQindi.b_4[offset++];
        AppTHQindi.a_17 = new int[tableCount][];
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
            AppTHQindi.a_17[t] = table;
            AppTHQindi.f_5[t] = colCount;
        }
    }

    public static final int j(final int val)
    {
        // Fixed point with 4096 as 1.0. Unary minus binds before the shift, so the result is (B -
        // A) >> 12, where A = 65519 * (v³ term) >> 12 and B = 327664 * v >> 12. For example, 4096
        // gives 64, 2048 gives 37 and 0 gives 0. 327664 * v leaves int range once |v| passes 6553,
        // so inputs must stay at or below that.
        return -((65519 * (val * (val * val >> 12) >> 12) >> 12) - (327664 * val >> 12)) >> 12;
    }

    public static final Image a_18(final String path)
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
}
