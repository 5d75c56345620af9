package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text style of the game: a colour and a size, drawn through the platform's Graphics. The
 * package names its styles in many ways (titleFont, normal, fontMain, ...); each static below is
 * one of a few shared styles. Anchors are the game's: 0 left, 1 right, 2 and 3 centred (17 is the
 * MIDP TOP | HCENTER), each at the top of the text. Widths are counted per character, so layout
 * does not wait on a font.
 */
public final class TextRenderer {
    private static final int[] CHAR_WIDTH = {5, 6, 8};
    private static final int[] HEIGHT = {12, 14, 18};

    public final int color;
    public final int size;

    public TextRenderer(int color, int size) {
        this.color = color;
        this.size = size;
    }

    public static final TextRenderer white = new TextRenderer(0xffffff, 1);
    public static final TextRenderer yellow = new TextRenderer(0xffdb49, 1);
    public static final TextRenderer title = new TextRenderer(0xffdb49, 2);
    public static final TextRenderer dark = new TextRenderer(0x17393e, 1);
    public static final TextRenderer grey = new TextRenderer(0xc0c0c0, 0);
    public static final TextRenderer red = new TextRenderer(0xff5050, 1);
    public static final TextRenderer green = new TextRenderer(0x50e050, 1);

    public static TextRenderer instance = white, normal = white, normalFont = white, font = white,
            defaultFont = white, mainFont = white, fontMain = white, textFont = white, bodyFont = white,
            itemFont = white, infoFont = white, listFont = white, menuFont = white, plainFont = white,
            primaryFont = white, metrics = white, metricsFont = white, textRenderer = white,
            countRenderer = white, valueRenderer = yellow, levelRenderer = yellow, fontNeutral = white,
            fontPositive = green, fontNegative = red, highlightFont = yellow, labelFont = yellow,
            headerFont = yellow, secondaryFont = yellow, nameFont = yellow, numberFont = yellow,
            outlineFont = dark, detailFont = grey, smallFont = grey, leftNameFont = green,
            rightNameFont = red, titleFont = title, largeFont = title, large = title, bigFont = title;

    public int getHeight() {
        return HEIGHT[this.size];
    }

    public int getWidth(String s) {
        return s == null ? 0 : s.length() * CHAR_WIDTH[this.size];
    }

    public int stringWidth(String s) {
        return getWidth(s);
    }

    public int measureWidth(String s) {
        return getWidth(s);
    }

    public int getStringWidth(String s) {
        return getWidth(s);
    }

    /** Draws s at (x, y) with the game anchor: 0 left, 1 right, 2, 3 or 17 centred. */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        int platformAnchor = anchor == 1 ? Graphics.right : (anchor == 0 ? 0 : Graphics.hCenter);
        g.setColor(this.color);
        g.drawString(s, x, y, platformAnchor);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    /** Breaks s into lines no wider than width, at spaces and at '\n'. */
    public String[] wrapText(String s, int width) {
        Vector lines = new Vector();
        int max = Math.max(1, width / CHAR_WIDTH[this.size]);
        int start = 0;
        while (start < s.length()) {
            int newline = s.indexOf('\n', start);
            int end = newline < 0 ? s.length() : newline;
            if (end - start > max) {
                int cut = s.lastIndexOf(' ', start + max);
                end = cut > start ? cut : start + max;
            }
            lines.addElement(s.substring(start, end));
            start = end < s.length() && (s.charAt(end) == ' ' || s.charAt(end) == '\n') ? end + 1 : end;
        }
        if (lines.isEmpty()) {
            lines.addElement("");
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    public String[] splitLines(String s, int width) {
        return wrapText(s, width);
    }

    public String[] wrapLines(String s, int width) {
        return wrapText(s, width);
    }

    /** s with every occurrence of from replaced by to. */
    public static String replace(String s, String from, String to) {
        StringBuffer out = new StringBuffer();
        int start = 0;
        int at;
        while (from.length() > 0 && (at = s.indexOf(from, start)) >= 0) {
            out.append(s, start, at).append(to);
            start = at + from.length();
        }
        return out.append(s.substring(start)).toString();
    }
}
