/*
 * Shows a scrollable grid of map tiles, lets the player pick one by keys or touch, and sends the
 * pick to the server. onShow must run first, because it sets the item count, columns, centering
 * and scroll limit that handleInput, paint and selectMap read. Moving the selection sets
 * targetScroll, and tick eases scrollY toward it. usesOther changes both the count and an index
 * offset, so the grid shows the maps past BattleMenu.levelData.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameData extends BaseScreen2
{

    public GameData()
    {
        touchStartScroll = 0;
        touching = false;
    }

    @Override
	public final void onShow()
    {
        // Without usesOther the grid covers the first levelData.length maps; with it, it covers
        // the rest of SpriteRegistry.mode.
        if(usesOther)
            itemCount = BattleMenu.levelData.length;
        else
            itemCount = SpriteRegistry.mode - BattleMenu.levelData.length;
        new StringBuffer("M: ").append(itemCount);
        itemSlots = itemCount;
        int width = GameCanvas.wdith;
        // Columns are 90 pixels wide and leftover width is split on both sides; item x values are
        // tile centers 40 in from the column edge. On a 240-pixel screen that gives 2 columns,
        // padding 30, and centers at 70 and 160.
        cols = width / 90;
        int gridWidth = cols * 90;
        int padding = (width - gridWidth) / 2;
        boxStartX = 40 + padding;
        GameScreen.actionQueue = new BulletManager();

        for(int i = 0; i < itemSlots; i++)
            columnX[i] = i * cellSpacing;

        centerX = GameCanvas.wdith >> 1;
        selectedIndex = itemSlots / 2;
        rows = (centerX - columnX[selectedIndex]) / 2;

        if(itemOffsets == null)
            itemOffsets = (new int[] {
                -50, 100, 190
            });

        leftCommand = new Command(Strings.getOkLabel(), new ShowListAction(this));
        rightCommand = new Command(Strings.getCloseLabel(), new ExitListAction());
        int bottomMargin = 5;
        int gridHeight = GameCanvas.hieght - (BaseScreen2.bottomBarHeight + bottomMargin);
        rows = gridHeight;
        rowCount = itemCount / cols;
        // Ceiling division: 7 items in 2 columns give 4 rows.
        if(itemCount % cols != 0)
            rowCount++;
        // Content is rows of 57 pixels plus 40 of margin; scrolling stops where its bottom meets
        // the visible area, and is zero when everything fits.
        maxScroll = rowCount * 57 + 40 - gridHeight;
        if(maxScroll < 0)
            maxScroll = 0;
        updateTargetScroll();
        super.onShow();
    }

    // keeps the selected row near the middle of the visible area
    private void updateTargetScroll()
    {
        // Row top is 60 plus row times 57; taking off the space between mid-screen and the bottom
        // bar puts the row near the middle, then the value is clamped to 0..maxScroll.
        targetScroll = selectedIndex / cols * 57 + 60 - (GameCanvas.hieght / 2 - BaseScreen2.bottomBarHeight);
        if(targetScroll > maxScroll)
            targetScroll = maxScroll;
        if(targetScroll < 0)
            targetScroll = 0;
        // Landing on the first or last item, as after a wrap-around, jumps scrollY straight there
        // instead of easing across the list.
        if(selectedIndex == itemCount - 1 || selectedIndex == 0)
            scrollY = targetScroll;
    }

    @Override
	public final void updateScroll()
    {
        // eases scrollY toward targetScroll, keeping a 4-bit fractional remainder
        if(scrollY != targetScroll)
        {
            // The gap times 4, plus the carried low 4 bits, is divided by 16, so each tick covers
            // a quarter of the gap. A gap of 40 moves 10; a gap of 3 moves 0 and then 1, leaving
            // remainders of 12 and then 8.
            scrollStep = (targetScroll - scrollY) << 2;
            int integerPart = scrollStep + scrollRemainder;
            scrollY += integerPart >> 4;
            scrollRemainder = integerPart & 0xf;
        }
    }

    @Override
	public final void handleInput()
    {
        try
        {
            super.handleInput();
            if(GameCanvas.inputKey[2])
            {
                // Up and down step by a whole row and wrap to the last or first item rather than
                // keeping the column.
                selectedIndex -= cols;
                if(selectedIndex < 0)
                    selectedIndex = itemCount - 1;
                updateTargetScroll();
            }
            if(GameCanvas.inputKey[8])
            {
                selectedIndex += cols;
                if(selectedIndex > itemCount - 1)
                    selectedIndex = 0;
                updateTargetScroll();
            }
            if(GameCanvas.inputKey[4])
            {
                // Left and right wrap at itemSlots, which onShow set equal to itemCount.
                if(--selectedIndex < 0)
                    selectedIndex = itemSlots - 1;
                rows = (centerX - columnX[selectedIndex]) / 2;
                updateTargetScroll();
            }
            if(GameCanvas.inputKey[6])
            {
                if(++selectedIndex >= itemSlots)
                    selectedIndex = 0;
                rows = (centerX - columnX[selectedIndex]) / 2;
                updateTargetScroll();
            }
            BaseScreen2.handleCommandKeys();
            if(GameCanvas.onTouch)
            {
                // The scroll at the start of a drag is kept once, and the drag adds the difference
                // of xTouch and yTouch to it; touching is cleared only on a click.
                if(!touching)
                {
                    touchStartScroll = scrollY;
                    touching = true;
                }
                targetScroll = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if(targetScroll < 0)
                    targetScroll = 0;
                if(targetScroll > maxScroll)
                    targetScroll = maxScroll;
            }
            if(GameCanvas.onClick)
            {
                touching = false;
                // Movement under 10 pixels counts as a tap. Its cell comes from the content y (tap
                // y plus targetScroll, minus the top bar and 5) in 57-pixel rows, and from touchX
                // less 10 in 90-pixel columns. Taps past the last column or item are ignored.
                if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
                {
                    int ii = (targetScroll + GameCanvas.yTouch - (BaseScreen2.topBarHeight + 5)) / 57 * cols + (GameCanvas.touchX - 10) / 90;
                    if(ii < 0 || ii >= itemCount || (GameCanvas.touchX - 10) / 90 >= cols)
                        return;
                    // Tapping the tile that is already selected runs the left command, or the
                    // center one if there is no left command.
                    if(ii == selectedIndex)
                        if(this.leftCommand != null)
                        {
                            this.leftCommand.action.run();
                        } else
                        if(this.centerCommand != null)
                            this.centerCommand.action.run();
                    selectedIndex = ii;
                }
            }
        } catch(Exception ex)
        {
            // Any exception is swallowed and ends this frame's input handling.
            return;
        }
    }

    @Override
	public final void paint(Graphics g) {
        Assets.drawBackground(g);
        // The grid is clipped below the 20-pixel header and shifted up by scrollY.
        g.setClip(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
        g.translate(0, -scrollY);
        int offset = 0;
        if(usesOther)
            offset = SpriteRegistry.mode - BattleMenu.levelData.length;
        Image mapIcon = null;
        for(int k = 0; k < itemCount; k++)
        {
            int gridCol = k % cols;
            int gridRow = k / cols;
            int itemX = boxStartX + gridCol * 90;
            int itemY = 60 + gridRow * 57;
            // The highlight is 10 pixels larger than the cell box, leaving a 5-pixel blue border
            // around the selected tile.
            if(k == selectedIndex)
            {
                g.setColor(0x3838C2);
                int selectW = cellBoxW + 10;
                int selectH = cellBoxH + 10;
                int selectX = itemX - (selectW >> 1);
                int selectY = itemY - (selectH >> 1);
                g.fillRect(selectX, selectY, selectW, selectH);
            }
            g.setColor(0xffffff);
            int boxW = cellBoxW - 2;
            int boxH = cellBoxH - 2;
            // The white box is inset one pixel inside the 80x50 cell centered on itemX, itemY.
            int boxX = itemX - (cellBoxW >> 1) + 1;
            int boxY = itemY - (cellBoxH >> 1) + 1;
            g.fillRect(boxX, boxY, boxW, boxH);
            // A missing or out-of-range map image only skips that tile's picture.
            try
            {
                mapIcon = BattleMenu.mapImages[k + offset];
                if(mapIcon != null)
                {
                    g.drawImage(mapIcon, itemX, itemY, 3);
                    g.drawImage(BattleMenu.mapFrame, itemX, itemY, 3);
                }
            } catch(Exception ex) { }
        }

        int logicalW = 1000;
        int logicalH = 1000;
        // Widening the clip and undoing the translation lets the header be drawn in screen
        // coordinates over the grid.
        g.setClip(0, 0, logicalW, logicalH);
        int translateX = -g.getTranslateX();
        int translateY = -g.getTranslateY();
        g.translate(translateX, translateY);
        g.setColor(0x114CBB);
        g.fillRect(0, 0, GameCanvas.wdith, 20);
		TextRenderer renderer = TextRenderer.instance;
        StringBuilder builder = new StringBuilder();
        builder.append(selectedIndex + 1);
        builder.append(". ");
        builder.append(SpriteRegistry.levelNames[selectedIndex + offset]);

        renderer.drawString(g, builder.toString(), GameCanvas.wdith >> 1, 2, 2);
        super.paint(g);
    }

    @Override
	public final void tick()
    {
        updateScroll();
    }

    protected final void selectMap()
    {
        GameCanvas.sendDialogWating(Strings.processingMessage());
        int mapId = 0;
        if(usesOther)
            mapId = SpriteRegistry.mode - BattleMenu.levelData.length;
        if(selectedIndex < itemCount)
        {
            // The same offset used in paint is added to the selection and sent as a single byte.
            mapId += selectedIndex;
            if(mapId != -1)
            {
                MessageSender.getInstance().sendByte75((byte)mapId);
                GameCanvas.sendDialog(Strings.getDoneMessage());
            }
        }
    }

    public static GameData instance;
    private static int itemSlots = 0;
    /**
     * Static, so the selection stays the same between showings of the screen.
     */
    private static int selectedIndex = 0;
    private static int columnX[];
    private static int centerX = 0;
    private static int cellSpacing = 100;
    private static int cellBoxW = 80;
    private static int cellBoxH = 50;
    private static int itemOffsets[];
    private int targetScroll;
    private int scrollY;
    private int scrollRemainder;
    private int scrollStep;
    private int maxScroll;
    private int cols;
    private int boxStartX;
    private int rowCount;
    private int rows;
    private int itemCount;
    public boolean usesOther;
    private int touchStartScroll;
    private boolean touching;

    static 
    {
        // columnX is sized once at class load from SpriteRegistry.mode, so itemCount must not
        // exceed that.
        byte byte0 = SpriteRegistry.mode;
        itemSlots = byte0;
        columnX = new int[byte0];
    }
}
