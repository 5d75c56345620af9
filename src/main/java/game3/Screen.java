package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the package's screens. GameCanvas shows one screen at a time (cScreen) and calls
 * paint, update, tick and onKey on it each frame; a screen overrides the hooks it needs. The three
 * soft keys (left, centre, right) run their command's action from the keypad or from a tap on
 * the bottom bar.
 */
public abstract class Screen {
    public static int pointerSpacing = 25;
    public static int headerHeight = 30;
    public static int footerHeight = 30;
    public static int titleHeight = 25;
    public static int rowHeight = 20;
    public static int itemHeight = 18;
    public static int lineHeight = 16;
    public static int textHeight = 14;
    public static int barHeight = 25;
    public static int bottomBar = 30;
    public static int bottomBarHeight = 30;
    public static int commandBarHeight = 30;
    public static int softKeyHeight = 30;
    public static int iconOffset = 20;
    public static int mode;
    public static byte playerLevel;
    public static boolean inputLocked;
    public static Image frameImage;
    public static Image markerImage;
    public static Image doneIcon;
    public static Image pendingIcon;
    public static Image levelIcon;
    public static Image valueIcon;
    public static Image icon;

    public Command leftCommand;
    public Command centerCommand;
    public Command rightCommand;
    public boolean fromMenu;
    public Command menuCommand;
    public Command defaultCommand;
    public Screen next;
    /** The screen shown before; panel screens paint it behind themselves while they slide in. */
    public Screen previous;
    public Screen screen;
    public Screen lastScreen;
    public int offsetX;
    public int targetX;
    public int slideX;
    public int slideY;
    public String title;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int frameStyle;
    public boolean closed;
    public int selectedIndex;
    public int listTop;
    public int listHeight;
    public int listLeft;
    public int menuMain;
    public String menuSub;

    /** Called by a screen's constructor once its fields are set: lays it out, shows nothing. */
    public void init() {
        initLayout();
    }

    public boolean returnsToMenu;

    /** Makes this the shown screen. */
    public void onShow() {
        resetKeys();
        GameCanvas.cScreen = this;
    }

    public void show() {
        onShow();
    }

    public void run() {
        onShow();
    }

    public void onEnter() {
    }

    public void onEnter(Screen previous) {
        screen = previous; // the screen this one is opened over (a list's close goes back there)
        onShow();
    }

    public void enter(Screen previous) {
        onShow();
    }

    public void onShow(Screen previous) {
        lastScreen = previous;
        onShow();
    }

    public void onSetScreen(Screen previous) {
        onShow();
    }

    public void enterScene(Screen previous) {
        onShow();
    }

    public void showOver(Screen previous) {
        onShow();
    }

    public void setNext(Screen next) {
    }

    protected void onLeave() {
    }

    /**
     * Per-frame layout, run from update (UpgradeScreen slides its columns to the centre here). Not
     * from tick: ItemDetailScreen's layout runs its own update, which would ease it twice a frame.
     */
    public void layout() {
    }

    public void open() {
        onShow();
    }

    public void refresh() {
    }

    /** Takes the arrow keys the map choice has handled (it calls this after them), so one press moves once. */
    public void updateTouch() {
        GameCanvas.inputKey[2] = GameCanvas.inputKey[4] = GameCanvas.inputKey[6] = GameCanvas.inputKey[8] = false;
    }

    /** A panel screen's soft key bar, drawn amid its content (the item shop's info rows follow it). */
    public void drawFrame(Graphics g) {
        drawCommandBar(g);
    }

    /** A grid screen's soft key bar, drawn after its grid (the inventory's texts follow it). */
    protected void drawBase(Graphics g) {
        drawCommandBar(g);
    }

    /** A panel's soft key bar, drawn amid its content (the event shop's info rows follow it). */
    protected void drawInfoPanel(Graphics g) {
        drawCommandBar(g);
    }

    public void initLayout() {
        layout();
    }

    public void initialize() {
    }

    /** Shows this screen over the previous one, sliding in from the left. */
    public void prepare() {
        onShow();
    }

    public void setLastScreen(Screen screen) {
        this.lastScreen = screen;
    }

    /** Eases offsetX half the way to targetX each tick. */
    public void moveOffset() {
        offsetX += (targetX - offsetX) / 2;
    }

    protected void paintCommands(Graphics g) {
        drawCommandBar(g);
    }

    public void onLayout() {
    }

    public void onKey(int key) {
        keyPressed(key);
    }

    public void keyPressed(int key) {
    }

    /** Per-frame input; runs the soft key commands. */
    public void update() {
        handleInput();
        onUpdate();
        onLayout();
        layout();
        // a screen that closed itself (the equipment screen) hands back to the one it was shown over
        if (closed && lastScreen != null) {
            closed = false;
            lastScreen.onShow();
        }
    }

    public void handleInput() {
        if (GameCanvas.inputKey[12] || isSoftKeyPressed((byte) 0)) {
            GameCanvas.inputKey[12] = false;
            runCommand(leftCommand);
        }
        if (GameCanvas.inputKey[5] || isSoftKeyPressed((byte) 2)) {
            GameCanvas.inputKey[5] = false;
            runCommand(centerCommand);
        }
        if (GameCanvas.inputKey[13] || isSoftKeyPressed((byte) 1)) {
            GameCanvas.inputKey[13] = false;
            runCommand(rightCommand);
        }
    }

    public void onUpdate() {
    }

    /** Per-frame animation. */
    public void tick() {
        // a panel that slides in (slideX set to minus the width) covers half the way each tick
        slideX /= 2;
        updateScroll();
        updateAnimation();
        animateScroll();
        scrollAnimate();
        updateBounce();
        settle();
        scroll();
        tickLogic();
    }

    public void updateScroll() {
    }

    public void updateAnimation() {
    }

    public void animateScroll() {
    }

    public void scrollAnimate() {
    }

    public void updateBounce() {
    }

    public void settle() {
    }

    public void scroll() {
    }

    public void tickLogic() {
    }

    public void paint(Graphics g) {
        paintScreen(g);
        onPaint(g);
        render(g);
        paintMenu(g);
        drawCommandBar(g);
    }

    public void paintScreen(Graphics g) {
    }

    public void onPaint(Graphics g) {
    }

    public void render(Graphics g) {
    }

    public void paintMenu(Graphics g) {
    }

    protected void drawCommandBar(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        int y = GameCanvas.hieght - TextRenderer.softkey.getHeight() - (GameCanvas.isTouch ? 10 : 3);
        if (leftCommand != null) {
            TextRenderer.softkey.drawString(g, leftCommand.label, 5, y, 0);
        }
        if (centerCommand != null) {
            TextRenderer.softkey.drawString(g, centerCommand.label, GameCanvas.hw, y, 2);
        }
        if (rightCommand != null) {
            TextRenderer.softkey.drawString(g, rightCommand.label, GameCanvas.wdith - 5, y, 1);
        }
    }

    private static void runCommand(Command command) {
        if (command != null && command.action != null) {
            command.action.run();
        }
    }

    /** A tap on the bottom bar: 0 the left third, 1 the right third, 2 the middle. */
    public static boolean isSoftKeyPressed(byte key) {
        if (!GameCanvas.onClick || GameCanvas.yTouch < GameCanvas.hieght - bottomBar) {
            return false;
        }
        int third = GameCanvas.wdith / 3;
        int column = GameCanvas.touchX < third ? 0 : GameCanvas.touchX >= third * 2 ? 1 : 2;
        return column == key;
    }

    public static boolean isKeyDown(byte key) {
        return isSoftKeyPressed(key);
    }

    public static boolean keyHeld(byte key) {
        return isSoftKeyPressed(key);
    }

    public static void resetKeys() {
        for (int i = 0; i < GameCanvas.inputKey.length; i++) {
            GameCanvas.inputKey[i] = false;
        }
        GameCanvas.onClick = false;
    }

    public static void resetInput() {
        resetKeys();
    }

    public static void clearInput() {
        resetKeys();
    }

    /** Clears the one-frame key flags after a frame's input was read. */
    public static void updateInput() {
        resetKeys();
    }

    public static void refreshScreen() {
        resetKeys();
    }

    public static void drawPanel(int x, int y, int width, int height, Graphics g) {
        g.setColor(0x1E3A5F);
        g.fillRect(x, y, width, height);
        g.setColor(0xFFFFFF);
        g.drawRect(x, y, width - 1, height - 1);
    }

    public static void drawBox(int x, int y, int width, int height, Graphics g) {
        drawPanel(x, y, width, height, g);
    }

    public static void drawDialogBox(int x, int y, int width, int height, Graphics g) {
        drawPanel(x, y, width, height, g);
    }

    public static void paintPopup(int x, int y, int width, int height, Graphics g) {
        drawPanel(x, y, width, height, g);
    }

    public static void drawFrame(int x, int y, int width, int height, Graphics g) {
        drawPanel(x, y, width, height, g);
    }

    /** A full-width panel from top with the given height and a centred title. */
    public static void drawFrame(Graphics g, int top, int margin, int height, String title) {
        drawPanel(margin, top, GameCanvas.wdith - margin * 2, height, g);
        if (title != null) {
            TextRenderer.titleFont.drawString(g, title, GameCanvas.hw, top + 4, 2);
        }
    }

    public static void drawPanel(Graphics g, int top, int margin, int height, String title) {
        drawFrame(g, top, margin, height, title);
    }

    public static void paintPanel(Graphics g, int top, int margin, int height, String title) {
        drawFrame(g, top, margin, height, title);
    }

    public static void paintOverlay(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, GameCanvas.hieght - bottomBar, GameCanvas.wdith, bottomBar);
    }

    public static void paintNotice(Graphics g) {
        if (GameCanvas.messageBanner != null) {
            GameCanvas.messageBanner.paint(g);
        }
    }

    public static void drawInput(Graphics g) {
        if (GameCanvas.inputSystem != null) {
            GameCanvas.inputSystem.paint(g);
        }
    }

    public static void onCursorMove() {
    }
}
