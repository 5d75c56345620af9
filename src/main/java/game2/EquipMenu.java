/*
 * Runs the equipment screen: a scrolling grid of the current class's items, five slot boxes, a
 * character preview and a table of five stats. refresh builds visibleItems from the shared
 * allItems list, saves the equipped slots and recomputes the stat table. Key and touch input in
 * onUpdate move selectedIndex, and updateSelection then writes the stat differences against the
 * item in the same slot into PlayerInfo for drawStats to show. equipSelected changes the equipped
 * slots in place, and close puts back the copies saved by refresh. onLayout eases the shared
 * scroll position that paint uses to shift the grid.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.StatCorrection;

public final class EquipMenu
extends AnimatedScreen {
    public static EquipMenu instance;
    /**
     * Every item the player owns, equipment and materials alike; refresh filters it into
     * visibleItems, and stackItem and addEquipped put new entries at index 0.
     */
    public static Vector allItems;
    public static Image cursorImage;
    /**
     * scrollTarget is where the grid should scroll to, scrollOffset is where it is drawn, and
     * scrollRemainder holds the sixteenths of a pixel that onLayout carries between frames; all
     * are static, so every instance shares them.
     */
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * Copy of visibleItems.size() taken in onLayout; the left and right keys wrap with it, so it
     * lags a list change until the next layout.
     */
    private int itemCount;
    private int selectedIndex;
    private int[] slotX;
    private int[] slotY;
    /**
     * Slot type of each of the five slot positions; equipSelected matches an item's slotIndex
     * against it to fill equippedIds.
     */
    private byte[] slotTypes = new byte[]{0, 1, 2, 3, 4};
    int[] equippedIds = new int[5];
    public Vector visibleItems = new Vector();
    /**
     * items and itemsList start as the same Vector as visibleItems; restoreEquipped reassigns only
     * visibleItems.
     */
    public Vector items = visibleItems;
    public Vector itemsList = visibleItems;
    private int cellSize;
    private int columns;
    private int cellOffset;
    private MenuCommand secondaryCommand;
    private MenuCommand primaryCommand;
    public short[] slotItemIds = new short[5];
    /**
     * Set by refresh to the visibleItems Vector itself, not a copy, so later changes to the list
     * show through it.
     */
    private Vector savedVisible = new Vector();
    /**
     * Copies of the equipped slot items made by backupEquipped; restoreEquipped copies them back.
     */
    private Item[] savedSlots = new Item[5];
    private int screenWidth = GameCanvas.wdith;
    private int pageCount;
    private int slotCursor;
    /**
     * The five stat values that recomputeStats derives and drawStats shows in the first column.
     */
    private long[] slotValues = new long[5];
    private int textOffset = -1;
    private String description = "";
    private String itemName = "";
    private int nameX;
    /**
     * Position (x) and direction (y, plus or minus one) of the back-and-forth scroll that bounce
     * applies to a text too wide for its box.
     */
    private Rect nameScroll;
    private Rect descScroll;
    /**
     * Items drawn in the five slot boxes, rebuilt from the equipped slots by rebuildSlotPreviews.
     */
    private Item[] slotPreviews;
    private ItemDrawer shownTable;
    /**
     * Scroll position when the current touch drag began; dragging stays true until a click ends
     * the touch.
     */
    private int dragStart;
    private boolean dragging;

    static {
        allItems = new Vector();
    }

    public EquipMenu() {
        this.nameScroll = new Rect(0, 1);
        this.descScroll = new Rect(0, 1);
        this.slotPreviews = new Item[5];
        this.shownTable = null;
        this.dragStart = 0;
        this.dragging = false;
        // The layout is centred: listLeft and listTop place the list panel, and the slot boxes sit
        // at fixed offsets from the screen centre.
        this.listLeft = GameCanvas.wdith / 2 - 75;
        this.listTop = (GameCanvas.hieght - GameScreen.lineHeight) / 2 - 85;
        this.scrollY = 150;
        this.listHeight = 170;
        this.slotX = new int[]{this.screenWidth / 2 - 52, this.screenWidth / 2 - 77, this.screenWidth / 2 - 27, this.screenWidth / 2 - 37, this.screenWidth / 2 - 67};
        this.slotY = new int[]{(GameCanvas.hieght - GameScreen.lineHeight) / 2 - 52, (GameCanvas.hieght - GameScreen.lineHeight) / 2 - 30, (GameCanvas.hieght - GameScreen.lineHeight) / 2 - 30, (GameCanvas.hieght - GameScreen.lineHeight) / 2 - 2, (GameCanvas.hieght - GameScreen.lineHeight) / 2 - 2};
        // onLayout sets current and currentMenu back to these two commands every frame.
        this.primaryCommand = new MenuCommand("Menu", new EquipMenuAction(this));
        this.currentMenu = this.primaryCommand;
        this.secondaryCommand = new MenuCommand(Strings.getShopLabel(), new EndCommand(this));
        this.current = this.secondaryCommand;
        this.menuExtra = new MenuCommand(Strings.getEquipLabel(), new CheckSaveAction(this));
        this.menuSub = Strings.getSubMenuLabel();
        this.menuMain = 4;
        this.updateY();
        // Both layouts fill the 60-pixel-wide grid clip in paint: two 30-pixel columns on touch
        // screens, three 20-pixel ones otherwise; cellOffset pads the icon inside the larger touch
        // cell.
        if (GameCanvas.isTouch) {
            this.cellSize = 30;
            this.columns = 2;
            this.cellOffset = 5;
        } else {
            this.cellSize = 20;
            this.columns = 3;
            this.cellOffset = 0;
        }
    }

    /**
     * Draws one row per stat: its icon, three boxes, the value from slotValues and the two
     * differences that updateSelection stored. Differences are shown without a sign; the font
     * shows it, with code 0 in mediumFont, 1 (higher) in largeFont and 2 (lower) in boldFont.
     */
    private void drawStats(Graphics g) {
        FontRenderer.smallFont.drawText(g, "Level: " + TerrainMidlet.myInfo.level, this.screenWidth / 2 + 24, this.listTop + 22, 3);
        FontRenderer.smallFont.drawText(g, String.valueOf(TerrainMidlet.myInfo.expPercent) + "%", this.screenWidth / 2 + 75, this.listTop + 22, 3);
        int i = 0;
        while (i < 5) {
            g.drawRegion(ImageAssets.iconSheet, 0, i << 4, 16, 16, 0, this.screenWidth / 2 - 1, this.listTop + 46 + i * 18, 3);
            g.setColor(2378093);
            g.fillRect(GameCanvas.wdith / 2 + 9, this.listTop + 38 + i * 18, 35, 16);
            g.fillRect(GameCanvas.wdith / 2 + 46, this.listTop + 38 + i * 18, 18, 16);
            g.fillRect(GameCanvas.wdith / 2 + 66, this.listTop + 38 + i * 18, 19, 16);
            PlayerInfo info = TerrainMidlet.myInfo;
            String diffStr = String.valueOf(Math.abs(info.statDiffs[i]));
            String bonusStr = String.valueOf(Math.abs(info.bonusDiffs[i]));
            FontRenderer.mediumFont.drawText(g, String.valueOf(this.slotValues[i]), this.screenWidth / 2 + 26, this.listTop + 39 + i * 18, 3);
            if (info.totalStats[i] == 0L) {
                FontRenderer.mediumFont.drawText(g, diffStr, this.screenWidth / 2 + 56, this.listTop + 39 + i * 18, 3);
            }
            if (info.totalStats[i] == 2L) {
                FontRenderer.boldFont.drawText(g, diffStr, this.screenWidth / 2 + 56, this.listTop + 39 + i * 18, 3);
            }
            if (info.totalStats[i] == 1L) {
                FontRenderer.largeFont.drawText(g, diffStr, this.screenWidth / 2 + 56, this.listTop + 39 + i * 18, 3);
            }
            if (info.bonusSigns[i] == 0L) {
                FontRenderer.mediumFont.drawText(g, bonusStr, this.screenWidth / 2 + 75, this.listTop + 39 + i * 18, 3);
            }
            if (info.bonusSigns[i] == 2L) {
                FontRenderer.boldFont.drawText(g, bonusStr, this.screenWidth / 2 + 75, this.listTop + 39 + i * 18, 3);
            }
            if (info.bonusSigns[i] == 1L) {
                FontRenderer.largeFont.drawText(g, bonusStr, this.screenWidth / 2 + 75, this.listTop + 39 + i * 18, 3);
            }
            ++i;
        }
    }

    /**
     * Makes a preview item per slot from the class and the equipped item's typeId, or -1 for an
     * empty slot or for one holding an item with id -1.
     */
    private void rebuildSlotPreviews() {
        int i = 0;
        while (i < 5) {
            PlayerInfo info = TerrainMidlet.myInfo;
            if (info.equipped.slots[i] != null) {
                byte id = info.equipped.slots[i].id == -1 ? -1 : (byte)info.equipped.slots[i].typeId;
                this.slotPreviews[i] = ItemDrawer.createItem(info.classIndex, (byte)i, (short)id);
            } else {
                this.slotPreviews[i] = ItemDrawer.createItem(info.classIndex, (byte)i, (short)-1);
            }
            ++i;
        }
    }

    /**
     * Compares the selected item with the one equipped in its slot, stat by stat, and keeps the
     * selected row inside the visible part of the grid.
     */
    private void updateSelection() {
        PlayerInfo info;
        if (this.visibleItems.size() != 0) {
            Item item = this.currentItem();
            if (item != null) {
                info = TerrainMidlet.myInfo;
                Item equipped = info.equipped.slots[item.slotIndex];
                // Materials and items of kind 1 are compared with themselves, so all their
                // differences come out zero.
                if (item.isMaterial || item.kind == 1) {
                    equipped = item;
                }
                long[] primA = item.primaryStats;
                long[] secA = item.secondaryStats;
                long[] primB = equipped != null ? equipped.primaryStats : null;
                long[] secB = equipped != null ? equipped.secondaryStats : null;
                int i = 0;
                while (i < 5) {
                    long pA = primA[i];
                    long sA = secA[i];
                    long pB = equipped != null ? primB[i] : 0L;
                    long sB = equipped != null ? secB[i] : 0L;
                    // With nothing in that slot, the difference is taken against a new Item
                    // created here, and that Item then stands for the slot for the remaining
                    // stats.
                    if (equipped != null) {
                        info.statDiffs[i] = pA - pB;
                        info.bonusDiffs[i] = sA - sB;
                    } else {
                        equipped = new Item();
                        int j = 0;
                        while (j < 5) {
                            equipped.primaryStats[i] = 0L;
                            equipped.secondaryStats[i] = 0L;
                            ++j;
                        }
                        primB = equipped.primaryStats;
                        info.statDiffs[i] = pA - primB[i];
                        secB = equipped.secondaryStats;
                        info.bonusDiffs[i] = sA - secB[i];
                    }
                    // Sign codes read by drawStats: 0 equal, 1 higher, 2 lower. Example: item 12
                    // against equipped 15 gives a difference of -3 and code 2.
                    long diff = info.statDiffs[i];
                    if (diff == 0L) {
                        info.totalStats[i] = 0L;
                    } else if (diff > 0L) {
                        info.totalStats[i] = 1L;
                    } else {
                        info.totalStats[i] = 2L;
                    }
                    if ((diff = info.bonusDiffs[i]) == 0L) {
                        info.bonusSigns[i] = 0L;
                    } else if (diff > 0L) {
                        info.bonusSigns[i] = 1L;
                    } else {
                        info.bonusSigns[i] = 2L;
                    }
                    ++i;
                }
                this.updateDescription();
                this.descScroll.x = -1;
            }
        }
        // The grid window is 60 pixels high. Example with three 20-pixel columns: selecting index
        // 10 puts row 3 at pixels 60 to 80, so a target of 0 becomes 80 - 60 = 20; moving up past
        // the top sets the target to that row's top instead.
        if (this.selectedIndex / this.columns * this.cellSize < scrollTarget) {
            scrollTarget = this.selectedIndex / this.columns * this.cellSize;
            return;
        }
        if ((this.selectedIndex / this.columns + 1) * this.cellSize > scrollTarget + 60) {
            scrollTarget = (this.selectedIndex / this.columns + 1) * this.cellSize - 60;
        }
    }

    /**
     * Moves r.x one step in direction r.y and reverses at the ends: going left it turns once |x|
     * passes limit, going right once x passes 5. With limit 20 the text swings between x = -21 and
     * x = 6.
     */
    private static Rect bounce(Rect r, int limit) {
        r.x += r.y;
        if (r.y == -1 && Math.abs(r.x) > limit) {
            r.y = - r.y;
        }
        if (r.y == 1 && r.x > 5) {
            r.y = - r.y;
        }
        return r;
    }

    public static void registerItem(Item item) {
        allItems.addElement(item);
    }

    /**
     * Adds a material to allItems, merging it into the first material with the same typeId. A new
     * type goes to the front, taking its icon from ImageRegistry or asking the server for it; an
     * existing one grows by the incoming quantity when stack is true, otherwise by one.
     */
    public static void stackItem(Item material, boolean stack) {
        Item i = null;
        int j = 0;

        while (j < allItems.size()) {
            i = (Item)allItems.elementAt(j);
            new StringBuffer("[dz] all equipID = ").append(i.typeId).append(" material id= ").append(material.typeId);
            if (i.isMaterial && i.typeId == material.typeId) break;
            ++j;
        }

        if (j >= allItems.size()) {
            if (ImageRegistry.contains(material.materialKey)) {
                material.icon = ImageRegistry.find(material.typeId);
            } else {
                PacketSender.getInstance().sendLongOptions((byte)0, material.typeId, (byte)-1);
            }

            allItems.insertElementAt(material, 0);
            return;
        }

        if (!stack) {
            i.quantity += 1L;
        } else {
            i.quantity += material.quantity;
        }
    }

    public static void setAllItems(Vector allItems) {
        EquipMenu.allItems = allItems;
    }

    /**
     * Searches visibleItems only, by item id; returns null when absent.
     */
    public final Item findEquipped(int equipId) {
        int i = 0;
        while (i < this.visibleItems.size()) {
            Item item = (Item)this.visibleItems.elementAt(i);
            if (item.id == equipId) {
                return item;
            }
            ++i;
        }
        return null;
    }

    /**
     * Puts the item at the front of both lists, so every later grid index shifts by one and the
     * same selectedIndex now points at the previous item.
     */
    public final void addEquipped(Item item) {
        allItems.insertElementAt(item, 0);
        this.visibleItems.insertElementAt(item, 0);
    }

    /**
     * Marks the screen as closing and undoes any unsaved equip by restoring the slots copied at
     * refresh.
     */
    public final void close() {
        this.closing = true;
        GameCanvas.clean();
        this.restoreEquipped();
    }

    /**
     * Tries the selected item. It does nothing for an empty list or a material, shows a dialog for
     * an expired item (daysLeft 0) or a level too low, and does nothing if the item is already in
     * any slot. Items of kind 1 are toggled through the server instead. Otherwise the item is
     * copied into its slot locally and the previews and stats are rebuilt; the saved copies still
     * let close undo it.
     */
    public final void equipSelected() {
        if (this.visibleItems.size() == 0 || this.currentItem() == null) return;
        if (this.currentItem().isMaterial) return;
        if (this.currentItem().daysLeft == 0) {
            GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
            return;
        }
        PlayerInfo info = TerrainMidlet.myInfo;
        Item selected = this.currentItem();
        // For kind 1 the request op is 1, except 0 for the class's VIP item while the class is
        // VIP; only the VIP item flips toggled here.
        if (selected.kind == 1) {
            if (selected.typeId != PlayerInfo.vipItemId) {
                PacketSender.getInstance().sendByteIntOp2((byte)1, selected.id);
                return;
            }
            if (TerrainMidlet.isVip[info.classIndex]) {
                PacketSender.getInstance().sendByteIntOp2((byte)0, selected.id);
            } else {
                PacketSender.getInstance().sendByteIntOp2((byte)1, selected.id);
            }
            selected.toggled = !selected.toggled;
            return;
        }

        new StringBuffer("[dz] Equip level= ").append(selected.requiredLevel);

        if (selected.requiredLevel > info.level) {
            GameCanvas.sendDialog(Strings.getLevelPrefix() + selected.requiredLevel + Strings.getLevelSuffix());
            return;
        }

        Item slotItem = null;
        int k = 0;
        while (k < 5) {
            slotItem = info.equipped.slots[k];
            if (slotItem != null && selected.id == slotItem.id) {
                return;
            }
            ++k;
        }

        k = 0;
        while (k < this.slotTypes.length) {
            if (selected.slotIndex == this.slotTypes[k]) {
                this.equippedIds[k] = selected.id;
            }
            ++k;
        }

        // Records the slot's class stat before the slot is overwritten, then lets PlayerInfo
        // recompute its derived values.
        ItemDrawer.setStat(info.classIndex, selected.slotIndex, info.classStats[info.classIndex][selected.slotIndex]);
        info.recomputeDerived();

        Item sel = this.currentItem();
        if (sel != null) {
            // An empty slot first gets a new item from ItemDrawer so that copyFrom has a target.
            if (info.equipped.slots[sel.slotIndex] == null) {
                info.equipped.slots[sel.slotIndex] = ItemDrawer.createItem(sel.ownerIndex, sel.slotIndex, sel.typeId);
            }
            info.equipped.slots[sel.slotIndex].copyFrom(sel);
        }

        this.rebuildSlotPreviews();
        this.refreshStats();
    }

    public final void showDescription() {
        GameCanvas.sendDialog(this.description);
    }

    public final void refreshStats() {
        this.recomputeStats();
    }

    /**
     * Sums primary and secondary stats over the five equipped slots, plus the class's VIP item
     * from visibleItems when the class is VIP, then turns them into the five shown values.
     */
    public void recomputeStats() {
        PlayerInfo info = TerrainMidlet.myInfo;
        long[] primTotal = new long[5];
        long[] secTotal = new long[5];

        Item vipEquip = null;
        if (TerrainMidlet.isVip[TerrainMidlet.myInfo.classIndex]) {
            int i = 0;
            while (i < this.visibleItems.size()) {
                Item item = (Item)this.visibleItems.elementAt(i);
                if (item.typeId == PlayerInfo.vipItemId) {
                    vipEquip = item;
                    break;
                }
                ++i;
            }
        }

        int i = 0;
        while (i < 5) {
            Item slot = info.equipped.slots[i];
            if (slot != null) {
                int j = 0;
                while (j < 5) {
                    primTotal[j] += slot.primaryStats[j];
                    secTotal[j] += slot.secondaryStats[j];
                    ++j;
                }
            }
            ++i;
        }

        if (vipEquip != null) {
            int k = 0;
            while (k < 5) {
                primTotal[k] += vipEquip.primaryStats[k];
                secTotal[k] += vipEquip.secondaryStats[k];
                ++k;
            }
        }

        long[] core = this.slotValues;
        // StatCorrection runs before core is filled, so it can change baseStats that the formulas below
        // read.
        StatCorrection.save(primTotal, secTotal, info.baseStats);

        int idx0 = 0;
        // Stat 0 is base times 10, plus 1000, plus item points times 10, then a percent bonus on
        // base plus 1000. Example: base 5, items 2 and bonus 10 give 50 + 1000 + 20 = 1070, plus
        // 1005 * 10 / 100 = 100, so 1170.
        core[idx0] = info.baseStats[idx0] * 10L + 1000L + primTotal[idx0] * 10L;
        core[idx0] += (info.baseStats[idx0] + 1000L) * secTotal[idx0] / 100L;

        // The class index picks the server-sent base value that stat 1 scales.
        long classBonus = (long) BaseStats.cachedData[info.classIndex];

        long points1 = primTotal[1] + info.baseStats[1];
        long points2 = primTotal[2] + info.baseStats[2];
        long points3 = primTotal[3] + info.baseStats[3];
        long points4 = primTotal[4] + info.baseStats[4];

        // Stat 1 scales the class base value by (points1/3 + 100 + bonus%)/100. Integer division drops
        // remainders, e.g. points1=10 and bonus 0 give classBonus*103/100.
        core[1] = (long)(classBonus * ((points1 / 3L) + 100L + secTotal[1]) / 100L);
        // Stats 2 to 4 are points times 10, plus that amount times the percent bonus. Example:
        // points 20 and bonus 15 give 200 + 15 * 20 * 10 / 100 = 230.
        core[2] = points2 * 10L;
        core[2] += secTotal[2] * points2 * 10L / 100L;
        core[3] = points3 * 10L;
        core[3] += secTotal[3] * points3 * 10L / 100L;
        core[4] = points4 * 10L;
        core[4] += secTotal[4] * points4 * 10L / 100L;

        // StatCorrection gets the finished values last, after both the saved totals and the
        // formulas.
        StatCorrection.fix(this.slotValues);
    }

    /**
     * Rebuilds the screen for the current class. It picks the class's VIP item id, saves the
     * equipped slots, filters allItems into visibleItems and asks for missing material icons. It
     * then copies list stats into the matching equipped items and recomputes everything. Call it
     * before the screen is shown; the selection goes back to 0.
     */
    public final void refresh() {
        this.closing = false;
        this.selectedIndex = 0;

        PlayerInfo info = TerrainMidlet.myInfo;
        PlayerInfo.vipItemId = info.classIds[info.classIndex][1];
        this.backupEquipped();
        // This runs before visibleItems is rebuilt, so it reads the old list.
        this.updateDescription();
        info.recomputeTotals();

        int i = 0;
        while (i < 5) {
            Item eq = info.equipped.slots[i];
            if (eq != null) {
                eq.computeValues();
                Item equipped = info.equipped.slots[i];
                int stat = 0;
                while (stat < 5) {
                    // Each equipped item's bonus values are added onto equipBonus after
                    // recomputeTotals.
                    info.equipBonus[stat] += (long) equipped.bonusValues[stat];
                    ++stat;
                }
            }
            ++i;
        }

        // After the backup, both id arrays are set back to -1 for all five slots.
        i = 0;
        while (i < 5) {
            this.equippedIds[i] = -1;
            this.slotItemIds[i] = -1;
            ++i;
        }

        this.visibleItems.removeAllElements();
        int j = 0;
        while (j < allItems.size()) {
            Item candidate = (Item)allItems.elementAt(j);
            // Only non-material items of the player's class are listed.
            if (!candidate.isMaterial && candidate.ownerIndex == TerrainMidlet.myInfo.classIndex) {
                this.visibleItems.addElement(candidate);
            }
            ++j;
        }

        // Request each material icon once per distinct type
        long lastTypeId = -1L;
        j = 0;
        while (j < allItems.size()) {
            Item mat = (Item)allItems.elementAt(j);
            // lastTypeId only remembers the previous material, so only back-to-back entries of one
            // type are skipped. A material without an icon takes one from ImageRegistry when the
            // registry has its key, and the request is sent in both cases.
            if (mat.isMaterial && lastTypeId != mat.typeId) {
                if (mat.icon == null) {
                    if (ImageRegistry.contains(mat.materialKey)) {
                        mat.icon = ImageRegistry.find(mat.materialKey);
                    }
                    PacketSender.getInstance().sendLongOptions((byte)0, mat.typeId, (byte)-1);
                }
                lastTypeId = mat.typeId;
            }
            ++j;
        }

        int k = 0;
        while (k < this.visibleItems.size()) {
            Item vItem = (Item)this.visibleItems.elementAt(k);
            Item equippedItem = info.equipped.slots[vItem.slotIndex];
            // An equipped item that is also in the list takes the list item's stats, after its own
            // values are cleared.
            if (equippedItem != null && equippedItem.id == vItem.id) {
                equippedItem.clearValues();
                info.equipped.slots[vItem.slotIndex].copyStats(vItem);
            }
            ++k;
        }

        this.savedVisible = this.visibleItems;
        this.rebuildSlotPreviews();
        this.refreshStats();
        this.updateSelection();
    }

    @Override
    public final void onEnter(GameScreen from) {
        // Clamps the selection to the list; with an empty list it ends at -1, and currentItem then
        // returns null because its size check comes first.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex > this.visibleItems.size() - 1) {
            this.selectedIndex = this.visibleItems.size() - 1;
        }
        if (this.currentItem() != null) {
            this.updateDescription();
        }
        super.onEnter(from);
    }

    /**
     * Keys 4 and 6 step the selection by one and wrap using itemCount; keys 8 and 2 move a whole
     * row and stop at the ends. Each handled key is cleared so that it acts only once.
     */
    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (this.visibleItems.size() != 0) {
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.updateSelection();
            }
            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                ++this.selectedIndex;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = 0;
                }
                this.updateSelection();
            }
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                this.selectedIndex += this.columns;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.updateSelection();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                this.selectedIndex -= this.columns;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                this.updateSelection();
            }
            // While touching, the grid scroll follows the drag from where it started, using
            // GameCanvas.xTouch minus yTouch as the drag distance.
            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStart = scrollOffset;
                    this.dragging = true;
                }
                scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            }
            if (GameCanvas.onClick) {
                this.dragging = false;
                // A touch that moved less than 10 counts as a tap. Example: listTop 100, cellSize
                // 20, three columns, scrollTarget 0 and yTouch 250 give row (250 - 100 - 105) / 20
                // = 2, times 3 = index 6 before the column is added.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                    if (GameCanvas.checkClick(this.screenWidth / 2 - 78, this.listTop + 102, 72, 67)) {
                        int row = (scrollTarget + GameCanvas.yTouch - this.listTop - 105) / this.cellSize * this.columns;
                        int col = (GameCanvas.clickBaseY - this.listLeft - 6) / this.cellSize;
                        int clickIndex = row + col;
                        // Tapping the cell that is already selected runs the current command (the
                        // one onLayout sets) before the selection moves.
                        if (clickIndex == this.selectedIndex && this.current != null) {
                            this.current.action.execute();
                        }
                        this.selectedIndex = clickIndex;
                        // The computed index may be off the grid, so it is clamped to the list
                        // bounds before the description update.
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = 0;
                        }
                        if (this.selectedIndex > this.visibleItems.size() - 1) {
                            this.selectedIndex = this.visibleItems.size() - 1;
                        }
                        this.updateDescription();
                    }
                    this.updateSelection();
                }
            }
        }
    }

    /**
     * Draws the slot cursor and the five slot boxes, then the character with its VIP or normal
     * equipment. Next come the item grid, clipped and shifted by scrollOffset, the money and
     * item-name lines, and last the stat table and base controls.
     */
    @Override
    public final void paint(Graphics g) {
        Item sel = null;
        int sx = 0;
        int sy = 0;
        boolean hasSel = false;
        super.paint(g);

        g.setColor(16767817);
        g.drawRect(this.slotX[this.slotCursor] - 9, this.slotY[this.slotCursor] - 9, 17, 17);
        g.drawRect(this.slotX[this.slotCursor] - 10, this.slotY[this.slotCursor] - 10, 19, 19);
        g.setColor(1521982);
        g.drawRect(this.slotX[this.slotCursor] - 11, this.slotY[this.slotCursor] - 11, 21, 21);

        int i = 0;
        while (i < 5) {
            int sy2 = this.slotY[i];
            int sx2 = this.slotX[i];
            g.setColor(4156571);
            g.fillRoundRect(sx2 - 10, sy2 - 10, 20, 20, 4, 4);
            g.fillRect(sx2 - 9, sy2 - 9, 18, 18);
            sel = this.slotPreviews[i];
            if (sel != null) {
                sel.drawSlot(g, this.slotX[i] - 8, this.slotY[i] - 8, sel.drawFlag);
            } else {
                g.drawRegion(BattleScreen.itemImg, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], 3);
            }
            ++i;
        }

        PlayerInfo info = TerrainMidlet.myInfo;
        byte classIdx = info.classIndex;
        if (TerrainMidlet.isVip[classIdx]) {
            this.shownTable = info.vipEquipped;
        } else {
            this.shownTable = info.equipped;
        }

        // The head frame alternates: ticks 0 to 2 of every 5 use frame 4, and ticks 3 and 4 use
        // frame 5.
        int head = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
        Character.drawItem(g, classIdx, head, GameCanvas.wdith / 2 - 52, this.listTop + 71, 0, this.shownTable);

        g.setColor(4156571);
        g.fillRoundRect(this.screenWidth / 2 - 86, this.listTop + 96, 72, 67, 6, 6);
        g.setColor(4156571);
        g.drawRoundRect(this.screenWidth / 2 - 86, this.listTop + 96, 72, 67, 6, 6);

        g.setClip(this.screenWidth / 2 - 79, this.listTop + 101, 62, 60);

        int offsetY = 0;
        g.translate(offsetY, -scrollOffset);

        int idx = 0;
        int col = 0;
        int row = 0;

        while (idx < this.visibleItems.size()) {
            Item ci = (Item)this.visibleItems.elementAt(idx);
            int px = this.screenWidth / 2 - 78 + col * this.cellSize + this.cellOffset;
            int py = this.listTop + 102 + row * this.cellSize + this.cellOffset;

            // Cell backgrounds are filled in the order equipped, kind 1, VIP, expired,
            // highlighted, so a later state covers an earlier one.
            if (ci != null) {
                Item slot = info.equipped.slots[ci.slotIndex];
                if (slot != null && ci.id == slot.id) {
                    g.setColor(4819660);
                    g.fillRect(px, py, 16, 16);
                }

                if (ci.kind == 1) {
                    g.setColor(5361158);
                    g.fillRect(px, py, 16, 16);
                    if (TerrainMidlet.isVip[info.classIndex] && ci.typeId == PlayerInfo.vipItemId) {
                        g.setColor(5963263);
                        g.fillRect(px, py, 16, 16);
                    }
                }

                if (ci.daysLeft == 0) {
                    g.setColor(9014930);
                    g.fillRect(px, py, 16, 16);
                }

                if (this.selectedIndex == idx) {
                    hasSel = true;
                    sx = px - 1;
                    sy = py - 1;
                }

                if (ci.highlighted) {
                    g.setColor(16777215);
                    g.fillRect(px, py, 16, 16);
                }

                ci.drawSlot(g, px, py, ci.drawFlag);
                if (!ci.isMaterial) {
                    // A non-material gets 3 - stackCount small marks along its top edge; a
                    // stackCount of 3 or more draws none.
                    int pips = 0;
                    while (pips < 3 - ci.stackCount) {
                        if (col != this.selectedIndex) {
                            g.setColor(16377901);
                            g.fillRect(px + (pips << 2), py, 2, 2);
                        } else {
                            g.setColor(0);
                            g.fillRect(px + (pips << 2), py, 2, 2);
                        }
                        ++pips;
                    }
                }
            }

            ++col;
            if (col == this.columns) {
                ++row;
                col = 0;
            }
            ++idx;
        }

        // The selection frame is drawn after the loop so no later cell covers it.
        if (hasSel) {
            g.setColor(16767817);
            g.drawRect(sx, sy, 18, 18);
        }

        // Undoes the grid clip and the vertical shift before the two text lines are drawn.
        g.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getTranslateY());
        g.setColor(1521982);
        g.setClip(this.screenWidth / 2 - 9, this.listTop + 130, 95, 60);
        g.fillRoundRect(this.screenWidth / 2 - 9, this.listTop + 130, 95, 16, 6, 6);
        g.fillRoundRect(this.screenWidth / 2 - 9, this.listTop + 148, 95, 16, 6, 6);

        String charName = TextUtil.formatMoney(info.money) + Strings.getMoneyUnit() + "-" + info.gold + Strings.getPremiumUnit();
        int nameW = FontRenderer.smallFont.measureWidth(charName);
        // Text wider than 85 pixels swings back and forth inside its box, one pixel per frame,
        // through bounce.
        if (nameW > 85) {
            this.nameScroll = bounce(this.nameScroll, nameW - 80);
        }
        int nameScrollX = this.nameScroll.x;
        FontRenderer.mediumFont.drawText(g, charName, this.nameX + nameScrollX, this.listTop + 131, 0);

        int descX = this.screenWidth / 2 - 4;
        int descY = this.listTop + 149;
        int descW = FontRenderer.smallFont.measureWidth(this.itemName);
        if (descW > 85) {
            this.descScroll = bounce(this.descScroll, descW - 80);
        }
        int descScrollX = this.descScroll.x;
        FontRenderer.largeFont.drawText(g, this.itemName, descX + this.textOffset + descScrollX, descY, 0);

        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        this.drawStats(g);
        this.renderBase(g);
    }

    /**
     * Runs every frame: eases the scroll, clamps both scroll values to the grid, and resets the
     * commands and the VIP item id.
     */
    @Override
    public final void onLayout() {
        super.onLayout();
        this.itemCount = this.visibleItems.size();
        // Ease the scroll offset toward the target in 1/16 steps, keeping the remainder
        if (scrollOffset != scrollTarget) {
            // Each frame moves a quarter of the gap, counted in sixteenths of a pixel, and carries
            // the remainder. Example: a gap of 40 gives 160 >> 4 = 10 pixels; the next gap of 30
            // gives 120, so it moves 7 and keeps 8 for the following frame.
            scrollDelta = scrollTarget - scrollOffset << 2;
            int step = scrollRemainder + scrollDelta;
            scrollOffset += step >> 4;
            scrollRemainder = step & 15;
        }
        // Number of grid rows, rounded up: 7 items in 3 columns make 3 rows.
        this.pageCount = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) {
            this.pageCount += 1;
        }
        // With 4 items in 3 columns of 20 pixels, maxScroll is 2 * 20 - 60 = -20; the later check
        // for values below zero then holds both scroll values at 0.
        int maxScroll = this.pageCount * this.cellSize - 60;
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        this.current = this.secondaryCommand;
        this.currentMenu = this.primaryCommand;
        PlayerInfo info = TerrainMidlet.myInfo;
        PlayerInfo.vipItemId = info.classIds[info.classIndex][1];
    }

    /**
     * Takes consume from the first matching visible entry (equipment by id, material by typeId)
     * and drops it from visibleItems at zero or below; allItems keeps the entry.
     */
    public final void registerPlaceholder(int id, long consume) {
        int i = 0;
        while (i < this.visibleItems.size()) {
            Item entry = (Item)this.visibleItems.elementAt(i);
            if (!entry.isMaterial) {
                if (entry.id == id) {
                    entry.quantity -= consume;
                    if (entry.quantity <= 0L) {
                        entry.quantity = 0L;
                        this.visibleItems.removeElement(entry);
                    }
                    return;
                }
            } else if (entry.typeId == (long)id) {
                entry.quantity -= consume;
                if (entry.quantity <= 0L) {
                    entry.quantity = 0L;
                    this.visibleItems.removeElement(entry);
                }
                return;
            }
            ++i;
        }
    }

    /**
     * Sets the icon on every material of that typeId in both lists, for when a requested icon
     * arrives.
     */
    public final void setMaterialIcon(long typeId, Image icon) {
        int i = 0;
        while (i < allItems.size()) {
            Item item = (Item)allItems.elementAt(i);
            if (item.isMaterial && item.typeId == typeId) {
                item.icon = icon;
            }
            ++i;
        }
        i = 0;
        while (i < this.visibleItems.size()) {
            Item item = (Item)this.visibleItems.elementAt(i);
            if (item.isMaterial && item.typeId == typeId) {
                item.icon = icon;
            }
            ++i;
        }
    }

    /**
     * Precondition: selectedIndex is within the list whenever the list is not empty; elementAt
     * throws otherwise.
     */
    public final Item currentItem() {
        if (this.visibleItems.size() != 0) {
            return (Item)this.visibleItems.elementAt(this.selectedIndex);
        }
        return null;
    }

    /**
     * Copies each saved slot back into its equipped item, then points visibleItems at
     * savedVisible. Any exception silently ends the rest of the restore.
     */
    public final void restoreEquipped() {
        try {
            PlayerInfo info = TerrainMidlet.myInfo;
            int i = 0;
            while (i < this.savedSlots.length) {
                if (this.savedSlots[i] != null) {
                    info.equipped.slots[i].copyFrom(this.savedSlots[i]);
                }
                ++i;
            }
            this.visibleItems = this.savedVisible;
        }
        catch (Exception e) {}
    }

    /**
     * For each equipped slot, keeps its id, writes its typeId into the class stat table and saves
     * a full copy for restoreEquipped; an empty slot gets id -1. equippedIds starts out equal to
     * slotItemIds.
     */
    public final void backupEquipped() {
        PlayerInfo info = TerrainMidlet.myInfo;
        int i = 0;
        while (i < 5) {
            Item eq = info.equipped.slots[i];
            if (eq != null) {
                this.slotItemIds[i] = (short)eq.id;
                info.classStats[info.classIndex][i] = eq.typeId;
                this.savedSlots[i] = new Item();
                this.savedSlots[i].copyFrom(info.equipped.slots[i]);
            } else {
                this.slotItemIds[i] = -1;
            }
            this.equippedIds[i] = this.slotItemIds[i];
            ++i;
        }
    }

    /**
     * Sets the name and description of the selected item: a material's own text, otherwise its
     * stat summary. textOffset goes back to -1, and nameX goes to the left edge of the text box.
     */
    public final void updateDescription() {
        this.textOffset = -1;
        this.description = "";
        Item item = this.currentItem();
        if (item != null) {
            this.nameX = this.screenWidth / 2 - 4;
            this.itemName = item.name;

            if (item.isMaterial) {
                this.description = item.description;
            } else {
                this.description = item.describeStats();
            }

            FontRenderer.smallFont.measureWidth(this.itemName);
        }
    }
}
