/*
 * Converts the text sources into binary resource files in one run, with all numbers read and
 * written through the helpers below. main reads the languages first because both the text files
 * and the font's character set depend on them, then builds /db, the font, the sprite classes and
 * images, audio, each level, the splash PNGs and /$check. The font must exist before the sprites,
 * since font-look sprite classes copy a style's cell size and append its glyph images to the
 * shared Sprites image list, whose indices the class records refer to. The static src and out are
 * set once by main and read by lines, write and splash. Bad input ends the run with an
 * IllegalArgumentException naming the file and usually the line; an oversized whole-file resource
 * ends it with an IllegalStateException.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Builds the game's resources from the readable sources in src/main/data (run by the build with
 * "java DataBuilder.java &lt;source dir&gt; &lt;output dir&gt;"). Every format is described in the
 * source files' comments; all numbers are written big-endian.
 * <ul>
 * <li>db.txt: the state machine tables 0-7 -&gt; /db</li>
 * <li>&lt;code&gt;.txt (en.txt, de.txt): texts -&gt; /en, /de</li>
 * <li>font.txt: two bitmap font styles rendered from a JDK font -&gt; /fnt (+ glyph images)</li>
 * <li>sprites.txt, tiles.txt: palettes, sprite classes, tile art -&gt; /outfits, /images</li>
 * <li>audio.txt: sound slots -&gt; /audio</li>
 * <li>legend.txt, level&lt;q&gt;.txt: level maps -&gt; /level&lt;q&gt;</li>
 * <li>/splash1.png, /splash2.png: blank placeholders</li>
 * </ul>
 */
public class DataBuilder {
    /** The game reads single-shot resources whole into a buffer of this size. */
    static final int BUFFER = 16453;
    /** Pixel buffer of the image decoder: width * height of any image must fit. */
    static final int PIXELS = 9856;

    /**
     * Only these files may have a comment after " #" on a content line; in every other file a " #"
     * is kept as data, so text lines, tile rows, legend lines and map rows may contain it.
     */
    static final java.util.Set<String> TRAILING_COMMENTS =
            new java.util.HashSet<String>(java.util.Arrays.asList("db.txt", "font.txt", "sprites.txt", "audio.txt"));

    /**
     * Source and output directories, set at the start of main; lines, write and splash resolve
     * every file name against them, so none of those may run before main sets them.
     */
    static File src;
    static File out;

    /**
     * args[0] is the source directory and args[1] the output directory, which is created with its
     * parents if missing. Fewer than two arguments end with ArrayIndexOutOfBoundsException before
     * anything is written.
     */
    public static void main(String[] args) throws Exception {
        src = new File(args[0]);
        out = new File(args[1]);
        out.mkdirs();
        // languages keeps the probe order en, de, es, fr, it, which fixes the order of the
        // per-language bytes in fnt; texts is a TreeMap keyed by code, so checkTexts compares
        // against the alphabetically first language.
        List<String> languages = new ArrayList<String>();
        Map<String, TreeMap<Integer, String>> texts = new TreeMap<String, TreeMap<Integer, String>>();
        for (String code : new String[] {"en", "de", "es", "fr", "it"}) {
            if (new File(src, code + ".txt").exists()) {
                languages.add(code);
                texts.put(code, readTexts(code + ".txt"));
            }
        }
        // Runs before any file is written, so a language with different ids stops the build with
        // nothing in out.
        checkTexts(texts);
        for (String code : languages) {
            write(code, textFile(texts.get(code)));
        }
        // Only /db, /fnt and the levels pass through single and must fit BUFFER; the other
        // resources are written without a size check.
        write("db", single("db", db(lines("db.txt"))));
        Sprites sprites = new Sprites();
        // Fonts needs every text to collect its character set, and the language count decides how
        // many per-language bytes file() writes.
        Fonts fonts = new Fonts(lines("font.txt"), texts, languages.size());
        // Must follow the Fonts constructor: a font-look class reads the style's cell size and
        // glyph images, which render has just produced.
        sprites.read(lines("sprites.txt"), lines("tiles.txt"), fonts);
        write("fnt", single("fnt", fonts.file()));
        write("outfits", sprites.outfits());
        write("images", sprites.images());
        write("audio", audio(lines("audio.txt")));
        Map<Character, int[]> legend = legend(lines("legend.txt"));
        // Levels are read from level0.txt upward and the loop stops at the first missing number,
        // so after a gap no later level file is read.
        for (int q = 0; new File(src, "level" + q + ".txt").exists(); q++) {
            write("level" + q, single("level" + q, level(lines("level" + q + ".txt"), legend)));
        }
        splash("splash1.png", 0xDDDDDD);
        splash("splash2.png", 0xBBBBBB);
        // check.txt is read last, so if it is missing the run fails after every other resource has
        // already been written.
        write("$check", check(lines("check.txt")));
    }

    /** check.txt: per line id, width, limit (u16 each), body and head style, kind -&gt; /$check. */
    static byte[] check(List<String> lines) throws IOException {
        // Only lines of exactly six words give a record of 3 u16 and 3 bytes; blank lines and
        // other lines are skipped without error, and since check.txt is not in TRAILING_COMMENTS a
        // " #" comment adds words and makes its line skipped too. The kind word "wrapped" gives 1,
        // "line" gives 2, any other word 0.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            if (w.length == 6) {
                d.writeShort(number(w[0]));
                d.writeShort(number(w[1]));
                d.writeShort(number(w[2]));
                d.writeByte(number(w[3]));
                d.writeByte(number(w[4]));
                d.writeByte(w[5].equals("wrapped") ? 1 : w[5].equals("line") ? 2 : 0);
            }
        }
        // The list ends with the u16 0xFFFF, the same bytes an id of 65535 or -1 would produce.
        d.writeShort(-1);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------------------------------
    // helpers

    static List<String> lines(String name) throws IOException {
        // Returns one entry per source line, blank and comment lines included as empty strings, so
        // callers that count lines report the real line number. Trailing whitespace is removed in
        // every file; leading whitespace is kept because the text files use it to mark
        // continuation lines.
        List<String> result = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(src, name).toPath(), StandardCharsets.UTF_8)) {
            // "#" starts a comment line; in the table files also a comment after " #"
            int hash = line.indexOf(" #");
            if (line.startsWith("#")) {
                line = "";
            } else if (hash >= 0 && TRAILING_COMMENTS.contains(name)) {
                line = line.substring(0, hash);
            }
            // Example: "state 3 ms=100 #idle" in db.txt becomes "state 3 ms=100", while the same
            // line in en.txt keeps its " #idle".
            result.add(line.replaceAll("\\s+$", ""));
        }
        return result;
    }

    static void write(String name, byte[] data) throws IOException {
        // Replaces any existing file of that name in out.
        Files.write(new File(out, name).toPath(), data);
    }

    /**
     * Returns data unchanged when its length is at most BUFFER; a length equal to BUFFER still
     * passes.
     */
    static byte[] single(String name, byte[] data) {
        if (data.length > BUFFER) {
            throw new IllegalStateException("/" + name + " is " + data.length + " bytes, more than " + BUFFER);
        }
        return data;
    }

    /**
     * Callers throw the returned exception; its message reads "where: what", for example
     * "db.txt:12: unknown line".
     */
    static IllegalArgumentException fail(String where, String what) {
        return new IllegalArgumentException(where + ": " + what);
    }

    /**
     * Accepts signed decimal and hex with a "0x" or "-0x" prefix: "0x1F" gives 31 and "-0x10"
     * gives -16. An uppercase "0X" falls through to the decimal parse and fails, and hex above
     * 0x7FFFFFFF fails with NumberFormatException.
     */
    static int number(String s) {
        if (s.startsWith("0x")) {
            return Integer.parseInt(s.substring(2), 16);
        }
        if (s.startsWith("-0x")) {
            return -Integer.parseInt(s.substring(3), 16);
        }
        return Integer.parseInt(s);
    }

    /**
     * Writes the low width bytes of value, most significant first, and drops the higher bits:
     * 0x12345678 with width 3 writes 34 56 78, and -1 with width 2 writes FF FF.
     */
    static void putValue(DataOutputStream d, int value, int width) throws IOException {
        for (int i = width - 1; i >= 0; i--) {
            d.writeByte(value >> (8 * i));
        }
    }

    // ---------------------------------------------------------------------------------------
    // /db

    static byte[] db(List<String> lines) throws IOException {
        // Makes two passes over db.txt: the first collects every symbolic name so a row may use a
        // state, command or branch defined further down, and the second fills the tables.
        Map<String, Integer> names = new HashMap<String, Integer>();
        // pass 1: names of constants, states, commands and branches
        int branchCount = 0;
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            // state and cmd lines give the number before the name ("state 3 idle"), the reverse of
            // def lines; a name defined twice keeps its last value for every line.
            if (w[0].equals("def")) {
                names.put(w[1], number(w[2]));
            } else if (w[0].equals("state") || w[0].equals("cmd")) {
                names.put(w[2], number(w[1]));
            } else if (w[0].equals("branch")) {
                names.put(w[1], 60 + branchCount++);
            }
        }
        // Undefined states keep the row {0, 0xFF00, 0}, which unpacks as ms 0, thread 255 and
        // redraw 0, the same as a state line with none of those keys.
        int[][] t0 = new int[60][];
        for (int s = 0; s < 60; s++) {
            t0[s] = new int[] {0, 0xFF00, 0};
        }
        // Commands that db.txt does not list keep the value 2.
        int[] t1 = new int[64];
        java.util.Arrays.fill(t1, 2);
        // t2 holds, per branch, the index of its first row in t3; t3 holds the packed rows of all
        // branches back to back; t4 holds the "on" rows as key/value pairs.
        List<Integer> t2 = new ArrayList<Integer>();
        List<Integer> t3 = new ArrayList<Integer>();
        List<int[]> t4 = new ArrayList<int[]>();
        // Mask tables for the kind words "text", "class" and any other word; their sizes match the
        // text id bound in readTexts, the 20 sprite classes and the audio slot limit. Entries
        // never set stay 0.
        int[][] masks = {new int[122], new int[20], new int[19]};
        int n = 0;
        for (String line : lines) {
            n++;
            String where = "db.txt:" + n;
            String[] w = line.trim().split("\\s+");
            // A blank or comment line splits to a single empty word, and def lines were fully
            // handled in pass 1.
            if (w[0].isEmpty() || w[0].equals("def")) {
                continue;
            }
            // Words without '=' map to "", so flags such as redraw and list are tested with
            // containsKey; if a key appears twice the later word wins.
            Map<String, String> kv = new HashMap<String, String>();
            for (String word : w) {
                int eq = word.indexOf('=');
                kv.put(eq < 0 ? word : word.substring(0, eq), eq < 0 ? "" : word.substring(eq + 1));
            }
            if (w[0].equals("state")) {
                // Only ms and thread are range-checked; first, enter, leave, tick, title and scene
                // must stay below 256 or they spill into the field to their left. Example: first=1
                // enter=2 leave=3 tick=4 ms=500 thread=1 redraw title=7 packs to 0x01020304,
                // 0x01F40101 and 0x00070000.
                int s = number(w[1]);
                int first = value(kv.get("first"), names, where);
                int enter = value(kv.get("enter"), names, where);
                int leave = value(kv.get("leave"), names, where);
                int tick = value(kv.get("tick"), names, where);
                int ms = value(kv.get("ms"), names, where);
                String th = kv.get("thread");
                int thread = th == null ? 255 : number(th);
                int redraw = kv.containsKey("redraw") ? 1 : 0;
                // popup takes precedence over list when both are given; scene is the value of
                // popup=, so a bare "popup" gives type 1 with scene 0.
                int type = kv.containsKey("popup") ? 1 : kv.containsKey("list") ? 2 : 0;
                int scene = kv.containsKey("popup") ? value(kv.get("popup"), names, where) : 0;
                int title = value(kv.get("title"), names, where);
                if (ms > 0xFFFF || thread > 2 && thread != 255) {
                    throw fail(where, "bad duration or thread");
                }
                t0[s] = new int[] {first << 24 | enter << 16 | leave << 8 | tick, ms << 16 | thread << 8 | redraw,
                        title << 16 | scene << 8 | type};
            } else if (w[0].equals("cmd")) {
                // cmd lines read as cmd <number> <name> <value>; the value is parsed as a plain
                // number, not looked up in names, and a number above 63 fails with
                // ArrayIndexOutOfBoundsException.
                t1[number(w[1])] = number(w[3]);
            } else if (w[0].equals("branch")) {
                // Each branch line first checks that the previous branch ends correctly, then
                // records where its own rows will start in t3.
                endBranch(t2, t3, where);
                t2.add(t3.size());
            } else if (w[0].startsWith("go=")) {
                // A row packs target << 16 | action << 8 | condition. Example: go=5 do=2 if=!3
                // gives 0x00050283.
                int target = value(kv.get("go"), names, where);
                t3.add(target << 16 | value(kv.get("do"), names, where) << 8 | cond(kv.get("if"), names, where));
            } else if (w[0].equals("on")) {
                // on <state> <id> packs the key as id << 16 | state; a second row with the same
                // pair is rejected, found by a linear scan of the rows so far.
                int state = value(w[1], names, where);
                int id = value(w[2], names, where);
                int target = value(kv.get("go"), names, where);
                for (int[] row : t4) {
                    if (row[0] == (id << 16 | state)) {
                        throw fail(where, "second row for state " + state + ", id " + id);
                    }
                }
                t4.add(new int[] {id << 16 | state,
                        target << 16 | value(kv.get("do"), names, where) << 8 | cond(kv.get("if"), names, where)});
            } else if (w[0].equals("mask")) {
                // The kind word picks the table; "all" fills every entry, so an "all" line placed
                // after per-index lines overwrites them, while per-index lines after it override
                // single entries.
                int[] table = masks[w[1].equals("text") ? 0 : w[1].equals("class") ? 1 : 2];
                int mask = value(w[3], names, where);
                if (w[2].equals("all")) {
                    java.util.Arrays.fill(table, mask);
                } else {
                    table[number(w[2])] = mask;
                }
            } else {
                throw fail(where, "unknown line");
            }
        }
        // Checks the last branch too, reporting the file's last line as the place.
        endBranch(t2, t3, "db.txt:" + n);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        // Header: three zero bytes, then the table count 8; each table then describes its own
        // layout through table().
        d.write(new byte[3]);
        d.writeByte(8);
        // Tables in fixed order: state rows of three u32, command bytes, branch starts as u16,
        // branch rows as u32, on rows of two u32, then the three mask tables as u16.
        table(d, new int[] {4, 4, 4}, t0);
        table(d, new int[] {1}, column(t1));
        table(d, new int[] {2}, column(t2));
        table(d, new int[] {4}, column(t3));
        table(d, new int[] {4, 4}, t4.toArray(new int[0][]));
        table(d, new int[] {2}, column(masks[0]));
        table(d, new int[] {2}, column(masks[1]));
        table(d, new int[] {2}, column(masks[2]));
        return bytes.toByteArray();
    }

    /** The game scans a branch until a row's condition holds, so its last row needs none. */
    static void endBranch(List<Integer> t2, List<Integer> t3, String where) {
        // Fails when the previous branch has no rows (t3 has not grown since its start) or its
        // last row has a nonzero condition byte; before the first branch t2 is empty and nothing
        // is checked. Example: a branch ending "go=b if=!y" fails, because its low byte is 0x80 |
        // y.
        if (!t2.isEmpty() && (t3.size() == t2.get(t2.size() - 1) || (t3.get(t3.size() - 1) & 0xFF) != 0)) {
            throw fail(where, "the branch before must end with a row without condition");
        }
    }

    /**
     * Resolves an operand: missing or empty gives 0, a known name gives its number, anything else
     * is parsed by number(). Names are tried first, so a def named "5" would replace the literal
     * 5.
     */
    static int value(String s, Map<String, Integer> names, String where) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        Integer v = names.get(s);
        if (v != null) {
            return v;
        }
        try {
            return number(s);
        } catch (NumberFormatException e) {
            throw fail(where, "unknown name " + s);
        }
    }

    /** A condition; a leading '!' negates it (adds 128). */
    static int cond(String s, Map<String, Integer> names, String where) {
        // Example: with ready = 3, if=!ready gives 131 and if=ready gives 3; a condition of 128 or
        // more would be indistinguishable from a negated one.
        if (s != null && s.startsWith("!")) {
            return 128 | value(s.substring(1), names, where);
        }
        return value(s, names, where);
    }

    /**
     * Wraps single values as one-column rows so table() can write them.
     */
    static int[][] column(int[] values) {
        int[][] rows = new int[values.length][];
        for (int i = 0; i < values.length; i++) {
            rows[i] = new int[] {values[i]};
        }
        return rows;
    }

    static int[][] column(List<Integer> values) {
        int[] a = new int[values.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = values.get(i);
        }
        return column(a);
    }

    /**
     * Each table describes itself: column count, each column's byte width, a u16 row count, then
     * the rows with every value cut to its column width by putValue. A row count above 65535 would
     * not fit the u16.
     */
    static void table(DataOutputStream d, int[] widths, int[][] rows) throws IOException {
        d.writeByte(widths.length);
        for (int w : widths) {
            d.writeByte(w);
        }
        d.writeShort(rows.length);
        for (int[] row : rows) {
            for (int k = 0; k < widths.length; k++) {
                putValue(d, row[k], widths[k]);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // texts: "id: text" lines; a line starting with blanks continues the text before it

    static TreeMap<Integer, String> readTexts(String name) throws IOException {
        // Ids must be 0..121 and unique within the file. A continuation is joined with one space,
        // unless the earlier part ends with '|' or the new part starts with it: "5: Hello" then "
        // world" gives "Hello world", and "5: A|" then "  B" gives "A|B".
        TreeMap<Integer, String> texts = new TreeMap<Integer, String>();
        int last = -1;
        int n = 0;
        for (String line : lines(name)) {
            n++;
            if (line.trim().isEmpty()) {
                continue;
            }
            if (Character.isWhitespace(line.charAt(0))) {
                if (last < 0) {
                    throw fail(name + ":" + n, "continuation without a text");
                }
                String before = texts.get(last);
                String more = line.trim();
                texts.put(last, before + (before.endsWith("|") || more.startsWith("|") ? "" : " ") + more);
                continue;
            }
            // A line without ':' makes colon -1 and the substring fails with
            // StringIndexOutOfBoundsException; a non-numeric id fails in parseInt.
            int colon = line.indexOf(':');
            last = Integer.parseInt(line.substring(0, colon).trim());
            if (last < 0 || last >= 122 || texts.containsKey(last)) {
                throw fail(name + ":" + n, "bad or repeated text id " + last);
            }
            texts.put(last, line.substring(colon + 1).trim());
        }
        return texts;
    }

    /**
     * Every language must define the same ids: a language change reads the new text index over the
     * old one, so an id only the old language had would point into the wrong file.
     */
    static void checkTexts(Map<String, TreeMap<Integer, String>> texts) {
        // Compares each language's id set with that of the first language in the map's key order;
        // with zero or one language nothing is compared.
        TreeMap<Integer, String> first = null;
        for (Map.Entry<String, TreeMap<Integer, String>> e : texts.entrySet()) {
            if (first == null) {
                first = e.getValue();
            } else if (!first.keySet().equals(e.getValue().keySet())) {
                throw fail(e.getKey() + ".txt", "defines other ids than the first language");
            }
        }
    }

    /**
     * Layout: three zero bytes, a u16 count, then per id in ascending order the id, a u16 length
     * and the writeUTF bytes. writeUTF starts with its own u16 length, so the outer length is
     * always the inner one plus 2; writeUTF throws UTFDataFormatException above 65535 encoded
     * bytes.
     */
    static byte[] textFile(TreeMap<Integer, String> texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.write(new byte[3]);
        d.writeShort(texts.size());
        for (Map.Entry<Integer, String> e : texts.entrySet()) {
            ByteArrayOutputStream utf = new ByteArrayOutputStream();
            new DataOutputStream(utf).writeUTF(e.getValue());
            d.writeShort(e.getKey());
            d.writeShort(utf.size());
            utf.writeTo(d);
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------------------------------
    // fonts: glyphs rendered from a JDK font, one image per glyph

    static class Style {
        /**
         * The sprite class that draws this style's glyphs; Sprites.klass requires it to equal the
         * id of the class using the style.
         */
        int klass;
        /**
         * Palette index written for every ink pixel.
         */
        int colour;
        /**
         * cellW is the widest glyph image; cellH spans the ink rows of all glyphs plus the shadow.
         */
        int cellW;
        int cellH;
        /**
         * Distance from the top ink row down to the baseline.
         */
        int ascent;
        /** One image per glyph, in glyph order: the glyph class draws image k as frame k. */
        List<Image> images;
        /**
         * Step per char, indexed by UTF-16 code; only chars inside ranges are set.
         */
        int[] advance;
    }

    static class Fonts {
        /** The chars with a glyph, in glyph order; the blank has none. */
        List<Character> chars = new ArrayList<Character>();
        List<Style> styles = new ArrayList<Style>();
        /**
         * Number of per-language bytes file() writes.
         */
        int languages;
        /**
         * 0 means no shadow; any other value adds that many rows and columns to each image and
         * draws palette index 1 one pixel down and right of each ink pixel.
         */
        int shadow;
        /**
         * At most 8 [first, last] spans covering every glyph char and the blank; the glyph table
         * and both advance tables are written over these same spans.
         */
        List<int[]> ranges = new ArrayList<int[]>();

        /**
         * The char set is printable ASCII 32..126, every char in any text and every char on
         * "chars" lines; the soft hyphen U+00AD is left out and chars below 32 in texts are
         * rejected. The TreeSet keeps it sorted, which fixes glyph order and lets ranges() find
         * contiguous runs; styles are rendered only after ranges exist, since render fills the
         * advances over them.
         */
        Fonts(List<String> lines, Map<String, TreeMap<Integer, String>> texts, int languages) {
            this.languages = languages;
            TreeSet<Character> set = new TreeSet<Character>();
            for (char c = 32; c < 127; c++) {
                set.add(c);
            }
            for (TreeMap<Integer, String> t : texts.values()) {
                for (String s : t.values()) {
                    for (char c : s.toCharArray()) {
                        if (c < 32) {
                            throw fail("texts", "control char in \"" + s + "\"");
                        }
                        if (c != '\u00ad') {
                            set.add(c);
                        }
                    }
                }
            }
            List<String[]> defs = new ArrayList<String[]>();
            for (String line : lines) {
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("chars")) {
                    // Everything after the word "chars" is taken literally, so "chars ÄÖÜ" adds
                    // three chars; a " #" comment was already cut by lines().
                    for (char c : line.trim().substring(5).trim().toCharArray()) {
                        set.add(c);
                    }
                } else if (w[0].equals("shadow")) {
                    shadow = number(w[1]);
                } else if (w[0].equals("style")) {
                    defs.add(w);
                }
            }
            // The blank stays in set and so in ranges with an advance, but gets no glyph image.
            for (char c : set) {
                if (c != ' ') {
                    chars.add(c);
                }
            }
            ranges(set);
            for (String[] w : defs) {
                // Style lines are taken in file order and their index word w[1] is never read, so
                // the first style line always becomes style 0.
                styles.add(render(w, set));
            }
            if (styles.size() != 2) {
                throw fail("font.txt", "the game needs exactly two styles");
            }
        }

        /** Contiguous runs of chars; the closest runs are merged until at most 8 remain. */
        void ranges(TreeSet<Character> set) {
            // Because set is sorted, a char one past the end of the current run extends it: a b c
            // e gives [a, c] and [e, e].
            for (char c : set) {
                int[] last = ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
                if (last != null && last[1] == c - 1) {
                    last[1] = c;
                } else {
                    ranges.add(new int[] {c, c});
                }
            }
            // Merges the adjacent pair with the smallest gap (next start minus this end), the
            // earliest pair on ties, until 8 runs remain. Example: runs ending at 196 and starting
            // at 214 have gap 18 and merge before a pair with gap 70. The chars in a merged gap
            // get glyph -1 in file() but still get a font advance in render.
            while (ranges.size() > 8) {
                int best = 0;
                for (int i = 1; i < ranges.size() - 1; i++) {
                    if (ranges.get(i + 1)[0] - ranges.get(i)[1] < ranges.get(best + 1)[0] - ranges.get(best)[1]) {
                        best = i;
                    }
                }
                ranges.get(best)[1] = ranges.remove(best + 1)[1];
            }
        }

        Style render(String[] w, TreeSet<Character> set) {
            // style <index> <glyph class> <font name> <plain|bold> <size> <palette index of the ink>
            Style st = new Style();
            st.klass = number(w[2]);
            st.colour = number(w[6]);
            // Underscores in the font name stand for spaces, so a name with spaces fits in one
            // word.
            Font font = new Font(w[3].replace('_', ' '), w[4].equals("bold") ? Font.BOLD : Font.PLAIN, number(w[5]));
            int size = 64;
            int base = 40;
            int[][][] ink = new int[chars.size()][][];
            int minY = size;
            int maxY = 0;
            BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            FontMetrics fm = probe.createGraphics().getFontMetrics(font);
            // Each set advance is at least 1; file() writes them as single bytes, so widths above
            // 255 are cut to their low byte.
            st.advance = new int[0x10000];
            for (int[] r : ranges) {
                for (int c = r[0]; c <= r[1]; c++) {
                    st.advance[c] = Math.max(1, fm.charWidth(c));
                }
            }
            for (int i = 0; i < chars.size(); i++) {
                BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setFont(font);
                g.setColor(Color.BLACK);
                g.drawString(String.valueOf(chars.get(i)), 8, base);
                g.dispose();
                ink[i] = new int[size][size];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if ((img.getRGB(x, y) >>> 24) >= 128) {
                            ink[i][y][x] = 1;
                            minY = Math.min(minY, y);
                            maxY = Math.max(maxY, y);
                        }
                    }
                }
            }
            // each glyph keeps its own left bearing (at least 0) and is cut after its ink
            st.cellH = maxY - minY + 1 + shadow;
            st.ascent = base - minY;
            st.images = new ArrayList<Image>();
            for (int i = 0; i < chars.size(); i++) {
                int left = size;
                int right = -1;
                for (int y = minY; y <= maxY; y++) {
                    for (int x = 0; x < size; x++) {
                        if (ink[i][y][x] != 0) {
                            left = Math.min(left, x);
                            right = Math.max(right, x);
                        }
                    }
                }
                // Ink left of the pen origin at x 8 is kept; otherwise the image starts at the
                // origin, so the gap before the ink stays in the image. Example: ink in columns
                // 9..14 with shadow 1 gives from 8 and width 14 - 8 + 1 + 1 = 8. A glyph with no
                // ink has right -1 and gets width 1.
                int from = Math.min(left, 8);
                Image img = new Image(Math.max(1, right - from + 1 + shadow), st.cellH);
                for (int y = minY; y <= maxY; y++) {
                    for (int x = from; x <= right; x++) {
                        if (ink[i][y][x] != 0) {
                            int at = (y - minY) * img.w + (x - from);
                            img.pixels[at] = (byte) st.colour;
                            // The shadow goes only onto empty pixels, so it never covers ink drawn
                            // earlier, while ink drawn later overwrites it. at + w + 1 stays
                            // inside the image because a nonzero shadow adds the extra row and
                            // column.
                            if (shadow != 0 && img.pixels[at + img.w + 1] == 0) {
                                img.pixels[at + img.w + 1] = 1;
                            }
                        }
                    }
                }
                st.cellW = Math.max(st.cellW, img.w);
                st.images.add(img);
            }
            return st;
        }

        byte[] file() throws IOException {
            // Layout: three zero bytes, glyph set count 1, a u16 0, the glyph index table over
            // ranges, a u16 0, one zero byte per language, style count 2, then per style a u16 0,
            // the header length 12, the twelve header bytes and its advance table. Glyph indices
            // are one byte each, and chars without a glyph write -1 as 0xFF, so a glyph index of
            // 255 would read the same as none.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.write(new byte[3]);
            d.writeByte(1); // one glyph set, shared by both styles
            d.writeShort(0);
            int[] glyph = new int[0x10000];
            java.util.Arrays.fill(glyph, -1);
            for (int i = 0; i < chars.size(); i++) {
                glyph[chars.get(i)] = i;
            }
            rangeTable(d, glyph);
            d.writeShort(0); // no overlay (accent) table
            for (int k = 0; k < languages; k++) {
                d.writeByte(0); // no per-language glyph overrides
            }
            d.writeByte(2);
            for (Style st : styles) {
                d.writeShort(0);
                d.writeShort(12);
                d.writeByte(1); // [0] type 1: bitmap
                d.writeByte(st.cellW); // [1] nominal advance = cell width, so the table gives the step
                d.writeByte(-1); // [2] chars outside the span step by the cell width
                d.writeByte(0); // [3] glyph row y offset
                d.writeByte(1); // [4] extra line height
                d.writeByte(st.ascent - st.cellH); // [5] baseline = cell height + this
                d.writeByte(0); // [6] overlay y offset
                d.writeByte(st.klass); // [7] glyph class
                d.writeByte(0); // [8] no overlays
                d.writeByte(st.klass); // [9] overlay class (unused)
                d.writeByte(1); // [10] advance table follows
                d.writeByte(0); // [11] glyph set
                rangeTable(d, st.advance);
            }
            return bytes.toByteArray();
        }

        void rangeTable(DataOutputStream d, int[] values) throws IOException {
            // Writes the total char count of all ranges as u16, the range count, then each range's
            // first and last code and one byte per char taken from values. Example: ranges [32,
            // 126] and [196, 196] give a length of 96.
            int length = 0;
            for (int[] r : ranges) {
                length += r[1] - r[0] + 1;
            }
            d.writeShort(length);
            d.writeByte(ranges.size());
            for (int[] r : ranges) {
                d.writeShort(r[0]);
                d.writeShort(r[1]);
                for (int c = r[0]; c <= r[1]; c++) {
                    d.writeByte(values[c]);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // sprites: /outfits (image table, classes, palettes) and /images (one pixel block per image)

    static class Image {
        int w;
        int h;
        byte[] pixels;

        /**
         * One palette index per pixel, row-major; the font and shadow code treat index 0 as empty.
         * The size check runs after the array is allocated.
         */
        Image(int w, int h) {
            this.w = w;
            this.h = h;
            pixels = new byte[w * h];
            if (w * h > PIXELS) {
                throw fail("images", "an image of " + w + "x" + h + " is larger than " + PIXELS + " pixels");
            }
        }
    }

    static class Sprites {
        /**
         * Palettes are numbered from 0 in file order, each a list of RGB values parsed as hex
         * without a prefix.
         */
        List<int[]> palettes = new ArrayList<int[]>();
        /**
         * Images of all classes in creation order; an image's index is both its image table entry
         * and its pixel block number.
         */
        List<Image> images = new ArrayList<Image>();
        /**
         * Encoded class records indexed by class id; read() fails unless all 20 are set.
         */
        byte[][] classes = new byte[20][];

        /**
         * A class's palette word is written as given, not checked against the palettes read. A
         * class id given twice keeps the later record, while the images added for the earlier one
         * stay in the image list; an id above 19 fails with ArrayIndexOutOfBoundsException.
         */
        void read(List<String> lines, List<String> tileLines, Fonts fonts) throws IOException {
            int n = 0;
            for (String line : lines) {
                n++;
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("palette")) {
                    int[] p = new int[w.length - 1];
                    for (int i = 1; i < w.length; i++) {
                        p[i - 1] = Integer.parseInt(w[i], 16);
                    }
                    palettes.add(p);
                } else if (w[0].equals("class")) {
                    klass(w, tileLines, fonts, "sprites.txt:" + n);
                } else if (!w[0].isEmpty()) {
                    throw fail("sprites.txt:" + n, "unknown line");
                }
            }
            for (int k = 0; k < 20; k++) {
                if (classes[k] == null) {
                    throw fail("sprites.txt", "class " + k + " is missing");
                }
            }
        }

        // class <id> <name> <w> <h> <anchor> <dx> <dy> <palette> <look...>
        //   look: font <style> | custom <type> | box <fill> <edge> [<fill> <edge> ...] | tiles <palette row>
        void klass(String[] w, List<String> tileLines, Fonts fonts, String where) throws IOException {
            // A width or height of "-" means 0; a font look replaces both with the style's cell
            // size. seq collects the class's image indices in order.
            int id = number(w[1]);
            int bw = w[3].equals("-") ? 0 : number(w[3]);
            int bh = w[4].equals("-") ? 0 : number(w[4]);
            int custom = 0;
            List<Integer> seq = new ArrayList<Integer>();
            String look = w[9];
            if (look.equals("font")) {
                Style st = fonts.styles.get(number(w[10]));
                if (st.klass != id) {
                    throw fail(where, "font style " + w[10] + " names glyph class " + st.klass);
                }
                bw = st.cellW;
                bh = st.cellH;
                for (Image img : st.images) {
                    seq.add(add(img));
                }
            } else if (look.equals("custom")) {
                custom = number(w[10]);
            } else if (look.equals("box")) {
                // Each fill/edge pair gives one image: edge pixels on the outer one-pixel border,
                // fill inside. "box 3 5 4 6" makes two images; an unpaired last word is ignored.
                for (int i = 10; i + 1 < w.length; i += 2) {
                    Image img = new Image(bw, bh);
                    for (int y = 0; y < bh; y++) {
                        for (int x = 0; x < bw; x++) {
                            boolean edge = x == 0 || y == 0 || x == bw - 1 || y == bh - 1;
                            img.pixels[y * bw + x] = (byte) number(edge ? w[i + 1] : w[i]);
                        }
                    }
                    seq.add(add(img));
                }
            } else if (look.equals("tiles")) {
                // All frames of tiles.txt go side by side into a single image, created again for
                // each class with a tiles look.
                seq.add(add(tiles(tileLines, bw, bh)));
            } else {
                throw fail(where, "unknown look " + look);
            }
            // Record: u16 palette, seven bytes from anchor to custom type, a zero frame count, a
            // u16 image count and one u16 per image index, 12 + 2n bytes in all.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.writeShort(number(w[8])); // [0..1] palette
            d.writeByte(number(w[5])); // [2] anchor
            d.writeByte(1); // [3] frame period (no frame table, so unused)
            d.writeByte(number(w[6])); // [4] dx
            d.writeByte(number(w[7])); // [5] dy
            d.writeByte(bw); // [6] box width
            d.writeByte(bh); // [7] box height
            d.writeByte(custom); // [8] custom-draw type
            d.writeByte(0); // frame count
            d.writeShort(seq.size());
            for (int s : seq) {
                d.writeShort(s);
            }
            classes[id] = bytes.toByteArray();
        }

        int add(Image img) {
            images.add(img);
            return images.size() - 1;
        }

        /** tiles.txt: "sym" lines map a char to a palette index, "frame" lines start a 12-row frame. */
        Image tiles(List<String> lines, int tw, int th) {
            // Any other non-empty line is a row of the latest frame, so a row before the first
            // "frame" line fails with IndexOutOfBoundsException; rows are trimmed, so their outer
            // spaces do not count toward the width. Frame f fills columns f*tw to f*tw+tw-1: with
            // tw 12 and three frames the image is 36 wide, and pixel x 2, y 1 of frame 1 lands at
            // 36 + 12 + 2 = 50.
            Map<Character, Integer> sym = new HashMap<Character, Integer>();
            List<List<String>> frames = new ArrayList<List<String>>();
            for (String line : lines) {
                String t = line.trim();
                if (t.startsWith("sym ")) {
                    String[] w = t.split("\\s+");
                    for (int i = 1; i + 1 < w.length; i += 2) {
                        sym.put(w[i].charAt(0), number(w[i + 1]));
                    }
                } else if (t.startsWith("frame")) {
                    frames.add(new ArrayList<String>());
                } else if (!t.isEmpty()) {
                    frames.get(frames.size() - 1).add(t);
                }
            }
            Image img = new Image(tw * frames.size(), th);
            for (int f = 0; f < frames.size(); f++) {
                List<String> rows = frames.get(f);
                if (rows.size() != th) {
                    throw fail("tiles.txt", "frame " + (f + 1) + " has " + rows.size() + " rows");
                }
                for (int y = 0; y < th; y++) {
                    if (rows.get(y).length() != tw) {
                        throw fail("tiles.txt", "frame " + (f + 1) + " row " + y + " is not " + tw + " wide");
                    }
                    for (int x = 0; x < tw; x++) {
                        Integer v = sym.get(rows.get(y).charAt(x));
                        if (v == null) {
                            throw fail("tiles.txt", "unknown symbol " + rows.get(y).charAt(x));
                        }
                        img.pixels[y * img.w + f * tw + x] = (byte) (int) v;
                    }
                }
            }
            return img;
        }

        byte[] outfits() throws IOException {
            // Layout: three zero bytes, a u16 image count, per image a mode byte 0 and a pixel
            // block number equal to its index, the count 20 and the class records in id order,
            // then a u16 palette count and each palette's u16 length followed by its 3-byte RGB
            // values.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.write(new byte[3]);
            d.writeShort(images.size());
            for (int i = 0; i < images.size(); i++) {
                d.writeByte(0); // mode
                d.writeShort(i); // one pixel block per image
            }
            d.writeShort(20);
            for (byte[] c : classes) {
                d.write(c);
            }
            d.writeShort(palettes.size());
            for (int[] p : palettes) {
                d.writeShort(p.length);
                for (int rgb : p) {
                    putValue(d, rgb, 3);
                }
            }
            return bytes.toByteArray();
        }

        byte[] images() throws IOException {
            // Five zero bytes, then each image as u16 width, u16 height and w*h index bytes, in
            // the same order as the image table in /outfits.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            d.write(new byte[5]);
            for (Image img : images) {
                d.writeShort(img.w);
                d.writeShort(img.h);
                d.write(img.pixels);
            }
            return bytes.toByteArray();
        }
    }

    // ---------------------------------------------------------------------------------------
    // /audio: slot <n> <effect|music> <once|loop> (clip | share <slot>)

    static byte[] audio(List<String> lines) throws IOException {
        // A later line for the same slot replaces the earlier one. count is the highest slot plus
        // 1, so gaps are written as absent entries: slots 0 and 2 give count 3 and entries
        // present, absent, present.
        TreeMap<Integer, String[]> slots = new TreeMap<Integer, String[]>();
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("slot")) {
                slots.put(number(w[1]), w);
            }
        }
        int count = slots.isEmpty() ? 0 : slots.lastKey() + 1;
        if (count > 19) {
            throw fail("audio.txt", "only slots 0..18 exist");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.write(new byte[3]);
        d.writeByte(count);
        for (int s = 0; s < count; s++) {
            String[] w = slots.get(s);
            d.writeBoolean(w != null);
            if (w == null) {
                continue;
            }
            // A present entry holds the loop flag, 1 for "effect" or 0 for any other kind word,
            // then a source byte: 0xFF followed by a u16 length and the clip, or the number of an
            // earlier slot. Any fifth word other than "share" produces its own clip.
            d.writeBoolean(w[3].equals("loop"));
            d.writeByte(w[2].equals("effect") ? 1 : 0);
            if (w[4].equals("share")) {
                int from = number(w[5]);
                // The shared slot must be lower, exist and use the word "clip" itself, so sharing
                // never chains through another shared slot.
                if (from >= s || slots.get(from) == null || !slots.get(from)[4].equals("clip")) {
                    throw fail("audio.txt", "slot " + s + " must share an earlier clip");
                }
                d.writeByte(from);
            } else {
                d.writeByte(-1);
                byte[] clip = smaf();
                d.writeShort(clip.length);
                d.write(clip);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A silent placeholder clip in the SMAF (MMF) container the Samsung AudioClip type 1 expects:
     * the "MMMD" chunk with a contents-info chunk ("CNTI") and the closing CRC, no tracks.
     */
    static byte[] smaf() throws IOException {
        // The outer size 15 counts the CNTI chunk (8 header bytes plus 5 data bytes) and the
        // 2-byte CRC; the CRC covers the 21 bytes written before it, and the whole clip is 23
        // bytes.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        f.writeBytes("MMMD");
        f.writeInt(8 + 5 + 2);
        f.writeBytes("CNTI");
        f.writeInt(5);
        f.write(new byte[] {0, 0, 0, 0, 0}); // class, type, code type, copy status, copy count
        f.writeShort(crc(file.toByteArray()));
        return file.toByteArray();
    }

    /** CRC-16 (CCITT, inverted) over the whole file, as SMAF ends with. */
    static int crc(byte[] data) {
        // MSB-first CRC with polynomial 0x1021, started at 0xFFFF and complemented at the end.
        // Bits shifted above bit 15 collect in the int but never flow back down, and the final
        // mask drops them.
        int crc = 0xFFFF;
        for (byte v : data) {
            crc ^= (v & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return ~crc & 0xFFFF;
    }

    // ---------------------------------------------------------------------------------------
    // levels: legend.txt maps a map char to the tile code and the three graphics planes

    static Map<Character, int[]> legend(List<String> lines) {
        // Lines read as "<char> <plane0> <plane1> <plane2> <plane3>"; lines with fewer than five
        // words or a first word longer than one char are skipped, extra words are ignored, and a
        // repeated char keeps its last line.
        Map<Character, int[]> legend = new HashMap<Character, int[]>();
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            if (w.length >= 5 && w[0].length() == 1) {
                legend.put(w[0].charAt(0), new int[] {number(w[1]), number(w[2]), number(w[3]), number(w[4])});
            }
        }
        return legend;
    }

    static byte[] level(List<String> lines, Map<Character, int[]> legend) throws IOException {
        // Only lines after the line "map" are rows; blank lines among them are skipped, and a
        // second "map" line becomes a row itself.
        List<String> rows = new ArrayList<String>();
        boolean map = false;
        for (String line : lines) {
            if (map && !line.isEmpty()) {
                rows.add(line);
            }
            map |= line.trim().equals("map");
        }
        // The width is the longest row; shorter rows are padded with '.', which must then be in
        // the legend. Example: 40x36 = 1440 cells passes and 41x36 fails.
        int w = 0;
        for (String r : rows) {
            w = Math.max(w, r.length());
        }
        int h = rows.size();
        if (w < 11 || h < 12 || w > 255 || w * h > 1440) {
            throw fail("level", w + "x" + h + " is not between 11x12 and 1440 cells");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        // Width and height are single bytes: width is at most 255, and the 1440-cell limit with
        // width 11 or more keeps the height at most 130.
        d.writeByte(w);
        d.writeByte(h);
        // Each of the four planes is run-length coded on its own over all cells in row-major
        // order, and runs continue across row ends. Example: plane codes 5, 5, 5, 7 write 05 03 07
        // 01.
        for (int plane = 0; plane < 4; plane++) {
            int run = 0;
            int code = -1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    String r = rows.get(y);
                    char c = x < r.length() ? r.charAt(x) : '.';
                    int[] l = legend.get(c);
                    if (l == null) {
                        throw fail("level", "no legend for '" + c + "'");
                    }
                    // code starts at -1 and run at 0, so the first cell opens a run without
                    // writing anything.
                    if (l[plane] != code && run > 0) {
                        run(d, code, run);
                        run = 0;
                    }
                    code = l[plane];
                    run++;
                }
            }
            // Writes the plane's last run; the map has at least 132 cells, so it is never empty.
            run(d, code, run);
        }
        return bytes.toByteArray();
    }

    /** One run: the code byte, then the length in 7-bit groups, most significant first. */
    static void run(DataOutputStream d, int code, int length) throws IOException {
        d.writeByte(code);
        // shift starts at 28 and drops to the first nonzero 7-bit group; each higher group carries
        // the 0x80 continuation bit and the last group none. Example: 300 = 2 * 128 + 44 writes 82
        // 2C, and 1440 writes 8B 20.
        int shift = 28;
        while (shift > 0 && (length >> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            d.writeByte(0x80 | (length >> shift & 0x7F));
        }
        d.writeByte(length & 0x7F);
    }

    // ---------------------------------------------------------------------------------------

    static void splash(String name, int rgb) throws IOException {
        // Writes an opaque single-colour 64x32 PNG directly into out through ImageIO rather than
        // write().
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ImageIO.write(img, "png", new File(out, name));
    }
}
