/*
 * Draws and measures text in one fixed colour and line height, with ready-made styles kept as
 * static instances. Width is always eight pixels per character. drawString uses that width to move
 * x for right or centred alignment, then draws through Graphics with a top-left anchor. splitLines
 * wraps text using the same width, and replace swaps substrings. Many methods only forward to
 * getWidth, drawString or splitLines.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text style (colour and line height) drawn through the platform's Graphics.drawString. Align:
 * 0 left, 1 right, 2 and 3 centred on x.
 */
public final class TextRenderer {
    /**
     * Every width, alignment and wrap point follows from this value, so changing it moves all
     * aligned and wrapped text.
     */
    private static final int CHAR_WIDTH = 8;

    /**
     * Several styles share the same colour and height, but each is a separate instance whose two
     * fields are final.
     */
    public static TextRenderer instance = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer smallInstance = new TextRenderer(0xFFFFFF, 12);
    public static TextRenderer accent = new TextRenderer(0xFFD700, 14);
    public static TextRenderer base = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer body = new TextRenderer(0x000000, 14);
    public static TextRenderer bodyFont = new TextRenderer(0x000000, 14);
    public static TextRenderer bold = new TextRenderer(0xFFFFFF, 15);
    public static TextRenderer boldFont = new TextRenderer(0xFFFFFF, 15);
    public static TextRenderer countFont = new TextRenderer(0xFFFF00, 12);
    public static TextRenderer defaultFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer descFont = new TextRenderer(0xE0E0E0, 13);
    public static TextRenderer detailFont = new TextRenderer(0xE0E0E0, 13);
    public static TextRenderer durabilityFont = new TextRenderer(0x80FF80, 12);
    public static TextRenderer evenTeamFont = new TextRenderer(0x4080FF, 14);
    public static TextRenderer oddTeamFont = new TextRenderer(0xFF4040, 14);
    public static TextRenderer font = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer header = new TextRenderer(0xFFD700, 16);
    public static TextRenderer headerFont = new TextRenderer(0xFFD700, 16);
    public static TextRenderer infoFont = new TextRenderer(0xFFFFFF, 13);
    public static TextRenderer itemFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer labelFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer large = new TextRenderer(0xFFFFFF, 18);
    public static TextRenderer listFont = new TextRenderer(0x000000, 14);
    public static TextRenderer mainFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer measureFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer menuFont = new TextRenderer(0x000000, 14);
    public static TextRenderer message = new TextRenderer(0xFFFF80, 14);
    public static TextRenderer nameEven = new TextRenderer(0x4080FF, 13);
    public static TextRenderer nameOdd = new TextRenderer(0xFF4040, 13);
    public static TextRenderer negativeFont = new TextRenderer(0xFF4040, 13);
    public static TextRenderer positiveFont = new TextRenderer(0x40FF40, 13);
    public static TextRenderer plain = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer plainFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer priceFont = new TextRenderer(0xFFFF00, 14);
    public static TextRenderer regular = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer smallFont = new TextRenderer(0xFFFFFF, 12);
    public static TextRenderer softkey = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer textFont = new TextRenderer(0xFFFFFF, 14);
    public static TextRenderer title = new TextRenderer(0xFFD700, 16);
    public static TextRenderer titleFont = new TextRenderer(0xFFD700, 16);
    public static TextRenderer versionFont = new TextRenderer(0xC0C0C0, 12);

    /**
     * Set on the Graphics before each draw, so the caller's current colour stays changed
     * afterwards.
     */
    private final int color;
    private final int height;

    TextRenderer(int color, int height) {
        this.color = color;
        this.height = height;
    }

    /**
     * Replaces each non-overlapping match from left to right. For example, replace("aaa", "aa",
     * "b") matches at 0, appends "b", resumes at 2, finds nothing there and appends "a", giving
     * "ba".
     */
    public static String replace(String text, String from, String to) {
        int at = text.indexOf(from);
        // An empty pattern has to return here: indexOf with an empty string matches at start, so
        // start would never move and the loop would not end.
        if (from.length() == 0 || at < 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int start = 0;
        for (; at >= 0; at = text.indexOf(from, start)) {
            out.append(text, start, at).append(to);
            start = at + from.length();
        }
        return out.append(text.substring(start)).toString();
    }

    public void drawString(Graphics g, String text, int x, int y, int align) {
        if (text == null) {
            return;
        }
        int width = getWidth(text);
        // Right alignment ends the text at x. Any align of 2 or more centres it. For example,
        // "abc" is 24 px wide, so centred at x=100 it starts at 88.
        int left = align == 1 ? x - width : align >= 2 ? x - width / 2 : x;
        g.setColor(color);
        // Anchor 20 is TOP plus LEFT, so y is the top of the text.
        g.drawString(text, left, y, 20);
    }

    public void drawText(Graphics g, String text, int x, int y, int align) {
        drawString(g, text, x, y, align);
    }

    public void draw(Graphics g, String text, int x, int y, int align) {
        drawString(g, text, x, y, align);
    }

    public int getWidth(String text) {
        // Null counts as zero width; the glyph shapes play no part.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int stringWidth(String text) {
        return getWidth(text);
    }

    public int measure(String text) {
        return getWidth(text);
    }

    public int measureWidth(String text) {
        return getWidth(text);
    }

    /**
     * Only returned for callers to space lines with; drawing here does not use it.
     */
    public int getHeight() {
        return height;
    }

    public int getLineHeight() {
        return height;
    }

    /** Breaks the text at spaces (and at newlines) into lines no wider than maxWidth. */
    public String[] splitLines(String text, int maxWidth) {
        Vector lines = new Vector();
        // String.split drops trailing empty pieces, so trailing newlines add no lines, while a
        // blank line between paragraphs remains.
        String[] paragraphs = text.split("\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String line = "";
            String[] words = paragraphs[p].split(" ");
            for (int w = 0; w < words.length; w++) {
                // Greedy fill: with maxWidth 40, "ab cd" is 40 px and fits, but adding "ef" makes
                // 64, so the result is "ab cd" and "ef". A single word wider than maxWidth still
                // gets its own line, because a break needs a non-empty line.
                String next = line.length() == 0 ? words[w] : line + " " + words[w];
                if (getWidth(next) > maxWidth && line.length() > 0) {
                    lines.addElement(line);
                    line = words[w];
                } else {
                    line = next;
                }
            }
            // The last line of each paragraph is always added, so empty text gives one empty line.
            lines.addElement(line);
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    public String[] splitToWidth(String text, int maxWidth) {
        return splitLines(text, maxWidth);
    }

    public String[] wrap(String text, int maxWidth) {
        return splitLines(text, maxWidth);
    }

    public String[] wrapText(String text, int maxWidth) {
        return splitLines(text, maxWidth);
    }

    /**
     * The number is drawn in its decimal string form, using the same alignment rules.
     */
    public void drawText(Graphics g, long value, int x, int y, int align) {
        drawString(g, String.valueOf(value), x, y, align);
    }
}
