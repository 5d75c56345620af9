package game0;

import javax.microedition.midlet.MIDlet;

import javax.microedition.lcdui.Graphics;

public class MessageBox {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean wrapText;
    public Command closeItem;
    public void handleKey(int a0) {
    }
    public void update() {
    }
    public void activate() {
    }
    public void paint(Graphics a0) {
    }
    public void setText(String a0) {
    }
    public void setMaxLength(int a0) {
    }
    public static GameCanvas canvas;
    public static MIDlet midlet;
    public boolean getText() {
        return false;
    }
    public int lineGap;
    public boolean wrap;
    public void onKey(int a0) {
    }
    public void handleInput() {
    }
    public int command;
    public void tick() {
    }
    public int draw(Graphics a0) {
        return 0;
    }
    public void dismiss() {
    }
    public boolean focused;
    public Command clearItem;
    public void keyPressed(int a0) {
    }
    public void beginEdit() {
    }
    public void setInputMode(int a0) {
    }
    public void onTextEntered(String a0) {
    }
}
