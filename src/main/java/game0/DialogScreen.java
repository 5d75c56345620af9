package game0;

import javax.microedition.lcdui.Graphics;

/**
 * The message box over every screen (GameCanvas.dialogScreen): wrapped text in a frame, with up
 * to three soft commands. While it is GameCanvas.inputSystem it takes the keys.
 */
public class DialogScreen extends CommandBar {
    public String[] lines = new String[0];

    public void show(String text, Command left, Command center, Command right) {
        this.lines = TextRenderer.font.wrap(text, GameCanvas.wdith - 40);
        this.leftCommand = left;
        this.centerCommand = center;
        this.rightCommand = right;
    }

    @Override
    public void paint(Graphics g) {
        // The screen below may leave a translation or a clip: the box is placed on the whole canvas.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        int lineHeight = TextRenderer.font.getLineHeight();
        int height = this.lines.length * lineHeight + 20;
        int top = GameCanvas.halfHeight - height / 2;
        Screen.drawFrame(10, top, GameCanvas.wdith - 20, height, g);
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.font.drawString(g, this.lines[i], GameCanvas.hw, top + 10 + i * lineHeight, 2);
        }
        super.paint(g);
    }
}
