/*
 * A modal text-input panel: a framed box of wrapped message lines above one ChatBox field, with
 * cancel on the left soft key and OK in the centre. showMessage and its six same-signature aliases
 * reset the field, set its input mode, wrap the message and rebuild both commands, so each call
 * replaces the previous actions. handleKeys feeds the field and touch clicks, and paintSoftKeys
 * draws the frame, lines, field and then the soft keys.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class TextInputPanel extends SoftKeyBar {
    private Action confirmAction;
    private Action cancelAction;
    private String[] lines;
    public ChatBox itemList;
    private int bottomOffset;

    public TextInputPanel() {
        int touchOffset = 0;
        this.bottomOffset = 0;
        // Lifts the panel 15 pixels on touch screens and leaves it at 0 otherwise.
        if (GameCanvas.isTouch) {
            touchOffset = 15;
        }
        this.bottomOffset = touchOffset;
        ChatBox box = new ChatBox();
        this.itemList = box;
        box.x = 20;
        int screenHeight = GameCanvas.hieght;
        int barHeight = BaseScreen2.lineHeight;
        int offset = 48;
        // The field sits above the soft-key area: height 320, line height 20 and touch give 320 -
        // 20 - 48 - 15 = 237.
        box.y = screenHeight - barHeight - offset - this.bottomOffset;
        // This leaves a 20-pixel margin on each side, and the message wraps to the same width.
        box.width = GameCanvas.wdith - 40;
        box.height = barHeight + 2;
        box.focused = true;
        // The right soft key is the field's own command, and showMessage does not change it.
        this.rightCommand = box.command;
    }

    @Override
    public final void onIndexChanged(int index) {
        // The field sees the key before the soft-key bar does.
        this.itemList.handleKey(index);
        super.onIndexChanged(index);
    }

    @Override
    public final void handleKeys() {
        this.itemList.update();
        if (GameCanvas.isTouch && GameCanvas.onClick) {
            ChatBox box = this.itemList;
            if (GameCanvas.checkClick(box.x, box.y, box.width, box.height)) {
                this.itemList.onTouch();
            }
        }
        super.handleKeys();
    }

    @Override
    public final void paintSoftKeys(Graphics graphics) {
        // At screen coordinates, unclipped: the screen under it (a shop) may leave its list's
        // translation and clip set.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        BaseScreen2.paintFrame(8, GameCanvas.hieght - 102 - this.bottomOffset, GameCanvas.wdith - 16, 69, graphics);
        // Lines are centred vertically around height - 85: with 3 lines of a 14-pixel font on a
        // 320-pixel screen, the first is at 221, then 235 and 249, all raised by bottomOffset.
        int y = GameCanvas.hieght - 85 - (this.lines.length >> 1) * TextRenderer.normalFont.getHeight();

        for (int i = 0; i < this.lines.length; ++i) {
            TextRenderer.normalFont.drawString(graphics, this.lines[i], GameCanvas.hw, y - this.bottomOffset, 2);
            y += TextRenderer.normalFont.getHeight();
        }

        // The field and the soft keys are painted last, so they lie over the frame.
        this.itemList.paint(graphics);
        super.paintSoftKeys(graphics);
    }

    public final void show(String message, Action confirmAction, Action cancelAction, int inputMode) {
        showMessage(message, confirmAction, cancelAction, inputMode);
    }

    public final void open(String message, Action confirmAction, Action cancelAction, int inputMode) {
        showMessage(message, confirmAction, cancelAction, inputMode);
    }

    public final void openInput(String message, Action confirmAction, Action cancelAction, int inputMode) {
        showMessage(message, confirmAction, cancelAction, inputMode);
    }

    public final void requestInput(String message, Action confirmAction, Action cancelAction, int inputMode) {
        showMessage(message, confirmAction, cancelAction, inputMode);
    }

    public final void setMessage(String message, Action confirmAction, Action cancelAction, int inputMode) {
        showMessage(message, confirmAction, cancelAction, inputMode);
    }

    public final void showInput(String message, Action confirmAction, Action cancelAction, int inputMode) {
        showMessage(message, confirmAction, cancelAction, inputMode);
    }

    public final void paint(Graphics graphics) {
        paintSoftKeys(graphics);
    }

    /**
     * lines is set only here, so the panel must be shown before it is painted.
     */
    public final void showMessage(String message, Action confirmAction, Action cancelAction, int inputMode) {
        this.itemList.setText("");
        this.itemList.setInputMode(inputMode);
        this.lines = TextRenderer.normalFont.splitLines(message, GameCanvas.wdith - 40);
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
        this.leftCommand = new Command(Strings.cancelLabel(), this.cancelAction);
        this.centerCommand = new Command("OK", this.confirmAction);
    }
}
