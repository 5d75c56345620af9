package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Message box over the current screen with up to three soft keys. GameCanvas makes it the input
 * system while it is open; a command's action closes it (GameCanvas.clean) when it is done.
 */
public final class Dialog extends SoftKeyBar {
    private String[] lines = new String[0];

    public final void show(String message, Command left, Command center, Command right) {
        this.lines = TextRenderer.font.splitLines(message == null ? "" : message, GameCanvas.wdith - 40);
        this.leftKey = left;
        this.centerKey = center;
        this.rightKey = right;
    }

    @Override
    public final void paint(Graphics g) {
        int height = this.lines.length * TextRenderer.font.getHeight() + 20;
        int top = GameCanvas.centerY - height / 2;
        Screen.drawPanel(10, top, GameCanvas.wdith - 20, height, g);
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.font.drawString(g, this.lines[i], GameCanvas.hw, top + 10 + i * TextRenderer.font.getHeight(), 2);
        }
        super.paint(g);
    }
}
