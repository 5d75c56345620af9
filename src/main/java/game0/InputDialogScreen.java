/*
 * Shows a prompt docked at the bottom of the screen, made of a wrapped message and a one-line text
 * field, and works as a CommandBar. show must run before the first paint, because paint reads the
 * wrapped lines that show sets. Keys reach the field before the command bar, and on touch devices
 * a tap inside the field's bounds activates it. The back (left) and OK (center) commands run the
 * no and yes actions given to show, while the right command is the field's own close item.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class InputDialogScreen extends CommandBar
{
    public MessageBox inputField;
    private String[] lines;
    private Action yesAction;
    private Action noAction;
    /**
     * Extra gap that lifts the panel, the text and the field above the bottom edge: 15 pixels on
     * touch screens and 0 otherwise.
     */
    private int bottomPadding;
    
    public InputDialogScreen() {
        this.bottomPadding = 0;
        this.bottomPadding = 0;
        if (GameCanvas.isTouch) {
            this.bottomPadding = 15;
        }
        (this.inputField = new MessageBox()).x = 20;
        // Sets the field one font height plus 48 pixels above the bottom. With hieght 320, font
        // height 14 and touch, y = 320 - 14 - 48 - 15 = 243.
        this.inputField.y = GameCanvas.hieght - Screen.fontHeight - 48 - this.bottomPadding;
        this.inputField.width = GameCanvas.wdith - 40;
        this.inputField.height = Screen.fontHeight + 2;
        this.inputField.wrapText = true;
        this.rightCommand = this.inputField.closeItem;
    }
    
    @Override
    public final void onSelect(final int keyCode) {
        this.inputField.handleKey(keyCode);
        super.onSelect(keyCode);
    }
    
    @Override
    public final void handleKeys() {
        this.inputField.update();
        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.inputField.x, this.inputField.y, this.inputField.width, this.inputField.height)) {
            this.inputField.activate();
        }
        super.handleKeys();
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        Screen.drawPanel(8, GameCanvas.hieght - 102 - this.bottomPadding, GameCanvas.wdith - 16, 69, graphics);
        // The first line starts half the line count, in line heights, above hieght - 85. Two or
        // three lines therefore begin one line height higher, which keeps the block roughly
        // centered in the panel.
        int lineY = GameCanvas.hieght - 85 - (this.lines.length >> 1) * TextRenderer.font.getLineHeight();
        for (int i = 0; i < this.lines.length; ++i) {
            TextRenderer.font.drawString(graphics, this.lines[i], GameCanvas.hw, lineY - this.bottomPadding, 2);
            lineY += TextRenderer.font.getLineHeight();
        }
        this.inputField.paint(graphics);
        super.paint(graphics);
    }
    
    public final void show(final String message, final Action yesAction, final Action noAction, final int maxLength) {
        // Clears the old text and sets the length limit before the message is wrapped to the
        // field's width, so a reused dialog starts empty.
        this.inputField.setText("");
        this.inputField.setMaxLength(maxLength);
        this.lines = TextRenderer.font.wrap(message, GameCanvas.wdith - 40);
        this.yesAction = yesAction;
        this.noAction = noAction;
        this.leftCommand = new MenuCommand(Strings.backLabel(), this.noAction);
        this.centerCommand = new MenuCommand("OK", this.yesAction);
    }
    /**
     * openDialog, openInput, open and setMessage all forward unchanged to show.
     */
    public final void openDialog(String message, Action yesAction, Action noAction, int maxLength) {
        show(message, yesAction, noAction, maxLength);
    }

    public final void openInput(String message, Action yesAction, Action noAction, int maxLength) {
        show(message, yesAction, noAction, maxLength);
    }

    public final void open(String message, Action yesAction, Action noAction, int maxLength) {
        show(message, yesAction, noAction, maxLength);
    }

    public final void setMessage(String message, Action yesAction, Action noAction, int maxLength) {
        show(message, yesAction, noAction, maxLength);
    }
}
