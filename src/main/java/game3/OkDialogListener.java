package game3;

import javax.microedition.lcdui.d;
import javax.microedition.lcdui.e;
import javax.microedition.lcdui.p;

final class OkDialogListener implements d {
  OkDialogListener(Panel outerObj, javax.microedition.lcdui.B textBox) {
    this.panel = outerObj;
    this.textBox = textBox;
  }

  private Panel panel;
  private final javax.microedition.lcdui.B textBox;

  @Override
  public final void a(javax.microedition.lcdui.c_ command,
                      p displayable) {
    // Any other command skips the text and just returns to the canvas.
    if (command.b().equals("OK"))
      panel.applyText(textBox.l());
    e.b(Panel.midlet).g(Panel.canvas);
    // Full screen is set again after returning from the text box.
    Panel.canvas.setFullScreenMode(true);
  }
}
