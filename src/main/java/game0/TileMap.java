/*
 * Shared static map values; isSolid asks BulletManager.hitTest, and reveal answers false without
 * changing anything.
 */
package game0;

public class TileMap {
    public static int width;
    public static int height;
    public static boolean isSolid(int x, int y) {
        return BulletManager.hitTest(x, y);
    }
    public static boolean fogEnabled;
    public static boolean reveal(int a0, int a1, byte a2) {
        return false;
    }
    public static int mapWidth;
    public static int levelLimit;
}
