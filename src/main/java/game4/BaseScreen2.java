package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the game's full screens: the screen shown (GameCanvas.cScreen) gets handleInput, tick
 * and paint every frame. It keeps the soft-key commands of SoftKeyBar plus a top and bottom pair,
 * the screen it was opened from, a horizontal slide-in, and the shared layout sizes, frame
 * drawing and key helpers of all screens.
 */
public class BaseScreen2 extends SoftKeyBar {
    // Shared layout, in pixels.
    public static int headerHeight = 25;
    public static int topBarHeight = 25;
    public static int titleHeight = 25;
    public static int baseRowHeight = 20;
    public static int rowHeight = 20;
    public static int lineHeight = 20;
    public static int itemHeight = baseRowHeight;
    public static int fontHeight = 14;
    public static int footerHeight = 25;
    public static int footer = 25;
    public static int bottomBarHeight = 25;
    public static int barHeight = 25;
    public static int commandBarHeight = 25;
    /** Extra height of the command bar on touch screens; GameCanvas sets it to 35 there. */
    public static int touchHeight;
    public static int height;
    public static int contentHeight;
    /** Set when a direction key was taken by a scrolling list this frame. */
    public static boolean keyUpHandled;
    public static boolean keyDownHandled;
    public static boolean keyLeftHandled;
    public static boolean keyRightHandled;
    public static Image arrowIcon = load("/ui/arrow.png");
    public static Image weaponId = load("/ui/weapon.png");
    public static Image playerIcon = load("/ui/player.png");
    public static Image levelIcon = load("/ui/level.png");
    public static Image iconComplete = load("/ui/complete.png");
    public static Image iconIncomplete = load("/ui/incomplete.png");

    public Command backCommand;
    public Command topCommand;
    public Command bottomCommand;
    /** The centre command under the name the first commit's screens give it; see takeMiddle. */
    public Command middleCommand;
    private Command seenMiddle;
    public BaseScreen2 parent;
    public boolean fromEventMenu;
    /** Whether an OK on a dialog over this screen also closes the dialog's scroll. */
    public boolean scrollOnClose;
    public int offsetX;
    public int targetX;

    private static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Makes this the screen shown. */
    public void onShow() {
        onEnter();
    }

    public void show() {
        onShow();
    }

    /** Shows this screen over previous, which it returns to. */
    public void onShow(BaseScreen2 previous) {
        this.parent = previous;
        onShow();
    }

    public void onEnter(BaseScreen2 previous) {
        onShow(previous);
    }

    public void enter(BaseScreen2 previous) {
        onShow(previous);
    }

    public boolean isShowing() {
        return GameCanvas.cScreen == this;
    }

    /** Whether this frame's update already ran the soft-key commands. */
    private boolean keysRun;

    /**
     * Called each frame with the keys of the frame: runs update, and the soft-key commands when
     * the screen's own update (one that doesn't hand on to this one) left them.
     */
    public void handleInput() {
        this.keysRun = false;
        update();
        if (!this.keysRun) {
            handleKeys();
        }
    }

    @Override
    public void handleKeys() {
        this.keysRun = true;
        takeMiddle();
        super.handleKeys();
    }

    @Override
    public void paintSoftKeys(Graphics g) {
        takeMiddle();
        super.paintSoftKeys(g);
    }

    /** A middleCommand set (or cleared) since the last look becomes the centerCommand the keys run. */
    private void takeMiddle() {
        if (this.middleCommand != this.seenMiddle) {
            this.centerCommand = this.seenMiddle = this.middleCommand;
        }
    }

    public void update() {
        handleKeys();
        onUpdate();
    }

    // Hooks a screen overrides under the name it uses; each hands on to the next.
    public void onUpdate() {
        updateInput();
    }

    public void updateInput() {
    }

    /** The screen's own per-frame update, run from tick (EventMenuScreen, GameScreen use it). */
    public void updateLogic() {
        updateScroll();
        updateGame();
    }

    public void updateGame() {
    }

    public void onKey(int keyCode) {
        onKeyPressed(keyCode);
    }

    public void onKeyPressed(int keyCode) {
        onKeyInput(keyCode);
    }

    public void onKeyInput(int keyCode) {
    }

    public void tick() {
        slideStep();
        updateLogic();
        updateAnimation();
    }

    public void updateScroll() {
        smoothScroll();
        layout();
    }

    public void smoothScroll() {
        decayPull();
    }

    public void decayPull() {
    }

    public void updateAnimation() {
        updateBounce();
    }

    public void updateBounce() {
    }

    /**
     * Lays the screen out when it is shown, and each frame from updateScroll (CarouselScreen slides
     * its entries to the centre here). A screen with an updateScroll of its own lays out only when
     * shown: ItemScreen eases its scroll there each frame and sets its scroll's limit here.
     */
    public void layout() {
        onLayout();
    }

    public void onLayout() {
    }

    public void onLeave() {
    }

    /** Shows this screen again, e.g. the waiting room when a battle's units are cleared. */
    public void refresh() {
        onShow();
    }

    public void enter() {
        onShow();
    }

    /** Makes this the screen shown; onShow, show and enter hand on here. */
    public void onEnter() {
        GameCanvas.cScreen = this;
        clearKeys();
        layout();
    }

    /** The screen that this one opens next, or draws under itself. */
    public BaseScreen2 nextScreen;

    public void setNextScreen(BaseScreen2 next) {
        this.nextScreen = next;
    }

    public void setInnerScreen(BaseScreen2 inner) {
        this.parent = inner;
    }

    /** Moves offsetX halfway to targetX each frame. */
    public void slideStep() {
        this.offsetX += (this.targetX - this.offsetX) / 2;
        if (Math.abs(this.targetX - this.offsetX) <= 1) {
            this.offsetX = this.targetX;
        }
    }

    /** Draws the screen, then the soft-key labels over it. */
    public void paint(Graphics g) {
        onPaint(g);
        paintSoftKeys(g);
    }

    public void onPaint(Graphics g) {
        render(g);
    }

    public void render(Graphics g) {
        paintMenu(g);
    }

    public void paintMenu(Graphics g) {
        paintList(g);
    }

    public void paintList(Graphics g) {
    }

    /** A titled frame of lines rows at (x, y). */
    public void drawFrame(Graphics g, int x, int lines, int y, String title) {
        drawPanel(g, y, lines, (lines << 5) + 56, title);
    }

    // ---- keys ----

    /** Clears the keys and the tap of this frame, so one press acts once. */
    public static void clearKeys() {
        for (int i = 0; i < GameCanvas.inputKey.length; i++) {
            GameCanvas.inputKey[i] = false;
            GameCanvas.keyReleased[i] = false;
        }
        GameCanvas.onClick = false;
        keyUpHandled = keyDownHandled = keyLeftHandled = keyRightHandled = false;
    }

    public static void resetInput() {
        clearKeys();
    }

    public static void finishUpdate() {
        clearKeys();
    }

    public static void updateCommon() {
        clearKeys();
    }

    public static void notifyChanged() {
        clearKeys();
    }

    public static void onSelectionMove() {
        keyUpHandled = keyDownHandled = true;
    }

    /** Runs the soft-key commands of the screen shown. */
    public static void handleCommandKeys() {
        if (GameCanvas.cScreen != null) {
            GameCanvas.cScreen.handleKeys();
        }
    }

    /**
     * Whether the command bar button was tapped this frame: 0 the left, 1 the right, 2 the centre
     * third of the bar at the bottom of the screen.
     */
    public static boolean isCommandClicked(byte button) {
        if (!GameCanvas.onClick) {
            return false;
        }
        int bar = commandBarHeight + touchHeight;
        int third = GameCanvas.wdith / 3;
        int x = button == 0 ? 0 : (button == 1 ? GameCanvas.wdith - third : third);
        return GameCanvas.checkClick(x, GameCanvas.hieght - bar, third, bar);
    }

    public static boolean isKeyDown(byte button) {
        return isCommandClicked(button);
    }

    public static boolean isKeyPressed(byte button) {
        return isCommandClicked(button);
    }

    public static boolean isActionPressed(byte button) {
        return isCommandClicked(button);
    }

    // ---- frames ----

    /** A filled frame with a light border. */
    public static void drawFrame(int x, int y, int width, int height, Graphics g) {
        g.setColor(0x17393e);
        g.fillRect(x, y, width, height);
        g.setColor(0xffdb49);
        g.drawRect(x, y, width - 1, height - 1);
    }

    public static void drawPanel(int x, int y, int width, int height, Graphics g) {
        drawFrame(x, y, width, height, g);
    }

    public static void paintFrame(int x, int y, int width, int height, Graphics g) {
        drawFrame(x, y, width, height, g);
    }

    public static void paintBox(int x, int y, int width, int height, Graphics g) {
        drawFrame(x, y, width, height, g);
    }

    public static void drawBox(int x, int y, int width, int height, Graphics g) {
        drawFrame(x, y, width, height, g);
    }

    /**
     * A frame across the screen at y, lines rows high (32 px a row plus a title bar), with its
     * title centred in the bar; width is the frame's height in pixels when positive.
     */
    public static void drawPanel(Graphics g, int y, int lines, int width, String title) {
        int h = width > 0 ? width : (lines << 5) + 56;
        drawFrame(10, y, GameCanvas.wdith - 20, h, g);
        g.setColor(0x24496d);
        g.fillRect(11, y + 1, GameCanvas.wdith - 22, headerHeight - 2);
        if (title != null && title.length() > 0) {
            TextRenderer.titleFont.drawString(g, title, GameCanvas.hw, y + 4, 2);
        }
    }

    public static void paintFrame(Graphics g, int y, int lines, int width, String title) {
        drawPanel(g, y, lines, width, title);
    }

    public static void drawTitleBar(Graphics g, int y, int lines, int width, String title) {
        drawPanel(g, y, lines, width, title);
    }

    /** The whole screen's backdrop. */
    public static void paintPanel(Graphics g) {
        g.setColor(0x24496d);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    }

    /** The bar under the screen's list, where the soft keys sit. */
    public static void drawFooter(Graphics g) {
        g.setColor(0x17393e);
        g.fillRect(0, GameCanvas.hieght - footerHeight, GameCanvas.wdith, footerHeight);
    }

    /** The text input panel, when one is open. */
    public static void drawInputSystem(Graphics g) {
        if (GameCanvas.fromInput != null && GameCanvas.inputSystem == GameCanvas.fromInput) {
            GameCanvas.fromInput.paint(g);
        }
    }
}
