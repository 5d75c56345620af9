package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of items with their descriptions; its menu removes, clears, opens the mail and sends a request for the selected one.
 */
public final class ItemListScreen3 extends BaseScreen {
    public static ItemListScreen3 instance;
    public Vector items = new Vector();
    public int selectedIndex;
    /** Entries the menu's clear command empties. */
    public Vector entries = new Vector();
    /** The room screen the list was opened over. */
    public BaseScreen subScreen;

    public ItemListScreen3() {
        this.rightCommand = new MenuCommand2(Strings.backLabel(), new ExitToMenuAction());
        this.leftCommand = new MenuCommand2("Menu", new MainMenuAction(this));
        this.centerCommand = new MenuCommand2(Strings.selectText(), new OpenItemAction(this));
    }

    public static ItemListScreen3 get() {
        if (instance == null) {
            instance = new ItemListScreen3();
        }
        return instance;
    }

    public void open(BaseScreen from) {
        this.selectedIndex = 0;
        showFrom(from);
    }

    /** Opens over the room; the room is refreshed when the list closes. */
    public void showSubScreen(BaseScreen host) {
        this.subScreen = host;
        showFrom(host);
    }

    @Override
    public void handleInput() {
        if (this.items.size() > 0) {
            if (GameCanvas.inputKey[2]) {
                this.selectedIndex = (this.selectedIndex + this.items.size() - 1) % this.items.size();
            } else if (GameCanvas.inputKey[8]) {
                this.selectedIndex = (this.selectedIndex + 1) % this.items.size();
            }
            if (GameCanvas.onClick && GameCanvas.yTouch > BaseScreen.headerHeight) {
                int row = (GameCanvas.yTouch - BaseScreen.headerHeight) / BaseScreen.rowHeight;
                if (row >= 0 && row < this.items.size()) {
                    this.selectedIndex = row;
                }
            }
        }
        super.handleInput();
    }

    @Override
    public void render(Graphics g) {
        BaseScreen.drawBackdrop(g);
        TextRenderer.title.drawString(g, Strings.listHeader(), GameCanvas.hw, 4, 2);
        for (int i = 0; i < this.items.size(); i++) {
            int y = BaseScreen.headerHeight + i * BaseScreen.rowHeight;
            if (i == this.selectedIndex) {
                g.setColor(0xffdb49);
                g.fillRect(4, y, GameCanvas.wdith - 8, BaseScreen.rowHeight - 2);
            }
            TextRenderer t = i == this.selectedIndex ? TextRenderer.dark : TextRenderer.white;
            t.drawString(g, ((ItemData) this.items.elementAt(i)).name, 8, y + 3, 0);
        }
    }
}
