package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Sprite2 {
    public Sprite2(Image a0, int a1, int a2) {
    }
    public int frameCount;
    public Sprite2(Image a0, int a1) {
    }
    public void paintSlice(Graphics a0, int a1, int a2, int a3, int a4, int a5) {
    }
    public void paint(int a0, int a1, int a2, int a3, int a4, Graphics a5) {
    }
}
