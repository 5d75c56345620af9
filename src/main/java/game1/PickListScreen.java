/*
 * Subclasses supply the title, the row labels and the request a pick sends. setRows swaps in the
 * server's list and resets the selection. handleInput moves the selection, then passes on to
 * BaseScreen's handling.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list the server sends to pick one row from: up/down or a tap selects, the centre command
 * hands the selected row to {@link #pick(Object)}.
 */
abstract class PickListScreen extends BaseScreen {
    /**
     * setRows stores the caller's Vector itself and does not copy it.
     */
    public Vector items = new Vector();
    /**
     * Index into items; setRows resets it to 0, and the key wrap-around keeps it in range.
     */
    public int selectedIndex;

    PickListScreen() {
        this.rightCommand = new MenuCommand(Strings.backLabel(), new ExitToMenuAction());
        this.centerCommand = new MenuCommand(Strings.selectLabel(), new Action() {
            @Override
            public void run() {
                // With an empty list, or an index past the end, nothing is sent and no waiting
                // dialog appears.
                if (selectedIndex < items.size()) {
                    pick(items.elementAt(selectedIndex));
                    GameCanvas.sendDialogWating(Strings.waitingText());
                }
            }
        });
    }

    void setRows(Vector rows) {
        this.items = rows;
        this.selectedIndex = 0;
    }

    abstract String title();

    abstract String label(Object row);

    abstract void pick(Object row);

    @Override
    public void handleInput() {
        if (this.items.size() > 0) {
            if (GameCanvas.inputKey[2]) {
                // Adding size before subtracting keeps the result non-negative: with 4 rows, index
                // 0 wraps to 3.
                this.selectedIndex = (this.selectedIndex + this.items.size() - 1) % this.items.size();
            } else if (GameCanvas.inputKey[8]) {
                this.selectedIndex = (this.selectedIndex + 1) % this.items.size();
            }
            if (GameCanvas.onClick && GameCanvas.yTouch > BaseScreen.headerHeight) {
                // Rows start at headerHeight, one every rowHeight: with 30 and 20, a tap at y 75
                // gives (75-30)/20 = row 2.
                int row = (GameCanvas.yTouch - BaseScreen.headerHeight) / BaseScreen.rowHeight;
                // Taps below the last row leave the selection unchanged.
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
        TextRenderer.title.drawString(g, title(), GameCanvas.hw, 4, 2);
        for (int i = 0; i < this.items.size(); i++) {
            int y = BaseScreen.headerHeight + i * BaseScreen.rowHeight;
            // The selected row gets a yellow bar and dark text; the other rows are drawn in white.
            if (i == this.selectedIndex) {
                g.setColor(0xffdb49);
                g.fillRect(4, y, GameCanvas.wdith - 8, BaseScreen.rowHeight - 2);
            }
            TextRenderer t = i == this.selectedIndex ? TextRenderer.dark : TextRenderer.white;
            t.drawString(g, label(this.items.elementAt(i)), 8, y + 3, 0);
        }
    }
}
