/*
 * A one-line text entry dialog drawn over the bottom of the canvas: a panel with wrapped message
 * lines, an input field and soft-key commands. Callers set it up through show, or one of its alias
 * methods, with a message, OK and cancel actions and an input mode, and then route input to it.
 * Key presses and touches reach the field first and then the CommandBar handling. paintCommands
 * reads the lines set by show, so show must run before the first paint.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class InputDialog
extends CommandBar {
    /**
     * Extra upward shift in pixels: 15 on touch screens and 0 otherwise, applied to the field, the
     * panel and the message lines.
     */
    private int offsetY = 0;
    public InputField textBox;
    public InputField panel, textField, inputField;
    private String[] lines;
    private Command okAction;
    private Command cancelAction;

    public InputDialog() {
        this.offsetY = GameCanvas.isTouch ? 15 : 0;
        // All four field references point to a single InputField, so text read through any of them
        // is the same.
        this.panel = this.textField = this.inputField = this.textBox = new InputField();
        this.textBox.x = 20;
        // Places the field 48 pixels plus one font height above the bottom edge, e.g. y = 320 - 16
        // - 48 = 256 for a 320-pixel height and a 16-pixel font on a non-touch screen.
        this.textBox.y = GameCanvas.hieght - GameScreen.fontHeight - 48 - this.offsetY;
        this.textBox.width = GameCanvas.wdith - 40;
        this.textBox.height = GameScreen.fontHeight + 2;
        this.textBox.multiLine = true;
        // The right soft key comes from the field itself; the left and center commands are set by
        // each show call.
        this.rightCommand = this.textBox.rightCommand;
    }

    @Override
    public final void onKeyEvent(int keyCode) {
        this.textBox.onKeyPressed(keyCode);
        super.onKeyEvent(keyCode);
    }

    @Override
    public final void handleSoftKeys() {
        this.textBox.update();
        // On touch screens, a click inside the field's box activates the field.
        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.textBox.x, this.textBox.y, this.textBox.width, this.textBox.height)) {
            this.textBox.activate();
        }
        super.handleSoftKeys();
    }

    @Override
    public final void paintCommands(Graphics graphics) {
        GameScreen.drawPanel(8, GameCanvas.hieght - 102 - this.offsetY, GameCanvas.wdith - 16, 69, graphics);
        // The block starts above y = hieght - 85 by half the line count in line heights. With 3
        // lines (3 >> 1 = 1), the first line sits one line height above that point.
        int lineY = GameCanvas.hieght - 85 - (this.lines.length >> 1) * FontRenderer.font.getLineHeight();
        for (int i = 0; i < this.lines.length; ++i) {
            FontRenderer.font.drawString(graphics, this.lines[i], GameCanvas.hw, lineY - this.offsetY, 2);
            lineY += FontRenderer.font.getLineHeight();
        }
        this.textBox.paint(graphics);
        super.paintCommands(graphics);
    }

    public final void show(String message, Command okAction, Command cancelAction, int inputMode) {
        // Clears earlier text and sets the input mode, then wraps the message to wdith - 40, the
        // field's width.
        this.textBox.setText("");
        this.textBox.setInputMode(inputMode);
        this.lines = FontRenderer.font.wrapText(message, GameCanvas.wdith - 40);
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        // Left is the cancel label and center is OK; both replace the commands set by any earlier
        // show call.
        this.leftCommand = new MenuCommand(Strings.cancelLabel(), this.cancelAction);
        this.centerCommand = new MenuCommand("OK", this.okAction);
    }

    // The screens open the dialog under these names too.
    public final void open(String message, Command okAction, Command cancelAction, int inputMode) {
        show(message, okAction, cancelAction, inputMode);
    }

    public final void showInput(String message, Command okAction, Command cancelAction, int inputMode) {
        show(message, okAction, cancelAction, inputMode);
    }

    public final void showMessage(String message, Command okAction, Command cancelAction, int inputMode) {
        show(message, okAction, cancelAction, inputMode);
    }
}
