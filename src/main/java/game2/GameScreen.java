package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the package's screens. GameCanvas keeps the current one in cScreen: every frame it runs
 * update() (tick() then handleInput()), and paint(g) draws it. A screen shows up to three soft-key
 * commands along the bottom edge; the left soft key (12), the right one (13), the centre key (5)
 * or a tap on the label runs the command's action. The screens name these commands in several
 * ways (leftCommand, Current, rightItem, ...); the soft keys take the first that is set.
 */
public abstract class GameScreen {
  public static int rowHeight = 20;
  /** The same row height, under the name GameCanvas's menu rows and the chat field read (ItemMenu measures rowHeight). */
  public static int lineHeight = rowHeight;
  public static int fontHeight = 16;
  public static int textHeight = 16;
  public static int margin = 25;
  public static int barHeight = 25;
  public static int bottomBarHeight = 25;
  public static int footerHeight = 25;
  public static int softkeyHeight = 25;
  public static int softKeyHeight = 25;
  public static int titleBarHeight = 25;
  public static int titleHeight = 25;
  public static int topBarHeight = 25;
  public static int headerHeight = 25;
  public static int touchBarHeight = 25;
  public static int height = 16;
  public static int screenHeight = 16;
  public static boolean touchMode;
  public static boolean inputLocked;
  public static boolean upHeld;
  public static boolean downHeld;
  public static boolean leftHeld;
  public static boolean rightHeld;
  public static Image arrowImage;
  public static Image iconImage;
  public static Image markerImage;
  public static Image completeIcon;
  public static Image incompleteIcon;
  public static Image rewardIcon;

  public MenuCommand leftCommand;
  public MenuCommand centerCommand;
  public MenuCommand rightCommand;
  public MenuCommand Current;
  public MenuCommand current;
  public MenuCommand currentCommand;
  public MenuCommand middleCommand;
  public MenuCommand defaultItem;
  public MenuCommand softKey;
  public MenuCommand softKeyRight;
  public MenuCommand commandLeft;
  public MenuCommand leftItem;
  public MenuCommand centerItem;
  public MenuCommand rightItem;
  public MenuCommand left;
  public MenuCommand center;
  public MenuCommand right;
  public MenuCommand activeCommand;
  public MenuCommand command;
  public MenuCommand nextCommand;
  public MenuCommand leftButton;
  public MenuCommand menuCommand;
  public MenuCommand centerButton;
  public MenuCommand rightButton;
  public MenuCommand currentMenu;
  public MenuCommand menuExtra;
  /** The left soft key of the item lists (PlayerListScreen). */
  public MenuCommand pending;
  public boolean hasSoftKeys = true;
  /** Set by screens whose dialogs return to the main menu when closed. */
  public boolean returnsToMenu;
  public boolean returnToMainMenu;
  public GameScreen previousScreen;
  public GameScreen nextScreen;

  // ---------------------------------------------------------------- entering a screen

  /** Makes this the canvas's current screen with a clean key state. */
  public void onEnter() {
    GameCanvas.cScreen = this;
    clearKeys();
  }

  public void onEnter(GameScreen previous) {
    this.previousScreen = previous;
    onEnter();
  }

  public void enter(GameScreen previous) {
    onEnter(previous);
  }

  public void onEnterFrom(GameScreen previous) {
    onEnter(previous);
  }

  public void setNextScreen(GameScreen screen) {
    this.nextScreen = screen;
  }

  public void show() {
    onEnter();
  }

  public void onShow() {
    onEnter();
  }

  public void onResume() {
    onEnter();
  }

  /** ShopScreen enters under this name. */
  public void reset() {
    onEnter();
  }

  public void initScreen() {
  }

  // ---------------------------------------------------------------- per-frame work

  /** The canvas's per-frame step; input follows in handleInput while no dialog has the keys. */
  public void update() {
    tick();
    onLayout();
    onTick();
  }

  /** Per-frame layout of the screens that keep it under this name (AnimatedScreen, EquipMenu). */
  public void onLayout() {
  }

  public void tick() {
    updateScroll();
  }

  /** The screen's keys (EquipMenu and BattleItemShopScreen read them under this name); the soft keys in onInput. */
  public void onUpdate() {
    onInput();
  }

  public void updateScroll() {
  }

  public void onUpdateScroll() {
  }

  public void clampScroll() {
  }

  /** The screen's own keys (the main menu's); the base runs the soft keys. */
  public void updateKey() {
    updateInput();
  }


  public void processInput() {
    updateKey();
  }

  public void onInput() {
    processInput();
  }

  public boolean hasCommands() {
    return softLeft() != null || softCenter() != null || softRight() != null;
  }

  private MenuCommand softLeft() {
    return first(first(leftCommand, commandLeft, leftItem, left), leftButton, menuCommand, first(currentMenu, pending, null, null));
  }

  private MenuCommand softCenter() {
    return first(first(centerCommand, Current, current, currentCommand), first(middleCommand, centerItem, center, activeCommand), first(defaultItem, softKey, centerButton, command), nextCommand);
  }

  private MenuCommand softRight() {
    return first(first(rightCommand, softKeyRight, rightItem, right), rightButton, menuExtra, null);
  }

  private static MenuCommand first(MenuCommand a, MenuCommand b, MenuCommand c, MenuCommand d) {
    return a != null ? a : b != null ? b : c != null ? c : d;
  }

  /** The canvas's per-frame input call while no dialog has the keys. */
  public void handleInput() {
    onUpdate();
  }

  /** Runs the command of the soft key pressed or tapped this frame, each key once. */
  public void updateInput() {
    MenuCommand cmd = null;
    if (GameCanvas.inputKey[5] || isSoftKeyTouched((byte) 2)) {
      GameCanvas.inputKey[5] = false;
      cmd = softCenter();
    } else if (GameCanvas.inputKey[12] || isSoftKeyTouched((byte) 0)) {
      GameCanvas.inputKey[12] = false;
      cmd = softLeft();
    } else if (GameCanvas.inputKey[13] || isSoftKeyTouched((byte) 1)) {
      GameCanvas.inputKey[13] = false;
      cmd = softRight();
    }
    if (cmd != null && cmd.action != null) {
      cmd.action.execute();
    }
  }

  /** A key press the canvas hands to the screen; the screens take it under these names. */
  public void keyPressed(int keyCode) {
    handleKey(keyCode);
  }

  /** Shows this screen again (a screen's parent, when the screen over it is left). */
  public void execute() {
    onEnter();
  }

  // ---------------------------------------------------------------- painting

  public void paint(Graphics g) {
    render(g);
  }

  public void render(Graphics g) {
    onRender(g);
  }

  public void onRender(Graphics g) {
    onPaint(g);
  }

  /** Draws the soft-key labels along the bottom edge, in screen coordinates. */
  public void onPaint(Graphics g) {
    if (!hasSoftKeys) {
      return;
    }
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    int y = GameCanvas.hieght - TextRenderer.instance.getLineHeight() - (GameCanvas.isTouch ? 10 : 3);
    MenuCommand l = softLeft();
    MenuCommand c = softCenter();
    MenuCommand r = softRight();
    if (l != null) {
      TextRenderer.instance.drawText(g, l.label, 5, y, 0);
    }
    if (c != null) {
      TextRenderer.instance.drawText(g, c.label, GameCanvas.hw, y, 2);
    }
    if (r != null) {
      TextRenderer.instance.drawText(g, r.label, GameCanvas.wdith - 5, y, 1);
    }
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

  public static void paintFrame(int x, int y, int width, int height, Graphics g) {
    drawPanel(x, y, width, height, g);
  }

  public static void drawDialogBox(int x, int y, int width, int height, Graphics g) {
    drawPanel(x, y, width, height, g);
  }

  /** A panel across the screen less margin on each side, from y down by height, with a title. */
  public static void drawPanel(Graphics g, int y, int margin, int height, String title) {
    drawPanel(margin, y, GameCanvas.wdith - 2 * margin, height, g);
    if (title != null && title.length() > 0) {
      g.setColor(0x1E4F86);
      g.fillRect(margin + 4, y + 3, GameCanvas.wdith - 2 * margin - 8, titleHeight - 6);
      TextRenderer.titleFont.drawString(g, title, GameCanvas.hw, y + 4, 2);
    }
  }

  public static void drawTitle(Graphics g, int y, int margin, int height, String title) {
    drawPanel(g, y, margin, height, title);
  }

  /** The input line GameCanvas.fromInput shows at the bottom of the screen. */
  public static void drawInput(Graphics g) {
    if (GameCanvas.inputSystem != null) {
      GameCanvas.inputSystem.paint(g);
    }
  }

  /** Darkens what is behind a dialog with a stipple of black lines. */
  public static void drawOverlay(Graphics g) {
    g.setColor(0);
    for (int y = 0; y < GameCanvas.hieght; y += 2) {
      g.drawLine(0, y, GameCanvas.wdith, y);
    }
  }

  // ---------------------------------------------------------------- input helpers

  /** True on the frame a tap lands on soft key slot 0 (left), 1 (right) or 2 (centre). */
  public static boolean isSoftKeyTouched(byte slot) {
    if (!GameCanvas.isTouch || !GameCanvas.onClick) {
      return false;
    }
    int w = GameCanvas.wdith / 3;
    int y = GameCanvas.hieght - softkeyHeight - 10;
    int x = slot == 0 ? 0 : slot == 1 ? GameCanvas.wdith - w : w;
    return GameCanvas.checkClick(x, y, w, softkeyHeight + 10);
  }

  public static boolean isKeyDown(byte slot) {
    return isSoftKeyTouched(slot);
  }

  public static boolean isPressed(byte slot) {
    return isSoftKeyTouched(slot);
  }

  public static boolean isButtonPressed(byte slot) {
    return isSoftKeyTouched(slot);
  }

  /** Forgets every key and tap seen so far, so a press acts once. */
  public static void clearKeys() {
    for (int i = 0; i < GameCanvas.inputKey.length; i++) {
      GameCanvas.inputKey[i] = false;
    }
    upHeld = downHeld = leftHeld = rightHeld = false;
    GameCanvas.onClick = false;
  }

  public static void resetButtons() {
    clearKeys();
  }

  public static void resetInput() {
    clearKeys();
  }

  public static void refreshInput() {
    clearKeys();
  }

  /** The keys read this frame are let go; a tap stays for the screen's own cells unless it fell on the soft-key bar. */
  public static void processSoftKeys() {
    boolean tap = GameCanvas.onClick && !isSoftKeyTouched((byte) 0) && !isSoftKeyTouched((byte) 1) && !isSoftKeyTouched((byte) 2);
    clearKeys();
    GameCanvas.onClick = tap;
  }

  public static void requestRepaint() {
    clearKeys();
  }

  /** After a shot the held direction keys are let go. */
  public static void onShot() {
    clearKeys();
  }

  /** Opens this screen over the one the player came from. */
  public void open(GameScreen previous) {
    enter(previous);
  }

  /** An input opened from this screen was cancelled: the screen shows again. */
  public void onCancel() {
    onEnter();
  }

  // Steps and keys that the screens override; nothing to do by default.
  public void refresh() {
  }

  public void onExit() {
  }

  public void onTick() {
  }

  public void updateAnimation() {
  }

  public void layout() {
  }

  public void handleKey(int keyCode) {
    onKey(keyCode);
  }

  public void onKey(int keyCode) {
    onKeyInput(keyCode);
  }

  public void onKeyInput(int keyCode) {
  }

  public static void drawFrame(Graphics g, int y, int margin, int height, String title) {
    drawPanel(g, y, margin, height, title);
  }
}
