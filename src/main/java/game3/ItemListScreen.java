/*
 * Scrollable list screen that draws a Vector of PlayerInfo rows, keeps a selected row and asks the
 * server for neighbouring pages. Call setItems or openTrade before painting or input, because they
 * set items, mode, row height, commands and the scroll limit that the other methods read. Each
 * tick eases displayOffset toward scrollOffset. handleInput changes scrollOffset from keys, drags
 * and taps. Paging keys and swipes go through confirmPrevious or confirmNext, which send itemIndex
 * minus or plus one in a request that depends on mode. onEnter sends a sendShortRemove for each
 * listed item's serverId.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends Screen
{
   /**
    * By default this runs onShow on the screen field; closeScreen clears GameCanvas.cScreen first
    * and then runs it.
    */
   public CommandAction exitAction = () -> screen.onShow();
    public static ItemListScreen instance;
    public Vector items;
    /**
     * selectedIndex is a row position in items; itemIndex is the current page, and the paging
     * requests send it minus or plus one.
     */
    public int selectedIndex;
    public int itemIndex;
    /**
     * scrollOffset is the target offset, displayOffset is the offset used for drawing, and
     * maxScrollOffset is the upper clamp for both.
     */
    private int scrollOffset;
    private int displayOffset;
    private int scrollStep;
    private int maxScrollOffset;

    /**
     * A mode of 0 or below picks the title menuItems[7][-mode] and the flag request; modes 2 and 3
     * disable paging; mode 5 uses taller rows and the pending level item.
     */
    public int mode = 0;
    Command useCommand = new Command(Strings.useLabel(), new UseAction());
    Command detailCommand = new Command(Strings.detailLabel(), new DetailAction(this));
    Command backCommand = new Command(Strings.refreshLabel(), new ResultDialogCommand(this));
    Command equipCommand = new Command(Strings.equipLabel(), new EquipAction(this));
    private Command closeCommand = new Command(Strings.closeLabel(), new InviteAction(this));
    Command dropCommand = new Command(Strings.dropLabel(), new RenameItemAction(this));

    /**
     * Indexed by a positive mode in paint.
     */
    private String[] labels = Strings.modeTitles();
    private int rowHeight = 40;
    /**
     * Both paging methods set this to true, and onEnter then resets the selection and scroll to
     * the top.
     */
    boolean returning;
    public String footerText;

    /**
     * Touch drag state: the start Y of the drag and the displayOffset when it began, so that
     * scrollOffset follows the finger.
     */
    private int touchStartY;
    private boolean dragging;
    private int dragStartOffset = 0;
    public ItemListScreen()
    {
        dragging = false;
    }

    static void closeScreen(ItemListScreen p)
    {
        GameCanvas.cScreen = null;
        p.exitAction.run();
    } 

    /**
     * Moves the origin below the header plus 25 px and clips to the list area, then shifts by
     * -displayOffset so that row i starts at rowHeight*i. Rows are drawn only when their band
     * overlaps the visible span, but the selection fill is drawn for every row and the clip limits
     * it.
     */
    private void drawItems(Graphics g)
    {
        g.translate(0, Screen.headerHeight + 25);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - Screen.headerHeight);
        g.translate(0, -displayOffset);
        for (int i = 0; i < items.size(); i++) {
            int y = rowHeight * i;
            int y2 = y + rowHeight;
            if (i == selectedIndex) {
                g.setColor(16765440);
                g.fillRect(0, y, GameCanvas.wdith, rowHeight);
            }
            // After the translations, -getTranslateY() equals displayOffset minus (headerHeight +
            // 25). For example, with displayOffset 100 and headerHeight 20 it is 55, so row 1 (40
            // to 80) is drawn because 80 > 55.
            if ((y2 > -g.getTranslateY()) && (rowHeight * i < (-g.getTranslateY() + GameCanvas.hieght))) {
                // Every element must be a PlayerInfo, or the cast throws.
                PlayerInfo player = (PlayerInfo) items.elementAt(i);
                String name = player.name;
                // Modes 2 and 5 move the type text 9 px to the right to make room for the tile
                // icon drawn at x 33.
                int indentOffset = ((((mode == 2) || (mode == 5)) ? 9 : 0));
                String typeName = String.valueOf(player.index) + "." + PlayerInfo.typeNames[player.typeIndex];
                // Bonus 3 with bonusPercent 10 gives "4.<type> (3+10%)". A negative percent such
                // as -5 supplies its own sign and gives "(3-5%)".
                if (player.bonus != 0) typeName = typeName + " " + "(" + player.bonus + (player.bonusPercent < 0 ? "" : "+") + player.bonusPercent + "%)";
                TextRenderer.mainFont.drawString(g, typeName, 30 + indentOffset, y + 3, 0);
                
                // Optional sub-label
                String subLabel = player.subtitle;
                if (subLabel != null && subLabel != "") {
                    TextRenderer.mainFont.drawString(g, subLabel, GameCanvas.wdith - 5, y + 19, 1); // Right aligned
                }

                if (player.icon != null) {
                    g.drawImage(player.icon, 30, y + 20, 0);
                    TextRenderer.mainFont.drawString(g, name, 45, y + 19, 0);
                } else {
                    TextRenderer.mainFont.drawString(g, name, 30, y + 19, 0);
                }
                // In mode 5 the gun icon sits at row offset 30 instead of 35, and the type icon
                // moves up by 5 px.
                Tank.drawGunIcon(g, player.level, 0, 12, (mode == 5 ? 30 : 35) + y, 2, player.glassSet);
                PlayerMapScreen.drawIcon(g, player.typeIndex, 22, y + (mode == 5 ? -1 : 4), 3);
                if ((mode == 2) || (mode == 5)) {
                    // Uses tileIcons[0] for equipped items and tileIcons[1] otherwise.
                    g.drawImage(PlayerMapScreen.tileIcons[(player.equipped ? 0 : 1)], 33, y + 12, 3);
                }
                // Mode 5 fills its extra 30 px of row height with two detail lines, a marker and
                // the item count.
                if (mode == 5) {
                    TextRenderer.mainFont.drawString(g, player.detailTitle, 5, y + 35, 0);
                    TextRenderer.mainFont.drawString(g, player.detail, 5, y + 51, 0);
                    g.drawImage(Screen.markerImage, GameCanvas.wdith - 5, y + 20, 24);
                    TextRenderer.mainFont.drawString(g, String.valueOf(player.count), GameCanvas.wdith - 10, y + 40, 1);
                }
            }
        }
    }

    /**
     * Requests the previous page. It does nothing in modes 2 and 3 or when already on page 0.
     * Modes 0 and below send -mode as a byte with the page; mode 5 sends the page with the pending
     * item's id; other modes send the page alone. The last two branches also open a waiting
     * dialog.
     */
    private void confirmPrevious()
    {
        returning = true;
        if ((mode == 2) || (mode == 3)) return;
        if (itemIndex <= 0) {
            return;
        }
        if (mode <= 0) {
            ServerMessages.getInstance().sendFlagValue((byte)(-mode), itemIndex - 1);
        } else if (mode == 5) {
            ServerMessages.getInstance().sendByteShort((byte)(itemIndex - 1), LevelListScreen.pending.item.id);
            GameCanvas.sendDialogWating(Strings.waitingText());
        } else {
            ServerMessages.getInstance().sendByteValue(itemIndex - 1);
            GameCanvas.sendDialogWating(Strings.waitingText());
        }
    }

    /**
     * Moves a quarter of the remaining gap each tick. For a target of 100 from 0 the offsets are
     * 25, 43, 57 and so on. A positive gap of 1 to 3 gives a step of 0, so the drawn offset stays
     * up to 3 px short of the target.
     */
    @Override
    public final void updateScroll()
    {
        if (displayOffset != scrollOffset) {
            scrollStep = (scrollOffset - displayOffset) >> 2;
            displayOffset += scrollStep;
        }
    }

    /**
     * The reset happens before super.onEnter, so the base class sees the top of the list.
     */
    @Override
    public final void onEnter(Screen prev)
    {
        if (returning) {
            displayOffset = (scrollOffset = selectedIndex = 0);
        }
        super.onEnter(prev);
        for (int i = 0; i < items.size(); i++) {
            PlayerInfo pi = ((PlayerInfo)items.elementAt(i));
            ServerMessages.getInstance().sendShortRemove(pi.serverId);
        }
    }

    /**
     * Keys 8 and 2 move the selection down and up with wrap-around, and keys 4 and 6 page. Each
     * handled flag is cleared so that one press acts once. Because of the else-if chain, only one
     * key is handled per call.
     */
    @Override
    public final void handleInput()
    {
        super.handleInput();
        boolean moved = false;
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false; selectedIndex += 1;
            if (selectedIndex == items.size()) selectedIndex = 0;
            moved = true;
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false; selectedIndex -= 1;
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
            moved = true;
        } else if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            confirmPrevious();
        } else if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            confirmNext();
        }
        if (moved) {
            // Keep the selected row in view
            scrollOffset = rowHeight * selectedIndex - (GameCanvas.hieght - Screen.headerHeight * 3);
            if (scrollOffset < 0) scrollOffset = 0;
            if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) displayOffset = scrollOffset;
        }
        // On the first touched frame the start offset and Y are recorded. After that, scrollOffset
        // follows the drag distance pressY - yTouch from that start and is clamped.
        if (GameCanvas.onTouch) {
            if (!dragging) {
                dragStartOffset = displayOffset;
                dragging = true;
                touchStartY = GameCanvas.yTouch;
            }
            scrollOffset = (dragStartOffset + (GameCanvas.pressY - GameCanvas.yTouch));
            if (scrollOffset > maxScrollOffset) scrollOffset = maxScrollOffset;
            if (scrollOffset < 0) scrollOffset = 0;
        }
        if (GameCanvas.onClick) {
            dragging = false;
            // On release, a vertical move of more than 50 px counts as a swipe: downward goes to
            // the next page and upward to the previous one. The return skips tap handling.
            if (Math.abs(GameCanvas.yTouch - touchStartY) > 50) {
                if (GameCanvas.yTouch > touchStartY) confirmNext(); else confirmPrevious();
                return;
            }
            // A tap must move less than 10 px and land above the footer. With yTouch 150,
            // scrollOffset 40 and header 30, the row is (150 + 40 - 60) / 40 = 3.
            int diff = Math.abs(GameCanvas.pressY - GameCanvas.yTouch);
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - Screen.footerHeight) && diff < 10) {
                int row = (GameCanvas.yTouch + scrollOffset - 2 * Screen.headerHeight) / rowHeight;
                // Tapping the row that is already selected runs centerCommand, or leftCommand if
                // there is no centerCommand. The selection then moves to the tapped row, clamped
                // to the list.
                if (row == selectedIndex) {
                    if (centerCommand != null) centerCommand.action.run();
                    else if (leftCommand != null) leftCommand.action.run();
                }
                if ((selectedIndex = row) < 0) selectedIndex = 0;
                if (selectedIndex >= items.size()) selectedIndex = items.size() - 1;
            }
        }
    }

    /**
     * Draws the background, a 32 px frame strip above the bottom edge and the header band at y 25.
     * It then draws a mode-dependent title, the list, and finally the base class paint.
     */
    @Override
    public final void paint(Graphics g)
    {
        String t2 = "";
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.paint(g);
        SceneDecor.drawBackdrop(g);
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(PlayerMapScreen.frameImage, x, GameCanvas.hieght - 62, 0);
        }
        g.setColor(1407674);
        g.fillRect(0, 25, GameCanvas.wdith, Screen.headerHeight);

        if (mode == 5) {
            t2 =LevelListScreen.pending.item.name;
            TextRenderer.titleFont.drawString(g, Strings.itemListTitle(), 10, 3, 0);
            // In mode 5 an item name wider than width - 20 is cut to its first fitted piece plus
            // "...".
            String title2 = TextRenderer.smallFont.stringWidth(t2) > GameCanvas.wdith - 20 ? TextRenderer.smallFont.splitToWidth(t2, GameCanvas.wdith - 20)[0] + "..."
                    : t2;
            TextRenderer.smallFont.drawString(g, title2, 10, 28, 0);
        } else if (mode > 0) {
            t2 = labels[mode];
            TextRenderer.titleFont.drawString(g, t2, GameCanvas.wdith / 2, 3, 17);
            TextRenderer.smallFont.drawString(g, Strings.listHeader(), 10, 28, 0);
    
        } else {
            // A mode of 0 or below is negated to index menuItems[7]; one specific entry also gets
            // the marker image beside the title.
            t2 = GameMenuScreen.menuItems[7][-mode];
            TextRenderer.titleFont.drawString(g, t2, GameCanvas.wdith / 2, 3, 17);

            if(GameMenuScreen.menuItems[7][-mode].equals("DANH D\u1ef0")) {
                g.drawImage(Screen.markerImage, GameCanvas.wdith/2 - 60, 4, 0);
            }

            TextRenderer.smallFont.drawString(g, Strings.listHeader(), 10, 28, 0);
            TextRenderer.smallFont.drawString(g, footerText, GameCanvas.wdith - 10, 28, 1);
        }
        // The three-line empty message appears only in mode 2.
        if (items.size() == 0 && mode == 2) {
            TextRenderer.mainFont.drawString(g, Strings.emptyListLine1(), GameCanvas.hw, 50, 2);
            TextRenderer.mainFont.drawString(g, Strings.emptyListLine2(), GameCanvas.hw, 75, 2);
            TextRenderer.mainFont.drawString(g, Strings.emptyListLine3(), GameCanvas.hw, 90, 2);
        }

        drawItems(g);
        super.paint(g);
    }

    @Override
    public final void tick() {
        SceneDecor.moveSprites();
        updateScroll();
    }

    /**
     * Sets the mode and items and selects row 0, but leaves the scroll offsets as they are.
     * Commands are assigned only while this screen is not current, so refreshing an open list
     * keeps its commands.
     */
    public final void setItems(int i, Vector vi)
    {
        mode = i;
        items = vi;
        selectedIndex = 0;
        if (maxScrollOffset < 0) maxScrollOffset = 0;
        if (!isOpen()) {
            // Opening from PlayerMapScreen uses closeCommand in the centre; any other source uses
            // dropCommand.
            if (GameCanvas.cScreen instanceof PlayerMapScreen)
                this.centerCommand = closeCommand;
            else
                this.centerCommand = dropCommand;
            if (i == 2)
                this.leftCommand = new Command("Menu", new BattleMenuCommand(this));
            else
                this.leftCommand = backCommand;
            this.rightCommand = new Command(Strings.rightCommandLabel(), new ShowResultCommand(this));
        }
        rowHeight = 40 + (i == 5 ? 30 : 0);
        // This is total row height minus the visible height, plus 10 px of padding, floored at 0.
        // For example, 10 rows of 40 with height 320, header 30 and footer 30 give 400 - 200 + 10
        // = 210.
        maxScrollOffset = items.size() * rowHeight - (GameCanvas.hieght - (2 * Screen.headerHeight + Screen.footerHeight)) + 10;
        if (maxScrollOffset < 0) maxScrollOffset = 0;
    }

    /**
     * Mode 3 disables paging. The scroll limit uses 57 px per row and a visible height of height -
     * 3*header - 7. Unlike setItems, this always resets the offsets and replaces all three
     * commands.
     */
    public final void openTrade(Vector vi)
    {
        mode = 3;
        items = vi;
        this.maxScrollOffset = items.size() * 57 - (GameCanvas.hieght - 3 * Screen.headerHeight - 7);
        if (this.maxScrollOffset < 0) this.maxScrollOffset = 0;
        this.selectedIndex = 0;
        this.displayOffset = (scrollOffset = 0);
        this.centerCommand = closeCommand;
        this.leftCommand = backCommand;
        this.rightCommand = new Command(Strings.rightCommandLabel(), new ProfileSaveCallback(this));
    }

    /**
     * Mirrors confirmPrevious but has no upper bound on the requested page.
     */
    protected final void confirmNext()
    {
        returning = true;
        if ((mode == 2) || (mode == 3)) return;
        if (mode <= 0) {
            ServerMessages.getInstance().sendFlagValue((byte)(-mode), itemIndex + 1);
        } else if (mode == 5) {
            ServerMessages.getInstance().sendByteShort((byte)(itemIndex + 1), LevelListScreen.pending.item.id);
            GameCanvas.sendDialogWating(Strings.waitingText());
        } else {
            ServerMessages.getInstance().sendByteValue(itemIndex + 1);
            GameCanvas.sendDialogWating(Strings.waitingText());
        }
    }

    /**
     * The screen counts as open only while it is GameCanvas.cScreen.
     */
    boolean isOpen() {
        return GameCanvas.cScreen == this;
    }
}
