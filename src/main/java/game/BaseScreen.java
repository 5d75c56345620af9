package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the game's screens. GameCanvas keeps the current one in cScreen and calls tick() every
 * frame, update() when no input system has focus, paint(g) and onKeyPressed(key). A screen shows
 * up to three soft-key commands along the bottom edge; the left, right or centre soft key (or a
 * tap on the label) runs the command's action.
 */
public abstract class BaseScreen {
  public static int rowHeight = 20;
  public static int rowSpacing = 20;
  public static int lineHeight = 16;
  public static int headerHeight = 25;
  public static int titleHeight = 25;
  public static int footerHeight = 25;
  public static int commandBarHeight = 25;
  public static int bottomBarHeight = 25;
  public static int softKeyHeight = 25;
  public static int barHeight = 25;
  public static int contentTop = 30;
  public static int height;
  public static Image priceIcon;
  public static Image medalIcon;
  public static Image expIcon;
  public static boolean inputLocked;
  public static boolean upPressed;
  public static boolean downPressed;
  public static boolean leftPressed;
  public static boolean rightPressed;
  /** The screen that was current before the last enter; goBack returns to it. */
  public static BaseScreen lastScreen;

  public MenuItem leftCommand;
  public MenuItem centerCommand;
  public MenuItem rightCommand;
  public BaseScreen previous;
  /** Set on screens whose dialogs lead back to the main menu when closed. */
  public boolean returnsToMenu;
  /** The screen an overlay slides over; it keeps painting underneath. */
  public BaseScreen parent;
  /** Horizontal slide: offsetX eases towards targetX. */
  public int offsetX;
  public int targetX;

  // ---------------------------------------------------------------- entering a screen

  private void switchTo(BaseScreen prev) {
    this.previous = prev;
    lastScreen = prev;
    GameCanvas.cScreen = this;
    clearKeys();
    enter();
    onShow();
  }

  public void enter(BaseScreen prev) {
    switchTo(prev);
  }

  public void onEnter(BaseScreen prev) {
    switchTo(prev);
  }

  public void open(BaseScreen prev) {
    switchTo(prev);
  }

  /** Makes this the current screen (switchTo runs it too, as the hook screens extend). */
  public void enter() {
    GameCanvas.cScreen = this;
  }

  public void onEnter() {
    switchTo(GameCanvas.cScreen);
  }

  /** Makes this the current screen again, with no keys pending. */
  public void onShow() {
    GameCanvas.cScreen = this;
    clearKeys();
  }

  public void show() {
    onShow();
  }

  public void onExit() {
  }

  /** True while this is the current screen. */
  public boolean isActive() {
    return GameCanvas.cScreen == this;
  }

  public static void goBack() {
    if (lastScreen != null && lastScreen != GameCanvas.cScreen) {
      BaseScreen back = lastScreen;
      lastScreen = back.previous;
      back.onShow(); // current again, its keys cleared and its own state restored
    }
  }

  // ---------------------------------------------------------------- per-frame work

  /** Animation step, run every frame whatever has the input. */
  /** Set while the screen takes input; screens that wait for the server clear it. */
  public boolean enabled = true;
  /** Set while the screen's own menu is open. */
  public boolean active;

  public void tick() {
    updateScroll();
    scroll();
    animateScroll();
    clampScroll();
    updateAnim();
    tickBounce();
    animate();
  }

  public void updateScroll() {
  }

  /** Moves offsetX half the way to targetX, at least one pixel. */
  public final void slide() {
    int gap = targetX - offsetX;
    offsetX += gap / 2 != 0 ? gap / 2 : gap;
  }

  public void scroll() {
  }

  public void animateScroll() {
  }

  public void clampScroll() {
  }

  public void updateAnim() {
  }

  public void tickBounce() {
  }

  public void animate() {
  }

  public void refreshState() {
  }

  /** Logic step, run when no input system has focus. */
  public void update() {
    onUpdate();
  }

  public void onUpdate() {
    onLogic();
    update3(); // the overlays' own key step, under the name each one writes it
    update4();
    update5();
    handleInput();
  }

  /** The screen's own step (the wheel turns in it); the soft keys are handled after it. */
  public void onLogic() {
  }

  public void update3() {
  }

  public void update4() {
  }

  public void update5() {
  }

  public void handleSelect() {
  }

  /** Runs the screen's selected entry. */
  public void execute() {
    handleSelect();
  }

  /** Runs the command of a soft key pressed or tapped this frame. */
  public void handleInput() {
    MenuItem cmd = null;
    if (GameCanvas.inputKey[12] || isKeyHeld((byte) 0)) {
      GameCanvas.inputKey[12] = false;
      cmd = leftCommand;
    } else if (GameCanvas.inputKey[13] || isKeyHeld((byte) 1)) {
      GameCanvas.inputKey[13] = false;
      cmd = rightCommand;
    } else if (GameCanvas.inputKey[5] || isKeyHeld((byte) 2)) {
      GameCanvas.inputKey[5] = false;
      cmd = centerCommand;
    }
    if (cmd != null && cmd.action != null) {
      playClickSound();
      cmd.action.execute();
    }
  }

  public void onKeyPressed(int key) {
    keyPressed(key);
  }

  public void keyPressed(int key) {
    keyTyped(key);
  }

  public void keyTyped(int key) {
  }

  // ---------------------------------------------------------------- painting

  public void paint(Graphics g) {
    render(g);
  }

  public void render(Graphics g) {
    onPaint(g);
  }

  /** Shows this screen (the screens call it to make themselves current). */
  public void paint() {
    onEnter();
  }

  /** Draws the soft-key labels along the bottom edge. */
  public void onPaint(Graphics g) {
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    int y = GameCanvas.hieght - TextRenderer.normal.getHeight() - (GameCanvas.isTouch ? 10 : 3);
    // The keys' bar: an overlay's keys cover those of the screen under it.
    g.setColor(0x23456E);
    g.fillRect(0, y - 2, GameCanvas.wdith, GameCanvas.hieght - y + 2);
    if (leftCommand != null) {
      TextRenderer.normal.drawString(g, leftCommand.label, 5, y, 0);
    }
    if (centerCommand != null) {
      TextRenderer.normal.drawString(g, centerCommand.label, GameCanvas.hw, y, 2);
    }
    if (rightCommand != null) {
      TextRenderer.normal.drawString(g, rightCommand.label, GameCanvas.wdith - 5, y, 1);
    }
  }

  public static void paintInputSystem(Graphics g) {
    if (GameCanvas.inputSystem != null) {
      GameCanvas.inputSystem.paint(g);
    }
  }

  /** A light frame around the screen, drawn over what the screen has painted. */
  public static void drawFrame(Graphics g) {
    g.setColor(0x4A7DB5);
    g.drawRect(1, 1, GameCanvas.wdith - 3, GameCanvas.hieght - 3);
  }

  /** A title bar across the top of the screen. */
  public static void drawHeader(Graphics g) {
    g.setColor(0x1E4F86);
    g.fillRect(0, 0, GameCanvas.wdith, headerHeight);
    g.setColor(0x9CC8F0);
    g.drawLine(0, headerHeight, GameCanvas.wdith, headerHeight);
  }

  /** A rounded panel with a light border. */
  public static void drawPanel(int x, int y, int width, int height, Graphics g) {
    g.setColor(0x23456E);
    g.fillRoundRect(x, y, width, height, 10, 10);
    g.setColor(0xCFE3F7);
    g.drawRoundRect(x, y, width, height, 10, 10);
  }

  public static void drawFrame(int x, int y, int width, int height, Graphics g) {
    drawPanel(x, y, width, height, g);
  }

  public static void drawDialog(int x, int y, int width, int height, Graphics g) {
    drawPanel(x, y, width, height, g);
  }

  public static void drawDialogBox(int x, int y, int width, int height, Graphics g) {
    drawPanel(x, y, width, height, g);
  }

  /** A panel spanning the screen less margin on each side, from y down by height, with a title. */
  public static void drawBox(Graphics g, int y, int margin, int height, String title) {
    drawPanel(margin, y, GameCanvas.wdith - 2 * margin, height, g);
    if (title != null && title.length() > 0) {
      g.setColor(0x1E4F86);
      g.fillRect(margin + 4, y + 3, GameCanvas.wdith - 2 * margin - 8, titleHeight - 6);
      TextRenderer.normal.drawString(g, title, GameCanvas.hw, y + 4, 2);
    }
  }

  public static void drawDialog(Graphics g, int y, int margin, int height, String title) {
    drawBox(g, y, margin, height, title);
  }

  public static void drawPanel(Graphics g, int y, int margin, int height, String title) {
    drawBox(g, y, margin, height, title);
  }

  public static void drawTitleBox(Graphics g, int y, int margin, int height, String title) {
    drawBox(g, y, margin, height, title);
  }

  public static void drawFrame(Graphics g, int y, int margin, int height, Object title) {
    drawBox(g, y, margin, height, title instanceof String ? (String) title : "");
  }

  // ---------------------------------------------------------------- input helpers

  /**
   * True on the frame a tap lands on soft key slot 0 (left), 1 (right) or 2 (centre) of the
   * bottom bar.
   */
  public static boolean isKeyHeld(byte slot) {
    if (!GameCanvas.isTouch || !GameCanvas.onClick) {
      return false;
    }
    int w = GameCanvas.wdith / 3;
    int y = GameCanvas.hieght - softKeyHeight - 10;
    int x = slot == 0 ? 0 : slot == 1 ? GameCanvas.wdith - w : w;
    return GameCanvas.checkClick(x, y, w, softKeyHeight + 10);
  }

  public static boolean isKeyPressed(byte slot) {
    return isKeyHeld(slot);
  }

  public static boolean isCommandPressed(byte slot) {
    return isKeyHeld(slot);
  }

  /** Forgets every key and tap seen so far, so the next screen starts clean. */
  public static void clearKeys() {
    for (int i = 0; i < GameCanvas.inputKey.length; i++) {
      GameCanvas.inputKey[i] = false;
    }
    upPressed = downPressed = leftPressed = rightPressed = false;
    GameCanvas.onClick = false;
  }

  public static void updateInput() {
    clearKeys();
  }

  public static void updateSoftKeys() {
    clearKeys();
  }

  /** Takes the arrow keys a grid has handled (the map grid calls this after them), so one press moves once. */
  public static void updateTouch() {
    GameCanvas.inputKey[2] = GameCanvas.inputKey[4] = GameCanvas.inputKey[6] = GameCanvas.inputKey[8] = false;
  }

  public static void invalidate() {
    clearKeys();
  }

  public static void refresh() {
    clearKeys();
  }

  public static void afterUpdate() {
    clearKeys();
  }

  public static void onCursorMove() {
    playClickSound();
  }

  public static void playClickSound() {
    SoundPlayer.playSound(2);
  }
}
