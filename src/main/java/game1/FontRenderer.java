package game1;

/**
 * The list and dialog screens' names for the game's text styles; each is a {@link TextRenderer}.
 */
public final class FontRenderer {
    public static TextRenderer normalFont = TextRenderer.white, centerFont = TextRenderer.white,
            defaultFont = TextRenderer.white, medium = TextRenderer.white, fontMedium = TextRenderer.white,
            nameFont = TextRenderer.yellow, large = TextRenderer.title, largeFont = TextRenderer.title,
            fontLarge = TextRenderer.title, small = TextRenderer.grey, smallFont = TextRenderer.grey,
            fontSmall = TextRenderer.grey;
}
