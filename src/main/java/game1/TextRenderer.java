package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text style of the game: a colour and a size, drawn through the platform's Graphics. The
 * package names its styles in many ways (mainFont, normal, fontNormal, ...); each static below is
 * one of a few shared styles. Anchors are the game's: 0 left, 1 right, 2 and 3 centred, each at
 * the top of the text. Widths are measured per character, so layout does not wait on a font.
 */
public final class TextRenderer {
    /** Fixed advance of one character, in pixels, by size: small, normal, large. */
    private static final int[] CHAR_WIDTH = {5, 6, 8};
    private static final int[] HEIGHT = {12, 14, 18};

    public final int color;
    public final int size;

    public TextRenderer(int color, int size) {
        this.color = color;
        this.size = size;
    }

    // Shared styles: white text, yellow titles, dark text on light panels, small grey.
    public static final TextRenderer white = new TextRenderer(0xffffff, 1);
    public static final TextRenderer yellow = new TextRenderer(0xffdb49, 1);
    public static final TextRenderer title = new TextRenderer(0xffdb49, 2);
    public static final TextRenderer dark = new TextRenderer(0x17393e, 1);
    public static final TextRenderer grey = new TextRenderer(0xc0c0c0, 0);
    public static final TextRenderer red = new TextRenderer(0xff5050, 1);
    public static final TextRenderer green = new TextRenderer(0x50e050, 1);

    public static TextRenderer instance = white, renderer = white, normal = white, normalFont = white,
            fontNormal = white, mainFont = white, main = white, textFont = white, defaultFont = white,
            itemFont = white, messageFont = white, menu = white, menuFont = white, fontList = white,
            infoFont = white, labelRenderer = white, measureFont = white, evenFont = white,
            primary = white, teamAFont = green, teamBFont = red, fontAlt = red, oddFont = yellow,
            secondary = yellow, fontBold = yellow, bold = yellow, labelFont = yellow, fontLabel = yellow,
            headerFont = yellow, titleFont = title, largeFont = title, large = title, fontLarge = title,
            fontMid = white, hpFont = green, bonusFont = yellow, changeFont = green, countFont = white,
            timeFont = grey, small = grey, smallFont = grey, fontSmall = grey, versionFont = grey;

    public int getHeight() {
        return HEIGHT[this.size];
    }

    public int lineHeight() {
        return getHeight();
    }

    public int getWidth(String s) {
        return s == null ? 0 : s.length() * CHAR_WIDTH[this.size];
    }

    public int width(String s) {
        return getWidth(s);
    }

    public int measure(String s) {
        return getWidth(s);
    }

    public int measureText(String s) {
        return getWidth(s);
    }

    public int measureWidth(String s) {
        return getWidth(s);
    }

    public int stringWidth(String s) {
        return getWidth(s);
    }

    /** Draws s at (x, y) with the game anchor: 0 left, 1 right, 2 or 3 centred. */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        int w = getWidth(s);
        if (anchor == 1) {
            x -= w;
        } else if (anchor == 2 || anchor == 3) {
            x -= w / 2;
        }
        g.setColor(this.color);
        g.drawString(s, x, y, Graphics.left);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    /** Splits text into lines no wider than maxWidth, breaking at spaces where it can. */
    public String[] wrap(String text, int maxWidth) {
        Vector lines = new Vector();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH[this.size]);
        String[] paragraphs = split(text == null ? "" : text, '\n');
        for (int p = 0; p < paragraphs.length; p++) {
            String rest = paragraphs[p];
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) {
                    cut = perLine;
                }
                lines.addElement(rest.substring(0, cut));
                rest = rest.substring(cut).trim();
            }
            lines.addElement(rest);
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    public String[] splitToWidth(String text, int maxWidth) {
        return wrap(text, maxWidth);
    }

    static String[] split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start)) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        parts.addElement(s.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    /** Replaces every occurrence of token in s by value. */
    public static String replaceToken(String s, String token, String value) {
        if (s == null || token == null || token.length() == 0) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        int start = 0;
        for (int i = s.indexOf(token); i >= 0; i = s.indexOf(token, start)) {
            out.append(s, start, i).append(value);
            start = i + token.length();
        }
        return out.append(s.substring(start)).toString();
    }
}
