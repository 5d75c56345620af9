package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Effect {
    public Effect(int a0, int a1, byte a2) {
    }
    public int draw(Graphics a0) {
        return 0;
    }
    public int update() {
        return 0;
    }
    public Effect(int a0, int a1, byte a2, byte a3, byte a4) {
    }
    public static Image iceImage;
    public Effect(int a0) {
    }
    public int turnsLeft;
    public int paint(Graphics a0) {
        return 0;
    }
}
