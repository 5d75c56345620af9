/*
 * The screen where the player picks equipment for the current character: a scrolling grid of owned
 * items, five slot boxes, a character preview and a stats panel. reload builds the grid list from
 * the static allItems, backs up the equipped parts and recomputes everything. onUpdate moves the
 * selection by keys or taps, and each change runs updateScroll to compare the chosen item with the
 * part it would replace. equipSelected changes PlayerInfo's parts in place for the preview and
 * records ids that save sends; exit instead copies the backed-up parts back. onLayout eases the
 * drawn scroll towards its target each frame.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.StatCorrection;

/**
 * Fields such as listLeft, listTop, command, leftCommand and rightCommand are inherited; the soft
 * keys run the actions held in those commands.
 */
public final class EquipmentScreen extends BaseScreen {
    /** Sends the equipment chosen. */
    public void save() {
        // After reload every entry is -1 and only equipSelected fills one, so slots left alone
        // since the last reload go out as -1.
        MessageSender.getInstance().sendItemIds(this.slotItemIds);
        this.closed = true;
    }

    /**
     * Set by save and exit, cleared by reload.
     */
    public boolean closed;
    public boolean selecting;
    public Vector equippedItems = new Vector();
    public String menu;


    public static EquipmentScreen instance;
    /**
     * Every item the player owns, for all characters, materials included; reload filters it into
     * items. registerItem appends, while mergeItem and addItem insert at the front.
     */
    public static Vector allItems = new Vector();
    public static Image iconImage;
    /**
     * Target scroll of the grid in pixels, static so it is shared by all instances; updateScroll
     * and touch drags set it and onLayout clamps it.
     */
    private static int scrollX;
    /**
     * The scroll actually drawn; onLayout moves it towards scrollX a fraction at a time.
     */
    private static int scrollOffset;
    /**
     * Sixteenths left over from the easing step, carried between frames so that small gaps still
     * close.
     */
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * items.size() as of the last onLayout; the arrow keys wrap and clamp against it, so it can
     * trail the list by one frame.
     */
    private int itemCount;
    /**
     * Index into items of the highlighted cell.
     */
    int selectedIndex;
    /**
     * Centres of the five slot boxes; paint draws each box from 10 pixels left of and above its
     * centre.
     */
    private int[] slotX;
    private int[] slotY;
    /**
     * Slot type held by each slot position; equipSelected matches an item's slotType against it to
     * choose where the item's id goes.
     */
    private byte[] slotTypes;
    int[] slotItemIds;
    /**
     * The current character's non-material items in allItems order; the grid draws this list and
     * selectedIndex indexes it.
     */
    public Vector items;
    /**
     * Grid layout, set at the end of the constructor: 30-pixel cells in 2 columns on touch
     * screens, 20-pixel cells in 3 columns otherwise.
     */
    private int cellWidth;
    private int columns;
    private int cellOffset;
    private Command confirmCommand;
    private Command menuCommand;
    /**
     * Instance ids of the equipped parts as backupSlots found them, -1 for an empty slot.
     */
    public short[] equippedIds;
    /**
     * The list restoreSlots puts back; reload points it at the same Vector as items, so it is not
     * a separate copy.
     */
    private Vector savedItems;
    /**
     * Copies of the equipped parts made by backupSlots, which restoreSlots copies back over the
     * live parts.
     */
    private ItemData[] savedSlots;
    /**
     * The canvas width read once when the screen is built; the layout uses this value from then
     * on.
     */
    private int canvasWidth;
    /**
     * Number of grid rows, rounded up, from onLayout.
     */
    private int pageCount;
    /**
     * The slot box that paint surrounds with the focus frame.
     */
    private int focusSlot;
    /**
     * The five totals computeStats derives and drawInfo prints.
     */
    private long[] stats;
    /**
     * Added to the item name's x in paint; updateInfo resets it to -1.
     */
    private int infoOffset;
    /**
     * Text for showInfo's dialog and for the name line, both set by updateInfo.
     */
    private String itemInfo;
    private String itemName;
    private int infoX;
    /**
     * Swinging offsets for the balance line and the item name, stepped by stepAnimator only while
     * the text is wider than 85 pixels.
     */
    private Scroller nameScroll;
    private Scroller infoScroll;
    /**
     * What each slot box shows, rebuilt by refreshSlots.
     */
    private ItemData[] slotItems;
    /**
     * The part set the character preview is drawn with, chosen again on each paint.
     */
    private TerrainRenderer displayedSlots;
    private int touchStartScroll;
    private boolean touchDragging;

    public EquipmentScreen() {
        slotTypes = new byte[]{0, 1, 2, 3, 4};
        slotItemIds = new int[5];
        items = new Vector();
        equippedIds = new short[5];
        savedItems = new Vector();
        savedSlots = new ItemData[5];
        canvasWidth = GameCanvas.wdith;
        stats = new long[5];
        infoOffset = -1;
        itemInfo = itemName = "";
        nameScroll = new Scroller(0, 1);
        infoScroll = new Scroller(0, 1);
        slotItems = new ItemData[5];
        displayedSlots = null;
        touchStartScroll = 0;
        touchDragging = false;
        // Centres a panel 150 wide and 170 high in the space above the soft-key bar: a
        // 240-pixel-high canvas with a 20-pixel bar gives centerY 110 and listTop 25.
        listLeft = GameCanvas.wdith / 2 - 75;
        int centerY = (GameCanvas.hieght - BaseScreen2.barHeight) / 2;
        listTop = centerY - 85;
        scrollY = 150;
        listHeight = 170;
        slotX = new int[]{canvasWidth / 2 - 52, canvasWidth / 2 - 77, canvasWidth / 2 - 27, canvasWidth / 2 - 37, canvasWidth / 2 - 67};
        slotY = new int[]{centerY - 52, centerY - 30, centerY - 30, centerY - 2, centerY - 2};
        // Left opens the menu, centre equips the highlighted item, right validates and saves;
        // onLayout puts the left and centre commands back every frame.
        menuCommand = new Command("Menu", new MenuBuilderAction(this));
        leftCommand = menuCommand;
        confirmCommand = new Command(Strings.confirmLabel(), new EquipSelectedAction(this));
        command = confirmCommand;
        rightCommand = new Command(Strings.saveLabel(), new ValidateAndSaveAction(this));
        menu = Strings.screenTitle();
        menuTab = 4;
        initLayout();
        if (GameCanvas.isTouch) {
            cellWidth = 30;
            columns = 2;
            cellOffset = 5;
        } else {
            cellWidth = 20;
            columns = 3;
            cellOffset = 0;
        }

    }

    /**
     * Draws the right-hand panel: level and experience percent on top, then a row per stat with
     * its icon, the total from stats, and the flat and percent change the selection would bring,
     * coloured by the signs updateScroll stored.
     */
    private void drawInfo(Graphics g) {
        TextRenderer font = TextRenderer.fontMain;
        StringBuilder text = new StringBuilder();
        text = text.append("Level: ").append(TerrainMidlet.myInfo.level);
        int x = canvasWidth / 2 + 24;
        int y = listTop + 22;
        short anchor = 3;
        font.drawString(g, text.toString(), x, y, anchor);
        font = TextRenderer.fontMain;
        text = new StringBuilder();
        x = canvasWidth / 2 + 75;
        y = listTop + 22;
        anchor = 3;
        font.drawString(g, text.append(TerrainMidlet.myInfo.expPercent).append("%").toString(), x, y, anchor);

        for (int iteration = 0; iteration < 5; iteration++) {
            // Rows sit 18 pixels apart, and each stat's icon is the 16-pixel square cut from
            // statImage at 16 times the row.
            g.drawRegion(GameScreen.statImage, 0, iteration << 4, 16, 16, 0, canvasWidth / 2 - 1, listTop + 46 + 18 * iteration, 3);
            g.setColor(2378093);
            g.fillRect(GameCanvas.wdith / 2 + 9, listTop + 38 + 18 * iteration, 35, 16);
            g.fillRect(GameCanvas.wdith / 2 + 46, listTop + 38 + 18 * iteration, 18, 16);
            g.fillRect(GameCanvas.wdith / 2 + 66, listTop + 38 + 18 * iteration, 19, 16);
            PlayerInfo info = TerrainMidlet.myInfo;
            // Differences are printed without their sign, so only the font tells a rise from a
            // fall.
            String statText = String.valueOf(Math.abs(info.statDiff[iteration]));
            String percentText = String.valueOf(Math.abs(info.percentDiff[iteration]));
            int idx = canvasWidth / 2 + 26;
            int rowY = listTop + 39 + 18 * iteration;
            byte rowAnchor = 3;
            TextRenderer rowFont = TextRenderer.fontNeutral;
            rowFont.drawString(g, String.valueOf(stats[iteration]), idx, rowY, rowAnchor);
            // One font per sign value; a sign outside 0 to 2 draws no difference at all.
            if (info.statDiffSign[iteration] == 0) {
                rowFont = TextRenderer.fontNeutral;
                x = canvasWidth / 2 + 56;
                idx = listTop + 39 + 18 * iteration;
                rowY = 3;
                rowFont.drawString(g, statText, x, idx, rowY);
            }

            if (info.statDiffSign[iteration] == 2) {
                rowFont = TextRenderer.fontNegative;
                x = canvasWidth / 2 + 56;
                idx = listTop + 39 + 18 * iteration;
                rowY = 3;
                rowFont.drawString(g, statText, x, idx, rowY);
            }

            if (info.statDiffSign[iteration] == 1) {
                rowFont = TextRenderer.fontPositive;
                x = canvasWidth / 2 + 56;
                idx = listTop + 39 + 18 * iteration;
                rowY = 3;
                rowFont.drawString(g, statText, x, idx, rowY);
            }

            if (info.percentDiffSign[iteration] == 0) {
                rowFont = TextRenderer.fontNeutral;
                x = canvasWidth / 2 + 75;
                idx = listTop + 39 + 18 * iteration;
                rowY = 3;
                rowFont.drawString(g, percentText, x, idx, rowY);
            }

            if (info.percentDiffSign[iteration] == 2) {
                rowFont = TextRenderer.fontNegative;
                x = canvasWidth / 2 + 75;
                idx = listTop + 39 + 18 * iteration;
                rowY = 3;
                rowFont.drawString(g, percentText, x, idx, rowY);
            }

            if (info.percentDiffSign[iteration] == 1) {
                rowFont = TextRenderer.fontPositive;
                x = canvasWidth / 2 + 75;
                idx = listTop + 39 + 18 * iteration;
                rowY = 3;
                rowFont.drawString(g, percentText, x, idx, rowY);
            }
        }

    }

    /**
     * Rebuilds slotItems through TerrainRenderer.copyGlass, passing each part's itemId cast to a
     * byte, or -1 when the slot is empty or the part's id is -1.
     */
    private void refreshSlots() {
        for (int i = 0; i < 5; i++) {
            PlayerInfo info = TerrainMidlet.myInfo;
            ItemData equipped = info.equipment.parts[i];
            byte templateId = -1;
            if (equipped != null && equipped.id != templateId) {
                templateId = (byte) (int) equipped.itemId;
            }
            slotItems[i] = TerrainRenderer.copyGlass((byte) info.characterId, (byte) i, templateId);
        }
    }

    /**
     * Runs on each selection change: stores in PlayerInfo the per-stat differences between the
     * selection and the part it would replace, with their signs, then scrolls the grid so the
     * selected row is inside the 60-pixel window.
     */
    public void updateScroll() {
        if (items.size() != 0) {
            ItemData selected = getSelectedItem();
            PlayerInfo info = TerrainMidlet.myInfo;
            if (selected != null) {
                // The comparison is against the part in the item's slot; a material or an item of
                // kind 1 is compared with itself, so all its differences come out 0.
                ItemData current = info.equipment.parts[selected.slotType];
                if (selected.isMaterial || selected.kind == 1) {
                    current = selected;
                }

                long[] newStats = selected.primaryStats;
                long[] newPercents = selected.statScales;
                long[] currentStats = null;
                long[] currentPercents = null;
                if (current != null) {
                    currentStats = current.primaryStats;
                    currentPercents = current.statScales;
                }

                for (int i = 0; i < 5; ++i) {
                    long statValue = newStats[i];
                    long percentValue = newPercents[i];
                    long currentStat = 0L;
                    long currentPercent = 0L;
                    if (current != null) {
                        currentStat = currentStats[i];
                        currentPercent = currentPercents[i];
                    }

                    // With nothing in that slot, the item is compared with a fresh ItemData whose
                    // stat at that index is zeroed, so the difference equals the item's own value.
                    if (current != null) {
                        info.statDiff[i] = statValue - currentStat;
                        info.percentDiff[i] = percentValue - currentPercent;
                    } else {
                        current = new ItemData();

                        for (int k = 0; k < 5; ++k) {
                            current.primaryStats[i] = 0L;
                            current.statScales[i] = 0L;
                        }

                        currentStats = current.primaryStats;
                        info.statDiff[i] = statValue - currentStats[i];
                        currentPercents = current.statScales;
                        info.percentDiff[i] = percentValue - currentPercents[i];
                    }

                    // 0 = unchanged, 1 = higher, 2 = lower
                    if (info.statDiff[i] == 0L) {
                        info.statDiffSign[i] = 0L;
                    } else if (info.statDiff[i] > 0L) {
                        info.statDiffSign[i] = 1L;
                    } else {
                        info.statDiffSign[i] = 2L;
                    }

                    if (info.percentDiff[i] == 0L) {
                        info.percentDiffSign[i] = 0L;
                    } else if (info.percentDiff[i] > 0L) {
                        info.percentDiffSign[i] = 1L;
                    } else {
                        info.percentDiffSign[i] = 2L;
                    }
                }

                // Also restarts the name's swing by setting infoScroll back to -1.
                updateInfo();
                infoScroll.position = -1;
            }
        }

        // Scrolls only as far as needed: with 3 columns of 20-pixel cells, index 10 is row 3 with
        // rowTop 60; from scrollX 0 the row's bottom at 80 passes 60, so scrollX becomes 20.
        int rowTop = selectedIndex / columns * cellWidth;
        if (rowTop < scrollX) {
            scrollX = rowTop;
        } else if (rowTop + cellWidth > scrollX + 60) {
            scrollX = rowTop + cellWidth - 60;
        }

    }

    /**
     * Moves the scroller by its speed and turns it round: falling at speed -1 it turns once its
     * size passes limit, rising at speed 1 it turns past 5. With limit 20 it swings between -21
     * and 6. Other speeds never turn.
     */
    private static Scroller stepAnimator(Scroller scroller, int limit) {
        scroller.position += scroller.speed;
        if (scroller.speed == -1 && Math.abs(scroller.position) > limit) {
            scroller.speed = -scroller.speed;
        }

        if (scroller.speed == 1 && scroller.position > 5) {
            scroller.speed = -scroller.speed;
        }

        return scroller;
    }

    /**
     * Appends without merging, unlike mergeItem.
     */
    public static void registerItem(ItemData item) {
        allItems.addElement(item);
    }

    /**
     * Adds a material to allItems, merging by template id. On a match the quantity grows by one,
     * or by the item's quantity when addAll is true. Otherwise the item goes to the front with its
     * icon from ItemRegistry, or, when the registry lacks it, a type-0 message with the template
     * id is sent and the icon stays unset.
     */
    public static void mergeItem(ItemData item, boolean addAll) {
        ItemData existing = null;

        int index;
        for (index = 0; index < allItems.size(); ++index) {
            existing = (ItemData) allItems.elementAt(index);
            StringBuffer log = (new StringBuffer("[dz] all equipID = ")).append(existing.itemId);
            log = log.append(" material id= ");
            log = log.append(item.itemId);
            if (existing.isMaterial && existing.itemId == item.itemId) {
                break;
            }
        }

        // index equals the list size only when the loop found no material with that template.
        if (index == allItems.size()) {
            if (ItemRegistry.contains(item.iconId)) {
                item.icon = ItemRegistry.find(item.iconId);
            } else {
                MessageSender.getInstance().sendLongMessage((byte) 0, item.itemId, (byte) -1);
            }

            allItems.insertElementAt(item, 0);
        } else {
            if (!addAll) {
                ++existing.quantity;
            } else {
                existing.quantity += item.quantity;
            }
        }

    }

    /**
     * Replaces the list object itself; items keeps its old contents until the next reload.
     */
    public static void setAllItems(Vector itemList) {
        allItems = itemList;
    }

    /**
     * Searches the grid list by instance id (id), not template id (itemId); null when nothing
     * matches.
     */
    public final ItemData findItemById(int id) {
        for (int i = 0; i < items.size(); ++i) {
            ItemData item = (ItemData) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Puts the item first in both lists so the grid shows it without a reload; selectedIndex is
     * not shifted, so it then points at the item that was one place earlier.
     */
    public final void addItem(ItemData item) {
        allItems.insertElementAt(item, 0);
        items.insertElementAt(item, 0);
    }

    /**
     * Leaves without sending anything, copying the backed-up parts back over equipSelected's local
     * changes.
     */
    public final void exit() {
        closed = true;
        GameCanvas.clean();
        restoreSlots();
    }

    /**
     * Acts only on a non-material selection. An item with duration 0 only shows a dialog; kind 1
     * items are sent at once; other items need the player's level and are recorded in slotItemIds,
     * with the live parts changed for the preview.
     */
    public final void equipSelected() {
        if (items.size() != 0 && getSelectedItem() != null && !getSelectedItem().isMaterial) {
            if (getSelectedItem().duration == 0) {
                GameCanvas.sendDialog("Trang bị đã hết hạn sử dụng, vui lòng gia hạn thêm.");
            } else {
                PlayerInfo info = TerrainMidlet.myInfo;
                ItemData selected = getSelectedItem();
                // A kind-1 item sends 1 with its id, except the character's VIP item, which sends
                // 0 when the character is VIP and 1 otherwise, and flips its local enabled flag.
                if (selected.kind == 1) {
                    if (selected.itemId != PlayerInfo.vipItemId) {
                        MessageSender.getInstance().sendByteInt2((byte) 1, selected.id);
                    } else {
                        if (TerrainMidlet.isVip[info.characterId]) {
                            MessageSender.getInstance().sendByteInt2((byte) 0, selected.id);
                        } else {
                            MessageSender.getInstance().sendByteInt2((byte) 1, selected.id);
                        }

                        selected.enabled = !selected.enabled;
                    }

                } else {
                    (new StringBuffer("[dz] Equip level= ")).append(selected.level);
                    if (selected.level > info.level) {
                        StringBuilder message = new StringBuilder();
                        String text = message.append(Strings.levelRequiredPrefix()).append(selected.level).append(Strings.levelRequiredSuffix()).toString();
                        GameCanvas.sendDialog(text);
                    } else {
                        // An item already worn in any of the five parts, matched by instance id,
                        // changes nothing.
                        for (int i = 0; i < 5; ++i) {
                            ItemData equipped = info.equipment.parts[i];
                            if (equipped != null && selected.id == equipped.id) {
                                return;
                            }
                        }

                        // With slotTypes holding 0 to 4, the only match is the position equal to
                        // the item's slotType.
                        for (int i = 0; i < slotTypes.length; ++i) {
                            if (selected.slotType == slotTypes[i]) {
                                slotItemIds[i] = selected.id;
                            }
                        }

                        TerrainRenderer.copyGlass((byte) info.characterId, selected.slotType, info.equipIds[info.characterId][selected.slotType]);
                        info.refreshEquipment();
                        ItemData current = getSelectedItem();
                        // An empty slot first gets a part made from the item's category, slot and
                        // template so copyFrom has a target. A slot that was empty when
                        // backupSlots ran has no saved copy, so restoreSlots leaves this new part
                        // in place.
                        if (current != null) {
                            ItemData[] slots = info.equipment.parts;
                            byte slot = current.slotType;
                            if (slots[slot] == null) {
                                slots[slot] = TerrainRenderer.copyGlass(current.category, slot, current.itemId);
                            }
                            info.equipment.parts[current.slotType].copyFrom(current);
                        }
                        refreshSlots();
                        refresh();
                    }

                }
            }
        }
    }

    /**
     * Shows what updateInfo built: a material's description or the stat text of equipment.
     */
    public final void showInfo() {
        GameCanvas.sendDialog(itemInfo);
    }

    public final void refresh() {
        computeStats();
    }

    /**
     * Totals the flat stats (lng1) and percent bonuses (lng2) of the equipped parts, adds the VIP
     * item's when the character is VIP and that item is in items, then derives the five displayed
     * values from these and the base stats.
     */
    public void computeStats() {
        PlayerInfo info = TerrainMidlet.myInfo;
        long[] lng1 = new long[5];
        long[] lng2 = new long[5];
        ItemData vip = null;

        if (TerrainMidlet.isVip[TerrainMidlet.myInfo.characterId]) {
            for (int i = 0; i < items.size(); i++) {
                ItemData it = (ItemData) items.elementAt(i);
                if (it.itemId == PlayerInfo.vipItemId) {
                    vip = it;
                    break;
                }
            }
        }

        // sum flat stats and percent bonuses of the equipped items
        for (int i = 0; i < 5; i++) {
            ItemData eq = info.equipment.parts[i];

            if (eq != null) {
                for (int k = 0; k < 5; k++) {
                    lng1[k] += eq.primaryStats[k];
                    lng2[k] += eq.statScales[k];
                }
            }
        }

        if (vip != null) {
            for (int i = 0; i < 5; i++) {
                lng1[i] += vip.primaryStats[i];
                lng2[i] += vip.statScales[i];
            }
        }
        StatCorrection.save(lng1, lng2, info.baseStats);

        long[] base = info.baseStats;
        // Example: base 5, flat 3, percent 10 gives 50 + 1000 + 30 + 1005 * 10 / 100 = 1180, the
        // last term rounding 100.5 down.
        stats[0] = base[0] * 10 + 1000 + (lng1[0] * 10) + (base[0] + 1000) * lng2[0] / 100;
        // Scales the character's glass group count: count 20, flat plus base 30 and percent 10
        // gives 20 * (10 + 100 + 10) / 100 = 24.
        stats[1] = TerrainRenderer.findGlassGroup(info.characterId).count * ((lng1[1] + base[1]) / 3 + 100 + lng2[1]) / 100;
        // The last three are ten times flat plus base, then raised by their percent: 5 with 20%
        // gives 50 + 10 = 60.
        stats[2] = (lng1[2] + base[2]) * 10;
        stats[2] += stats[2] * lng2[2] / 100;
        stats[3] = (lng1[3] + base[3]) * 10;
        stats[3] += stats[3] * lng2[3] / 100;
        stats[4] = (lng1[4] + base[4]) * 10;
        stats[4] += stats[4] * lng2[4] / 100;

        StatCorrection.fix(stats);
    }

    /**
     * Prepares the screen each time it opens: backs up the parts, rebuilds equipBonus from each
     * part's bonusValues, clears the chosen ids, refills items from allItems, requests material
     * templates, copies list data onto the worn parts, and finally recomputes slots, totals and
     * the comparison.
     */
    public final void reload() {
        closed = false;
        selectedIndex = 0;
        PlayerInfo info = TerrainMidlet.myInfo;
        // Column 1 of specialItemIds is this character's VIP template; onLayout sets the same
        // value again every frame.
        PlayerInfo.vipItemId = info.specialItemIds[info.characterId][1];
        // Runs before the copies further down change the parts, so exit restores the data as it
        // was when the screen opened.
        backupSlots();
        updateInfo();
        info.resetBonus();
        ItemData equipped = null;

        int i2;
        for (i2 = 0; i2 < 5; ++i2) {
            equipped = info.equipment.parts[i2];
            if (equipped != null) {
                equipped.computeStatValues();
                equipped = info.equipment.parts[i2];

                for (int k = 0; k < 5; ++k) {
                    long[] bonus = info.equipBonus;
                    bonus[k] += equipped.bonusValues[k];
                }
            }
        }

        // Overwrites what backupSlots just put into slotItemIds and equippedIds.
        for (i2 = 0; i2 < 5; ++i2) {
            slotItemIds[i2] = -1;
            equippedIds[i2] = -1;
        }

        items.removeAllElements();
        ItemData item = null;

        for (i2 = 0; i2 < allItems.size(); ++i2) {
            item = (ItemData) allItems.elementAt(i2);
            if (!item.isMaterial && item.category == TerrainMidlet.myInfo.characterId) {
                items.addElement(item);
            }
        }

        // Only the last template id is remembered, so materials of one template are requested once
        // only when no other material template comes between them in allItems.
        long lastTemplateId = -1L;

        for (i2 = 0; i2 < allItems.size(); ++i2) {
            item = (ItemData) allItems.elementAt(i2);
            if (item.isMaterial) {
                long templateId = item.itemId;
                if (lastTemplateId != templateId) {
                    // A material without an icon takes one from ItemRegistry when present, and the
                    // template message is sent either way.
                    if (item.icon == null) {
                        if (ItemRegistry.contains(item.iconId)) {
                            item.icon = (ItemRegistry.find(item.iconId));
                        }

                        MessageSender.getInstance().sendLongMessage((byte) 0, templateId, (byte) -1);
                    }

                    lastTemplateId = templateId;
                }
            }
        }

        // A worn part whose instance id matches a list item is cleared and overwritten with that
        // item's data, so the preview and totals use the list's values.
        for (i2 = 0; i2 < items.size(); ++i2) {
            item = (ItemData) items.elementAt(i2);
            equipped = info.equipment.parts[item.slotType];
            if (equipped != null && equipped.id == item.id) {
                equipped.clearStats();
                info.equipment.parts[item.slotType].copyFrom(item);
            }
        }

        savedItems = items;
        refreshSlots();
        refresh();
        updateScroll();
    }

    /**
     * Clamps selectedIndex into the list before the base class shows the screen; an empty list
     * leaves it at -1, which getSelectedItem handles by returning null without indexing.
     */
    @Override
    public final void onShow(BaseScreen2 previous) {
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        if (selectedIndex > items.size() - 1) {
            selectedIndex = items.size() - 1;
        }

        if (getSelectedItem() != null) {
            updateInfo();
        }

        super.onShow(previous);
    }

    @Override
    public final void onUpdate() {
        // Each key flag is cleared once read, so one press moves the selection once. Left and
        // right step one cell and wrap around itemCount; up and down step a row and stop at the
        // ends: 3 columns, 7 items, index 5 down gives 8, clamped to 6.
        super.onUpdate();
        if (items.size() != 0) {
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                --selectedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = itemCount - 1;
                }

                updateScroll();
            }

            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                ++selectedIndex;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = 0;
                }

                updateScroll();
            }

            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                selectedIndex += columns;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = itemCount - 1;
                }

                updateScroll();
            }

            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                selectedIndex -= columns;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                updateScroll();
            }

            if (GameCanvas.onTouch) {
                // The first frame of a touch records the drawn scroll, and the drag is measured
                // from it.
                if (!touchDragging) {
                    touchStartScroll = scrollOffset;
                    touchDragging = true;
                }

                scrollX = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            }

            if (GameCanvas.onClick) {
                touchDragging = false;
                // On release, a movement under 10 counts as a tap rather than a drag.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                    if (GameCanvas.checkClick(canvasWidth / 2 - 78, listTop + 102, 72, 67)) {
                        // grid cell under the pointer, taking the list scroll into account
                        int touched = (scrollX + GameCanvas.yTouch - listTop - 105) / cellWidth * columns;
                        touched += (GameCanvas.xTouch - listLeft - 6) / cellWidth;
                        // Tapping the cell already selected runs the centre command, so two taps
                        // on one cell equip it; a tap past the last item clamps to the last item.
                        if (touched == selectedIndex && command != null) {
                            command.action.perform();
                        }

                        selectedIndex = touched;
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }

                        if (selectedIndex > items.size() - 1) {
                            selectedIndex = items.size() - 1;
                        }
                        updateInfo();
                    }

                    updateScroll();
                }
            }

        }
    }

    /**
     * Draws the focus frame and slot boxes, the character preview, the item grid clipped to a 62
     * by 60 window and shifted up by scrollOffset, the balance and name lines, and last the stats
     * panel and overlay.
     */
    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(16767817);
        g.drawRect(slotX[focusSlot] - 9, slotY[focusSlot] - 9, 17, 17);
        g.drawRect(slotX[focusSlot] - 10, slotY[focusSlot] - 10, 19, 19);
        g.setColor(1521982);
        g.drawRect(slotX[focusSlot] - 11, slotY[focusSlot] - 11, 21, 21);

        for (int slot = 0; slot < 5; ++slot) {
            int y = slotY[slot];
            int x = slotX[slot];
            g.setColor(4156571);
            g.fillRoundRect(x - 10, y - 10, 20, 20, 4, 4);
            g.fillRect(x - 9, y - 9, 18, 18);
            if (slotItems[slot] != null) {
                slotItems[slot].draw(g, slotX[slot] - 8, slotY[slot] - 8, slotItems[slot].drawMode);
            } else {
                // An empty slot shows the first 16-pixel cell of itemImage.
                g.drawRegion(GameScreen.itemImage, 0, 0, 16, 16, 0, slotX[slot], slotY[slot], 3);
            }
        }

        PlayerInfo info = TerrainMidlet.myInfo;
        byte characterId = info.characterId;
        // A VIP character is previewed with vipRenderer, any other with its equipment.
        if (TerrainMidlet.isVip[characterId]) {
            displayedSlots = info.vipRenderer;
        } else {
            displayedSlots = info.equipment;
        }

        int gunX = GameCanvas.wdith / 2 - 52;
        int gunY = listTop + 71;
        // Preview frames alternate: gameTick mod 5 of 0 to 2 shows frame 4, and 3 or 4 shows frame
        // 5.
        Unit.drawGun(g, characterId, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, gunX, gunY, 0, displayedSlots);
        int listY = listTop + 102;
        int listX = canvasWidth / 2 - 78;
        g.setColor(4156571);
        g.fillRoundRect(canvasWidth / 2 - 86, listTop + 96, 72, 67, 6, 6);
        g.setColor(4156571);
        g.drawRoundRect(canvasWidth / 2 - 86, listTop + 96, 72, 67, 6, 6);
        g.setClip(listX - 1, listY - 1, 62, 60);
        g.translate(0, -scrollOffset);
        boolean hasSelection = false;
        int column = 0;
        int row = 0;
        int selectionX = 0;
        int selectionY = 0;

        // Cells fill in reading order: with 3 columns, index 4 lands in column 1 of row 1.
        for (int index = 0; index < items.size(); ++index) {
            ItemData item = (ItemData) items.elementAt(index);
            int x = listX + column * cellWidth + cellOffset;
            int y = listY + cellWidth * row + cellOffset;
            if (item != null) {
                ItemData equipped = info.equipment.parts[item.slotType];
                short size = 16;
                // Backgrounds are filled one over another, so the last that applies shows: an
                // expired worn item shows the expired colour, and a highlighted one shows white
                // over all.
                if (equipped != null && item.id == equipped.id) {
                    g.setColor(4819660);
                    g.fillRect(x, y, size, size);
                }

                if (item.kind == 1) {
                    g.setColor(5361158);
                    g.fillRect(x, y, size, size);
                    if (TerrainMidlet.isVip[info.characterId] && item.itemId == PlayerInfo.vipItemId) {
                        g.setColor(5963263);
                        g.fillRect(x, y, 16, 16);
                    }
                }

                if (item.duration == 0) {
                    g.setColor(9014930);
                    g.fillRect(x, y, size, size);
                }

                // The selection frame is drawn after the loop so no later cell covers it.
                if (selectedIndex == index) {
                    selectionX = x - 1;
                    selectionY = y - 1;
                    hasSelection = true;
                }

                if (item.highlighted) {
                    g.setColor(16777215);
                    g.fillRect(x, y, 16, 16);
                }

                byte drawMode = item.drawMode;
                item.draw(g, x, y, drawMode);
                if (!item.isMaterial) {
                    // Draws 3 minus upgradeCount small dots along the top edge, none once
                    // upgradeCount reaches 3.
                    for (int dot = 0; dot < 3 - item.upgradeCount; ++dot) {
                        if (column != selectedIndex) {
                            g.setColor(16377901);
                            g.fillRect((dot << 2) + x, y, 2, 2);
                        } else {
                            g.setColor(0);
                            g.fillRect((dot << 2) + x, y, 2, 2);
                        }
                    }
                }
            }

            ++column;
            if (column == columns) {
                column = 0;
                ++row;
            }
        }

        if (hasSelection) {
            g.setColor(16767817);
            g.drawRect(selectionX, selectionY, 18, 18);
        }

        g.setClip(0, 0, 1000, 1000);
        // Sets the vertical translation to 0 by subtracting whatever it currently is, undoing the
        // grid scroll.
        g.translate(0, -g.getTranslateY());
        g.setColor(1521982);
        g.setClip(canvasWidth / 2 - 9, listTop + 130, 95, 60);
        g.fillRoundRect(canvasWidth / 2 - 9, listTop + 130, 95, 16, 6, 6);
        g.fillRoundRect(canvasWidth / 2 - 9, listTop + 148, 95, 16, 6, 6);
        PlayerInfo balanceInfo = TerrainMidlet.myInfo;
        int maxWidth = 85;

        StringBuilder text = new StringBuilder();
        // Money formatted with its unit, a dash, then gems with theirs.
        String balance = text.append(GameUtil.formatNumber(balanceInfo.money)).append(Strings.primaryUnit()).append("-").append(balanceInfo.gems).append(Strings.secondaryUnit()).toString();
        int width = TextRenderer.fontMain.stringWidth(balance);
        // Only text wider than 85 pixels swings; its limit is the overflow plus 5 pixels.
        if (width > maxWidth) {
            stepAnimator(nameScroll, width - (maxWidth - 5));
        }

        int balanceY = listTop + 131;
        TextRenderer.fontNeutral.drawString(g, balance, infoX + nameScroll.position, balanceY, 0);
        int nameX = canvasWidth / 2 - 4;
        int nameY = listTop + 149;
        width = TextRenderer.fontMain.stringWidth(itemName);
        if (width > maxWidth) {
            stepAnimator(infoScroll, width - (maxWidth - 5));
        }

        TextRenderer.fontPositive.drawString(g, itemName, nameX + infoOffset + infoScroll.position, nameY, 0);
        // The full-canvas clip is restored before the stats panel is drawn.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        drawInfo(g);
        paintOverlay(g);
    }

    @Override
    public final void onLayout() {
        super.onLayout();
        itemCount = items.size();
        // ease the drawn scroll towards the target scroll in 1/16 steps
        if (scrollOffset != scrollX) {
            // The gap is counted in sixteenths times 4, so each frame closes about a quarter of
            // it: scrollOffset 0 and scrollX 20 give 80 sixteenths, a step of 5 and nothing
            // carried.
            scrollDelta = scrollX - scrollOffset << 2;
            scrollRemainder += scrollDelta;
            scrollOffset += scrollRemainder >> 4;
            scrollRemainder &= 15;
        }

        // Rows rounded up: 7 items in 3 columns make 3.
        pageCount = itemCount / columns;
        if (itemCount % columns != 0) {
            ++pageCount;
        }

        // With fewer rows than fill the 60-pixel window, maxScroll goes negative and the lower
        // clamps that follow set both scrolls to 0.
        int maxScroll = pageCount * cellWidth - 60;
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        if (scrollX > maxScroll) {
            scrollX = maxScroll;
        }

        if (scrollX < 0) {
            scrollX = 0;
        }

        // Puts the centre and left commands back every frame, whatever a menu changed them to.
        command = confirmCommand;
        leftCommand = menuCommand;
        PlayerInfo info = TerrainMidlet.myInfo;
        PlayerInfo.vipItemId = info.specialItemIds[info.characterId][1];
    }

    /**
     * Takes amount from the first matching list entry, equipment by instance id and materials by
     * template id; an entry at 0 or below is removed from items but stays in allItems.
     */
    public final void stepProjectileMarker(int equipID, long amount) {

        for (int i = 0; i < items.size(); i++) {
            ItemData it = (ItemData) items.elementAt(i);

            if (!it.isMaterial) {
                if (it.id == equipID) {
                    it.quantity -= amount;

                    if (it.quantity <= 0) {
                        it.quantity = 0;
                        items.removeElement(it);
                    }
                    return;
                }
            } else {
                if (it.itemId == equipID) {
                    it.quantity -= amount;

                    if (it.quantity <= 0) {
                        it.quantity = 0;
                        items.removeElement(it);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the icon on each material of that template, in allItems and in items.
     */
    public final void setItemIcon(long templateId, Image icon) {
        int i;
        ItemData item;
        for (i = 0; i < allItems.size(); ++i) {
            item = (ItemData) allItems.elementAt(i);
            if (item.isMaterial && item.itemId == templateId) {
                item.icon = (icon);
            }
        }

        for (i = 0; i < items.size(); ++i) {
            item = (ItemData) items.elementAt(i);
            if (item.isMaterial && item.itemId == templateId) {
                item.icon = (icon);
            }
        }

    }

    /**
     * Null only for an empty list; otherwise selectedIndex must lie inside the list, or elementAt
     * throws.
     */
    public final ItemData getSelectedItem() {
        return items.size() != 0 ? (ItemData) items.elementAt(selectedIndex) : null;
    }

    /**
     * Copies each saved part back over the live part, then restores the list. Any exception, such
     * as a live part that is now null, silently ends the restore, skipping the slots after it and
     * the list reset.
     */
    public final void restoreSlots() {
        try {
            PlayerInfo info = TerrainMidlet.myInfo;
            for (int i = 0; i < savedSlots.length; ++i) {
                if (savedSlots[i] != null) {
                    info.equipment.parts[i].copyFrom(savedSlots[i]);
                }
            }

            items = savedItems;
        } catch (Exception e) {
        }

    }

    /**
     * Per slot: keeps the part's instance id, stores its template in the character's equipIds and
     * copies it for restoreSlots; an empty slot gets -1 and keeps any older copy in savedSlots.
     */
    public final void backupSlots() {
        PlayerInfo info = TerrainMidlet.myInfo;
        for (int i = 0; i < 5; ++i) {
            ItemData equipped = info.equipment.parts[i];
            if (equipped != null) {
                equippedIds[i] = (short) equipped.id;
                info.equipIds[info.characterId][i] = equipped.itemId;
                savedSlots[i] = new ItemData();
                savedSlots[i].copyFrom(info.equipment.parts[i]);
            } else {
                equippedIds[i] = -1;
            }

            slotItemIds[i] = equippedIds[i];
        }

    }

    /**
     * Moves the balance line back to its start and rebuilds the texts from the selection; with
     * nothing selected itemInfo is emptied but itemName keeps its last value.
     */
    public final void updateInfo() {
        infoOffset = -1;
        itemInfo = "";
        ItemData selected = getSelectedItem();
        if (selected != null) {
            infoX = canvasWidth / 2 - 4;
            itemName = selected.itemName;
            if (selected.isMaterial) {
                itemInfo = selected.description;
            } else {
                itemInfo = selected.describeStats();
            }

            TextRenderer.fontMain.stringWidth(itemName);
        }

    }


}
