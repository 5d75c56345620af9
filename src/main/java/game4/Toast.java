package game4;

import javax.microedition.lcdui.Graphics;

/**
 * The game's message box: a message in a frame above the soft keys, with up to three commands.
 * It takes the keys while it is GameCanvas.inputSystem; a command closes it before its action
 * runs, so the action may open another message.
 */
public class Toast extends SoftKeyBar {
    private String[] lines = new String[0];

    public void show(String message, Command left, Command center, Command right) {
        this.lines = TextRenderer.defaultFont.wrapText(message == null ? "" : message, GameCanvas.wdith - 40);
        this.leftCommand = closing(left);
        this.centerCommand = closing(center);
        this.rightCommand = closing(right);
    }

    public void openChoice(String message, Command left, Command center, Command right) {
        show(message, left, center, right);
    }

    public String[] getLines() {
        return this.lines;
    }

    private Command closing(final Command command) {
        if (command == null) {
            return null;
        }
        return new Command(command.label, new Action() {
            @Override
            public void run() {
                if (GameCanvas.inputSystem == Toast.this) {
                    GameCanvas.inputSystem = null;
                }
                if (command.action != null) {
                    command.action.run();
                }
            }
        });
    }

    @Override
    public void paintSoftKeys(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        int lineHeight = TextRenderer.defaultFont.getHeight();
        int boxHeight = this.lines.length * lineHeight + 20;
        int top = GameCanvas.hieght - BaseScreen2.commandBarHeight - BaseScreen2.touchHeight - boxHeight - 10;
        BaseScreen2.drawFrame(8, top, GameCanvas.wdith - 16, boxHeight, g);
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.defaultFont.drawString(g, this.lines[i], GameCanvas.hw, top + 10 + i * lineHeight, 2);
        }
        super.paintSoftKeys(g);
    }
}
