/*
 * Provides a prompt box near the bottom of the screen with one text panel and soft keys. show sets
 * the title lines and the two actions, update and onKey pass input to the panel, and paint draws
 * the box, the centered title and the panel. show must run before paint, because paint reads
 * lines.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class InputDialog extends SoftKeyBar {
    public Panel inputField = new Panel();
    /**
     * Title wrapped to the screen width minus 40; null until show runs.
     */
    private String[] lines;
    private CommandAction yesAction;
    private CommandAction noAction;
    /**
     * Extra lift above the bottom edge: 15 pixels on touch screens, else 0.
     */
    private int bottomOffset = 0;

    public InputDialog() {
        this.bottomOffset = GameCanvas.isTouch ? 15 : 0;
        this.inputField.x = 20;
        // On a 320-high non-touch screen with 15-pixel lines, the field sits at y = 320 - 15 - 48
        // = 257.
        this.inputField.y = GameCanvas.hieght - Screen.lineHeight - 48 - this.bottomOffset;
        this.inputField.width = GameCanvas.wdith - 40;
        this.inputField.height = Screen.lineHeight + 2;
        this.inputField.focused = true;
        // The right key stays the panel's clear command, because show never replaces it.
        this.rightKey = this.inputField.clearCommand;
    }

    @Override
    public final void onKey(int keyCode) {
        // The panel sees each key before the soft-key bar handles it.
        this.inputField.keyPressed(keyCode);
        super.onKey(keyCode);
    }



    @Override
    public final void update() {
        this.inputField.update();
        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.inputField.x, this.inputField.y, this.inputField.width, this.inputField.height)) {
            this.inputField.activate();
        }

        super.update();
    }

    @Override
    public final void paint(Graphics canvas) {
        Screen.drawPanel(8, GameCanvas.hieght - 102 - this.bottomOffset, GameCanvas.wdith - 16, 69, canvas);
        // Centers the title block: with 3 lines of a 12-pixel font, 3 >> 1 = 1, so drawing starts
        // at height - 85 - 12.
        int yPos = GameCanvas.hieght - 85 - (this.lines.length >> 1) * TextRenderer.font.getHeight();

        for (int lineIdx = 0; lineIdx < this.lines.length; ++lineIdx) {
            TextRenderer.font.drawString(canvas, this.lines[lineIdx], GameCanvas.hw, yPos - this.bottomOffset, 2);
            yPos += TextRenderer.font.getHeight();
        }

        this.inputField.paint(canvas);
        super.paint(canvas);
    }

    public final void show(String title,  CommandAction onSubmit,  CommandAction onCancel, int inputMode) {
        // The field is emptied on every call, so a preset value must be set after show, as
        // ConfirmHelpCommand does.
        this.inputField.setText("");
        this.inputField.setInputMode(inputMode);
        this.lines = TextRenderer.font.splitLines(title, GameCanvas.wdith - 40);
        this.yesAction = onSubmit;
        this.noAction = onCancel;
            // The cancel action goes on the left key; the submit action goes on the center key,
            // labelled OK.
            this.leftKey = new Command(Strings.cancelText(), this.noAction);
            this.centerKey = new Command("OK", this.yesAction);

    }

    /**
     * open and showMessage only forward to show.
     */
    public final void open(String title, CommandAction onSubmit, CommandAction onCancel, int inputMode) {
        show(title, onSubmit, onCancel, inputMode);
    }

    public final void showMessage(String title, CommandAction onSubmit, CommandAction onCancel, int inputMode) {
        show(title, onSubmit, onCancel, inputMode);
    }
}
