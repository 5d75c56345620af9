/*
 * Gives the login, room-list and setup screens their own names for the shared TextRenderer fonts;
 * several names point at the same font, so the five mapped to TextRenderer.normal change together.
 */
package game2;

/**
 * The fonts the login, room-list and setup screens draw with, by the names those screens use;
 * each is one of the TextRenderer fonts.
 */
public final class FontRenderer {
  public static final TextRenderer instance = TextRenderer.instance;
  public static final TextRenderer font = TextRenderer.normal;
  public static final TextRenderer bodyFont = TextRenderer.normal;
  public static final TextRenderer textFont = TextRenderer.normal;
  public static final TextRenderer itemFont = TextRenderer.itemFont;
  public static final TextRenderer listFont = TextRenderer.normal;
  public static final TextRenderer labelFont = TextRenderer.headerFont;
  public static final TextRenderer titleFont = TextRenderer.titleFont;
  /**
   * bigFont and largeFont are the same object, as are smallFont and versionFont below.
   */
  public static final TextRenderer bigFont = TextRenderer.largeFont;
  public static final TextRenderer smallFont = TextRenderer.smallFont;
  public static final TextRenderer versionFont = TextRenderer.smallFont;
  public static final TextRenderer boldFont = TextRenderer.bold;
  public static final TextRenderer largeFont = TextRenderer.largeFont;
  public static final TextRenderer mediumFont = TextRenderer.normal;

  /**
   * Not instantiated; every member is static.
   */
  private FontRenderer() {
  }

  /**
   * Delegates to TextRenderer.replace so these screens can use this one class for both fonts and
   * token substitution.
   */
  public static String replace(String text, String token, String with) {
    return TextRenderer.replace(text, token, with);
  }
}
