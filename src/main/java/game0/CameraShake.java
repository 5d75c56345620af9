/*
 * Carries a timer and an amount, with draw, tick and reset methods whose bodies do nothing.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public class CameraShake {
    public void draw(Graphics g) {
    }
    public void tick() {
    }
    public int timer;
    public void reset() {
    }
    public int amount;
}
