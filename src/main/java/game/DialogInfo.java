package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * One-line text field drawn on the game canvas. Keys type into it, its command deletes the last
 * character, and openEditor hands the text to the platform's text box (see ConfirmListener).
 * Input type 1 takes digits only; type 2 is a password and is drawn masked.
 */
public final class DialogInfo {
  public static MIDlet midlet;
  public static GameCanvas canvas;

  public int x;
  public int y;
  public int width;
  public int height;
  public boolean visible;
  public boolean enabled = true;
  public String text = "";
  public final MenuItem command;
  private int inputType;
  private int maxLength = 100;

  public DialogInfo() {
    this.command = new MenuItem(Strings.delete(), new DeleteCharAction(this));
  }

  public final void setInputType(int type) {
    this.inputType = type;
  }

  public final void setLimit(int type) {
    setInputType(type);
  }

  public final void setValue(String value) {
    submit(value);
  }

  public final void setText(String value) {
    this.text = value == null ? "" : value;
  }

  public final String getValue() {
    return this.text;
  }

  public final String getText() {
    return this.text;
  }

  /** Takes text from the editor, keeping only what this field's input type allows. */
  public final void submit(String value) {
    StringBuffer sb = new StringBuffer();
    if (value != null) {
      for (int i = 0; i < value.length() && sb.length() < maxLength; i++) {
        if (accepts(value.charAt(i))) {
          sb.append(value.charAt(i));
        }
      }
    }
    this.text = sb.toString();
  }

  private boolean accepts(char c) {
    return inputType == 1 ? Character.isDigit(c) : c >= ' ';
  }

  public final void deleteLast() {
    if (text.length() > 0) {
      text = text.substring(0, text.length() - 1);
    }
  }

  /** Printable key codes are typed into the field; 8 and -8 (clear) delete one character. */
  public final void keyPressed(int keyCode) {
    if (!enabled) {
      return;
    }
    if (keyCode == 8 || keyCode == -8) {
      deleteLast();
    } else if (keyCode >= 32 && keyCode < 0xFFFF && accepts((char) keyCode) && text.length() < maxLength) {
      text = text + (char) keyCode;
    }
  }

  public final void handleKey(int keyCode) {
    keyPressed(keyCode);
  }

  public final void update() {
  }

  /** Opens the platform's text editor on this field's text. */
  public final void press() {
    openEditor();
  }

  public final void openEditor() {
    if (!enabled || midlet == null) {
      return;
    }
    TextBox box = new TextBox("", text, maxLength, inputType == 1 ? 2 : inputType == 2 ? 0x10000 : 0);
    box.addCommand(new Command("OK", 4, 0));
    box.addCommand(new Command(Strings.cancel(), 3, 0));
    box.setCommandListener(new ConfirmListener(this, box));
    Display.getDisplay(midlet).setCurrent(box);
  }

  public final void paint(Graphics g) {
    if (!visible) {
      return;
    }
    g.setColor(0x102848); // dark, so the white font reads
    g.fillRect(x, y, width, height);
    g.setColor(enabled ? 0x2060C0 : 0x808080);
    g.drawRect(x, y, width, height);
    String shown = text;
    if (inputType == 2) {
      StringBuffer stars = new StringBuffer();
      for (int i = 0; i < text.length(); i++) {
        stars.append('*');
      }
      shown = stars.toString();
    }
    if (GameCanvas.gameTick % 10 < 5) {
      shown = shown + "|";
    }
    g.setClip(x + 1, y, width - 2, height);
    TextRenderer.defaultFont.draw(g, shown, x + 3, y + 1, 0);
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
  }

  public final void keyTyped(int keyCode) {
    keyPressed(keyCode);
  }

  public final void open() {
    openEditor();
  }

  /** Empties the field. */
  public final void cancel() {
    text = "";
  }
}
