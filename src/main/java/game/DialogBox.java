package game;

import javax.microedition.lcdui.Graphics;

/**
 * Message dialog: wrapped text in a panel at the bottom of the screen with up to three soft-key
 * commands. GameCanvas makes it the input system while it shows.
 */
public final class DialogBox extends SoftKeyBar {
  private String[] lines = new String[0];

  public final void show(String msg, MenuItem left, MenuItem center, MenuItem right) {
    this.lines = TextRenderer.defaultFont.wrap(msg == null ? "" : msg, GameCanvas.wdith - 40);
    this.leftItem = left;
    this.centerItem = center;
    this.rightItem = right;
  }

  @Override
  public final void update() {
    // A tap on the bottom bar fires the command under it: left third, middle or right third.
    if (GameCanvas.isTouch && GameCanvas.onClick
        && GameCanvas.checkClick(0, GameCanvas.hieght - 40, GameCanvas.wdith, 40)) {
      int third = GameCanvas.touchX * 3 / Math.max(1, GameCanvas.wdith);
      MenuItem item = third == 0 ? leftItem : third == 1 ? centerItem : rightItem;
      GameCanvas.onClick = false;
      if (item != null && item.action != null) {
        item.action.execute();
        return;
      }
    }
    super.update();
  }

  @Override
  public final void paint(Graphics g) {
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    int lineHeight = TextRenderer.defaultFont.getLineHeight();
    int height = Math.max(69, lines.length * lineHeight + 30);
    BaseScreen.drawPanel(8, GameCanvas.hieght - height - 33, GameCanvas.wdith - 16, height, g);
    int y = GameCanvas.hieght - 33 - height / 2 - lines.length * lineHeight / 2;
    for (int i = 0; i < lines.length; i++) {
      TextRenderer.defaultFont.draw(g, lines[i], GameCanvas.hw, y, 2);
      y += lineHeight;
    }
    super.paint(g);
  }

  public final void showOptions(String msg, MenuItem left, MenuItem center, MenuItem right) {
    show(msg, left, center, right);
  }
}
