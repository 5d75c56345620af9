package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The message dialog over the current screen: wrapped text in a panel and up to three soft
 * commands. The canvas shows it by making it the input system (GameCanvas.showDialog and the
 * other shortcuts).
 */
public final class Dialog extends SoftKeyScreen {
    private String[] lines = new String[0];

    public Dialog() {
    }

    public void show(String text, MenuCommand left, MenuCommand center, MenuCommand right) {
        this.lines = TextRenderer.defaultFont.wrap(text, GameCanvas.wdith - 40);
        this.leftCmd = left;
        this.centerCmd = center;
        this.rightCmd = right;
    }

    public String[] getLines() {
        return this.lines;
    }

    @Override
    public void paint(Graphics g) {
        int lineH = TextRenderer.defaultFont.getHeight();
        int h = Math.max(50, this.lines.length * lineH + 20);
        int y = (GameCanvas.hieght - h) / 2;
        BaseScreen.drawPanel(10, y, GameCanvas.wdith - 20, h, g);
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.defaultFont.drawString(g, this.lines[i], GameCanvas.hw, y + 10 + i * lineH, 2);
        }
        super.paint(g);
    }
}
