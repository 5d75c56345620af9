package game3;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * One-line text field drawn on the canvas. Keys type into it directly (digits, '*' for the
 * backspace); activate() or a tap opens the platform's text box, whose OK hands the text back
 * through OkDialogListener. Input mode 1 accepts digits only, 2 masks the text (password).
 */
public class Panel {
    public static MIDlet midlet;
    public static GameCanvas canvas;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public boolean visible = true;
    public boolean editable = true;
    private String text = "";
    private int inputMode;
    private int maxLength = 100;
    public final Command clearCommand = new Command("Xóa", new CommandAction() {
        public void run() {
            clear();
        }
    });
    public final Command inputCommand = new Command("Nhập", new CommandAction() {
        public void run() {
            activate();
        }
    });
    public Command rightCommand = clearCommand;
    public Command stateCommand = inputCommand;
    public Command command = inputCommand;
    public boolean selected;

    public String getText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /** Text from the platform text box, cut to the field's length. */
    public void applyText(String text) {
        setText(text);
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
        }
    }

    public void setInputMode(int mode) {
        inputMode = mode;
    }

    public void setInputType(int mode) {
        inputMode = mode;
    }

    /** The input mode under the name MessagePanel calls (as setInputMode: 1 digits, 2 hidden). */
    public void setMaxLength(int mode) {
        inputMode = mode;
    }

    public void clear() {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
    }

    /** Opens the platform's text box for this field. */
    public void activate() {
        if (!editable) {
            return;
        }
        midlet = TerrainMidlet.instance;
        canvas = GameCanvas.gameCanvas;
        TextBox box = new TextBox("", text, maxLength, inputMode == 1 ? 2 : inputMode == 2 ? 65536 : 0);
        box.setCommandListener(new OkDialogListener(this, box));
        Display.getDisplay(midlet).setCurrent(box);
    }

    public void openEditor() {
        activate();
    }

    /** Focuses the field and opens the platform's text box for it (the battle's chat button). */
    public void open() {
        focused = true;
        visible = true;
        activate();
    }

    public void close() {
        focused = false;
        visible = false;
    }

    public void keyPressed(int key) {
        if (!focused || !editable) {
            return;
        }
        if (key == 42 || key == 8) {
            clear();
        } else if (text.length() < maxLength && (key >= 48 && key <= 57 || inputMode != 1 && key >= 32 && key < 127)) {
            text += (char) key;
        }
    }

    public void keyPress(int key) {
        keyPressed(key);
    }

    public void onKey(int key) {
        keyPressed(key);
    }

    public void onTap() {
        activate();
    }

    public void onTouch() {
        if (GameCanvas.onClick && GameCanvas.checkClick(x, y, width, height)) {
            activate();
        }
    }

    public void update() {
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.setColor(focused ? 0xFFFFFF : 0xC0C0C0);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? 0xFF8000 : 0x404040);
        g.drawRect(x, y, width - 1, height - 1);
        String shown = text;
        if (inputMode == 2) {
            shown = "";
            for (int i = 0; i < text.length(); i++) {
                shown += "*";
            }
        }
        TextRenderer.listFont.drawString(g, shown, x + 3, y + 1, 0);
    }

    public void draw(Graphics g) {
        paint(g);
    }
}
