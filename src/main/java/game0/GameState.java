package game0;

import javax.microedition.lcdui.Image;

public class GameState {
    public static GameState instance;
    public static boolean localMatch;
    public static CountdownTimer controller = new CountdownTimer();
    public static int roundState;
    public static int roundTicks;
    public static Image selectionImage;
    public static AnimatedSprite animation = new AnimatedSprite();
    public void startGame(byte a0, long[] a1, long[] a2, long[] a3, int a4) {
    }
    public void reset() {
    }
}
