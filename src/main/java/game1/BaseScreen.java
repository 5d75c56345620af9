package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the game's full screens: the one the canvas updates, feeds with input and paints
 * (GameCanvas.cScreen), with a soft bar of up to three commands (left, center, right). The soft
 * keys are the left/right soft keys and fire; on touch screens the bar's three thirds are tapped.
 * Subclasses name their steps in several ways (render/paint, tick/update, onEnter/activate/
 * showFrom/onShow); each base form hands on to the one the canvas calls.
 */
public class BaseScreen {
    /** Row height of lists and menus; touch screens get taller rows. */
    public static int rowHeight = 20;
    public static int touchSpacing = 25;
    public static int lineHeight = 16;
    public static int fontHeight = 14;
    public static int topMargin = 30;
    public static int bottomMargin = 4;
    public static int headerHeight = 25;
    public static int commandBarHeight = 22;
    public static int footerHeight = 22;
    public static int bottomBarHeight = 22;
    public static int softBarHeight = 22;
    public static int barHeight = 22;
    public static int screenHeight = 0;

    public static boolean keyLocked;
    public static boolean touchControls;
    public static boolean leftHeld;
    public static boolean rightHeld;
    public static boolean inputkeyUpHandle;
    public static boolean inputkeyDownHandle;
    public static boolean inputkeyLeftHandle;
    public static boolean inputkeyRightHandle;
    /** Ticks since the last navigation or option change; screens use it to restart animations. */
    public static int idleTimer;

    public static Image arrowIcon = load("/arrow.png");
    public static Image badgeIcon = load("/badge.png");
    public static Image coinIcon = load("/coin.png");
    public static Image hpIcon = load("/hp.png");
    public static Image levelIcon = load("/level.png");
    public static Image moneyIcon = load("/money.png");

    public MenuCommand leftCommand;
    public MenuCommand centerCommand;
    public MenuCommand rightCommand;
    /** The center command of screens that keep it under this name or as current. */
    public MenuCommand Current;
    public MenuCommand current;
    public boolean isActive;
    /** The screen this one was opened from. */
    public BaseScreen parent;

    static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- showing ----
    /** Makes this the canvas's current screen. */
    public void show() {
        GameCanvas.cScreen = this;
        layout();
        onShow();
    }

    public void onShow() {
    }

    public void onEnter() {
        show();
    }

    public void showFrom(BaseScreen previous) {
        this.parent = previous == this ? this.parent : previous;
        show();
    }

    public boolean isShowing() {
        return GameCanvas.cScreen == this;
    }

    public void onHide() {
    }

    public void onLeave() {
    }

    /** A per-frame step (the scenery, the countdowns) that a screen's update runs. */
    public void updateCommands() {
    }

    /** Key handling that runs each tick. */
    public void updateKey() {
    }

    /** Places the screen's parts; runs each time it is shown. */
    public void layout() {
    }

    public void onResume() {
    }

    public void smoothScroll() {
    }

    public void decelerate() {
    }

    /** Keeps a screen this one opens, to run or return to. */
    public void attach(BaseScreen child) {
    }

    public void onEnter(BaseScreen previous) {
        showFrom(previous);
    }

    public void onShow(BaseScreen previous) {
        showFrom(previous);
    }

    public void activate(BaseScreen previous) {
        showFrom(previous);
    }

    /** Opens this screen over the one it is called from. */
    public void open(BaseScreen from) {
        onEnter(from);
    }

    public void refresh() {
    }

    // ---- ticking ----
    public void update() {
        tick();
        updateAnimation();
        updateFrame();
        decelerate();
    }

    public void tick() {
    }

    public void updateAnimation() {
    }

    public void updateFrame() {
    }

    public void updateScroll() {
    }

    public void onKeyPressed(int key) {
        onKey(key);
    }

    public void onKey(int key) {
    }

    /** Runs the soft command whose key or bar third was pressed this tick. */
    public void handleInput() {
        MenuCommand center = center();
        if (GameCanvas.inputKey[12] || isSoftKeyPressed((byte) 0)) {
            GameCanvas.inputKey[12] = false;
            runCommand(this.leftCommand);
        } else if (GameCanvas.inputKey[13] || isSoftKeyPressed((byte) 1)) {
            GameCanvas.inputKey[13] = false;
            runCommand(this.rightCommand);
        } else if ((GameCanvas.inputKey[5] || isSoftKeyPressed((byte) 2)) && center != null) {
            GameCanvas.inputKey[5] = false;
            runCommand(center);
        }
        updateKey();
    }

    private MenuCommand seenCenter;
    private MenuCommand seenCurrent;
    private MenuCommand seenLower;

    /**
     * The center command. Screens set it as centerCommand, Current or current; the name assigned
     * last since the previous read wins and the other two follow it, so the three act as one.
     */
    MenuCommand center() {
        if (this.centerCommand != this.seenCenter) {
            this.Current = this.centerCommand;
            this.current = this.centerCommand;
        } else if (this.Current != this.seenCurrent) {
            this.centerCommand = this.Current;
            this.current = this.Current;
        } else if (this.current != this.seenLower) {
            this.centerCommand = this.current;
            this.Current = this.current;
        }
        this.seenCenter = this.centerCommand;
        this.seenCurrent = this.Current;
        this.seenLower = this.current;
        return this.centerCommand;
    }

    /** Run as an action, a screen shows itself. */
    public void run() {
        show();
    }

    static void runCommand(MenuCommand command) {
        if (command != null && command.action != null) {
            command.action.run();
        }
    }

    // ---- painting ----
    public void paint(Graphics g) {
        render(g);
        paintCommands(g);
    }

    public void render(Graphics g) {
    }

    /** Draws the soft bar: left label at the left edge, center in the middle, right at the right. */
    public void paintCommands(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        int y = GameCanvas.hieght - TextRenderer.menu.getHeight() - (GameCanvas.isTouch ? 10 : 3);
        MenuCommand center = center();
        if (this.leftCommand != null) {
            TextRenderer.menu.drawString(g, this.leftCommand.label, 5, y, 0);
        }
        if (center != null) {
            TextRenderer.menu.drawString(g, center.label, GameCanvas.hw, y, 2);
        }
        if (this.rightCommand != null) {
            TextRenderer.menu.drawString(g, this.rightCommand.label, GameCanvas.wdith - 5, y, 1);
        }
    }

    /** A rounded panel with a light border. */
    public static void drawPanel(int x, int y, int w, int h, Graphics g) {
        g.setColor(0x1d3b5c);
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xffdb49);
        g.drawRoundRect(x, y, w, h, 10, 10);
    }

    public static void drawBox(int x, int y, int w, int h, Graphics g) {
        drawPanel(x, y, w, h, g);
    }

    public static void paintBox(int x, int y, int w, int h, Graphics g) {
        drawPanel(x, y, w, h, g);
    }

    /** A centred panel of the given width in rows (32 px each plus 56), with its title on top. */
    public static void drawPanel(Graphics g, int y, int rows, int height, String title) {
        drawHeader(g, y, rows, height, title);
    }

    public static void drawHeader(Graphics g, int y, int rows, int height, String title) {
        int w = Math.min(56 + (rows << 5), GameCanvas.wdith - 4);
        int x = (GameCanvas.wdith - w) / 2;
        drawPanel(x, y, w, height, g);
        if (title != null && title.length() > 0) {
            TextRenderer.menu.drawString(g, title, GameCanvas.hw, y + 4, 2);
        }
    }

    public static void drawFrame(Graphics g, int y, int rows, int height, String title) {
        drawHeader(g, y, rows, height, title);
    }

    /** Fills the screen with the menu background colour. */
    public static void drawBackdrop(Graphics g) {
        g.setColor(0x24496d);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    }

    /** The server notice line over the top of the screen, when there is one. */
    public static void drawNotice(Graphics g) {
        if (GameCanvas.scrollingMessage != null) {
            GameCanvas.scrollingMessage.paint(g);
        }
    }

    // ---- input helpers ----
    /** True when the soft bar third (0 left, 1 right, 2 center) was tapped this tick. */
    public static boolean isSoftKeyPressed(byte key) {
        if (!GameCanvas.onClick) {
            return false;
        }
        int third = GameCanvas.wdith / 3;
        int h = commandBarHeight + (GameCanvas.isTouch ? 10 : 0);
        int x = key == 0 ? 0 : key == 1 ? GameCanvas.wdith - third : third;
        return GameCanvas.checkClick(x, GameCanvas.hieght - h, third, h);
    }

    public static boolean isKeyDown(byte key) {
        return isSoftKeyPressed(key);
    }

    public static boolean isKeyHeld(byte key) {
        return isSoftKeyPressed(key);
    }

    /** Clears the one-shot key flags once a tick's input is handled. */
    public static void updateInput() {
        for (int i = 0; i < GameCanvas.inputKey.length; i++) {
            GameCanvas.inputKey[i] = false;
        }
    }

    public static void clearInput() {
        updateInput();
    }

    public static void endInput() {
        updateInput();
        GameCanvas.onClick = false;
    }

    public static void resetTouch() {
        GameCanvas.onTouch = false;
        GameCanvas.onClick = false;
    }

    public static void resetTimer() {
        idleTimer = 0;
    }

    public static void onNavigate() {
        resetTimer();
    }

    public static void refreshBase() {
        resetTimer();
    }

    /** After a shot the held move flags are dropped, so the next turn starts from rest. */
    public static void onFire() {
        leftHeld = false;
        rightHeld = false;
        GameCanvas.keyReleased[5] = false;
    }
}
