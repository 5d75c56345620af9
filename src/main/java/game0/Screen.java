package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every full screen: the one GameCanvas.cScreen points at. GameCanvas calls update()
 * once a tick for input (unless a dialog has the keys), tick() for animation, paint(g) to draw and
 * onKey(code) for raw keys; the hooks below are what the screens override. It also holds the
 * shared layout sizes, the touch soft buttons and the framed panels the screens draw.
 */
public abstract class Screen extends CommandBar {
    public static int fontHeight = TextRenderer.LINE_HEIGHT;
    public static int lineHeight = TextRenderer.LINE_HEIGHT;
    public static int itemHeight = TextRenderer.LINE_HEIGHT + 4;
    public static int rowHeight = TextRenderer.LINE_HEIGHT + 8;
    public static int iconHeight = 24;
    public static int headerHeight = 25;
    public static int height = TextRenderer.LINE_HEIGHT + 8;
    public static int commandBarHeight = TextRenderer.LINE_HEIGHT + 8;
    public static int bottomBarHeight = TextRenderer.LINE_HEIGHT + 8;
    public static int bottomMargin = 3;
    public static int pointerDelay = 20;
    public static Image vongImage;
    public static Image coinImage;
    public static Image coinIcon;

    public boolean modal;
    public boolean blocking;
    public Screen previous;
    public Vector floatingMessages = new Vector();

    static {
        try {
            vongImage = Image.createImage("/vong.png");
            coinImage = Image.createImage("/coin.png");
            coinIcon = coinImage;
        } catch (Exception e) {
        }
    }

    /** Touch soft button 0 (left), 1 (right) or 2 (centre) was tapped this tick. */
    public static boolean isHeld(byte button) {
        if (!GameCanvas.isTouch || !GameCanvas.onClick) {
            return false;
        }
        int w = GameCanvas.wdith / 3;
        int h = commandBarHeight + 12;
        int x = button == 0 ? 0 : button == 1 ? GameCanvas.wdith - w : w;
        return GameCanvas.checkClick(x, GameCanvas.hieght - h, w, h);
    }

    public static boolean isKeyDown(byte button) {
        return isHeld(button);
    }

    public static boolean isKeyHeld(byte button) {
        return isHeld(button);
    }

    public static boolean isSoftKeyPressed(byte button) {
        return isHeld(button);
    }

    /** Drops every pending key and tap, so nothing handled before reaches the next screen. */
    public static void refresh() {
        for (int i = 0; i < GameCanvas.inputKey.length; i++) {
            GameCanvas.inputKey[i] = false;
            GameCanvas.keyReleased[i] = false;
        }
        GameCanvas.onClick = false;
    }

    public static void refreshAll() {
        refresh();
    }

    public static void refreshLayout() {
        refresh();
    }

    public static void handleGlobalInput() {
        refresh();
    }

    /** A framed box: dark fill, light border. */
    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        g.setColor(0x0B2F4A);
        g.fillRect(x, y, w, h);
        g.setColor(0x9FD4FF);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawPanel(int x, int y, int w, int h, Graphics g) {
        drawFrame(x, y, w, h, g);
    }

    public static void drawDialogBox(int x, int y, int w, int h, Graphics g) {
        drawFrame(x, y, w, h, g);
    }

    public static void drawPopup(int x, int y, int w, int h, Graphics g) {
        drawFrame(x, y, w, h, g);
    }

    /** A centred panel of the given top and height, with a header bar that shows the caption. */
    public static void drawPanel(Graphics g, int top, int rows, int panelHeight, String caption) {
        int w = Math.min(GameCanvas.wdith - 10, 56 + (rows << 5));
        int x = (GameCanvas.wdith - w) / 2;
        drawFrame(x, top, w, panelHeight, g);
        g.setColor(0x157ABA);
        g.fillRect(x + 1, top + 1, w - 2, headerHeight - 2);
        if (caption != null) {
            TextRenderer.titleFont.drawString(g, caption, GameCanvas.hw, top + 4, 2);
        }
    }

    public static void drawBox(Graphics g, int top, int rows, int panelHeight, String caption) {
        drawPanel(g, top, rows, panelHeight, caption);
    }

    /** Dims the whole canvas behind a popup. */
    public static void paintPopup(Graphics g) {
        g.setColor(0x000000);
        for (int y = 0; y < GameCanvas.hieght; y += 2) {
            g.drawLine(0, y, GameCanvas.wdith, y);
        }
    }

    /** Makes this the current screen. */
    public void show() {
        open();
    }

    public void activate() {
        show();
    }

    public void open() {
        GameCanvas.cScreen = this;
        refresh();
        this.layout();
        this.onOpen();
    }

    /** Shows this screen over prev, which it returns to. */
    public void enter(Screen prev) {
        this.previous = prev;
        show();
    }

    /** The callers' names for enterScreen: a BaseScreen slides in again each time it is shown. */
    public void onEnter(Screen prev) {
        enterScreen(prev);
    }

    public void onShow(Screen prev) {
        enterScreen(prev);
    }

    public void onShow(BaseScreen3 prev) {
        enter(prev);
    }

    public void showFrom(Screen prev) {
        enter(prev);
    }

    public void enterScreen(Screen prev) {
        enter(prev);
    }

    public boolean isActive() {
        return GameCanvas.cScreen == this;
    }

    /** Shows a chat line from a player over this screen. */
    public void addMessage(int playerId, String text) {
        this.floatingMessages.addElement(text);
    }

    /** Input for one tick: the screen's own keys, then the soft keys. */
    public void update() {
        this.updateKey();
        this.handleInput();
        this.onUpdate();
    }

    public void handleInput() {
        this.handleKeys();
    }

    public void onKey(int keyCode) {
    }

    /** Animation for one tick: layout() is the per-frame easing (UpgradeScreen slides its slots to the centre). */
    public void tick() {
        this.updateScroll();
        this.layout();
        this.smoothScroll();
        this.onTick();
    }

    public void paint(Graphics g) {
        this.render(g);
        super.paint(g);
    }

    // Hooks the screens override; empty here.
    public void render(Graphics g) {
    }

    public void layout() {
    }

    public void onEnter() {
        show();
    }

    public void onOpen() {
    }

    public void onLeave() {
    }

    public void onExit() {
    }

    public void onTick() {
    }

    public void onUpdate() {
    }

    public void updateKey() {
    }

    public void updateScroll() {
    }

    public void animateScroll() {
    }

    public void smoothScroll() {
    }

    public void reset() {
    }

    /** Runs the selected entry; list screens override it. */
    protected void confirmSelection() {
    }

    /** Lets a screen that waited on a dialog take input again. */
    public void release() {
        this.blocking = false;
    }
}
