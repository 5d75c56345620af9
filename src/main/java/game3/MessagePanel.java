/*
 * Text-entry prompt drawn near the bottom of the screen: wrapped message lines above an editable
 * Panel, an optional captcha image at the top, and soft keys from SoftKeyBar. showMessage must run
 * before the first paint, because it sets the lines array that paint reads. It also clears the
 * field, sets its length limit, and binds cancel to the left key and OK to the centre key. Key and
 * touch input reach the panel before the bar handles them.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class MessagePanel extends SoftKeyBar {
    public Panel panel;
    private String[] lines;
    private CommandAction okAction;
    private CommandAction cancelAction;
    private int bottomOffset;

    public MessagePanel() {
        // On touch screens the panel and message text are raised 15 pixels.
        this.bottomOffset = GameCanvas.isTouch?15:0;
        this.panel = new Panel();
        this.panel.x = 20;
        // Sits 48 pixels plus one text line above the bottom, with 20-pixel side margins and a
        // height of one text line plus 2.
        this.panel.y = GameCanvas.hieght - Screen.textHeight - 48 - this.bottomOffset;
        this.panel.width = GameCanvas.wdith - 40;
        this.panel.height = Screen.textHeight + 2;
        this.panel.editable = true;
        // The right soft key reuses the panel's own right command.
        this.rightKey = this.panel.rightCommand;
    }

    @Override
    public final void onKey(int key) {
        this.panel.onKey(key);
        super.onKey(key);
    }

    @Override
    public final void update() {
        this.panel.update();
        Panel field;
        // A tap inside the panel's rectangle is forwarded to the panel's onTouch.
        if(GameCanvas.isTouch && GameCanvas.onClick) {
            field = this.panel;
            if(GameCanvas.checkClick(field.x, field.y, field.width, field.height)) {
                this.panel.onTouch();
            }
        }

        super.update();
    }

    @Override
    public final void paint(Graphics g) {
        int wy;
        if(CaptchaManager.getCaptchaImage() != null) {
            wy = (GameCanvas.wdith - CaptchaManager.getCaptchaImage().getWidth()) / 2;
            g.drawImage(CaptchaManager.getCaptchaImage(), wy, 20, Graphics.HCENTER | Graphics.TOP);
        }

        Screen.drawBox(8, GameCanvas.hieght - 102 - this.bottomOffset, GameCanvas.wdith - 16, 69, g);
        // Starts half the line count of text heights above the 85-pixel mark so the block centres
        // there; 4 lines at height 12 start 24 pixels higher.
        wy = GameCanvas.hieght - 85 - (this.lines.length >> 1) * TextRenderer.textFont.getHeight();

        for(int i = 0; i < this.lines.length; ++i) {
            TextRenderer.textFont.drawString(g, this.lines[i], GameCanvas.hw, wy - this.bottomOffset, 2);
            wy += TextRenderer.textFont.getHeight();
        }

        this.panel.paint(g);
        super.paint(g);
    }

    public final void showMessage(String text, CommandAction okAction, CommandAction cancelAction, int maxLen) {
        this.panel.setText("");
        this.panel.setMaxLength(maxLen);
        // Wraps to the panel's width, 40 pixels narrower than the screen.
        this.lines = TextRenderer.textFont.wrapText(text, GameCanvas.wdith - 40);
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        this.leftKey = new Command(Strings.cancelText(), this.cancelAction);
        this.centerKey = new Command("OK", this.okAction);
    }
}
