package game0;

public class Camera {
    public static int offsetX;
    public static int offsetY;
    public static int scroll;
    public static int topEdge;
    public static int leftEdge;
    public static int shake;
    public static int state;
    public static int shakeLevel;
    public void setActiveSlot(byte a0) {
    }
    public void lookAt(int a0, int a1) {
    }
    public void focusOn(int a0, int a1) {
    }
    public void follow(int x, int y) {
        lookAt(x, y);
    }
    public void follow(Bullet a0) {
    }
    public void followStrike(Bullet a0) {
    }
    public void followGroup(Bullet a0) {
    }
    public void followSpread(Bullet a0) {
    }
}
