package game2;

/**
 * The fonts the level list draws with, by the names it uses; each is one of the TextRenderer
 * fonts.
 */
public final class ArialFont {
  public static final TextRenderer titleFont = TextRenderer.titleFont;
  public static final TextRenderer headerFont = TextRenderer.headerFont;
  public static final TextRenderer itemFont = TextRenderer.itemFont;
  public static final TextRenderer detailFont = TextRenderer.smallFont;

  private ArialFont() {
  }
}
