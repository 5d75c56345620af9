package game0;

import javax.microedition.lcdui.Graphics;

public class ViewConfig {
    public int y;
    public int width;
    public int height;
    public boolean focusable;
    public boolean active;
    public void setMaxLength(int a0) {
    }
    public void setText(String a0) {
    }
    public int command;
    public int x;
    public void onKey(int a0) {
    }
    public void onTouch() {
    }
    public void draw(Graphics a0) {
    }
    public void tick() {
    }
    public String getText() {
        return null;
    }
    public boolean focused;
}
