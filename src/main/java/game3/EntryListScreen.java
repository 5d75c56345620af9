package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of text entries the server sent (rankings, friends, history), scrolled with up and down.
 */
final class EntryListScreen extends Screen2 {
    public static EntryListScreen instance;
    private Vector entries = new Vector();

    EntryListScreen() {
        this.rightCommand = new Command(Strings.backLabel(), new BackCommand());
    }

    public void setEntries(Vector entries) {
        this.entries = entries;
        this.selectedIndex = 0;
    }

    @Override
    public void handleInput() {
        if (GameCanvas.inputKey[2] && this.selectedIndex > 0) {
            --this.selectedIndex;
        }
        if (GameCanvas.inputKey[8] && this.selectedIndex < this.entries.size() - 1) {
            ++this.selectedIndex;
        }
        super.handleInput();
    }

    @Override
    public void paintScreen(Graphics g) {
        Background.paint(g);
        int first = Math.max(0, this.selectedIndex - 8);
        for (int i = first; i < this.entries.size() && i < first + 12; i++) {
            int y = 20 + (i - first) * rowHeight;
            if (i == this.selectedIndex) {
                g.setColor(0xFFDB49);
                g.fillRect(5, y - 2, GameCanvas.wdith - 10, rowHeight);
            }
            TextRenderer.listFont.drawString(g, String.valueOf(this.entries.elementAt(i)), 10, y, 0);
        }
    }
}
