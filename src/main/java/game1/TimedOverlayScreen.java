package game1;

import javax.microedition.lcdui.Graphics;

/**
 * A panel screen that slides in from the left over the screen it was opened from (its parent),
 * which keeps being painted behind it: shop, equipment, item lists, bets. The panel is named
 * two ways by its subclasses: x, y, width, height and title (initLayout), or listLeft, listTop,
 * listHeight, menuMain rows and menuSub title (layoutOffset); each init copies one set to the
 * other, and the panel shows title.
 */
public class TimedOverlayScreen extends BaseScreen {
    public int x;
    public int y;
    public int width = 170;
    public int height = 180;
    public String title = "";
    public int listLeft;
    public int panelLeft;
    public int listTop;
    public int listHeight;
    /** Panel width in 32-pixel rows, as drawPanel takes it. */
    public int menuMain = 4;
    public String menuSub = "";
    public int menuX;
    public int menuY;
    public int panelHeight;
    public int maxPicks;
    public int scrollY;
    public boolean closed;
    public int slideX;
    public int slideY;
    public MenuCommand primaryCommand;
    public MenuCommand secondaryCommand;
    public MenuCommand currentCommand;

    /** x, y, width and height are set: the list names follow (the rows and the titles stay). */
    public void initLayout() {
        this.listLeft = this.x;
        this.panelLeft = this.x;
        this.listTop = this.y;
        this.listHeight = this.height;
    }

    /** listLeft, listTop, listHeight, menuMain and menuSub are set: the box names follow. */
    public void layoutOffset() {
        this.width = 56 + (this.menuMain << 5);
        this.x = this.listLeft != 0 ? this.listLeft : (GameCanvas.wdith - this.width) / 2;
        this.y = this.listTop;
        this.height = this.listHeight;
        this.title = this.menuSub;
    }

    @Override
    public void onEnter(BaseScreen parent) {
        this.parent = parent == this ? null : parent;
        this.slideX = -GameCanvas.wdith;
        this.slideY = 0;
        this.closed = false;
        super.onEnter();
    }

    @Override
    public void showFrom(BaseScreen previous) {
        onEnter(previous);
    }

    /** Eases the panel in: each tick covers half the remaining distance. Once closed, the parent shows again. */
    @Override
    public void update() {
        if (this.closed && this.parent != null) {
            this.closed = false;
            this.parent.onEnter();
            return;
        }
        if (this.slideX != 0) {
            int step = this.slideX / 2;
            this.slideX = step == 0 ? 0 : step;
        }
        super.update();
    }

    /** Paints the parent, then the panel at its slide offset; content drawn after shifts too. */
    @Override
    public void paint(Graphics g) {
        if (this.parent != null) {
            this.parent.paint(g);
        }
        g.translate(this.slideX, this.slideY);
        BaseScreen.drawPanel(g, this.listTop, this.menuMain, this.listHeight, this.title);
        render(g);
    }

    /** The soft bar, drawn by the subclass after its content. */
    public void paintContent(Graphics g) {
        paintCommands(g);
    }

    public void paintOverlay(Graphics g) {
        paintContent(g);
    }
}
