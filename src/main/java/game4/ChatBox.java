package game4;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * A one-line text field of the game's own screens (user name, password, chat, amounts). Keys
 * typed while it has focus edit it; its command, or a tap, opens the platform's text box for the
 * whole text, which CommandHandler hands back.
 */
public class ChatBox {
    /** Input modes: 2 masks the text as a password; 1 takes digits only. */
    public static final int MODE_NUMBER = 1;
    public static final int MODE_PASSWORD = 2;
    /** The MIDlet and canvas the platform text box returns to. */
    public static MIDlet midlet;
    public static GameCanvas canvas;

    public int x;
    public int y;
    public int width = 100;
    public int height = 18;
    public int textY;
    public int value;
    public boolean focused;
    public boolean enabled = true;
    private int inputMode;
    private String text = "";
    private int maxLength = 100;
    /** The soft-key command that opens the platform text box for this field. */
    public Command command = new Command("Nhập", new ApplyChatAction(this));
    /** The command that sends what was typed; set by the screen that owns the field. */
    public Command sendCommand = this.command;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setInputMode(int mode) {
        this.inputMode = mode;
    }

    public void setInputType(int mode) {
        setInputMode(mode);
    }

    /** Opens the platform's text box with this field's text. */
    public void openInput() {
        midlet = TerrainMidlet.midlet;
        canvas = GameCanvas.gameCanvas;
        TextBox box = new TextBox("", this.text, this.maxLength, this.inputMode == MODE_NUMBER ? 2 : 0);
        box.addCommand(new javax.microedition.lcdui.Command("OK", 4, 0));
        box.addCommand(new javax.microedition.lcdui.Command(Strings.cancelLabel(), 3, 0));
        box.setCommandListener(new CommandHandler(this, box));
        Display.getDisplay(midlet).setCurrent(box);
    }

    public void open() {
        openInput();
    }

    public void apply() {
        openInput();
    }

    /** The text the platform text box hands back. */
    public void submitText(String text) {
        setText(text);
    }

    /** A key typed while focused: a character is added, backspace (8, -8) removes one. */
    public void keyPressed(int keyCode) {
        if (!this.focused || !this.enabled) {
            return;
        }
        if (keyCode == 8 || keyCode == -8) {
            if (this.text.length() > 0) {
                this.text = this.text.substring(0, this.text.length() - 1);
            }
        } else if (keyCode >= 32 && this.text.length() < this.maxLength
                && (this.inputMode != MODE_NUMBER || (keyCode >= '0' && keyCode <= '9'))) {
            this.text += (char) keyCode;
        }
    }

    public void onKey(int keyCode) {
        keyPressed(keyCode);
    }

    public void handleKey(int keyCode) {
        keyPressed(keyCode);
    }

    public void update() {
    }

    /** A tap on the field's icon: the same as a tap on the field. */
    public void handleInput() {
        onClick();
    }

    /** A tap on the field focuses it and opens the text box. */
    public void onClick() {
        this.focused = true;
        openInput();
    }

    public void onTouch() {
        onClick();
    }

    public void close() {
        this.focused = false;
    }

    public void paint(Graphics g) {
        g.setColor(this.focused ? 0xffffff : 0xc0c0c0);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.focused ? 0xffdb49 : 0x17393e);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        String shown = this.text;
        if (this.inputMode == MODE_PASSWORD) {
            shown = "";
            for (int i = 0; i < this.text.length(); i++) {
                shown += '*';
            }
        }
        TextRenderer.outlineFont.drawString(g, shown, this.x + 3, this.y + this.textY + 2, 0);
    }

    public void draw(Graphics g) {
        paint(g);
    }
}
