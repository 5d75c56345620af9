package game3;

/**
 * Whether explosions are drawn with per-pixel RGB effects; kept in the record store as "drawRGB".
 */
final class Explosion {
    public static boolean drawRGB;
}
