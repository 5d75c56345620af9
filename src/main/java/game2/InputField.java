package game2;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * One-line text field drawn on the game canvas (the login's user and password fields, the chat
 * line, the input dialogs). Keys type into it while it has focus; its command deletes the last
 * character; activate hands the text to the platform's text box, whose OK comes back through
 * DialogCommandListener. Input mode 1 takes digits only, mode 2 is a password drawn masked.
 */
public final class InputField {
  public static MIDlet midlet;
  public static GameCanvas canvas;

  public int x;
  public int y;
  public int width;
  public int height;
  /** Shown at all. */
  public boolean active = true;
  /** Typed into by the keys. */
  public boolean focusable;
  public boolean focused;
  public boolean enabled = true;
  public boolean multiLine;
  /** The text typed so far. */
  public String value = "";
  public final MenuCommand command;
  public final MenuCommand rightCommand;
  public final MenuCommand rightButton;
  private int inputMode;
  private int maxLength = 100;

  public InputField() {
    this.command = new MenuCommand(Strings.deleteText(), new ConfirmAction(this));
    this.rightCommand = this.command;
    this.rightButton = this.command;
  }

  public final void setInputMode(int mode) {
    this.inputMode = mode;
  }

  /** The login form gives its fields their input mode under this name. */
  public final void setMaxLength(int mode) {
    setInputMode(mode);
  }

  public final String getText() {
    return this.value;
  }

  public final void setText(String text) {
    this.value = text == null ? "" : text;
  }

  /** Takes the text from the platform's text box, keeping only what the input mode allows. */
  public final void setValue(String text) {
    StringBuffer sb = new StringBuffer();
    if (text != null) {
      for (int i = 0; i < text.length() && sb.length() < this.maxLength; i++) {
        if (accepts(text.charAt(i))) {
          sb.append(text.charAt(i));
        }
      }
    }
    this.value = sb.toString();
  }

  private boolean accepts(char c) {
    return this.inputMode == 1 ? java.lang.Character.isDigit(c) : c >= ' ';
  }

  /** The field's command: deletes the last character. */
  public final void handleCommand() {
    if (this.value.length() > 0) {
      this.value = this.value.substring(0, this.value.length() - 1);
    }
  }

  /** Printable key codes are typed into the field; 8 and -8 (clear) delete one character. */
  public final void handleKey(int keyCode) {
    if (!this.enabled) {
      return;
    }
    if (keyCode == 8 || keyCode == -8) {
      handleCommand();
    } else if (keyCode >= 32 && keyCode < 0xFFFF && accepts((char) keyCode) && this.value.length() < this.maxLength) {
      this.value = this.value + (char) keyCode;
    }
  }

  public final void onKeyPressed(int keyCode) {
    handleKey(keyCode);
  }

  public final void onKey(int keyCode) {
    handleKey(keyCode);
  }

  public final void update() {
  }

  /** Opens the platform's text box on this field's text. */
  public final void activate() {
    if (!this.enabled || midlet == null) {
      return;
    }
    TextBox box = new TextBox("", this.value, this.maxLength, this.inputMode == 1 ? 2 : this.inputMode == 2 ? 0x10000 : 0);
    box.addCommand(new javax.microedition.lcdui.Command("OK", 4, 0));
    box.addCommand(new javax.microedition.lcdui.Command(Strings.cancel(), 3, 0));
    box.setCommandListener(new DialogCommandListener(this, box));
    Display.getDisplay(midlet).setCurrent(box);
  }

  public final void open() {
    activate();
  }

  public final void handleTouch() {
    activate();
  }

  public final void paint(Graphics g) {
    if (!this.active) {
      return;
    }
    g.setColor(0xFFFFFF);
    g.fillRect(this.x, this.y, this.width, this.height);
    g.setColor(this.focusable || this.focused ? 0x2060C0 : 0x808080);
    g.drawRect(this.x, this.y, this.width, this.height);
    String shown = this.value;
    if (this.inputMode == 2) {
      StringBuffer stars = new StringBuffer();
      for (int i = 0; i < this.value.length(); i++) {
        stars.append('*');
      }
      shown = stars.toString();
    }
    if ((this.focusable || this.focused) && GameCanvas.gameTick % 10 < 5) {
      shown = shown + "|";
    }
    g.setClip(this.x + 1, this.y, this.width - 2, this.height);
    TextRenderer.listFont.drawString(g, shown, this.x + 3, this.y + 1, 0);
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
  }

  public final void keyPressed(int keyCode) {
    handleKey(keyCode);
  }

  /** Back closes the line without sending it. */
  public final void onBack() {
    this.focusable = false;
  }
}
