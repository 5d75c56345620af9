/*
 * Runs the equipment screen for the current character. A static pool (allEquips) holds every item,
 * and reload filters this character's non-counted items into ownedEquips. The player moves a
 * selection through a grid by keys or touch; each move goes through updateScroll, which writes
 * per-stat deltas against the item in the same slot into TerrainMidlet.myInfo and sets the scroll
 * target. update eases the drawn offset toward that target, and paint draws the slots, character,
 * grid, marquee lines and stat bar. reload snapshots the equipped items through saveSlots, close
 * copies them back through restoreSlots, and equipSelected changes slots and recomputes stats
 * through computeStats.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.StatCorrection;

public final class EquipmentScreen extends TimedOverlayScreen {

    public static EquipmentScreen instance;
    private MenuCommand menuCommand;
    private MenuCommand backCommand;

    /**
     * Maps a list position to an item type; equipSelected writes equippedIds[i] wherever an item's
     * type equals slotKeys[i], and since each key equals its index, type t lands at index t.
     */
    private byte[] slotKeys = {0, 1, 2, 3, 4};
    /**
     * dbKey of each equipped item cast to short, or -1 for an empty slot; filled by saveSlots and
     * reset to -1 by reload.
     */
    public short[] slotIds;
    /**
     * Per-slot dbKey of the chosen equipment; equipSelected overwrites the entry for the item's
     * type.
     */
    int[] equippedIds;
    /**
     * Copy of ownedEquips.size() refreshed in update each tick; handleInput wraps and clamps
     * against it, so it can trail a list change by one tick.
     */
    private int itemCount;
    /**
     * This character's non-counted items from allEquips, rebuilt by reload; selectedIndex indexes
     * into it.
     */
    public Vector ownedEquips;
    /**
     * Shared by all instances; addEquip and addMaterialAmount insert at the front, addToPool
     * appends at the end.
     */
    public static Vector allEquips = new Vector();
    private int selectedIndex;
    /**
     * Grid cell pitch in pixels, both across and down: 30 on touch devices, 20 otherwise.
     */
    private int slotWidth;
    /**
     * Cells per grid row, so an index maps to row index / columnCount and column index %
     * columnCount.
     */
    private int columnCount;
    /**
     * Added to both the x and the y of every grid cell.
     */
    private int columnOffsetX;
    /**
     * scrollOffset at the moment a drag began; each drag tick sets scrollX relative to it.
     */
    private int touchStartY;
    /**
     * Target vertical scroll of the grid in pixels, clamped by update to [0, rows * slotWidth -
     * 60].
     */
    private static int scrollX;
    /**
     * Scroll actually drawn; paint translates the grid by its negative, and update eases it toward
     * scrollX.
     */
    private static int scrollOffset;
    /**
     * Sixteenths of a pixel carried between easing steps so slow approaches do not stall.
     */
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * True from the first onTouch tick of a drag until onClick ends it.
     */
    private boolean touchActive;
    /**
     * Number of grid rows, rounded up.
     */
    private int pageCount;
    public static Image sharedImage;
    /**
     * The ownedEquips reference taken at the end of reload; restoreSlots puts it back.
     */
    private Vector savedList;
    /**
     * Independent copies of the equipped items made by saveSlots.
     */
    private Item[] savedSlots;
    /**
     * Item set drawn on the character; paint picks vipEquipped or equipped on every frame.
     */
    private ItemGroup currentPack;
    /**
     * The five totals computeStats derives and drawLevelBar shows.
     */
    private long[] statValues;
    /**
     * Reset to -1 by refreshInfo and added to the name line's x position in paint.
     */
    private int hoverIndex;
    /**
     * Which of the five slot positions gets the highlight frame in paint.
     */
    private int selectedSlot;
    /**
     * Centre points of the five slot boxes; slotX and slotY are read pairwise by index.
     */
    private int[] slotX;
    private int[] slotY;
    /**
     * Items built by refreshSlotEquips for drawing the five slot boxes.
     */
    private Item[] equippedAt;
    /**
     * Shown by showInfoDialog: the description of a counted item, or the stat text of any other.
     */
    private String infoText;
    private String nameText;
    /**
     * Marquee state for advanceScrollState: posX is the pixel offset and posY the step, 1 or -1.
     */
    private Region infoScroll;
    private Region nameScroll;
    private int nameX;
    private int screenWidth;

    /**
     * Lays the panel out around the screen centre. px is the vertical middle of the area above the
     * footer; for example, a height of 320 and a footer of 20 give px 150 and listTop 65. It then
     * wires the soft-key commands and picks grid metrics by input type.
     */
    public EquipmentScreen() {
        equippedIds = new int[5];
        ownedEquips = new Vector();
        slotIds = new short[5];
        savedList = new Vector();
        savedSlots = new Item[5];
        screenWidth = GameCanvas.wdith;
        statValues = new long[5];
        hoverIndex = -1;
        infoText = "";
        nameText = "";
        infoScroll = new Region(0, 1);
        nameScroll = new Region(0, 1);
        equippedAt = new Item[5];
        currentPack = null;
        touchStartY = 0;
        touchActive = false;
        panelLeft = GameCanvas.wdith / 2 - 75;
        int px = (GameCanvas.hieght - BaseScreen.footerHeight) / 2;
        listTop = px - 85;
        scrollY = 150;
        listHeight = 170;
        // Slot centres spread around x = width/2 - 52 on three rows: one slot at px-52, two at
        // px-30 and two at px-2.
        slotX = new int[]{screenWidth / 2 - 52, screenWidth / 2 - 77, screenWidth / 2 - 27,
                screenWidth / 2 - 37, screenWidth / 2 - 67};
        slotY = new int[]{px - 52, px - 30, px - 30, px - 2, px - 2};
        backCommand = new MenuCommand(Strings.menuCommandText(), new MenuBuildAction(this));
        leftCommand = backCommand;
        menuCommand = new MenuCommand("Menu", new FinishAction(this));
        Current = menuCommand;
        rightCommand = new MenuCommand(Strings.backText(), new VerifyDataAction(this));
        menuSub = Strings.subMenuText();
        menuMain = 4;
        layoutOffset();
        if (GameCanvas.isTouch) {
            slotWidth = 30;
            columnCount = 2;
            columnOffsetX = 5;
        } else {
            slotWidth = 20;
            columnCount = 3;
            columnOffsetX = 0;
        }
    }

    /**
     * Prints level and percent, then five stat rows 18 px apart. Each row shows an icon (row j of
     * iconSheet, j<<4 for 16-px rows), the total from statValues and the absolute primary and
     * secondary deltas. Because the sign is dropped, the font is the only sign cue: updateScroll
     * sets flag 0 for no change, 1 for a gain and 2 for a loss.
     */
    private void drawLevelBar(Graphics g) {
        TextRenderer.fontNormal.drawText(g, "Level: " + TerrainMidlet.myInfo.level, screenWidth / 2 + 24, listTop + 22, 3);
        TextRenderer.fontNormal.drawText(g, TerrainMidlet.myInfo.percent + "%", screenWidth / 2 + 75, listTop + 22, 3);
        for (int j = 0; j < 5; j++) {
            g.drawRegion(PlayerData.iconSheet, 0, j << 4, 16, 16, 0, screenWidth / 2 - 1, listTop + 46 + j * 18, 3);
            g.setColor(2378093);
            g.fillRect(GameCanvas.wdith / 2 + 9, listTop + 38 + j * 18, 35, 16);
            g.fillRect(GameCanvas.wdith / 2 + 46, listTop + 38 + j * 18, 18, 16);
            g.fillRect(GameCanvas.wdith / 2 + 66, listTop + 38 + j * 18, 19, 16);
            PlayerInfo pi = TerrainMidlet.myInfo;
            String statDelta = String.valueOf(Math.abs(pi.statDeltas[j]));
            String secondaryDelta = String.valueOf(Math.abs(pi.secondaryDeltas[j]));
            TextRenderer.fontBold.drawText(g, String.valueOf(statValues[j]), screenWidth / 2 + 26, listTop + 39 + j * 18, 3);
            if (pi.statFlags[j] == 0) {
                TextRenderer.fontBold.drawText(g, statDelta, screenWidth / 2 + 56, listTop + 39 + j * 18, 3);
            }
            if (pi.statFlags[j] == 2) {
                TextRenderer.fontLarge.drawText(g, statDelta, screenWidth / 2 + 56, listTop + 39 + j * 18, 3);
            }
            if (pi.statFlags[j] == 1) {
                TextRenderer.fontSmall.drawText(g, statDelta, screenWidth / 2 + 56, listTop + 39 + j * 18, 3);
            }
            if (pi.secondaryFlags[j] == 0) {
                TextRenderer.fontBold.drawText(g, secondaryDelta, screenWidth / 2 + 75, listTop + 39 + j * 18, 3);
            }
            if (pi.secondaryFlags[j] == 2) {
                TextRenderer.fontLarge.drawText(g, secondaryDelta, screenWidth / 2 + 75, listTop + 39 + j * 18, 3);
            }
            if (pi.secondaryFlags[j] == 1) {
                TextRenderer.fontSmall.drawText(g, secondaryDelta, screenWidth / 2 + 75, listTop + 39 + j * 18, 3);
            }
        }
    }

    /**
     * Rebuilds equippedAt from the equipped items of the current character through
     * ItemGroup.createItem, one call per slot, including empty slots.
     */
    private void refreshSlotEquips() {
        for (int idx = 0; idx < 5; ++idx) {
            // The item id is passed as a short. An empty slot, or one whose typeId is -1, passes -1.
            int typeValue = (TerrainMidlet.myInfo.equipped.items[idx] == null || TerrainMidlet.myInfo.equipped.items[idx].dbKey == -1) ? -1
                    : (short) TerrainMidlet.myInfo.equipped.items[idx].id;
            equippedAt[idx] = ItemGroup.createItem(TerrainMidlet.myInfo.charIndex, (byte) idx, (short) typeValue);
        }
    }

    /**
     * m is the selected item and n the item equipped in m's slot. Counted items and items with
     * requiredFlag 1 are compared with themselves, so all their deltas come out zero. For example,
     * m.statBase[0] = 12 against n.statBase[0] = 8 gives statDeltas[0] = 4 and statFlags[0] = 1.
     * With a non-empty list, selectedIndex must be inside its bounds, or getSelectedEquip throws.
     */
    public void updateScroll() {
        if (ownedEquips.size() != 0) {
            Item m = getSelectedEquip();
            PlayerInfo pi = TerrainMidlet.myInfo;
            if (m != null) {
                Item n = pi.equipped.items[m.type];
                if (m.isCounted || m.requiredFlag == 1) {
                    n = m;
                }
                long[] baseMain = m.statBase;
                long[] baseSecondary = m.statBonus;
                long[] baseNmain = null;
                long[] baseNSecondary = null;
                if (n != null) {
                    baseNmain = n.statBase;
                    baseNSecondary = n.statBonus;
                }
                for (int j = 0; j < 5; j++) {
                    long mV = baseMain[j];
                    long sV = baseSecondary[j];
                    long nmV = 0L;
                    long nsV = 0L;
                    if (n != null) {
                        nmV = baseNmain[j];
                        nsV = baseNSecondary[j];
                    }
                    // If the slot is empty, a fresh Item with zeroed stats is compared
                    // instead. n then stays non-null, so later passes of j read the zeros
                    // directly.
                    if (n != null) {
                        pi.statDeltas[j] = mV - nmV;
                        pi.secondaryDeltas[j] = sV - nsV;
                    } else {
                        n = new Item();
                        for (int sType = 0; sType < 5; sType++) {
                            n.statBase[j] = 0L;
                            n.statBonus[j] = 0L;
                        }
                        baseNmain = n.statBase;
                        pi.statDeltas[j] = mV - baseNmain[j];
                        baseNSecondary = n.statBonus;
                        pi.secondaryDeltas[j] = sV - baseNSecondary[j];
                    }
                    // Sign of the primary delta: -1, 0 or 1.
                    int mN = pi.statDeltas[j] < 0L ? -1 : (pi.statDeltas[j] == 0L ? 0 : 1);
                    if (mN == 0) {
                        pi.statFlags[j] = 0;
                    } else if (pi.statDeltas[j] > 0L) {
                        pi.statFlags[j] = 1;
                    } else {
                        pi.statFlags[j] = 2;
                    }
                    if (pi.secondaryDeltas[j] == 0L) {
                        pi.secondaryFlags[j] = 0;
                    } else if (pi.secondaryDeltas[j] > 0L) {
                        pi.secondaryFlags[j] = 1;
                    } else {
                        pi.secondaryFlags[j] = 2;
                    }
                }
                refreshInfo();
                // Restarts the name marquee so a new selection's name scrolls from the left edge.
                nameScroll.posX = -1;
            }
        }
        // keep the selected row inside the 60 pixel high visible list
        int scrollTarget = (selectedIndex / columnCount) * slotWidth;
        if (scrollTarget < scrollX) {
            scrollX = scrollTarget;
        } else if (scrollTarget + slotWidth > scrollX + 60) {
            scrollX = scrollTarget + slotWidth - 60;
        }
    }

    // moves a text marquee one step, reversing at 5 and at -maxPixels
    private static Region advanceScrollState(Region state, int maxPixels) {
        // posY is the step, so posX walks one pixel per call; with maxPixels 30 it falls to -31,
        // turns, climbs to 6 and turns again.
        state.posX = state.posX + state.posY;
        if (state.posY == -1 && Math.abs(state.posX) > maxPixels) {
            state.posY = -state.posY;
        }
        if (state.posY == 1 && state.posX > 5) {
            state.posY = -state.posY;
        }
        return state;
    }

    public static void addToPool(Item entry) {
        allEquips.addElement(entry);
    }

    /**
     * A counted item with the same id merges into the first matching pool entry: addCount false
     * adds one, true adds material.countA, and the method returns. Otherwise the material gets an
     * icon from ImageRegistry, or a server request is sent for it, and it is inserted at the front
     * of the pool.
     */
    public static void addMaterialAmount(Item material, boolean addCount) {
        for (int i = 0; i < allEquips.size(); ++i) {
            Item item = (Item) allEquips.elementAt(i);
            new StringBuffer("[dz] all equipID = ").append(item.id).append(" material id= ").append(material.id);
            if (!item.isCounted || item.id != material.id) continue;
            if (!addCount) {
                item.countA = item.countA + 1L;
            } else {
                item.countA = item.countA + material.countA;
            }
            return;
        }
        if (ImageRegistry.contains(material.id)) {
            material.icon = ImageRegistry.find(material.id);
        } else {
            ServerMessenger.getInstance().sendLongWithOptional((byte) 0, material.id, (byte) -1);
        }
        allEquips.insertElementAt(material, 0);
    }

    /**
     * Replaces the pool reference only; ownedEquips keeps its old contents until reload rebuilds
     * it.
     */
    public static void setPool(Vector destination) {
        allEquips = destination;
    }

    /**
     * Matches on dbKey, not on id, and searches only ownedEquips; returns null when nothing
     * matches.
     */
    public final Item findEquipById(int typeId) {
        for (int i = 0; i < ownedEquips.size(); ++i) {
            Item item = (Item) ownedEquips.elementAt(i);
            if (item.dbKey != typeId) continue;
            return item;
        }
        return null;
    }

    /**
     * Inserting at index 0 shifts every entry down, so the unchanged selectedIndex now points at
     * the entry that came before.
     */
    public final void addEquip(Item item) {
        allEquips.insertElementAt(item, 0);
        ownedEquips.insertElementAt(item, 0);
    }

    /**
     * Marks the screen closed and copies the snapshot from saveSlots back into the equipped items.
     */
    public final void close() {
        closed = true;
        GameCanvas.clean();
        this.restoreSlots();
    }

    /**
     * Counted items and an empty list do nothing. Expired items (expiryDays 0) only show a dialog.
     * Items with requiredFlag 1 are toggled through the server. Others must meet the level check
     * and must not already be equipped under the same dbKey. Only then is the slot changed and are
     * slot icons and stats rebuilt.
     */
    public final void equipSelected() {
        if (ownedEquips.size() == 0 || getSelectedEquip() == null || getSelectedEquip().isCounted) {
            return;
        }
        if (getSelectedEquip().expiryDays == 0) {
            GameCanvas.sendDialog("Trang bị đã hết hạn sử dụng, vui lòng gia hạn thêm.");
            return;
        }
        Item equipment = getSelectedEquip();
        if (equipment.requiredFlag == 1) {
            // Any flag-1 item other than the current VIP item always sends mode 1. The VIP item
            // sends mode 0 when the character is VIP and mode 1 otherwise, and its local active
            // flag is flipped.
            if (equipment.id != PlayerInfo.vipItemId) {
                ServerMessenger.getInstance().sendAmount((byte) 1, equipment.dbKey);
                return;
            }
            if (TerrainMidlet.isVip[TerrainMidlet.myInfo.charIndex]) {
                ServerMessenger.getInstance().sendAmount((byte) 0, equipment.dbKey);
            } else {
                ServerMessenger.getInstance().sendAmount((byte) 1, equipment.dbKey);
            }
            equipment.active = !equipment.active;
            return;
        }
        new StringBuffer("[dz] Equip level= ").append(equipment.category);
        // category serves as the required level and is compared with the player's level.
        if (equipment.category > TerrainMidlet.myInfo.level) {
            GameCanvas.sendDialog(Strings.menuCommandText2() + equipment.category + Strings.levelLabelSuffix());
            return;
        }
        for (int i = 0; i < 5; ++i) {
            Item currentSlot = TerrainMidlet.myInfo.equipped.items[i];
            if (currentSlot == null || equipment.dbKey != currentSlot.dbKey) continue;
            return;
        }
        for (int i = 0; i < this.slotKeys.length; ++i) {
            if (equipment.type == this.slotKeys[i]) {
                this.equippedIds[i] = equipment.dbKey;
            }
        }
        // Copies into this slot the item whose id saveSlots recorded in charEquipIds.
        ItemGroup.copyItem(TerrainMidlet.myInfo.charIndex, equipment.type, TerrainMidlet.myInfo.charEquipIds[TerrainMidlet.myInfo.charIndex][equipment.type]);
        TerrainMidlet.myInfo.updateEquipment();
        // The selection is read again after updateEquipment and copied into the equipped slot,
        // which is created first if the slot is empty.
        equipment = this.getSelectedEquip();
        if (equipment != null) {
            if (TerrainMidlet.myInfo.equipped.items[equipment.type] == null) {
                TerrainMidlet.myInfo.equipped.items[equipment.type] = ItemGroup.createItem(equipment.slot, equipment.type, equipment.id);
            }
            TerrainMidlet.myInfo.equipped.items[equipment.type].copyFrom(equipment);
        }
        this.refreshSlotEquips();
        refreshStats();
    }

    public final void showInfoDialog() {
        GameCanvas.sendDialog(infoText);
    }

    public final void refreshStats() {
        computeStats();
    }

    /**
     * a1 sums statBase and a2 sums statBonus over the five equipped items; for a VIP character,
     * the owned item whose id is vipItemId is added as well. All division is integer and
     * truncates.
     */
    public void computeStats() {
        PlayerInfo pi = TerrainMidlet.myInfo;
        long[] a1 = new long[5];
        long[] a2 = new long[5];
        Item empEquip = null;
        if (TerrainMidlet.isVip[TerrainMidlet.myInfo.charIndex]) {
            for (int i = 0; i < ownedEquips.size(); i++) {
                Item tmp = (Item) ownedEquips.elementAt(i);
                if (tmp.id == PlayerInfo.vipItemId) {
                    empEquip = tmp;
                    break;
                }
            }
        }
        // sum the stats of every equipped item
        for (int i = 0; i < 5; i++) {
            Item equipment = pi.equipped.items[i];
            if (equipment != null)
                for (int j = 0; j < 5; j++) {
                    a1[j] = a1[j] + equipment.statBase[j];
                    a2[j] = a2[j] + equipment.statBonus[j];
                }
        }
        if (empEquip != null)
            for (int i = 0; i < 5; i++) {
                a1[i] = a1[i] + empEquip.statBase[i];
                a2[i] = a2[i] + empEquip.statBonus[i];
            }
        StatCorrection.save(a1, a2, pi.statBonus);
        // Example: statBonus[0] 0, a1[0] 5 and a2[0] 10 give 1000 + 50 = 1050, then (0 + 1000) *
        // 10 / 100 = 100, so the total is 1150.
        this.statValues[0] = pi.statBonus[0] * 10L + 1000L + a1[0] * 10L;
        this.statValues[0] = this.statValues[0] + (pi.statBonus[0] + 1000L) * a2[0] / 100L;
        // Example: count 200, a1[1] + bonus 30 and a2[1] 5 give 200 * (100 + 10 + 5) / 100 = 230.
        long nextLevelPower = ItemGroup.findGroup(pi.charIndex).count;
        this.statValues[1] = nextLevelPower * (100L + ((a1[1] + pi.statBonus[1]) / 3) + a2[1]) / 100L;
        // Stats 2 to 4 are (sum + bonus) * 10 raised by a2 percent; for example, 8 gives 80, and
        // a2 25 adds 20 for 100.
        this.statValues[2] = (a1[2] + pi.statBonus[2]) * 10L;
        this.statValues[2] = this.statValues[2] + a2[2] * this.statValues[2] / 100L;
        this.statValues[3] = (a1[3] + pi.statBonus[3]) * 10L;
        this.statValues[3] = this.statValues[3] + a2[3] * this.statValues[3] / 100L;
        this.statValues[4] = (a1[4] + pi.statBonus[4]) * 10L;
        this.statValues[4] = this.statValues[4] + a2[4] * this.statValues[4] / 100L;
        StatCorrection.fix(this.statValues);
    }

    /**
     * Order matters. The snapshot is taken before anything touches the equipped items. refreshInfo
     * still runs on the old list at index 0, and the list is rebuilt only after that.
     */
    public final void reload() {
        this.closed = false;
        this.selectedIndex = 0;
        PlayerInfo.vipItemId = TerrainMidlet.myInfo.charRanks[TerrainMidlet.myInfo.charIndex][1];
        this.saveSlots();
        this.refreshInfo();
        TerrainMidlet.myInfo.applyStats();
        for (int idx = 0; idx < 5; ++idx) {
            Item item = TerrainMidlet.myInfo.equipped.items[idx];
            if (item == null) continue;
            item.applyStats();
            Item equipped = TerrainMidlet.myInfo.equipped.items[idx];
            for (int idx2 = 0; idx2 < 5; ++idx2) {
                PlayerInfo playerInfo = TerrainMidlet.myInfo;
                // Each equipped item's statFlags are added into totalStats after applyStats.
                playerInfo.totalStats[idx2] = playerInfo.totalStats[idx2] + (long) equipped.statFlags[idx2];
            }
        }
        // Runs after saveSlots, so the ids it wrote into slotIds and equippedIds are cleared
        // again; only savedSlots keeps the snapshot.
        for (int i = 0; i < 5; ++i) {
            this.equippedIds[i] = -1;
            this.slotIds[i] = -1;
        }
        // Cleared in place, so a savedList that points to this same Vector is emptied too.
        this.ownedEquips.removeAllElements();
        for (int j = 0; j < allEquips.size(); ++j) {
            Item item = (Item) allEquips.elementAt(j);
            if (item.isCounted || item.slot != TerrainMidlet.myInfo.charIndex) continue;
            this.ownedEquips.addElement(item);
        }
        // tracked skips only a counted item whose id repeats the one just before it; equal ids
        // further apart are handled again. A server request is sent for each handled item whose
        // icon was null.
        long tracked = -1L;
        for (int i = 0; i < allEquips.size(); ++i) {
            Item material = (Item) allEquips.elementAt(i);
            long materialId;
            if (!material.isCounted || tracked == (materialId = material.id)) continue;
            if (material.icon == null) {
                if (ImageRegistry.contains(material.iconId)) {
                    material.icon = ImageRegistry.find(material.iconId);
                }
                ServerMessenger.getInstance().sendLongWithOptional((byte) 0, materialId, (byte) -1);
            }
            tracked = materialId;
        }
        // Copies list stats into each equipped item whose dbKey matches an owned entry.
        for (int i = 0; i < this.ownedEquips.size(); ++i) {
            Item item = (Item) this.ownedEquips.elementAt(i);
            Item equipped = TerrainMidlet.myInfo.equipped.items[item.type];
            if (equipped == null || equipped.dbKey != item.dbKey) continue;
            equipped.resetStats();
            TerrainMidlet.myInfo.equipped.items[item.type].copyStats(item);
        }
        // Keeps the same Vector, not a copy.
        this.savedList = this.ownedEquips;
        this.refreshSlotEquips();
        refreshStats();
        this.updateScroll();
    }

    @Override
    public final void onEnter(BaseScreen menuTemplate) {
        // On an empty list, selectedIndex ends at -1; getSelectedEquip then returns null because
        // it checks the size first.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex > ownedEquips.size() - 1) {
            selectedIndex = ownedEquips.size() - 1;
        }
        if (this.getSelectedEquip() != null) {
            this.refreshInfo();
        }
        super.onEnter(menuTemplate);
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (ownedEquips.size() == 0) {
            return;
        }
        // Keys are cleared once read so that one press moves the selection only one step. Left and
        // right wrap around the list, while down and up jump a full row and clamp at the ends.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = itemCount - 1;
            }
            this.updateScroll();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++selectedIndex;
            if (selectedIndex > itemCount - 1) {
                selectedIndex = 0;
            }
            this.updateScroll();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            selectedIndex += columnCount;
            if (selectedIndex > itemCount - 1) {
                selectedIndex = itemCount - 1;
            }
            this.updateScroll();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            selectedIndex -= columnCount;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            this.updateScroll();
        }
        if (GameCanvas.onTouch) {
            if (!touchActive) {
                touchStartY = scrollOffset;
                touchActive = true;
            }
            // The difference between GameCanvas.xTouch and GameCanvas.yTouch serves as the drag
            // distance. In onClick, a difference under 10 marks the gesture as a tap instead of a
            // drag.
            scrollX = touchStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
        }
        if (GameCanvas.onClick) {
            touchActive = false;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                if (GameCanvas.checkClick(screenWidth / 2 - 78, listTop + 102, 72, 67)) {
                    // Row from the scrolled y and column from the x. Example: slotWidth 30, 2
                    // columns, scrollX 0, yTouch - listTop 140 and touchX - panelLeft 40 give (140
                    // - 105) / 30 = 1, then 1 * 2 + 34 / 30 = 3.
                    int targetIndex = (scrollX + GameCanvas.yTouch - listTop - 105) / slotWidth * columnCount
                            + (GameCanvas.touchX - panelLeft - 6) / slotWidth;
                    // tapping the selected item again triggers the left command
                    if (targetIndex == this.selectedIndex && leftCommand != null) {
                        // Compared before clamping, and the command runs while selectedIndex still
                        // holds the old value.
                        leftCommand.action.run();
                    }
                    this.selectedIndex = targetIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex > this.ownedEquips.size() - 1) {
                        this.selectedIndex = this.ownedEquips.size() - 1;
                    }
                    this.refreshInfo();
                }
                this.updateScroll();
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Draws the highlight frame, then the five slot boxes, with a blank 16x16 cell from
        // itemImg for slots without an item.
        super.paint(g);
        g.setColor(16767817);
        g.drawRect(slotX[selectedSlot] - 9, slotY[selectedSlot] - 9, 17, 17);
        g.drawRect(slotX[selectedSlot] - 10, slotY[selectedSlot] - 10, 19, 19);
        g.setColor(1521982);
        g.drawRect(slotX[selectedSlot] - 11, slotY[selectedSlot] - 11, 21, 21);
        for (int k = 0; k < 5; k++) {
            int cy = slotY[k], cx = slotX[k];
            g.setColor(4156571);
            g.fillRoundRect(cx - 10, cy - 10, 20, 20, 4, 4);
            g.fillRect(cx - 9, cy - 9, 18, 18);
            Item equipment = equippedAt[k];
            if (equipment != null)
                equipment.drawItem(g, slotX[k] - 8, slotY[k] - 8, equipment.index);
            else
                g.drawRegion(GameScreen.itemImg, 0, 0, 16, 16, 0, slotX[k], slotY[k], 3);
        }
        PlayerInfo pi = TerrainMidlet.myInfo;
        byte charIdx = pi.charIndex;
        if (TerrainMidlet.isVip[charIdx])
            currentPack = pi.vipEquipped;
        else
            currentPack = pi.equipped;
        // Animates the character: frame 4 for ticks 0 to 2 of every five, frame 5 for ticks 3 and
        // 4.
        int k = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
        Player.drawItem(g, charIdx, k, GameCanvas.wdith / 2 - 52, this.listTop + 71, 0, currentPack);
        int listLeft = screenWidth / 2 - 78;
        int listBase = this.listTop + 102;
        g.setColor(4156571);
        g.fillRoundRect(screenWidth / 2 - 86, this.listTop + 96, 72, 67, 6, 6);
        g.setColor(4156571);
        g.drawRoundRect(screenWidth / 2 - 86, this.listTop + 96, 72, 67, 6, 6);
        // Clips to the 62x60 grid window and shifts the grid up by the eased scrollOffset.
        g.setClip(screenWidth / 2 - 79, this.listTop + 101, 62, 60);
        g.translate(0, -scrollOffset);
        int index = 0;
        int col = 0;
        int row = 0;
        int selR = 0;
        int selC = 0;
        boolean hasSelection = false;
        while (index < this.ownedEquips.size()) {
            Item item = (Item) this.ownedEquips.elementAt(index);
            int cellX = listLeft + col * this.slotWidth + this.columnOffsetX;
            int cellY = listBase + this.slotWidth * row + this.columnOffsetX;
            int size = 16;
            // Background fills stack in order: equipped, required, active VIP item, expired,
            // highlighted. Later fills cover earlier ones, and the icon is drawn on top of them
            // all.
            if (item != null) {
                Item prevItem = pi.equipped.items[item.type];
                if (prevItem != null && item.dbKey == prevItem.dbKey) {
                    g.setColor(4819660);
                    g.fillRect(cellX, cellY, size, size);
                }
                if (item.requiredFlag == 1) {
                    g.setColor(5361158);
                    g.fillRect(cellX, cellY, size, size);
                    if (TerrainMidlet.isVip[pi.charIndex] && item.id == PlayerInfo.vipItemId) {
                        g.setColor(5963263);
                        g.fillRect(cellX, cellY, size, size);
                    }
                }
                if (item.expiryDays == 0) {
                    g.setColor(9014930);
                    g.fillRect(cellX, cellY, size, size);
                }
                if (selectedIndex == index) {
                    selR = cellX - 1;
                    selC = cellY - 1;
                    hasSelection = true;
                }
                if (item.highlighted) {
                    g.setColor(16777215);
                    g.fillRect(cellX, cellY, size, size);
                }
                item.drawItem(g, cellX, cellY, item.index);
                if (!item.isCounted) {
                    // one dot for each missing level
                    for (int idx2 = 0; idx2 < 3 - item.level; idx2++) {
                        int size2 = 2;
                        if (index != this.selectedIndex) {
                            g.setColor(16377901);
                            g.fillRect(cellX + (idx2 << 2), cellY, size2, size2);
                            continue;
                        }
                        g.setColor(0);
                        g.fillRect(cellX + (idx2 << 2), cellY, size2, size2);
                    }
                }
            }
            if (++col == this.columnCount) {
                row++;
                col = 0;
            }
            index++;
        }
        // Drawn after the loop so no later cell covers the frame.
        if (hasSelection) {
            g.setColor(16767817);
            int size = 18;
            g.drawRect(selR, selC, size, size);
        }
        g.setClip(0, 0, 1000, 1000);
        // Subtracts the current translation to bring y back to zero, undoing the grid scroll.
        g.translate(0, -g.getTranslateY());
        g.setColor(1521982);
        g.setClip(screenWidth / 2 - 9, this.listTop + 130, 95, 60);
        g.fillRoundRect(screenWidth / 2 - 9, this.listTop + 130, 95, 16, 6, 6);
        g.fillRoundRect(screenWidth / 2 - 9, this.listTop + 148, 95, 16, 6, 6);
        pi = TerrainMidlet.myInfo;

        String stats = MathUtil.formatSeconds(pi.playSeconds) + Strings.unitLabel() + "-" + pi.playCount + Strings.closeLabel();
        // The width comes from fontNormal, but the line is drawn with fontBold. The marquee runs
        // only when the text is wider than 85 px and reverses 80 px short of the full width.
        int statsWidth = TextRenderer.fontNormal.measureText(stats);
        if (statsWidth > 85)
            advanceScrollState(this.infoScroll, statsWidth - 80);
        TextRenderer.fontBold.drawText(g, stats, this.nameX + this.infoScroll.posX, this.listTop + 131, 0);

        int nameLeft = screenWidth / 2 - 4;
        int nameTop = this.listTop + 149;
        int j = TextRenderer.fontNormal.measureText(nameText);
        if (j > 85)
            advanceScrollState(this.nameScroll, j - 80);
        TextRenderer.fontSmall.drawText(g, nameText, nameLeft + hoverIndex + this.nameScroll.posX, nameTop, 0);
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        drawLevelBar(g);
        paintContent(g);
    }

    @Override
    public final void update() {
        // Each tick adds four times the gap to the sixteenths remainder, moves by remainder >> 4
        // and keeps the low four bits. Example: a gap of 40 gives 160, a move of 10 and remainder
        // 0. The arithmetic shift rounds negative moves down: a gap of -3 moves -1 and leaves 4.
        super.update();
        itemCount = ownedEquips.size();
        // ease the drawn scroll offset toward the target in 1/16 steps
        if (EquipmentScreen.scrollOffset != EquipmentScreen.scrollX) {
            scrollDelta = EquipmentScreen.scrollX - EquipmentScreen.scrollOffset << 2;
            scrollRemainder += scrollDelta;
            EquipmentScreen.scrollOffset += scrollRemainder >> 4;
            scrollRemainder &= 15;
        }
        pageCount = itemCount / columnCount;
        if (itemCount % columnCount != 0) {
            ++pageCount;
        }
        // When the rows fit within 60 px, this limit is negative and the later checks against 0
        // win, so both scroll values settle at 0.
        int i = pageCount * slotWidth - 60;
        if (EquipmentScreen.scrollOffset > i) {
            EquipmentScreen.scrollOffset = i;
        }
        if (EquipmentScreen.scrollOffset < 0) {
            EquipmentScreen.scrollOffset = 0;
        }
        if (scrollX > i) {
            scrollX = i;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
        // Put back every tick so the soft keys stay on this screen's commands.
        Current = menuCommand;
        leftCommand = backCommand;
        PlayerInfo.vipItemId = TerrainMidlet.myInfo.charRanks[TerrainMidlet.myInfo.charIndex][1];
    }

    /**
     * Counted items match on id and others on dbKey. The first match loses amount and is removed
     * once its count reaches 0 or less; break ends the loop right after the removal.
     */
    public final void addProjectileStub(int id, long amount) {
        for (int i = 0; i < ownedEquips.size(); i++) {
            Item item = (Item) ownedEquips.elementAt(i);
            if (item.isCounted) {
                if (item.id == id) {
                    item.countA -= amount;
                    if (item.countA <= 0L) {
                        item.countA = 0L;
                        ownedEquips.removeElement(item);
                    }
                    break;
                }
            } else if (item.dbKey == id) {
                item.countA -= amount;
                if (item.countA <= 0L) {
                    item.countA = 0L;
                    ownedEquips.removeElement(item);
                }
                break;
            }
        }
    }

    /**
     * Sets the icon on every counted entry with this id, both in the pool and in ownedEquips.
     */
    public final void setEquipIcon(long itemId, Image screenImage) {
        for (int i = 0; i < allEquips.size(); ++i) {
            Item item = (Item) allEquips.elementAt(i);
            if (!item.isCounted || item.id != itemId) continue;
            item.icon = screenImage;
        }
        for (int i = 0; i < ownedEquips.size(); ++i) {
            Item equipment = (Item) ownedEquips.elementAt(i);
            if (!equipment.isCounted || equipment.id != itemId) continue;
            equipment.icon = screenImage;
        }
    }

    /**
     * Returns null only for an empty list; otherwise elementAt throws when selectedIndex is out of
     * range.
     */
    public final Item getSelectedEquip() {
        Item item = null;
        if (ownedEquips.size() != 0) {
            item = (Item) ownedEquips.elementAt(selectedIndex);
        }
        return item;
    }

    /**
     * Copies each snapshot into the existing equipped item. Any exception, such as a slot that is
     * null now but was filled at save time, stops the loop and skips putting ownedEquips back.
     */
    public final void restoreSlots() {
        try {
            PlayerInfo pi = TerrainMidlet.myInfo;
            for (int idx = 0; idx < this.savedSlots.length; ++idx) {
                if (this.savedSlots[idx] == null) continue;
                pi.equipped.items[idx].copyFrom(this.savedSlots[idx]);
            }
            this.ownedEquips = this.savedList;
        } catch (Exception ex) {
        }
    }

    /**
     * Each copy is a new Item, so later copyFrom calls on the equipped items leave the snapshot
     * alone. The id stored in charEquipIds is what equipSelected passes to copyItem. An empty slot
     * keeps whatever savedSlots held before.
     */
    public final void saveSlots() {
        PlayerInfo pi = TerrainMidlet.myInfo;
        for (int i = 0; i < 5; ++i) {
            if (pi.equipped.items[i] != null) {
                this.slotIds[i] = (short) pi.equipped.items[i].dbKey;
                pi.charEquipIds[pi.charIndex][i] = pi.equipped.items[i].id;
                this.savedSlots[i] = new Item();
                this.savedSlots[i].copyFrom(pi.equipped.items[i]);
            } else {
                this.slotIds[i] = -1;
            }
            this.equippedIds[i] = this.slotIds[i];
        }
    }

    /**
     * Clears infoText first, so with no selection it stays empty while nameText keeps the last
     * name.
     */
    public final void refreshInfo() {
        hoverIndex = -1;
        infoText = "";
        Item item = getSelectedEquip();
        if (item != null) {
            nameX = screenWidth / 2 - 4;
            nameText = item.name;
            if (item.isCounted) {
                infoText = item.description;
            } else {
                infoText = item.describeStats();
            }
            TextRenderer.fontNormal.measureText(nameText);
        }
    }

    // ---- the names the packet handlers use ----
    public static void setItems(Vector items) {
        setPool(items);
    }

    public static void addEventItem(Item item) {
        addToPool(item);
    }

    public static void addMaterial(Item material, boolean addCount) {
        addMaterialAmount(material, addCount);
    }

    public final void addItem(Item item) {
        addEquip(item);
    }

    /**
     * Looks up by dbKey in ownedEquips only.
     */
    public final Item findItem(int dbKey) {
        return findEquipById(dbKey);
    }

    public final void setIcon(long itemId, Image image) {
        setEquipIcon(itemId, image);
    }

    public final void reloadEquips() {
        reload();
    }

    public final void refreshList() {
        refreshInfo();
    }

    /** A purchase or sale went through: the stats are worked out again. */
    public final void onBuySuccess() {
        // Only rebuilds the name and info text of the current selection.
        refreshInfo();
    }

    public final void onSellSuccess() {
        refreshInfo();
    }

    /** The server set a new expiry time on one of the player's items. */
    public final void updateExpire(int dbKey, long expireTime) {
        Item item = findEquipById(dbKey);
        if (item != null) {
            item.expireTime = expireTime;
        }
    }
}
