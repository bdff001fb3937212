import java.util.Timer;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements CommandListener, Runnable {

	// Global Variables ##################################################################

	/** Timer period in milliseconds. */
	public static int a = 60;
	public static b a_2;
	public static int b;
	public static AppTHQindi a_5;
	/** Lock guarding the softkey commands. */
	public static final Object a_6 = new Object();
	public static Graphics a_7;
	public static int e;
	public static int f;
	private static int[] s = new int[72];
	public static int g = -1;
	private static boolean A = true;
	private static boolean B = true;
	private static boolean C;
	/** Cached strings, cleared when the language changes. */
	public static final String[] a_10 = new String[122];
	private static final int[] t = new int[122];
	public static int i;
	private static boolean E;
	private static byte[] i_2;
	private static long e_4;
	public static int m;
	/** ARGB buffer for decoded images. */
	public static int[] g_5;
	private Timer a_18;
	private a a_19;
	private Command a_20;
	private Command b_9;
	private Command c_7;
	private Command d_6;
	/** Number of available languages. */
	public static int n;
	/** Current language code. */
	private static String g_6;
	/** Current language index. */
	public static int o;
	/** Comma separated list of available language codes. */
	public static String b_10;
	// Saved clip rectangle
	private static int aX;
	private static int aY;
	private static int aZ;
	private static int ba;
	private static final d[] a_21;
	/** Line lengths of the last wrapped text, -1 terminated. */
	private static short[] a_22;
	private static char a_23;
	/** Widest line width found while wrapping. */
	private static int bb;
	public static int r;
	private static long h_3;
	private static byte[][] h_4;
	public static final c a_26;
	public static int u_2;
	private static int[] v_2;
	private static boolean N;
	private static boolean T;
	private static int[] x;
	public static int w_2;
	public static final int y;
	public static final int z;
	public static StringBuffer b_11;
	public static int D_2;
	public static int[] h_5;
	public static int[] i_3;
	public static int[] j_2;
	public static byte[] c_8;
	public static byte[] d_7;
	public static byte[] e_5;
	public static boolean c_9;
	public static byte[] f_6;
	public boolean i_4;
	public boolean m_3 = true;

	// IMAGE METHODS ##################################################################

	/**
	 * Draws one frame of a sprite sheet.
	 */
	public static final void a(Graphics graphics, int drawX, int drawY, int frameW, int frameH, Image image, int frame,
			int transform) {
		int sheetW = a(frameW, image.getWidth());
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
		boolean rotated = a(g_5, data, width, height, palette, alpha, transform);
		// g_5 must hold at least width * height pixels; processAlpha keeps the decoded alpha.
		return Image.createRGBImage(g_5, rotated ? height : width, rotated ? width : height, true);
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

	public final void v_2() {
		a_18 = new Timer();
	}

	public final void w_2() {
		a_19 = new a();
		// Runs every a milliseconds after a first delay of a; v_2 must have created the timer
		// first.
		a_18.schedule(a_19, a, a);
	}

	public final void x() {
		// Cancelling twice is harmless because the task is cleared.
		if (a_19 != null) {
			a_19.cancel();
			a_19 = null;
		}
	}

	public final void y() {
		if (a_19 != null) {
			a_19.cancel();
			a_19 = null;
		}
	}

	public static void c(Graphics graphics, int width, int height) {
		if (!k_4()) {
			a_26.e();
			T();
			t();
		}
		b(graphics, 0, 0, width, height);
		d(graphics);
		m_3();
	}

	// COMMAND METHODS ##################################################################

	/**
	 * Sets the command listener and creates the dummy command.
	 */
	public final void z() {
		((Displayable) a_2).setCommandListener(this);
		d_6 = new Command("  ", 4, 1);
	}

	public static boolean i_2() {
		return k_4();
	}

	/**
	 * Updates the softkey commands for the current state.
	 */
	public final void A() {
		// Holds the same lock as commandAction, so commands never change while one is handled.
		synchronized (a_6) {

			// Paused or menu screen: rebuild the commands
			if (k_4() || j_2()) {
				if (a_20 != null) {
					((Displayable) a_2).removeCommand(a_20);
				}
				if (b_9 != null) {
					((Displayable) a_2).removeCommand(b_9);
				}
				a_20 = null;
				b_9 = null;
				if (k_4()) {
					String resumeLabel = b_10();
					// c_7 stays set so commandAction can recognise the resume command.
					c_7 = new Command(resumeLabel, 4, 1);
					a_20 = c_7;
					((Displayable) a_2).addCommand(a_20);
				}
				if (j_2()) {
					String selectLabel = e_5();
					String exitLabel = d_7();
					a_20 = new Command(selectLabel, 4, 1);
					((Displayable) a_2).addCommand(a_20);
					b_9 = new Command(exitLabel, 2, 1);
					((Displayable) a_2).addCommand(b_9);
				}
				return;
			}

			String leftLabel = g_5();
			boolean hasLeft = a_20 != null;
			boolean hasLeftLabel = leftLabel != null;
			// The command is replaced only when its label changes.
			if (!(!hasLeft && !hasLeftLabel || hasLeft && hasLeftLabel && leftLabel.equals(a_20.getLabel()))) {
				if (hasLeft) {
					((Displayable) a_2).removeCommand(a_20);
					a_20 = null;
				}
				if (leftLabel != null) {
					a_20 = new Command(leftLabel, 4, 1);
					((Displayable) a_2).addCommand(a_20);
				}
			}

			String rightLabel = h_5();
			boolean hasRight = b_9 != null;
			boolean hasRightLabel = rightLabel != null;
			if (!(!hasRight && !hasRightLabel || hasRight && hasRightLabel && rightLabel.equals(b_9.getLabel()))) {
				if (hasRight) {
					((Displayable) a_2).removeCommand(b_9);
					b_9 = null;
				}
				if (rightLabel != null) {
					b_9 = new Command(rightLabel, 2, 1);
					((Displayable) a_2).addCommand(b_9);
				}
			}

			// No command set - add the dummy
			if (leftLabel == null && rightLabel == null) {
				// The blank dummy keeps one command present and is removed by the next label
				// change.
				a_20 = d_6;
				((Displayable) a_2).addCommand(d_6);
			}
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		synchronized (a_6) {
			// Commands from any other displayable are ignored.
			if (displayable != a_2) {
				return;
			}
			// While paused, only the resume command acts.
			if (k_4()) {
				if (command == c_7) {
					N();
					A();
				}
				return;
			}
			if (command == d_6) {
				return;
			}
			if (command == a_20) {
				// When f_6(0) returns true, f_6(5) is not sent.
				if (f_6(0)) {
					return;
				}
				f_6(5);
			} else if (command == b_9) {
				if (f_6(1)) {
					return;
				}
				f_6(3);
			}
		}
	}

	// LANGUAGE METHODS ##################################################################

	public static String a_19() {
		return g_6;
	}

	public static int h_3() {
		return o;
	}

	public static int i_3() {
		return n;
	}

	public static boolean j_2() {
		return u_2 == 39;
	}

	/**
	 * Selects a language and reloads the texts if a language was already set.
	 */
	public static void h_4(int language) {
		// Caches are cleared only when switching, not on the first selection.
		boolean firstLoad = g_6 == null;
		i_4(language);
		c("indila");
		if (!firstLoad) {
			r();
			m();
			// 122 matches the length of a_10.
			for (int index = 0; index < 122; index++) {
				a_10[index] = null;
			}
			System.gc();
		}
	}

	public static String b_10() {
		return a("Resume,Weiter,Seguir,Retour,Riprendi", a("en,de,es,fr,it", g_6), ',');
	}

	public static String c_8() {
		return a("Paused,Pausiert,En pausa,Pause,In pausa", a("en,de,es,fr,it", g_6), ',');
	}

	public static String d_7() {
		return a("Exit,Been.,Salir,Quit.,Esci", a("en,de,es,fr,it", g_6), ',');
	}

	public static String e_5() {
		return a("Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.", a("en,de,es,fr,it", g_6), ',');
	}

	public static final String c_9(int index) {
		// Maps an index in the available list to the full list, then to its display name.
		return a("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", a("en,de,es,fr,it", a(b_10, index, ',')), ',');
	}

	public static String[] a_20() {
		String[] names = new String[n];
		for (int index = 0; index < n; index++) {
			names[index] = c_9(index);
		}
		return names;
	}

	/**
	 * Reads the supported languages from the application properties.
	 */
	public static final void B() {
		String options;
		// Without the property all five languages are offered; otherwise only known codes are
		// kept, in the given order.
		if ((options = a_5.getAppProperty("Multi-Language-Options")) == null) {
			b_10 = "en,de,es,fr,it";
			return;
		}
		String trimmed;
		int count = b_11(trimmed = options.trim());
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < count; index++) {
			String code = a(trimmed, index, ',');
			if (a("en,de,es,fr,it", code) != -1) {
				if (buffer.length() != 0) {
					buffer.append(",");
				}
				buffer.append(code);
			}
		}
		b_10 = buffer.toString();
	}

	/**
	 * Returns the index of an entry in a comma separated list, or -1.
	 */
	private static int a(String list, String entry) {
		int count = b_11(list);
		for (int index = 0; index < count; index++) {
			if (a(list, index, ',').equals(entry)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Counts the entries of a comma separated list.
	 */
	public static final int b_11(String list) {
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
		o = -1;
	}

	/**
	 * Sets the current language, wrapping around at both ends.
	 */
	public static void i_4(int language) {
		// Wraps both ways: -1 becomes n - 1 and n becomes 0.
		if (language < 0) {
			language = n - 1;
		}
		if (language >= n) {
			language = 0;
		}
		o = language;
		g_6 = a(b_10, o, ',');
	}

	public static void D_2() {
		o = -1;
	}

	public static int b(byte[] data, int offset) {
		// The language index is stored as one signed byte, so -1 round-trips.
		o = data[offset++];
		return offset;
	}

	public static int c(byte[] data, int offset) {
		data[offset++] = (byte) o;
		return offset;
	}

	// GRAPHICS METHODS ##################################################################

	/** Saves the clip rectangle. */
	public static final void b(Graphics graphics) {
		aX = graphics.getClipX();
		aY = graphics.getClipY();
		aZ = graphics.getClipWidth();
		ba = graphics.getClipHeight();
	}

	/** Restores the saved clip rectangle. */
	public static final void c(Graphics graphics) {
		b(graphics, aX, aY, aZ, ba);
	}

	public static final void b(Graphics graphics, int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	public static final void c(Graphics graphics, int x, int y, int width, int height) {
		graphics.clipRect(x, y, width, height);
	}

	public static final void d(Graphics graphics, int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static final void e(Graphics graphics, int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}

	public static final void f(Graphics graphics, int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public static final void g(Graphics graphics, int x, int y, int width, int height) {
		graphics.fillArc(x, y, width, height, 0, 360);
	}

	/** Draws a single pixel. */
	public static final void d(Graphics graphics, int x, int y) {
		graphics.drawLine(x, y, x, y);
	}

	/** Draws a horizontal line. */
	public static final void b(Graphics graphics, int x1, int y, int x2) {
		graphics.drawLine(x1, y, x2, y);
	}

	public static final int c(int red, int green, int blue) {
		// Components must be 0..255; nothing is masked.
		return red << 16 | green << 8 | blue;
	}

	/** Blends two colours, alpha in 0..256. */
	public static final int d(int from, int to, int alpha) {
		// Red and blue share one multiply and green gets its own, so no channel carries into the
		// next; 0 keeps from, 256 gives to, the alpha byte is dropped; from 0x000000 to 0xFF00FF
		// at 128 gives 0x7F007F.
		return (from & 0xff00ff) + (((to & 0xff00ff) - (from & 0xff00ff)) * alpha >> 8) & 0xff00ff
				| (from & 0xff00) + (((to & 0xff00) - (from & 0xff00)) * alpha >> 8) & 0xff00;
	}

	/** Scales a colour, factor in 0..256. */
	public static final int d(int color, int factor) {
		// Each channel is multiplied in place and shifted down, so 0x804020 at 128 gives 0x402010;
		// any alpha byte is lost.
		return ((color & 0xff00ff) * factor & ~0xff00ff | (color & 0xff00) * factor & 0xff0000) >>> 8;
	}

	public static final d a_21() {
		int entry;
		// Only an entry whose low byte is 1 holds an item; its second byte is the slot.
		if (((entry = b(0, u_2, 2)) & 0xff) != 1) {
			return null;
		}
		return a_21[entry >> 8 & 0xff];
	}

	public static final void E() {
		d item;
		a(item = a_21());
		// Text id 0 uses f_5; others use text 69 + id.
		int textId = b(0, u_2, 2) >> 16 & 0xff;
		item.a(textId == 0 ? a_5.f_5() : a_7(69 + textId));
	}

	public static final void a(d item, int slot, long value, int arg1, int arg2, int arg3) {
		item.a(value, arg1, arg2, arg3);
		a_21[slot] = item;
	}

	// TEXT METHODS ##################################################################

	public static final void a(Graphics graphics, int x, int y, int width, int height, String text, int headFont,
			int bodyFont, int anchor) {
		a(graphics, x, y, width, height, text, headFont, bodyFont, anchor, true);
	}

	/**
	 * Wraps and draws a text inside a box.
	 */
	public static final void a(Graphics graphics, int x, int y, int width, int height, String text, int headFont,
			int bodyFont, int anchor, boolean hyphenate) {
		boolean softHyphens = false;
		if (hyphenate) {
			softHyphens = a_22(text);
		}
		int textHeight = a(width, height, text, headFont, bodyFont);
		int pos = 0;
		int font = -1;
		for (int line = 0; line < 20; line++) {
			short lineLen;
			// A negative entry ends the text; at most 20 lines are drawn.
			if ((lineLen = a_22[line]) < 0) {
				return;
			}
			int lineHeight = e_4(font = b(font, text, pos, headFont, bodyFont));
			if (line == 0) {
				if ((anchor & 2) != 0) {
					// Anchor bit 2 centres the block vertically: height 100, text 40 and line 20
					// add 40 to y.
					y = y + (height >> 1) - (textHeight >> 1) + (lineHeight >> 1);
				} else if ((anchor & 0x20) != 0) {
					y = height - textHeight + lineHeight;
				}
			}
			a(graphics, font, text, pos, lineLen, -1, x, y, anchor, softHyphens, width);
			y += lineHeight;
			pos += lineLen;
		}
	}

	/**
	 * Splits a text into lines stored in a_22. Returns the total height, or more than
	 * maxHeight if the text needs more than 20 lines.
	 */
	public static final int a(int width, int maxHeight, String text, int headFont, int bodyFont) {
		int totalHeight = 0;
		int pos = 0;
		int line = 0;
		int font = -1;
		int length = text.length();
		// Stops at 20 lines, at the end of the text or once the height reaches maxHeight.
		while (line < 20 && pos < length && totalHeight < maxHeight) {
			int lineHeight = e_4(font = b(font, text, pos, headFont, bodyFont));
			a_22[line] = (short) a(font, width, text, pos);
			totalHeight += lineHeight;
			pos += a_22[line];
			line++;
		}
		// Twenty lines count as too many even when the text ends there, and the lines are then not
		// -1 terminated.
		if (line >= 20) {
			return maxHeight + 1;
		}
		for (; line < 20; line++) {
			a_22[line] = -1;
		}
		return totalHeight;
	}

	/**
	 * Returns the number of characters from start that fit into one line.
	 */
	public static final int a(int font, int width, String text, int start) {
		int length;
		if ((length = text.length()) >= 1 && start < length) {
			int breakPos = -1;
			boolean forcedBreak = false;
			int pos = start;
			int unused = 0;
			int spacing = 0;
			a_23(text, start - 2);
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
					spacing = b(font, ch);
					lineW = prevW + a(font, ch);
					if (ch != ' ' && ch != '\t') {
						// A hyphen after a non-space is a break point and stays on the current
						// line.
						if (pos > 0 && ch == '-' && lineW < width) {
							char prev;
							if ((prev = text.charAt(pos - 1)) != ' ' && prev != '}') {
								breakPos = pos;
								if (lineW > bb) {
									bb = lineW;
								}
							}
							pos++;
							continue;
						}
						if (ch == '\u00ad' && lineW < width) {
							breakPos = pos;
							if (lineW > bb) {
								bb = lineW;
							}
							pos++;
							// The restart sets the line start to the width before the soft hyphen,
							// so an unused hyphen takes no room.
							lineStartW = lineW - (a(font, ch) + spacing);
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
								if (lineW > bb) {
									bb = lineW;
								}
							}
						} else if (next != ':' && next != '?' && next != '!') {
							breakPos = pos;
							if (lineW > bb) {
								bb = lineW;
							}
						}
					} else {
						breakPos = pos;
						if (lineW > bb) {
							bb = lineW;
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
				if (lineW < width && lineW > bb) {
					bb = lineW;
				}
				return pos - start;
			}
		}
		return 0;
	}

	/**
	 * Draws already wrapped lines of a text.
	 */
	public static final void a(Graphics graphics, int x, int y, String text, int start, short[] lineLens,
			int visibleLen, int firstLine, int lineCount, int headFont, int bodyFont, int anchor,
			boolean softHyphens) {
		int pos = start;
		int font = -1;
		for (int line = 0; line < lineCount; line++) {
			short lineLen = lineLens[firstLine + line];
			a_23(text, pos + lineLen - 2);
			font = b(font, text, pos, headFont, bodyFont);
			a(graphics, font, text, pos, lineLen, visibleLen, x, y, anchor, softHyphens, a(a_2()));
			y = y + e_4(font);
			pos += lineLen;
		}
	}

	/**
	 * Returns the font of the line at pos: headFont for lines starting with "{h}".
	 */
	public static final int b(int font, String text, int pos, int headFont, int bodyFont) {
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
	public static final int a(String text, char tag, int from, int to) {
		// The tag must end before to; after a miss the search skips the three tag characters.
		for (int pos = text.indexOf(123, from); pos >= from && pos < to - 2; pos = text.indexOf(123, pos + 3)) {
			if (text.charAt(pos + 1) == tag && text.charAt(pos + 2) == '}') {
				return pos;
			}
		}
		return -1;
	}

	/** Tells whether the text contains soft hyphens. */
	public static final boolean a_22(String text) {
		// 173 is the soft hyphen U+00AD.
		return text.indexOf(173) >= 0;
	}

	/**
	 * Draws one line of text, handling alignment, tabs and the "{r}" tag.
	 */
	private static final void a(Graphics graphics, int font, String text, int start, int len, int visibleLen,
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
		if ((rightTag = a(text, 'r', start, end)) >= start) {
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
			x += width - a(font, text, start, fullLen) >> 1;
			anchor = anchor & ~1 | 4;
		} else if ((anchor & 8) != 0) {
			x += width;
		}
		int pos = start;
		for (int tagPos = text.indexOf(123, pos); tagPos >= 0 && tagPos < end; tagPos = text.indexOf(123, pos)) {
			x += a(font, graphics, text, pos, tagPos - pos, x, y, anchor);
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
		a(font, graphics, text, pos, end - pos, x, y, anchor);
		// Text after "{r}" is drawn right aligned
		if (end < start + len) {
			// The right aligned part starts at x 0 with TOP|RIGHT (24), then x becomes the full
			// width.
			a(graphics, font, text, end, len + start - end, visibleLen, 0, y, 24, softHyphens, width);
		}
	}
}
