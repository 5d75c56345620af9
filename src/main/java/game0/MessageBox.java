package game0;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * A one-line text field drawn on the canvas (login name and password, chat, dialog input). Keys
 * type into it directly; fire or a tap opens the device's text box (TextBox), whose "OK" hands the
 * text back through DialogListener. The input mode is 0 or 3 for any text, 1 for digits only and
 * 2 for a password, shown as stars; the callers set it through setMaxLength.
 */
public class MessageBox {
    /** The MIDlet and canvas the text box returns to; set when the game starts. */
    public static MIDlet midlet;
    public static GameCanvas canvas;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean wrapText;
    public boolean wrap;
    public int lineGap;
    public boolean focused;
    public boolean focusable;
    public boolean active;
    /** Soft command that deletes the last character. */
    public Command clearItem;
    public Command closeItem;
    /** Soft command that opens the text box. */
    public Command command;
    private String text = "";
    private int maxLength = 100;
    private int inputMode;
    private int blink;

    public MessageBox() {
        this.clearItem = new Command(Strings.deleteLabel(), new DismissTextFieldAction(this));
        this.closeItem = this.clearItem;
        this.command = new Command(Strings.inputLabel(), this::beginEdit);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (this.text.length() > this.maxLength) {
            this.text = this.text.substring(0, this.maxLength);
        }
    }

    public void setMaxLength(int mode) {
        setInputMode(mode);
    }

    public void setInputMode(int mode) {
        this.inputMode = mode;
    }

    /** Removes the last character. */
    public void dismiss() {
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
    }

    /** A typed character is added, backspace (8) or clear (-8) removes one; fire is the screen's centre command. */
    public void keyPressed(int keyCode) {
        if (keyCode == 8 || keyCode == -8) {
            dismiss();
        } else if (keyCode >= 32 && this.text.length() < this.maxLength
                && (this.inputMode != 1 || (keyCode >= '0' && keyCode <= '9'))) {
            this.text += (char) keyCode;
        }
    }

    public void handleKey(int keyCode) {
        keyPressed(keyCode);
    }

    public void onKey(int keyCode) {
        keyPressed(keyCode);
    }

    /** Opens the device's text box over the canvas with the current text. */
    public void beginEdit() {
        TextBox box = new TextBox("", this.text, this.maxLength,
                this.inputMode == 1 ? 2 : this.inputMode == 2 ? 0x10000 : 0);
        box.addCommand(new javax.microedition.lcdui.Command("OK", 4, 1));
        box.addCommand(new javax.microedition.lcdui.Command(Strings.cancelLabel(), 3, 1));
        box.setCommandListener(new DialogListener(this, box));
        if (midlet != null) {
            Display.getDisplay(midlet).setCurrent(box);
        }
    }

    public void activate() {
        beginEdit();
    }

    public void show() {
        beginEdit();
    }

    public void onTouch() {
        beginEdit();
    }

    /** Text handed back from the text box. */
    public void onTextEntered(String entered) {
        setText(entered);
    }

    public void update() {
        ++this.blink;
    }

    public void tick() {
        update();
    }

    public void handleInput() {
        update();
    }

    public void paint(Graphics g) {
        g.setColor(this.focused || this.focusable ? 0xFFFFFF : 0xC8C8C8);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.focused || this.focusable ? 0xFF9900 : 0x606060);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        String shown = this.text;
        if (this.inputMode == 2) {
            shown = "";
            for (int i = 0; i < this.text.length(); i++) {
                shown += "*";
            }
        }
        if ((this.focused || this.focusable) && (this.blink / 8) % 2 == 0) {
            shown += "|";
        }
        TextRenderer.smallFont.drawString(g, shown, this.x + 3, this.y + 1, 0);
    }

    public void draw(Graphics g) {
        paint(g);
    }
}
