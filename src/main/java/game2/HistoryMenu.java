package game2;

import javax.microedition.lcdui.Graphics;

/**
 * The bau cua table's round history ("LICH SU BAUCUA"): BauCuaGame.logLines as rows 20 px tall in
 * a box painted over the screen it was opened from; its right key, "Trở về", re-enters that screen.
 */
public final class HistoryMenu extends GameScreen {
  public static HistoryMenu instance;
  public GameScreen subScreen;

  public HistoryMenu() {
    this.rightCommand = new MenuCommand(Strings.backLabel(), new ButtonAction(this));
  }

  public final void setSubScreen(GameScreen screen) {
    this.subScreen = screen;
    onEnter();
  }

  @Override
  public void paint(Graphics g) {
    this.subScreen.paint(g);
    g.setClip(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
    g.setColor(13302783);
    g.fillRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
    g.setColor(5215093);
    g.drawRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
    g.setColor(1407674);
    g.fillRect(11, 21, GameCanvas.wdith - 21, 24);
    FontRenderer.titleFont.draw(g, "LICHSU", 20, 23, 0);
    for (int i = 0; i < BauCuaGame.logLines.size(); i++) {
      TextRenderer.listFont.draw(g, (String) BauCuaGame.logLines.elementAt(i), 21, 48 + i * 20, 0);
    }
    super.paint(g);
  }
}
