package game3;

import javax.microedition.lcdui.Graphics;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class Camera {
    public static void apply(Graphics a0) {
    }
    public void centerOn(int a0, int a1) {
    }
    public void focusFirst(Projectile a0) {
    }
    public void focusLast(Projectile a0) {
    }
    public void focusOn(Projectile a0) {
    }
    public void follow(Projectile a0) {
    }
    public void followPlayer(byte a0) {
    }
    public void followProjectile(Projectile a0) {
    }
    public void lookAt(int a0, int a1) {
    }
    public void update() {
    }
    public static int cameraTick;
    public static int mode;
    public static int panX;
    public static int panY;
    public static int shakeLevel;
    public static int warnState;
    public static int x;
    public static int y;
    Camera() {
    }
}
