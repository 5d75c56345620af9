package game1;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A one-line text field of the game's screens (user name, password, chat, amounts). Keys type
 * into it: printable key codes are appended, the clear key (-8 or 8) and its "Xóa" command delete
 * the last character. Mode 1 takes digits only, mode 2 shows the text as stars. A tap opens the
 * device's own text box, whose OK hands the text back through {@link OkCommandListener}.
 */
public class ChatPanel {
    public static TerrainMidlet midlet;
    public static GameCanvas canvas;
    public static final int MAX_LENGTH = 100;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean visible;
    public boolean focused;
    public String text = "";
    public int mode;
    public MenuCommand command;
    private int tick;

    public ChatPanel() {
        this.command = new MenuCommand("Xóa", new DeleteCharAction(this));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setInputMode(int mode) {
        setMode(mode);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return this.text;
    }

    public void deleteChar() {
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
    }

    /** Types the key into the field: a printable character, or delete for the clear key. */
    public void onKey(int key) {
        if (key == -8 || key == 8) {
            deleteChar();
            return;
        }
        if (key < 32 || key > 0xffff || this.text.length() >= MAX_LENGTH) {
            return;
        }
        char c = (char) key;
        if (this.mode == 1 && (c < '0' || c > '9') && !(c == '-' && this.text.length() == 0)) {
            return;
        }
        this.text = this.text + c;
    }

    /** The text the device's own text box returned. */
    public void submit(String value) {
        setText(value);
    }

    /** Opens the device's text box on the field's text. */
    public void open() {
        if (midlet == null) {
            midlet = TerrainMidlet.midlet;
        }
        if (canvas == null) {
            canvas = GameCanvas.gameCanvas;
        }
        TextBox box = new TextBox("", this.text, MAX_LENGTH, this.mode == 1 ? 2 : this.mode == 2 ? 0x10000 : 0);
        box.addCommand(new javax.microedition.lcdui.Command("OK", 4, 1));
        box.addCommand(new javax.microedition.lcdui.Command("Cancel", 3, 1));
        box.setCommandListener(new OkCommandListener(this, box));
        Display.getDisplay(midlet).setCurrent(box);
    }

    public void handleInput() {
        open();
    }

    public void handleClick() {
        open();
    }

    public void update() {
        this.tick++;
    }

    public String shownText() {
        if (this.mode != 2) {
            return this.text;
        }
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < this.text.length(); i++) {
            stars.append('*');
        }
        return stars.toString();
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        g.setColor(0xffffff);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.focused ? 0xffdb49 : 0x17393e);
        g.drawRect(this.x, this.y, this.width, this.height);
        String shown = shownText();
        int room = Math.max(1, (this.width - 6) / 6);
        if (shown.length() > room) {
            shown = shown.substring(shown.length() - room);
        }
        if (this.focused && (this.tick / 8) % 2 == 0) {
            shown = shown + "|";
        }
        TextRenderer.dark.drawString(g, shown, this.x + 3, this.y + 1, 0);
    }

    public void draw(Graphics g) {
        paint(g);
    }

    /** The field's "Xóa" command. */
    static final class DeleteCharAction implements Action {
        private final ChatPanel panel;

        DeleteCharAction(ChatPanel panel) {
            this.panel = panel;
        }

        @Override
        public void run() {
            this.panel.deleteChar();
        }
    }
}
