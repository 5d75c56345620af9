package game0;

public class Sprite {
    public static boolean useDrawRgb;
}
