/*
 * A prompt that shows a wrapped message above a one-line text field, with Cancel and OK soft
 * commands bound to actions the caller supplies. showMessage must run before the first paint,
 * because paintCommands reads the lines it fills in. Key presses and touch taps go to the field
 * first and then to the base command bar. On touch screens the frame, message and field are all
 * lifted by 15 pixels.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ConfirmDialog extends CommandBar
{
  private String[] lines;
  public InputField panel;
  private Command okAction;
  private Command cancelAction;
  private int bottomOffset = 0;

  public ConfirmDialog()
  {
    int offset = 0;
    if (GameCanvas.isTouch) {
      offset = 15;
    }
    bottomOffset = offset;

    panel = new InputField();
    panel.x = 20;
    // The field's top sits 48 pixels plus one text line above the bottom edge, minus the touch
    // offset.
    panel.y = GameCanvas.hieght - GameScreen.textHeight - 
      48 - 
      bottomOffset;
    panel.width = GameCanvas.wdith - 40;
    panel.height = GameScreen.textHeight + 2;
    panel.focused = true;
    rightCommand = panel.command;
  }

  @Override
  public final void onKeyEvent(int keyCode)
  {
    panel.onKeyPressed(keyCode);
    super.onKeyEvent(keyCode);
  }

  @Override
  public final void handleSoftKeys()
  {
    panel.update();
    if ((GameCanvas.isTouch) && (GameCanvas.onClick) && 
      (GameCanvas.checkClick(panel.x, panel.y, panel.width, panel.height))) {
      panel.handleTouch();
    }
    super.handleSoftKeys();
  }

  @Override
  public final void paintCommands(Graphics ge)
  {
    if (CaptchaManager.getCaptchaImage() != null) {
      int x = (GameCanvas.wdith - CaptchaManager.getCaptchaImage().getWidth()) / 2;
      ge.drawImage(CaptchaManager.getCaptchaImage(), x, 20, Graphics.HCENTER | Graphics.TOP);
    }

    GameScreen.paintFrame(8, GameCanvas.hieght - 102 - bottomOffset, GameCanvas.wdith - 16, 69, ge);

    // Centres the message block about 85 pixels above the bottom. For example, with 4 lines of
    // height 12, drawing starts 85 + 2 * 12 = 109 pixels above the bottom edge.
    int y = GameCanvas.hieght - 85 - (lines.length >> 1) * TextRenderer.dialogRenderer.getHeight();
    for (int i = 0; i < lines.length; i++) {
      TextRenderer.dialogRenderer.drawString(ge, lines[i], GameCanvas.hw, 
        y - bottomOffset, 2);
      y += TextRenderer.dialogRenderer.getHeight();
    }

    panel.paint(ge);
    super.paintCommands(ge);
  }

  public final void showMessage(String msg, Command okAction, Command cancelAction, int inputMode)
  {
    panel.setText("");
    panel.setInputMode(inputMode);

    // The message is wrapped to the same width as the input field.
    lines = TextRenderer.dialogRenderer.wrapText(msg, GameCanvas.wdith - 40);
    this.okAction = okAction;
    this.cancelAction = cancelAction;
    leftCommand = new MenuCommand(Strings.cancelText(), this.cancelAction);
    centerCommand = new MenuCommand("OK", this.okAction);
  }
}
