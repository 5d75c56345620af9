/*
 * Draws and measures text for the package's screens, with one shared instance per named font that
 * differs only in colour. Drawing maps the numeric anchor to platform flags, sets the colour and
 * calls Graphics.drawString; every width is measured at a fixed advance per character, and wrap
 * builds on that width to split text into lines. The many alias methods and fonts all send their
 * work to drawString, stringWidth and wrap, so a change there applies to all of them. replace is a
 * standalone string helper.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The package's text fonts: each named font draws in its own colour through the platform's
 * Graphics.drawString. Anchor 0 is left, 1 right, 2 centred and 3 centred on both axes; widths
 * are measured at a fixed advance per character.
 */
public final class TextRenderer {
  /**
   * The assumed advance of every character, used for both width measuring and line wrapping, so it
   * must match the font really drawn.
   */
  public static final int CHAR_WIDTH = 7;
  /**
   * Returned by both getHeight and getLineHeight, whatever the font.
   */
  public static final int LINE_HEIGHT = 16;
  public static final TextRenderer fontTitle = new TextRenderer(0xFFDB49);
  public static final TextRenderer fontPlain = new TextRenderer(0xFFFFFF);
  public static final TextRenderer fontInfo = new TextRenderer(0xD8D8D8);
  public static final TextRenderer fontAlt = new TextRenderer(0x9CC8F0);
  public static final TextRenderer base = new TextRenderer(0xFFFFFF);
  /**
   * Many fonts share the same white 0xRRGGBB value and draw identically.
   */
  public static final TextRenderer body = new TextRenderer(0xFFFFFF);
  public static final TextRenderer bodyFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer bold = new TextRenderer(0xFFFFFF);
  public static final TextRenderer boldFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer centerFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer damageFont = new TextRenderer(0xFF4040);
  public static final TextRenderer defaultFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer detailFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer font = new TextRenderer(0xFFFFFF);
  public static final TextRenderer headerFont = new TextRenderer(0xFFDB49);
  public static final TextRenderer heading = new TextRenderer(0xFFDB49);
  public static final TextRenderer highlight = new TextRenderer(0x003C8C); // dark, so it reads on the yellow cursor bar
  public static final TextRenderer hpFont = new TextRenderer(0x60FF60);
  public static final TextRenderer info = new TextRenderer(0xFFFFFF);
  public static final TextRenderer infoFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer instance = new TextRenderer(0xFFFFFF);
  public static final TextRenderer itemFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer label = new TextRenderer(0xFFFFFF);
  public static final TextRenderer labelFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer large = new TextRenderer(0xFFFFFF);
  public static final TextRenderer listFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer main = new TextRenderer(0xFFFFFF);
  public static final TextRenderer mainFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer measureFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer metrics = new TextRenderer(0xFFFFFF);
  public static final TextRenderer nameFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer nameLeft = new TextRenderer(0x6FB7FF);
  public static final TextRenderer nameRight = new TextRenderer(0xFF6F6F);
  public static final TextRenderer normal = new TextRenderer(0xFFFFFF);
  public static final TextRenderer normalFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer numberFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer popupFont = new TextRenderer(0xFFFFA0);
  public static final TextRenderer regularFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer small = new TextRenderer(0xD8D8D8);
  public static final TextRenderer smallFont = new TextRenderer(0xD8D8D8);
  public static final TextRenderer statFont = new TextRenderer(0xFFFFFF);
  public static final TextRenderer teamAFont = new TextRenderer(0x6FB7FF);
  public static final TextRenderer teamBFont = new TextRenderer(0xFF6F6F);
  public static final TextRenderer tiny = new TextRenderer(0xD8D8D8);
  public static final TextRenderer title = new TextRenderer(0xFFDB49);
  public static final TextRenderer titleFont = new TextRenderer(0xFFDB49);

  /**
   * The 0xRRGGBB colour set on the Graphics before each draw.
   */
  private final int color;

  private TextRenderer(int color) {
    this.color = color;
  }

  public final void drawString(Graphics g, String text, int x, int y, int anchor) {
    // Null text draws nothing and leaves the Graphics colour unchanged.
    if (text == null) {
      return;
    }
    // Any anchor other than 1, 2 or 3, including 0, gives flags 0.
    int flags = anchor == 1 ? Graphics.right : anchor == 2 ? Graphics.hCenter
        : anchor == 3 ? Graphics.hCenter | Graphics.vCenter : 0;
    // The colour stays set on the Graphics after the call.
    g.setColor(color);
    g.drawString(text, x, y, flags);
  }

  public final void drawText(Graphics g, String text, int x, int y, int anchor) {
    drawString(g, text, x, y, anchor);
  }

  public final void draw(Graphics g, String text, int x, int y, int anchor) {
    drawString(g, text, x, y, anchor);
  }

  public final int getHeight() {
    return LINE_HEIGHT;
  }

  public final int getLineHeight() {
    return LINE_HEIGHT;
  }

  public final int stringWidth(String text) {
    // For example, "Hello" measures 5 * 7 = 35; null measures 0.
    return text == null ? 0 : text.length() * CHAR_WIDTH;
  }

  public final int getWidth(String text) {
    return stringWidth(text);
  }

  public final int measure(String text) {
    return stringWidth(text);
  }

  public final int measureWidth(String text) {
    return stringWidth(text);
  }

  /** Splits text into lines no wider than width, breaking at spaces and at newlines. */
  public final String[] wrap(String text, int width) {
    Vector out = new Vector();
    // Characters per line: width 30 gives 30 / 7 = 4; any width below 14 still allows at least one
    // character.
    int perLine = Math.max(1, width / CHAR_WIDTH);
    // A null text becomes one empty line; the -1 limit keeps trailing empty paragraphs, so "a\n"
    // gives "a" and "".
    String[] paragraphs = (text == null ? "" : text).split("\n", -1);
    for (int p = 0; p < paragraphs.length; p++) {
      String line = "";
      String[] words = paragraphs[p].split(" ");
      for (int i = 0; i < words.length; i++) {
        String word = words[i];
        // A word longer than a whole line first flushes the pending line, then is cut into pieces
        // of perLine characters.
        while (word.length() > perLine) {
          if (line.length() > 0) {
            out.addElement(line);
            line = "";
          }
          out.addElement(word.substring(0, perLine));
          word = word.substring(perLine);
        }
        // Worked case at perLine 4 with "ab cdefghij": "ab" fits, "cdefghij" flushes "ab", emits
        // "cdef", and "ghij" becomes the new line, giving "ab", "cdef", "ghij".
        String next = line.length() == 0 ? word : line + " " + word;
        if (next.length() > perLine) {
          out.addElement(line);
          line = word;
        } else {
          line = next;
        }
      }
      // The last line of each paragraph is always added, even when empty.
      out.addElement(line);
    }
    String[] lines = new String[out.size()];
    out.copyInto(lines);
    return lines;
  }

  public final String[] wrapText(String text, int width) {
    return wrap(text, width);
  }

  /** Replaces every occurrence of token in text. */
  public static String replace(String text, String token, String with) {
    // An empty token is returned unchanged, since searching for it would match at the same index
    // forever.
    if (text == null || token == null || token.length() == 0) {
      return text;
    }
    StringBuffer sb = new StringBuffer();
    int from = 0;
    int at;
    // Copies the text up to each match, then the replacement, and resumes after the token; "a-b-c"
    // with "-" to "+" gives "a+b+c".
    while ((at = text.indexOf(token, from)) >= 0) {
      sb.append(text, from, at).append(with);
      from = at + token.length();
    }
    return sb.append(text.substring(from)).toString();
  }

  public static String replaceToken(String text, String token, String with) {
    return replace(text, token, with);
  }
}
