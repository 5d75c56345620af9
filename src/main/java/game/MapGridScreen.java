/*
 * Shows the maps as a scrolling grid of thumbnails and sends the chosen map's index to the server.
 * enter() sizes the grid from the screen width and the map count, and sets the scroll limits.
 * handleInput() moves the selection or drags the view by changing scrollTarget, and tick() eases
 * scrollPos toward it. paint() draws the cells shifted by scrollPos under a fixed title bar. The
 * static selection is shared by every instance, so enter() must run before input or painting,
 * because columns starts at zero.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapGridScreen extends BaseScreen {
    public static MapGridScreen instance;
    private static int totalCount;
    private static int selected;
    private static int[] positions;
    private static int centerX;
    private static int itemSpacing;
    private static int itemWidth;
    private static int itemHeight;
    private static int[] values;
    /**
     * Row-based scroll offset that scrollPos eases toward, kept between 0 and maxScroll.
     */
    private int scrollTarget;
    private int scrollPos;
    /**
     * Fraction of a pixel still owed to scrollPos, in sixteenths (0 to 15).
     */
    private int scrollRemainder;
    private int scrollDelta;
    private int maxScroll;
    private int columns;
    private int originX;
    private int rows;
    private int originY;
    private int itemCount;
    private int touchStartScroll;
    /**
     * When true, the grid lists the last LobbyScreen.mapData.length maps; otherwise it lists the
     * maps before them.
     */
    public boolean hasPrefix;
    private boolean touchActive;

    public MapGridScreen() {
        this.touchStartScroll = 0;
        this.touchActive = false;
    }

    public void clampScroll() {
        // Puts the selected row's centre (rows are 57 px apart, the first centred at y=60) in the
        // middle of the area below the header. With 3 columns, selected 7, height 320 and header
        // 20, that is row 2: 174 - 140 = 34.
        this.scrollTarget = (selected / this.columns) * 57 + 60 - (GameCanvas.hieght / 2 - BaseScreen.headerHeight);
        if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
        }
        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
        // At the first or last item the view jumps at once instead of easing, so a wrap-around
        // doesn't animate across the whole list.
        if (MapGridScreen.selected == this.itemCount - 1 || MapGridScreen.selected == 0) {
            this.scrollPos = this.scrollTarget;
        }
    }

    @Override
    public final void enter() {
        int itemCount;
        if (this.hasPrefix) {
            itemCount = LobbyScreen.mapData.length;
        }
        else {
            itemCount = MapManager.mapCount - LobbyScreen.mapData.length;
        }
        // Both branches together split MapManager.mapCount into two disjoint ranges; paint and
        // selectCurrent add the matching offset.
        this.itemCount = itemCount;
        new StringBuffer("M: ").append(this.itemCount);
        MapGridScreen.totalCount = this.itemCount;
        final int wdith = GameCanvas.wdith;
        this.columns = wdith / 90;
        // Centres the block of 90 px columns. Width 240 gives 2 columns and 60 px spare, so the
        // first cell centre is 30 + 40 = 70, half a cell in.
        this.originX = (wdith - this.columns * 90 >> 1) + 40;
        GameState.actionQueue = new ActionQueueView();
        for (int i = 0; i < MapGridScreen.totalCount; ++i) {
            // Only the first totalCount slots are filled; the array was sized to
            // MapManager.mapCount at class load.
            MapGridScreen.positions[i] = MapGridScreen.itemSpacing * i;
        }
        MapGridScreen.centerX = GameCanvas.wdith >> 1;
        MapGridScreen.selected = MapGridScreen.totalCount / 2;
        this.originY = (MapGridScreen.centerX - MapGridScreen.positions[MapGridScreen.selected]) / 2;
        if (MapGridScreen.values == null) {
            MapGridScreen.values = new int[] { -50, 100, 190 };
        }
        this.rightCommand = new MenuItem(Strings.selectLabel(), new OwnerRunCommand(this));
        this.centerCommand = new MenuItem(Strings.helpLabel(), new ShowHelpAction());
        this.originY = GameCanvas.hieght - (BaseScreen.headerHeight + 5);
        // Rounds up so a partial last row still counts: 7 items in 3 columns give 3 rows.
        this.rows = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) {
            ++this.rows;
        }
        // originY now holds the visible height, so maxScroll is how far the grid's bottom runs
        // past the screen; a short grid gives 0.
        this.maxScroll = this.rows * 57 + 40 - this.originY;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.clampScroll();
        super.enter();
    }

    @Override
    public final void scroll() {
        // eases scrollPos toward scrollTarget, keeping the fractional rest in 1/16 steps
        if (this.scrollPos != this.scrollTarget) {
            // Four times the gap in sixteenths moves a quarter of the distance per tick. From 0
            // toward 100 it moves 25 px; then the gap is 75, giving 300/16 = 18 px with a
            // remainder of 12.
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            final int sixteenths = this.scrollRemainder + this.scrollDelta;
            this.scrollPos += sixteenths >> 4;
            this.scrollRemainder = (sixteenths & 0xF);
        }
    }

    @Override
    public final void handleInput() {
        try {
            super.handleInput();
            if (GameCanvas.inputKey[2]) {
                // Steps one row back and wraps to the last item when it passes the top.
                MapGridScreen.selected -= this.columns;
                if (MapGridScreen.selected < 0) {
                    MapGridScreen.selected = this.itemCount - 1;
                }
                this.clampScroll();
            }
            if (GameCanvas.inputKey[8]) {
                MapGridScreen.selected += this.columns;
                if (MapGridScreen.selected > this.itemCount - 1) {
                    MapGridScreen.selected = 0;
                }
                this.clampScroll();
            }
            // These two keys step one item at a time, wrapping over totalCount.
            if (GameCanvas.inputKey[4]) {
                if (--MapGridScreen.selected < 0) {
                    MapGridScreen.selected = MapGridScreen.totalCount - 1;
                }
                this.originY = (MapGridScreen.centerX - MapGridScreen.positions[MapGridScreen.selected]) / 2;
                this.clampScroll();
            }
            if (GameCanvas.inputKey[6]) {
                if (++MapGridScreen.selected >= MapGridScreen.totalCount) {
                    MapGridScreen.selected = 0;
                }
                this.originY = (MapGridScreen.centerX - MapGridScreen.positions[MapGridScreen.selected]) / 2;
                this.clampScroll();
            }
            BaseScreen.updateTouch();
            if (GameCanvas.onTouch) {
                if (!this.touchActive) {
                    this.touchStartScroll = this.scrollPos;
                    this.touchActive = true;
                }
                // While the finger is down, the drag distance (xTouch minus yTouch) is added to
                // the offset saved at touch start, then clamped.
                this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }
            if (GameCanvas.onClick) {
                this.touchActive = false;
                // A release that moved less than 10 px counts as a tap and not a drag.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                    // Turns the tap into a cell index: the row from the scrolled y over the 57 px
                    // pitch, and the column from x over the 90 px pitch.
                    final int selected = (this.scrollTarget + GameCanvas.yTouch - (BaseScreen.contentTop + 5)) / 57 * this.columns + (GameCanvas.touchX - 10) / 90;
                    if ((GameCanvas.touchX - 10) / 90 >= this.columns || selected < 0 || selected >= this.itemCount) {
                        return;
                    }
                    // Tapping the cell that is already selected runs its command, preferring the
                    // right one; any other tap only moves the selection.
                    if (selected == MapGridScreen.selected) {
                        if (this.rightCommand != null) {
                            this.rightCommand.action.execute();
                        }
                        else if (this.leftCommand != null) {
                            this.leftCommand.action.execute();
                        }
                    }
                    MapGridScreen.selected = selected;
                }
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public final void paint(final Graphics graphics) {
        Background.draw(graphics);
        // Clips away the 20 px title bar so scrolled cells slide under it.
        graphics.setClip(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
        graphics.translate(0, -this.scrollPos);
        int mapOffset;
        if (this.hasPrefix) {
            mapOffset = 0 + (MapManager.mapCount - LobbyScreen.mapData.length);
        }
        else {
            mapOffset = 0;
        }
        for (int i = 0; i < this.itemCount; ++i) {
            final int column = i % this.columns;
            final int row = i / this.columns;
            final int cellX = column * 90 + this.originX;
            final int cellY = row * 57 + 60;
            if (i == MapGridScreen.selected) {
                graphics.setColor(3684546);
                // The highlight sits 5 px outside the thumbnail on every side.
                graphics.fillRect(cellX - (MapGridScreen.itemWidth >> 1) - 5, cellY - (MapGridScreen.itemHeight >> 1) - 5, MapGridScreen.itemWidth + 10, MapGridScreen.itemHeight + 10);
            }
            graphics.setColor(16777215);
            graphics.fillRect(cellX - (MapGridScreen.itemWidth >> 1) + 1, cellY - (MapGridScreen.itemHeight >> 1) + 1, MapGridScreen.itemWidth - 2, MapGridScreen.itemHeight - 2);
            try {
                final int mapIndex = i + mapOffset;
                final Image mapImage = LobbyScreen.mapImages[mapIndex];
                if (mapImage != null) {
                    // Anchor 3 is HCENTER|VCENTER, so the image and frame are centred on the cell
                    // point.
                    graphics.drawImage(mapImage, cellX, cellY, 3);
                    graphics.drawImage(LobbyScreen.mapFrame, cellX, cellY, 3);
                }
            }
            catch (Exception ex) {}
        }
        graphics.setClip(0, 0, 1000, 1000);
        // Undoes whatever translation is left, so the title bar is drawn in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setColor(1133755);
        graphics.fillRect(0, 0, GameCanvas.wdith, 20);
        // Shows the 1-based position next to the map's global name, using the same offset as the
        // thumbnails.
        TextRenderer.instance.drawText(graphics, (MapGridScreen.selected + 1) + ". " + MapManager.names[MapGridScreen.selected + mapOffset], GameCanvas.wdith >> 1, 2, 2);
        super.paint(graphics);
    }

    @Override
    public final void tick() {
        this.scroll();
    }

    protected final void selectCurrent() {
        int mapOffset = 0;
        // The loading dialog appears even when the selection is out of range and nothing is sent.
        GameCanvas.sendDialogWating(Strings.mapLoading());
        if (this.hasPrefix) {
            mapOffset = 0 + (MapManager.mapCount - LobbyScreen.mapData.length);
        }
        if (MapGridScreen.selected < this.itemCount) {
            final int mapIndex = MapGridScreen.selected + mapOffset;
            if (mapIndex != -1) {
                // The cast keeps only the low 8 bits, so indices above 127 arrive as negative
                // bytes.
                MessageSender.getInstance().sendByteCmd75((byte)mapIndex);
                GameCanvas.setWaitingText(Strings.pleaseWait());
            }
        }
    }

    static {
        MapGridScreen.totalCount = MapManager.mapCount;
        MapGridScreen.selected = 0;
        // Sized once for every map; enter() relies on this length being at least totalCount.
        MapGridScreen.positions = new int[MapManager.mapCount];
        MapGridScreen.centerX = 0;
        MapGridScreen.itemSpacing = 100;
        // Thumbnail cell size (80 by 50) used for the highlight and white fill in paint.
        MapGridScreen.itemWidth = 80;
        MapGridScreen.itemHeight = 50;
    }
}
