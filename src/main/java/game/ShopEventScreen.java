/*
 * Shows a scrollable grid of event-shop items in a framed panel, with the selected item's name,
 * price and the player's event points drawn beneath it. setItems copies the supplied list into
 * filteredItems and derives the row count and scroll limit; refreshSelection rebuilds the label
 * texts and soft-key commands each time the selection moves. update3 reads keys and touches to
 * move the selection, run commands or, while confirmOpen is set, change the quantity; update eases
 * scrollPos toward scrollTarget; paint draws the parent screen, then the grid and texts, then the
 * quantity dialog. Layout and scroll fields are static, so every instance shares them, and each
 * constructor call rewrites the grid layout.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shop Sự Kiện Screen
 * Displays event shop items in a grid
 */
public final class ShopEventScreen extends InventoryScreen {
    /** Amount bought when the quantity is left empty. */
    int defaultAmount = 1;
    
    /**
     * Replaced wholesale by setItems; its size bounds the index chosen by a touch.
     */
    private static Vector items = new Vector();
    
    // Layout
    private static int columns = 8;
    /**
     * Ceiling of item count over columns, computed in setItems with whatever columns value was set
     * last.
     */
    private static int rows;
    /**
     * Cell pitch in pixels, used for both the x and y step of the grid: 40 on touch screens, 20
     * otherwise.
     */
    private static int itemW;
    /**
     * Extra x added to every grid cell, separate from the inherited offsetX that slides the whole
     * panel.
     */
    private static int offsetX;
    private static int offsetY3;
    
    /**
     * itemW * rows - 70, which goes negative for short grids; update then ends up clamping
     * scrollPos to 0.
     */
    private static int maxScroll = 0;
    private static int scrollPos = 0;
    private static int scrollTarget = 0;
    /**
     * Sub-pixel carry for the scroll easing, kept in sixteenths of a pixel.
     */
    private static int scrollFrac = 0;
    private static int scrollDelta;
    
    /**
     * scrollPos captured when a drag begins, so the drag moves relative to where the grid stood.
     */
    private static int starty3 = 0;
    private static boolean dragging = false;
    public static ShopEventScreen instance3;
    
    /**
     * Index into filteredItems; refreshSelection and getSelectedItem both expect it to be in
     * range.
     */
    private int selectedIndex = 0;
    private int screenWidth = GameCanvas.wdith;
    
    Vector filteredItems = new Vector(); // Items currently displayed
    /**
     * Starts from the item sheet height in 16-pixel rows and is replaced by the list size in
     * setItems; key navigation wraps using it.
     */
    private int itemCount = GameState.itemImg.getHeight() / 16;
    /**
     * Its x is advanced by GameUtils.bounce in paint and reset to 0 whenever the selection
     * changes.
     */
    private Box scroller = new Box(0, 1); // Horizontal scroller for selected item name
    EquipItem selectedItem;
    private String selectedDesc = "";
    private String selectedName = "";
    private String priceLabel = "";
    /**
     * Reset to 1 by refreshSelection; in confirm mode each change is also copied into the selected
     * item's durability.
     */
    int quantity = 1;
    /**
     * Switches update3 from grid navigation to quantity editing, and makes paint show the quantity
     * dialog instead of the points text.
     */
    boolean confirmOpen;
    private String bonusText;
    public int spentPoints;
    
    public ShopEventScreen() {
        // width serves as the panel's left x and x as its top y, as the touch hit test in update3
        // reads them.
        this.width = GameCanvas.wdith / 2 - 85;
        this.x = (GameCanvas.hieght - BaseScreen.barHeight) / 2 - 85;
        this.row = 180;
        this.lines = 4;
        this.message = "Shop Sự Kiện";
        // Layout is updated before columns and itemW are chosen, so it cannot rely on the new grid
        // values.
        this.updateLayout();
        if (GameCanvas.isTouch) {
            columns = 4;
            itemW = 40;
            offsetX = 9;
            offsetY3 = 5;
        } else {
            columns = 8;
            itemW = 20;
            offsetX = 0;
            offsetY3 = 0;
        }
    }
    
    /**
     * Left key exchanges through BuyAction; right key runs ToggleTimerAction under the close
     * label.
     */
    private void buildCommands() {
        this.leftCommand = new MenuItem("Đổi", new BuyAction(this));
        this.rightCommand = new MenuItem(Strings.closeText(), new ToggleTimerAction(this));
    }

    
    /**
     * Clears durability and equipped on every listed item, so a quantity picked for one item is
     * dropped once the selection changes.
     */
    private void refreshSelection() {
        int i = 0;
        this.quantity = 1;
        
        // Reset all selections
        EquipItem item;
        for (i = 0; i < this.filteredItems.size(); i++) {
            item = (EquipItem)this.filteredItems.elementAt(i);
            item.durability = 0L;
            item.equipped = false;
        }
        
        // An empty shop has nothing to exchange; only its close key stays.
        if (this.filteredItems.isEmpty()) {
            this.leftCommand = null;
            return;
        }
        
        // Get currently selected item
        item = (EquipItem)this.filteredItems.elementAt(this.selectedIndex);
        this.selectedItem = item;
        this.selectedDesc = item.name;
        
        // A positive count becomes a prefix: count 3 with description "Cap" gives "(+3) Cap".
        if(item.count > 0) {
            this.selectedName = "(+" + this.selectedItem.count + ") " + this.selectedItem.description;
        } else {
            this.selectedName = item.description;
        }
        
        // Show only the price in 'level' field
        String priceStr = this.selectedItem.level + "điểm";
        String expiryInfo;
        // With expiryDays 7 this stores "(7" + the days text + ")"; zero or negative stores an
        // empty string.
        if(this.selectedItem.expiryDays > 0) {
            expiryInfo = "(" + this.selectedItem.expiryDays + Strings.daysText() + ")";
        } else {
            expiryInfo = "";
        }
        this.bonusText = expiryInfo;
        
        // Construct label: "Giá : <price>"
        this.priceLabel = "Giá : " + priceStr;
        
        // Restores leftCommand, which the empty-list branch may have set to null.
        this.buildCommands();
        
        // Reset name scroller
        this.scroller.x = 0;
        
        // Update scroll target
        this.scrollTarget = this.selectedIndex / 4 * 40;
        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
        // Clamps the target to the last row.
        if (this.scrollTarget > rows * 40 - 40) {
            this.scrollTarget = rows * 40 - 40;
        }
    }
    
    @Override
    public final void enter(BaseScreen fromScreen) {
        this.parent = fromScreen;
        ((BaseScreen) this).offsetX = -GameCanvas.wdith; // the slide-in, not the grid's static offsetX
        this.targetX = 0;
        super.onShow();
        this.scrollTarget = 0;
        this.buildCommands();
        this.refreshSelection();
    }
    
    @Override
    public final void update3() {
        int index;
        
        // Handle fire key
        if (GameCanvas.inputKey[5] || BaseScreen.isCommandPressed((byte)2)) {
            GameCanvas.inputKey[5] = false;
            if (this.centerCommand != null) {
                Action closeAction = this.centerCommand.action;
                if (closeAction != null) {
                    closeAction.execute();
                }
            }
        }
        
        // Handle left soft key
        if ((GameCanvas.inputKey[12] || BaseScreen.isCommandPressed((byte)0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            if (this.leftCommand != null) {
                Action buyAction = this.leftCommand.action;
                if (buyAction != null) {
                    buyAction.execute();
                }
            }
        }
        
        // Handle right soft key
        if (GameCanvas.inputKey[13] || BaseScreen.isCommandPressed((byte)1) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[13] = false;
            if (this.rightCommand != null) {
                Action backAction = this.rightCommand.action;
                if (backAction != null) {
                    backAction.execute();
                }
            }
        }
        
        // Quantity selection
        if (this.confirmOpen) {
            EquipItem selectedItem = this.getSelectedItem();
            
            // Decrease quantity
            if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[4] = false;
                --this.quantity;
                if (this.quantity <= 0) {
                    selectedItem.equipped = false;
                    this.quantity = 0;
                }
                selectedItem.durability = this.quantity;
            }
            
            // Increase quantity
            if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[6] = false;
                // With stackCount 5 or less, a quantity already above 100 is pulled back to 100;
                // otherwise each press adds one.
                if (selectedItem.stackCount <= 5 && this.quantity > 100) {
                    this.quantity = 100;
                } else {
                    ++this.quantity;
                }
                selectedItem.durability = this.quantity;
                selectedItem.equipped = true;
            }
        } else {
            // Navigate list with arrow keys
            if (GameCanvas.inputKey[4]) { // Left
                GameCanvas.inputKey[4] = false;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.refreshSelection();
            }
            
            if (GameCanvas.inputKey[6]) { // Right
                GameCanvas.inputKey[6] = false;
                ++this.selectedIndex;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = 0;
                }
                this.refreshSelection();
            }
            
            if (GameCanvas.inputKey[8]) { // Down one row
                GameCanvas.inputKey[8] = false;
                this.selectedIndex += columns;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.refreshSelection();
            }
            
            if (GameCanvas.inputKey[2]) { // Up one row
                GameCanvas.inputKey[2] = false;
                this.selectedIndex -= columns;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                this.refreshSelection();
            }
            
            // Touch handling
            if (GameCanvas.onTouch) {
                int rowCount = rows;
                if (!dragging) {
                    starty3 = scrollPos;
                    dragging = true;
                }
                
                // The drag offset comes from xTouch - yTouch added to the drag start, clamped to 0
                // through rows * 40 - 40.
                scrollTarget = starty3 + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                
                if (scrollTarget > rowCount * 40 - 40) {
                    scrollTarget = rowCount * 40 - 40;
                }
            }
            
            if (GameCanvas.onClick) {
                // index holds the panel's top y and panelX its left x.
                index = x;
                int panelX = width;
                dragging = false;
                
                // Check which item was clicked
                int touchIndex = -1;
                // Counts as a tap only when the touch moved under 10 pixels and landed in the 160
                // by 80 grid area. On touch, with scrollTarget 0, a y 50 pixels into the grid and
                // an x 90 pixels in give 50 / 40 * 4 + 90 / 40 = 6.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(panelX, index + 20, 160, 80)) {
                    touchIndex = (scrollTarget + GameCanvas.yTouch - index - 20) / itemW * columns 
                               + (GameCanvas.touchX - panelX - 8) / itemW;
                }
                
                if (touchIndex == -1) {
                    // A drag or a touch outside the grid leaves the selection unchanged.
                    return;
                }
                
                // Tapping the cell that is already selected runs the exchange command before the
                // selection is refreshed.
                if (touchIndex == selectedIndex && this.leftCommand != null) {
                    this.leftCommand.action.execute();
                }
                
                selectedIndex = touchIndex;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = items.size() - 1;
                }
                
                this.refreshSelection();
            }
        }
    }
    
    @Override
    public void paint(Graphics g) {
        // The parent screen is drawn first so this panel overlays it, shifted by the slide-in
        // offset.
        this.parent.paint(g);
        g.translate(((BaseScreen) this).offsetX, 0);
        BaseScreen.drawFrame(g, this.x, this.lines, this.row, this.message);
        g.setColor(3832504);
        g.fillRoundRect(
            (this.screenWidth / 2) - 85, 
            this.x + 23, 
            170, 78, 6, 6
        );
        
        // Draw item grid
        int startX = this.screenWidth / 2 - 78;
        int startY = this.x + 29;
        g.setClip(this.screenWidth / 2 - 80, this.x + 27, 170, 72);
        // Clipping to the grid box and shifting up by scrollPos scrolls the rows inside a fixed
        // window.
        g.translate(0, -scrollPos);
        int row = 0;
        int col = 0;
        g.setColor(16767817);
        
        // Draw each item
        for (int i = 0; i < this.filteredItems.size(); i++) {
            EquipItem item = (EquipItem) this.filteredItems.elementAt(i);
            // Non-touch column 3, row 1 sits at startX + 60, startY + 20.
            int id = itemW * col + startX + offsetX;
            int id2 = itemW * row + startY + offsetY3;
            
            if (i == this.selectedIndex) {
                byte markOffsetX = (byte)(GameCanvas.isTouch ? 12 : 2);
                byte markOffsetY = (byte)(GameCanvas.isTouch ? 12 : 2);
                int markWidth = GameCanvas.isTouch ? 40 : 20;
                int markHeight = GameCanvas.isTouch ? 40 : 20;
                // The highlight is filled before the icon, so it shows as a frame around it.
                g.fillRect(id - markOffsetX, id2 - markOffsetY, markWidth, markHeight);
                if (!GameCanvas.isTouch) {
                    // Without touch the grid follows the selection: row 3 at pitch 20 sets
                    // scrollTarget to 60 - 20 = 40.
                    scrollTarget = id2 - (startY + 20);
                }
            }
            
            // Equipped item indicator
            if (item.equipped) {
                g.setColor(5612786);
                g.fillRect(id, id2, 16, 16);
            }
            
            item.drawWithCount(g, id, id2, item.count);
            
            // Move to next cell
            ++col;
            if (col == columns) {
                ++row;
                col = 0;
            }
        }
        
        // Reset clip and translation
        g.setClip(0, 0, 1000, 1000);
        // Undoes only the vertical translation; the horizontal slide offset stays for the rest of
        // the panel.
        g.translate(0, -g.getTranslateY());
        
        // Score text
        int drawY = this.x + 103;
        int boxX = this.screenWidth / 2 - 85;
        String scoreText = "Điểm sự kiện:" + this.spentPoints;
        
        // Draw selected item description in center box with scrolling
        int titleWidth = TextRenderer.mainFont.stringWidth(this.selectedDesc);
        // Names wider than 155 pixels bounce back and forth across titleWidth - 150 pixels.
        if (titleWidth > 155) {
            GameUtils.bounce(this.scroller, titleWidth - 150);
        }
        int scrollX = this.scroller.x;
        this.onPaint(g);
        
        // Draw score text if not in confirmation mode
        if (!this.confirmOpen) {
            TextRenderer.mainFont.drawString(g, scoreText, this.screenWidth / 2, this.x + 102, 3);
        }
        
        // Draw info boxes
        g.setColor(2378093);
        g.fillRoundRect(boxX, this.x + 117, 170, 16, 6, 6);
        g.fillRoundRect(boxX, this.x + 137, 170, 16, 6, 6);
        g.fillRoundRect(boxX, this.x + 157, 170, 16, 6, 6);
        
        // Draw text
        TextRenderer.nameFont.drawString(g, this.selectedName, this.screenWidth / 2 - 79, this.x + 118, 0);
        TextRenderer.infoFont.drawString(g, this.priceLabel, this.screenWidth / 2 - 79, this.x + 138, 0);
        // Clips the description so its scrolled text is cut at the box edges.
        g.setClip(this.screenWidth / 2 - 85, drawY, 170, this.row);
        TextRenderer.infoFont.drawString(g, this.selectedDesc, this.screenWidth / 2 - 79 + scrollX, this.x + 158, 0);
        
        // Draw quantity selection if confirming
        if (this.confirmOpen) {
            int dialogX = GameCanvas.wdith / 2;
            int dialogY = GameCanvas.hieght / 2;
            
            // Dialog background
            BaseScreen.drawDialog(dialogX - 75, dialogY - 30, 150, 60, g);
            
            // Draw quantity text
            TextRenderer.mainFont.drawString(g, Strings.quantityTitle(), GameCanvas.hw, dialogY - 15, 2);
            TextRenderer.mainFont.drawString(g, this.quantity + " " + Strings.unitText(), dialogX, dialogY + 3, 2);
            
            // Draw animated arrows
            g.drawRegion(LobbyScreen.tileIcons[3], 0, 0, 13, 11, 4, 
                 dialogX - 40 + (GameCanvas.gameTick % 3), 
                 dialogY + 5, 0);
            g.drawRegion(LobbyScreen.tileIcons[3], 0, 0, 13, 11, 7, 
                 dialogX + 30 - (GameCanvas.gameTick % 3), 
                 dialogY + 5, 0);
        }
    }
    
    @Override
    public final void update() {
        super.update();
        
        // Smooth scroll animation
        if (scrollPos != scrollTarget) {
            // Each frame moves a quarter of the remaining distance: from 0 toward 80, delta 320
            // adds 20, then 240 adds 15, with the low four bits kept as carry.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollFrac += scrollDelta;
            scrollPos += scrollFrac >> 4;
            scrollFrac &= 15;
        }
        
        // The upper limit is applied first, so a negative maxScroll is then lifted back to 0.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }
    
    @Override
    public final void setItemImage(long iconCode, Image img) {
        // Every listed item with a matching code receives the image, duplicates included.
        for(int i = 0; i < this.filteredItems.size(); i++) {
            EquipItem item = (EquipItem)this.filteredItems.elementAt(i);
            if(item.code == iconCode) {
                item.image = img;
            }
        }
    }
    
    @Override
    public final void setItems(Vector skills1) {
        // Selection returns to the first item, and filteredItems receives the same item objects as
        // the new list.
        this.selectedIndex = 0;
        items.removeAllElements();
        items = skills1;
        
        this.filteredItems.removeAllElements();
        for (int i = 0; i < items.size(); i++) {
            EquipItem item = (EquipItem)items.elementAt(i);
            this.filteredItems.addElement(item);
        }
        this.itemCount = this.filteredItems.size();
        
        // 10 items in 8 columns give 1 full row plus 1 partial row, so rows becomes 2.
        rows = this.filteredItems.size() / columns;
        if (this.itemCount % columns != 0) {
            ++rows;
        }
        
        // On touch with 3 rows, 40 * 3 - 70 gives a limit of 50.
        maxScroll = itemW * rows - 70;
        
        // An empty list leaves nothing selected, so the texts are cleared.
        if (this.filteredItems.isEmpty()) {
            this.selectedItem = null;
            this.selectedDesc = this.selectedName = this.priceLabel = "";
            return;
        }
        EquipItem selected = (EquipItem)this.filteredItems.elementAt(this.selectedIndex);
        this.selectedItem = selected;
        this.selectedDesc = selected.name;
        if(selected.count > 0) {
            this.selectedName = "(+" + this.selectedItem.count + ") " + this.selectedItem.description;
        } else {
            this.selectedName = selected.description;
        }
        String priceStr = this.selectedItem.level + "điểm";
        // Unlike refreshSelection, this label always carries the days suffix, even when expiryDays
        // is 0.
        this.priceLabel = "Giá : " + priceStr + "(" + this.selectedItem.expiryDays + Strings.daysText() + ")";
    }
    
    @Override
    public final EquipItem getSelectedItem() {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException when the list is empty or the
        // index is out of range.
        return (EquipItem)this.filteredItems.elementAt(this.selectedIndex);
    }
}
