package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Scrollable screen that shows the details of one entry at a time.
public final class ItemDetailScreen extends Screen {
    /**
     * The last created screen; this class never assigns it.
     */
    public static ItemDetailScreen instance;
    public Vector items;
    public Screen parentScreen;
    public int selectedIndex;

    // smooth scrolling
    private int scrollTarget, scrollPos, scrollFraction, scrollStep;
    /**
     * Largest allowed offset, recomputed each frame in layout().
     */
    private int maxScroll;
    private int dragStart = 0;          // content scroll at touch down
    private boolean dragging = false;   // set on the first touch

    /**
     * Starts empty at index 0; at least one entry must be added before enter(), because
     * rebuildButtons() and paint() read the selected entry.
     */
    public ItemDetailScreen() {
        this.items = new Vector();
        this.selectedIndex = 0;
    }

    /** Eases the scroll position toward the scroll target. */
    @Override
    public final void update() {
        // Fixed-point easing: the gap is scaled by 4 and the position moves by 1/16 of the
        // accumulator, so each frame covers about a quarter of the gap. Example: a gap of 40 gives
        // 160, so the position moves by 10 and the remainder is 0.
        if (this.scrollPos != this.scrollTarget) {
            this.scrollFraction += this.scrollStep = this.scrollTarget - this.scrollPos << 2;
            this.scrollPos += this.scrollFraction >> 4;
            // Keeps only the fractional 1/16 units. This stays non-negative even for upward moves
            // because the shift above rounds down.
            this.scrollFraction &= 15;
        }
        this.handleInput();
    }

    /** Called when another screen navigates into this one. */
    @Override
    public final void enter(Screen previous) {
        // Stored before the commands are rebuilt so the left command can return here.
        this.parentScreen = previous;
        this.rebuildButtons();
        super.onShow();
    }

    /** One-shot keyboard input:
     *  key 4 = previous entry, key 6 = next entry — each wraps at the ends. */
    @Override
    public final void handleInput() {
        super.handleInput();
        // Each key flag is cleared once it is read, so one press moves exactly one entry.
        if (GameCanvas.inputKey[4]) { // previous
            GameCanvas.inputKey[4] = false;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                // Wraps to the last entry. With an empty list this would give -1.
                this.selectedIndex = this.items.size() - 1;
            }
            this.rebuildButtons();
        }
        if (GameCanvas.inputKey[6]) { // next
            GameCanvas.inputKey[6] = false;
            this.selectedIndex++;
            // Past the last entry, selection wraps to the first.
            if (this.selectedIndex > this.items.size() - 1) {
                this.selectedIndex = 0;
            }
            this.rebuildButtons();
        }
        if (GameCanvas.keyReleased[8]) { // key '8' -> scroll down
            // Scrolls down 20 pixels per release, clamped to maxScroll.
            this.scrollTarget += 20;
            new StringBuffer().append("[ej] cmyLim= ").append(this.maxScroll);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
        }
        if (GameCanvas.keyReleased[2]) { // key '2' -> back to the top
            this.scrollTarget -= 20;
            // Always resets to the very top, whatever the previous target was.
            this.scrollTarget = 0;
        }
        // touch drag-scroll
        if (GameCanvas.onTouch) {
            // dragStart is latched only once, while dragging stays true.
            if (!this.dragging) {                    // first touch -> record start
                this.dragStart = this.scrollPos;
                this.dragging = true;
            }
            this.scrollTarget = this.dragStart + (GameCanvas.pressY - GameCanvas.yTouch);
            // A drag is clamped to [0, maxScroll] like key scrolling.
            if (this.scrollTarget < 0) this.scrollTarget = 0;
            if (this.scrollTarget > this.maxScroll) this.scrollTarget = this.maxScroll;
        } else {
            this.dragging = false;
        }
    }

    /** Draws the details of the selected entry. */
    @Override
    public final void paint(Graphics g) {
        Background.paint(g);
        // All content below is drawn shifted up by the eased scroll position.
        g.translate(0, -this.scrollPos);
        MenuData item = (MenuData)this.items.elementAt(this.selectedIndex);
        TextRenderer.titleFont.drawText(g, Strings.itemListTitle(), GameCanvas.wdith / 2, 5, 0x3);
        if (item.otherItem != null) {
            TextRenderer.labelFont.drawText(g, item.otherItem.label, GameCanvas.wdith / 2, 30, 3);
            item.otherItem.draw(g, GameCanvas.wdith / 2 + TextRenderer.labelFont.measure(item.otherItem.label) / 2 + 10, 30, item.otherItem.level);
        }

        for(int hint = 0; hint < item.descriptions.length; ++hint) {
            TextRenderer.bodyFont.drawText(g, item.descriptions[hint], GameCanvas.wdith / 2, 50 + hint * 18, 3);
        }

        // Everything from here on is placed relative to item.count, so entries with a larger count
        // push this block down.
        TextRenderer.bodyFont.drawText(g, Strings.itemCountLabel() + ": " + TerrainMidlet.myInfo.progress + "/" + item.index, GameCanvas.wdith / 2, 53 + item.count, 3);
        item.item.draw(g, GameCanvas.wdith / 2 - 78, 70 + item.count, item.item.level);
        TextRenderer.labelFont.drawText(g, "1x " + item.item.label, GameCanvas.wdith / 2 - 55, 71 + item.count, 0);
        TextRenderer.labelFont.drawText(g, item.selected ? "1/1" : "0/1", GameCanvas.wdith / 2 + 70, 71 + item.count, 3);

        // images, labels and names are indexed in parallel, so labels and names must be at least
        // as long as images. A null image skips only the icon.
        for(int row = 0; row < item.values.length; ++row) {
            if (item.values[row] != null) {
                g.drawImage(item.values[row], GameCanvas.wdith / 2 - 70, 97 + item.count + row * 18, 3);
            }

            TextRenderer.labelFont.drawText(g, item.labels[row], GameCanvas.wdith / 2 - 55, 89 + item.count + row * 18, 0);
            TextRenderer.labelFont.drawText(g, item.names[row], GameCanvas.wdith / 2 + 70, 89 + item.count + row * 18, 3);
        }

        // Drawn last so the command bar sits on top of the scrolled content.
        super.paint(g);
    }

    /** Advances the scrolling and recomputes the scroll limit. */
    @Override
    public final void layout() {
        this.update();
        MenuData item = (MenuData)this.items.elementAt(this.selectedIndex);
        // Content height is estimated as 105 plus the shown entry's count plus 18 per row, minus the
        // visible area. Example: count 0 and 4 rows with 180 visible pixels give 105 + 72 - 180 = -3.
        this.maxScroll = 105 + item.count + item.values.length * 18 - (GameCanvas.hieght - bottomBarHeight - 25);
        // If the content fits on screen, scrolling is disabled.
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    /** Appends an entry. */
    public final void addItem(MenuData item) {
        this.items.addElement(item);
    }

    /** Returns the entry at the given index. */
    public final MenuData getItem(int index) {
        return (MenuData)this.items.elementAt(index);
    }

    /** Rebuilds the left/menu commands and the select command of the selected entry. */
    public final void rebuildButtons() {
        // New commands are built on each selection change; the right command exists only when the
        // selected entry is visible.
        this.leftCommand = new Command(Strings.itemLeftLabel(), new ItemListener(this));
        this.menuCommand = new Command("Menu", new BuildListCommand(this));
        if (((MenuData)this.items.elementAt(this.selectedIndex)).enabled) {
            MenuSelectTask selectAction = new MenuSelectTask(this);
            this.rightCommand = new Command(Strings.itemSelectLabel(), selectAction);
        } else {
            this.rightCommand = null;
        }
    }
}
