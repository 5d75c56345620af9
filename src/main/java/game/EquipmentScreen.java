/*
 * Runs the equipment screen for the current character: five slot icons, a character preview, a
 * scrollable grid of the character's items, a comparison of the hovered item against the one worn
 * in its slot, and five derived stat totals. load() backs up the worn slots, rebuilds
 * equippedItems from the shared static pool equipItems, then calls initSlotItems, refreshStats and
 * recalcEquip in that order. Input moves selected and calls recalcEquip, which writes
 * diffA/diffB/signA/signB into TerrainMidlet.myInfo; drawStats later reads them. update() eases
 * the static scrollPos toward scrollTarget, and close() calls restore to copy the backed-up slots
 * back.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import tuat.StatCorrection;

public final class EquipmentScreen extends AnimatedScreen {
    int boxWidth;
    /**
     * Refreshed from equippedItems.size() in update, so key navigation in handleInput wraps
     * against the size seen at the last update.
     */
    private int count;               // item count of the list
    public Vector equippedItems = new Vector();      // equipment items of the current character
    /**
     * Index into equippedItems; getSelected calls elementAt on it without a range check, so enter
     * and the touch path clamp it to the list first.
     */
    private int selected;            // index of hovered item
    /**
     * Indexes slotX/slotY in paint to place the yellow and dark frame around one slot box.
     */
    private int selectedSlot;       // index of hovered slot
    /**
     * Both arrays are indexed by slot number 0..4, the same order used by slotItems and
     * equipSlots.slots.
     */
    private int[] slotX;            // positional X for slot icons
    private int[] slotY;            // positional Y for slot icons

    /**
     * Maps a position to a slot number; the values equal their indices, so equipSelected writes a
     * typeId into equipIds at the index equal to the item's slot.
     */
    private byte[] slotTypes = {0, 1, 2, 3, 4};
    /**
     * Per-slot typeIds: backup seeds them from savedIds, load resets them to -1, and equipSelected
     * overwrites the chosen slot.
     */
    int[] equipIds = new int[5];
    /**
     * Used as the cell pitch on both axes of the list grid, for columns as well as rows.
     */
    private int rowHeight;          // height of row for slots
    private int columns;            // number of slot column
    /**
     * Inset added to every cell's x and y in paint, so the icon sits inside a touch-sized cell.
     */
    private int touchOffset;
    /**
     * Five derived totals filled by computeStats and printed in the first value column of
     * drawStats.
     */
    private long[] slotValues = new long[5];
    /**
     * Bounce state for the item-name line in paint: x is the pixel offset and y the step direction
     * (+1 or -1); recalcEquip resets x to -1 on each comparison.
     */
    private Box detailScroll;

    /**
     * typeIds of the worn items at backup time, narrowed to short, with -1 for an empty slot.
     */
    public short[] savedIds = new short[5];
    /**
     * Holds the list reference that restore puts back into equippedItems; load assigns it the same
     * Vector object rather than a copy.
     */
    private Vector savedEquipped = new Vector();
    /**
     * Copies of the worn slot items made by backup, copied back into the slots by restore.
     */
    private EquipItem[] savedItems = new EquipItem[5];
    public static EquipmentScreen instance;

    public static Image selectionImage;
    /**
     * Shared pool of every item, materials included; stackItem, addToPool and addEquipped change
     * it, and load filters it into equippedItems.
     */
    public static Vector equipItems = new Vector();

    /**
     * Scroll state is static, so it carries over between instances: scrollTarget is the wanted
     * pixel offset, scrollPos the drawn one.
     */
    private static int scrollTarget;
    private static int scrollPos;
    /**
     * Low 4 bits left over from the last easing step in update, carried so slow approaches still
     * move.
     */
    private static int scrollFraction;
    private static int scrollDelta;
    private MenuItem menuCommand;
    private MenuItem backCommand;
    /**
     * Text shown by showDetail: a material's description or an equipment item's describeStats
     * output.
     */
    private String detailText;
    private String nameText;
    /**
     * Left x for the time string in paint; updateDetail sets it to screenWidth/2 - 4.
     */
    private int nameX;
    /**
     * Bounce state for the time string line in paint, driven the same way as detailScroll.
     */
    private Box nameScroll;
    /**
     * Picked on every paint: vipSlots when the player is VIP, equipSlots otherwise, then passed to
     * the preview drawing.
     */
    private GlassSlots activeSlots;
    /**
     * scrollPos captured when a drag begins; each touch frame sets scrollTarget relative to it.
     */
    private int touchStartScroll;
    private boolean dragging;
    private int screenWidth = GameCanvas.wdith;
    /**
     * Number of grid rows, rounded up, computed in update for the scroll limit.
     */
    private int rowCount;
    /**
     * Extra x shift for the item name; updateDetail sets it to -1.
     */
    private int extraOffset = -1;

    public EquipmentScreen() {
        // dragging state:
        touchStartScroll = 0;
        dragging = false;

        detailText = nameText = "";

        // bounce reads y as the step direction, so both boxes start moving right from offset 0.
        nameScroll = new Box(0, 1);
        detailScroll = new Box(0, 1);

        slotItems = new EquipItem[5];
        activeSlots = null;

        // width is used as a horizontal position here, not a size: the touch handler subtracts it
        // from touchX to find the clicked column.
        width = GameCanvas.wdith / 2 - 75;
        int half = (GameCanvas.hieght - BaseScreen.footerHeight) / 2; // y centre
        x = half - 85;  // panel top
        boxWidth = 150;

        row = 170;
        // Five slot centres: slot 0 alone on top, slots 1 and 2 on the next row, slots 3 and 4
        // below; e.g. with half = 200 the rows sit at y 148, 170 and 198.
        slotX = new int[]{screenWidth / 2 - 52, screenWidth / 2 - 77, screenWidth / 2 - 27, screenWidth / 2 - 37, screenWidth / 2 - 67};
        slotY = new int[]{half - 52, half - 30, half - 30, half - 2, half - 2};


        // update reassigns leftCommand and centerCommand every frame, so these two MenuItems stay
        // bound for the screen's life.
        menuCommand = new MenuItem("Menu", new ShowGiftMenuAction(this));
        this.leftCommand = menuCommand;
        backCommand = new MenuItem(Strings.selectLabel(), new EquipSelectedAction(this));
        this.centerCommand = backCommand;
        rightCommand = new MenuItem(Strings.rightLabel(), new CheckDataTask(this));
        this.message = Strings.equipMessage();
        this.lines = 4;
        updateLayout();

        // Both grids fit the list's 62 px clip: touch uses 2 columns of 30 px, keys 3 columns of
        // 20 px; e.g. touch cell 3 is column 1, row 1, drawn 35 px right and 35 px down from the
        // list's top left.
        if (GameCanvas.isTouch) {
            // Touch-friendly: fewer columns, taller rows, tap to select
            rowHeight = 30;
            columns = 2;
            touchOffset = 5;
        } else {
            // Non-touch: 3-column grid
            rowHeight = 20;
            columns = 3;
            touchOffset = 0;
        }
    }

    /**
     * Draws level and level percent, then five rows 18 px apart, each holding a stat icon, three
     * background cells, the total from slotValues, and the absolute base and percent differences
     * from recalcEquip.
     */
    private void drawStats(Graphics gdxGraphics) {
        TextRenderer.smallFont.drawString(gdxGraphics, "Level: " + TerrainMidlet.myInfo.level, (this.screenWidth / 2 + 30) - 6, this.x + 22, 3);
        TextRenderer.smallFont.drawString(gdxGraphics, TerrainMidlet.myInfo.levelPercent + "%", (this.screenWidth / 2 + 75) - 0, this.x + 22, 3);

        for (int i = 0; i < 5; i++) {
            // Stat icons are stacked 16 px apart in Assets.icons, so row i takes the region
            // starting at y = i * 16; anchor 3 centres it.
            gdxGraphics.drawRegion(Assets.icons, 0, (i << 4), 16, 16, 0, (this.screenWidth / 2) - 1, this.x + (i * 18) + 46, 3);
            gdxGraphics.setColor(2378093);
            gdxGraphics.fillRect((GameCanvas.wdith / 2) + 9, this.x + (i * 18) + 38, 35, 16);
            gdxGraphics.fillRect((GameCanvas.wdith / 2) + 46, this.x + (i * 18) + 38, 18, 16);
            gdxGraphics.fillRect((GameCanvas.wdith / 2) + 66, this.x + (i * 18) + 38, 19, 16);

            // Math.abs drops the sign, so the font chosen below from signA/signB is what shows the
            // direction: 0 normal, 1 bold, 2 title font.
            String valueA = String.valueOf(Math.abs(TerrainMidlet.myInfo.diffA[i]));
            String valueB = String.valueOf(Math.abs(TerrainMidlet.myInfo.diffB[i]));
            TextRenderer.normalFont.drawString(gdxGraphics, String.valueOf(slotValues[i]), (this.screenWidth / 2) + 23 + 3, this.x + (i * 18) + 39, 3);

            if (TerrainMidlet.myInfo.signA[i] == 0) {
                TextRenderer.normalFont.drawString(gdxGraphics, valueA, (this.screenWidth / 2) + 50 + 6, this.x + (i * 18) + 39, 3);
            }
            if (TerrainMidlet.myInfo.signA[i] == 2) {
                TextRenderer.titleFont.drawString(gdxGraphics, valueA, (this.screenWidth / 2) + 50 + 6, this.x + (i * 18) + 39, 3);
            }
            if (TerrainMidlet.myInfo.signA[i] == 1) {
                TextRenderer.boldFont.drawString(gdxGraphics, valueA, (this.screenWidth / 2) + 50 + 6, this.x + (i * 18) + 39, 3);
            }

            if (TerrainMidlet.myInfo.signB[i] == 0) {
                TextRenderer.normalFont.drawString(gdxGraphics, valueB, (this.screenWidth / 2) + 69 + 6, this.x + (i * 18) + 39, 3);
            }
            if (TerrainMidlet.myInfo.signB[i] == 2) {
                TextRenderer.titleFont.drawString(gdxGraphics, valueB, (this.screenWidth / 2) + 69 + 6, this.x + (i * 18) + 39, 3);
            }
            if (TerrainMidlet.myInfo.signB[i] == 1) {
                TextRenderer.boldFont.drawString(gdxGraphics, valueB, (this.screenWidth / 2) + 69 + 6, this.x + (i * 18) + 39, 3);
            }
        }
    }

    /**
     * Fills slotItems, the icons drawn in the five slot boxes, by asking GlassSlots.findGlass for
     * the player index, slot number and worn item code, or -1 when the slot is empty or its typeId
     * is -1.
     */
    private void initSlotItems() {
        for (int i = 0; i < 5; i++) {
            EquipItem slotItem = TerrainMidlet.myInfo.equipSlots.slots[i];
            byte equipType;
            if (slotItem != null) {
                // code goes through int to byte before being widened to short, so only its low 8
                // bits reach findGlass.
                equipType = slotItem.typeId != -1 ? (byte) ((int) slotItem.code) : -1;
            } else equipType = -1;
            slotItems[i] = GlassSlots.findGlass(TerrainMidlet.myInfo.playerIndex, (byte) i, (short) equipType);
        }
    }

    /**
     * Compares the selected item with the item worn in its slot, storing per-stat differences and
     * sign codes in myInfo, then scrolls the list so the selected row is visible.
     */
    private void recalcEquip() {
        if (equippedItems.size() != 0) {
            EquipItem selectedItem = getSelected();
            int addend;
            EquipItem currentItem;

            if (selectedItem != null) {
                currentItem = TerrainMidlet.myInfo.equipSlots.slots[selectedItem.slot];
                // Materials and kind-1 items are compared with themselves, so every difference is
                // 0 and each row draws in the normal font.
                if (selectedItem.isMaterial || selectedItem.kind == 1) {
                    currentItem = selectedItem;
                }
                long[] selectedEquipStats = selectedItem.baseStats;
                long[] selectedFactorStats = selectedItem.percentStats;
                long[] currentEquipStats = null;
                long[] currentFactorStats = null;

                if (currentItem != null) {
                    currentEquipStats = currentItem.baseStats;
                    currentFactorStats = currentItem.percentStats;
                }

                for (addend = 0; addend < 5; ++addend) {
                    long selEquip = selectedEquipStats[addend];
                    long selFactor = selectedFactorStats[addend];
                    long curEquip = 0L;
                    long curFactor = 0L;

                    if (currentItem != null) {
                        curEquip = currentEquipStats[addend];
                        curFactor = currentFactorStats[addend];
                    }

                    // Example: selected base 12, worn base 8 gives diffA 4, signA 1, drawn bold; 8
                    // against 12 gives -4, signA 2, drawn as 4 in the title font.
                    if (currentItem != null) {
                        TerrainMidlet.myInfo.diffA[addend] = selEquip - curEquip;
                        TerrainMidlet.myInfo.diffB[addend] = selFactor - curFactor;
                    } else {
                        currentItem = new EquipItem();

                        for (int m = 0; m < 5; ++m) {
                            currentItem.baseStats[addend] = 0L;
                            currentItem.percentStats[addend] = 0L;
                        }

                        currentEquipStats = currentItem.baseStats;
                        TerrainMidlet.myInfo.diffA[addend] = selEquip - currentEquipStats[addend];
                        currentFactorStats = currentItem.percentStats;
                        TerrainMidlet.myInfo.diffB[addend] = selFactor - currentFactorStats[addend];
                    }

                    if (TerrainMidlet.myInfo.diffA[addend] == 0L) {
                        TerrainMidlet.myInfo.signA[addend] = 0L;
                    } else if (TerrainMidlet.myInfo.diffA[addend] > 0L) {
                        TerrainMidlet.myInfo.signA[addend] = 1L;
                    } else {
                        TerrainMidlet.myInfo.signA[addend] = 2L;
                    }

                    if (TerrainMidlet.myInfo.diffB[addend] == 0L) {
                        TerrainMidlet.myInfo.signB[addend] = 0L;
                    } else if (TerrainMidlet.myInfo.diffB[addend] > 0L) {
                        TerrainMidlet.myInfo.signB[addend] = 1L;
                    } else {
                        TerrainMidlet.myInfo.signB[addend] = 2L;
                    }
                }

                // The detail text is rebuilt and the name scroll restarted for the new selection.
                updateDetail();

                detailScroll.x = -1;
            }
        }
        // Runs even for an empty list; the list viewport is 60 px tall. Example: 3 columns,
        // rowHeight 20, selected 10 gives row 3 and itemY 60; with scrollTarget 0, 60 + 20 > 60,
        // so scrollTarget becomes 20.
        final int itemRow = selected / columns;
        final int itemY = itemRow * rowHeight;
        if (itemY < scrollTarget) {
            scrollTarget = itemY;
        } else if (itemY + rowHeight > scrollTarget + 60) {
            scrollTarget = itemY + rowHeight - 60;
        }
    }

    /**
     * Moves box.x one pixel in the direction box.y and turns around past the limits, then returns
     * the same box. With speed 20 from x 0, y 1: x climbs to 6, turns, falls to -21, turns, and
     * repeats.
     */
    private static Box bounce(Box box, int speed) {
        box.x += box.y;
        if (box.y == -1 && Math.abs(box.x) > speed) {
            box.y = -box.y;
        }
        if (box.y == 1 && box.x > 5) {
            box.y = -box.y;
        }
        return box;
    }

    /**
     * Appends to the shared pool; the screen's list only picks it up on the next load.
     */
    public static void addToPool(EquipItem item) {
        equipItems.addElement(item);
    }

	/**
	 * Merges a material into the pool: the first pool entry that is a material with the same code
	 * absorbs the count and newItem is dropped. Without a match, newItem gets a cached image from
	 * ItemRegistry keyed by cost, or command 126 is sent with its code, and it is inserted at the
	 * front.
	 */
	public static void stackItem(EquipItem newItem, boolean merge) {
		int j = 0;
		EquipItem existingItem;
		while (true) {
			if (j >= equipItems.size()) {
				if (ItemRegistry.contains(newItem.cost)) {
					newItem.image = ItemRegistry.find(newItem.cost);
				} else {
					MessageSender.getInstance().sendByteLongByteCmd126((byte) 0, (long) newItem.code, (byte) -1);
				}

				equipItems.insertElementAt(newItem, 0);
				return;
			}

			existingItem = (EquipItem) equipItems.elementAt(j);
			StringBuffer localBuf = new StringBuffer("[dz] all equipID = ");
			localBuf.append(existingItem.code);
			localBuf.append(" material id= ");
			localBuf.append(newItem.code);
			if (existingItem.isMaterial && existingItem.code == newItem.code) {
				break;
			}

			++j;
		}

		// merge false adds one to the stack; merge true adds newItem's whole stackCount, e.g. 3
		// held plus 5 received gives 8.
		if (!merge) {
			++existingItem.stackCount;
		} else {
			existingItem.stackCount = existingItem.stackCount + newItem.stackCount;
		}

	}

    /**
     * Replaces the pool reference; equippedItems is not rebuilt until load runs.
     */
    public static void setAllItems(Vector items) {
        EquipmentScreen.equipItems = items;
    }

    /**
     * Linear search of equippedItems by typeId; returns the first match or null.
     */
    public final EquipItem findByEquipId(int equipId) {
        for (int j = 0; j < equippedItems.size(); ++j) {
            EquipItem equippedItem = (EquipItem) equippedItems.elementAt(j);
            if (equippedItem.typeId == equipId) {
                return equippedItem;
            }
        }

        return null;
    }

    /**
     * Inserting at index 0 of both lists shifts every later index by one, so selected then refers
     * to the item that followed it.
     */
    public final void addEquipped(EquipItem item) {
        equipItems.insertElementAt(item, 0);
        equippedItems.insertElementAt(item, 0);
    }

    /**
     * restore copies the backed-up items into the slots, so slot changes made through
     * equipSelected are reverted on close.
     */
    public final void close() {
        closing = true;
        GameCanvas.clean();
        restore();
    }

    /**
     * Acts on the selected item. Materials do nothing and expired items (expiryDays 0) show a
     * dialog. Kind-1 items send command 2. Other items pass a level check and an already-worn
     * check, then are copied into their slot locally and stats are recomputed.
     */
    public final void equipSelected() {
        if (this.equippedItems.size() != 0) {
            if (this.getSelected() != null) {
                if (this.getSelected().isMaterial) {
                    return;
                }

                if (this.getSelected().expiryDays == 0) {
                    GameCanvas.sendDialog("Trang bị đã hết hạn sử dụng, vui lòng gia hạn thêm.");
                    return;
                }

                PlayerInfo info = TerrainMidlet.myInfo;
                EquipItem selectedItem = this.getSelected();
                if (selectedItem.kind == 1) {
                    // For the VIP item the flag is 0 when the player is already VIP and 1
                    // otherwise, and the item's active flag is flipped on the client.
                    if (selectedItem.code == PlayerInfo.vipItemId) {
                        if (TerrainMidlet.isVip[info.playerIndex]) {
                            MessageSender.getInstance().sendByteIntCmd2((byte) 0, selectedItem.typeId);
                        } else {
                            MessageSender.getInstance().sendByteIntCmd2((byte) 1, selectedItem.typeId);
                        }

                        selectedItem.active = !selectedItem.active;
                    } else {
                        MessageSender.getInstance().sendByteIntCmd2((byte) 1, selectedItem.typeId);
                    }
                } else {
                    StringBuffer buf = new StringBuffer("[dz] Equip level= ");
                    buf.append(selectedItem.minLevel);
                    if (selectedItem.minLevel > info.level) {
                        GameCanvas.sendDialog(Strings.levelRequiredPrefix() + selectedItem.minLevel + Strings.levelRequiredSuffix());
                        return;
                    }

                    int i;
                    // Stops when an item with this typeId is already worn in any slot, not only
                    // the target one.
                    for (i = 0; i < 5; i++) {
                        EquipItem worn = info.equipSlots.slots[i];
                        if (worn != null && selectedItem.typeId == worn.typeId) {
                            return;
                        }
                    }

                    for (i = 0; i < slotTypes.length; ++i) {
                        if (selectedItem.slot == slotTypes[i]) {
                            equipIds[i] = selectedItem.typeId;
                        }
                    }

                    // Uses the code that backup stored in equipIdsByPlayer for this slot, i.e. the
                    // item worn when the screen was loaded.
                    GlassSlots.copyGlass(info.playerIndex, (byte) selectedItem.slot, info.equipIdsByPlayer[info.playerIndex][selectedItem.slot]);
                    info.clearStats();
                    EquipItem newItem = getSelected();

                    if (newItem != null) {
                        // An empty slot gets an object from findGlass first, because copyFrom
                        // needs an existing target.
                        if (info.equipSlots.slots[newItem.slot] == null) {
                            info.equipSlots.slots[newItem.slot] = GlassSlots.findGlass(newItem.category, (byte) newItem.slot, newItem.code);
                        }

                        info.equipSlots.slots[newItem.slot].copyFrom(newItem);
                    }
                    // The slot icons and totals are refreshed after the slot changes so paint
                    // shows the new item at once.
                    initSlotItems();
                    refreshStats();
                }
            }
        }
    }

    public final void showDetail() {
        GameCanvas.sendDialog(detailText);
    }

    public final void refreshStats() {
        computeStats();
    }

    /**
     * Sums base and percent stats over the worn slots, plus the VIP item when the player is VIP
     * and it is in equippedItems, then derives the five totals in slotValues.
     */
    public void computeStats() {
        PlayerInfo info = TerrainMidlet.myInfo;

        long[] equipStats = new long[5];
        long[] factorStats = new long[5];
        EquipItem vip = null;

        boolean isVip = TerrainMidlet.isVip[TerrainMidlet.myInfo.playerIndex];
        if (isVip) {
            for (int i = 0; i < equippedItems.size(); i++) {
                EquipItem candidate = (EquipItem) equippedItems.elementAt(i);
                if (candidate.code == PlayerInfo.vipItemId) {
                    vip = candidate;
                    break;
                }
            }
        }

        int m;
        for (m = 0; m < 5; m++) {
            EquipItem equip = info.equipSlots.slots[m];
            if (equip != null) {
                for (int j = 0; j < 5; j++) {
                    equipStats[j] += equip.baseStats[j];
                    factorStats[j] += equip.percentStats[j];
                }
            }
        }

        if (vip != null) {
            for (m = 0; m < 5; m++) {
                equipStats[m] += vip.baseStats[m];
                factorStats[m] += vip.percentStats[m];
            }
        }

        long[] values = this.slotValues;
        long[] bases = info.statBases;

        // The summed equip, factor and base arrays are passed to StatCorrection.save before the values are
        // derived from them.
        StatCorrection.save(equipStats, factorStats, bases);

        long hpCalc = 0L;
        long mpCalc = 0L;

        // Example: base 50, equip 20, factor 10 gives 500 + 1000 + 200 = 1700, then (50 + 1000) *
        // 10 / 100 = 105, total 1805; integer division truncates.
        hpCalc = bases[0] * 10L + 1000L + equipStats[0] * 10L;
        values[0] = hpCalc;
        hpCalc = (bases[0] + 1000L) * factorStats[0];
        values[0] = hpCalc / 100L + values[0];

        // The second total starts from the player's glass group baseValue. Example: baseValue 200,
        // factor 10, equip plus base 30: 200 * (100 + 10 + 10) / 100 = 240.
        mpCalc = GlassSlots.findGlassGroup(info.playerIndex).baseValue;
        long naturalAttack = equipStats[1] + bases[1];
        long invulAttack = equipStats[2] + bases[2];
        long spiritAttack = equipStats[3] + bases[3];
        long physicalAttack = equipStats[4] + bases[4];

        values[1] = mpCalc * (100L + factorStats[1] + naturalAttack / 3L) / 100L;
        // Each remaining total is ten per point plus the percent bonus; e.g. 15 points with factor
        // 20 give 150 + 3000 / 100 = 180.
        values[2] = invulAttack * 10L;
        values[2] = values[2] + invulAttack * 10L * factorStats[2] / 100L;
        values[3] = spiritAttack * 10L;
        values[3] = values[3] + spiritAttack * 10L * factorStats[3] / 100L;
        values[4] = physicalAttack * 10L;
        values[4] = values[4] + physicalAttack * 10L * factorStats[4] / 100L;

        // The finished totals are passed to StatCorrection.fix as the same array that drawStats
        // reads.
        StatCorrection.fix(this.slotValues);
    }

    /**
     * Prepares the screen for display. vipItemId must be set before the stat work, and backup must
     * run before the slots are touched. The list is rebuilt before icons are requested and slots
     * are synced, and recalcEquip runs last because it needs both the list and the recomputed
     * slots.
     */
    public final void load() {
        this.closing = false;
        this.selected = 0;

        PlayerInfo info = TerrainMidlet.myInfo;
        PlayerInfo.vipItemId = info.itemIds[info.playerIndex][1];
        this.backup();
        this.updateDetail();

        info.clearEffects();
        int i;

        EquipItem item;
        // Each worn item's stats are refreshed and its base stats added into totalStats after
        // clearEffects.
        for (i = 0; i < 5; ++i) {
            item = info.equipSlots.slots[i];
            if (item != null) {
                item.updateStats();
                item = info.equipSlots.slots[i];

                for (int j = 0; j < 5; ++j) {
                    info.totalStats[j] += item.baseStats[j];
                }
            }
        }

        // The id arrays that backup just filled are reset to -1 here; the savedItems copies are
        // kept.
        for (i = 0; i < 5; ++i) {
            this.equipIds[i] = -1;
            this.savedIds[i] = -1;
        }
        equippedItems.removeAllElements();

        // The list holds only non-material items whose category equals the player index.
        for (i = 0; i < equipItems.size(); ++i) {
            item = (EquipItem) equipItems.elementAt(i);
            if (!item.isMaterial && item.category == TerrainMidlet.myInfo.playerIndex) {
                equippedItems.addElement(item);
            }
        }

        // lastItemId skips materials whose code equals the previous material's, so a run of
        // identical materials triggers at most one request.
        long lastItemId = -1;
        for(i = 0; i < equipItems.size();++i) {
            item = (EquipItem) equipItems.elementAt(i);
            if(item.isMaterial) {
                long itemId = item.code;
                if(lastItemId != itemId) {
                    if (item.image == null) {
                        if (ItemRegistry.contains(item.cost)) {
                            item.image = ItemRegistry.find(item.cost);
                        }
                        // Sent whenever the image was null at the check, including when the
                        // registry supplied one.
                        MessageSender.getInstance().sendByteLongByteCmd126((byte) 0, itemId, (byte) -1);
                    }
                    lastItemId = itemId;
                }
            }
        }

        // A worn slot whose typeId matches a list entry has its stats cleared and replaced with
        // that entry's.
        for (i = 0; i < equippedItems.size(); ++i) {
            item = (EquipItem) equippedItems.elementAt(i);
            EquipItem targetItem = info.equipSlots.slots[item.slot];
            if (targetItem != null && targetItem.typeId == item.typeId) {
                targetItem.clearStats();
                info.equipSlots.slots[item.slot].copyStats(item);
            }
        }

        // Assigns the same Vector reference, so later changes to the list also show up in
        // savedEquipped.
        this.savedEquipped = this.equippedItems;
        this.initSlotItems();
        this.refreshStats();
        this.recalcEquip();
    }

    /**
     * Clamps selected before the base class enters the screen; on an empty list it ends at -1,
     * which is harmless because getSelected returns null for size 0.
     */
    @Override
    public final void enter(BaseScreen screen) {
        if (this.selected < 0) {
            this.selected = 0;
        }

        if (this.selected > this.equippedItems.size() - 1) {
            this.selected = this.equippedItems.size() - 1;
        }

        if (this.getSelected() != null) {
            this.updateDetail();
        }

        super.enter(screen);
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (this.equippedItems.size() != 0) {
            // Key flags are cleared as they are read, so one press moves once. Left and right wrap
            // around count; up and down move a whole row and clamp at the ends.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                --this.selected;
                if (this.selected < 0) {
                    this.selected = this.count - 1;
                }

                this.recalcEquip();
            }

            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                ++this.selected;
                if (this.selected > this.count - 1) {
                    this.selected = 0;
                }

                this.recalcEquip();
            }

            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                this.selected += this.columns;
                if (this.selected > this.count - 1) {
                    this.selected = this.count - 1;
                }

                this.recalcEquip();
            }

            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                this.selected -= this.columns;
                if (this.selected < 0) {
                    this.selected = 0;
                }

                this.recalcEquip();
            }

            // During a touch, scrollTarget follows the difference xTouch - yTouch from the scroll
            // position held at the drag start.
            if (GameCanvas.onTouch) {
                if (!dragging) {
                    this.touchStartScroll = scrollPos;
                    dragging = true;
                }

                this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            }

            if (GameCanvas.onClick) {
                dragging = false;
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {  //only when not dragging
                    if (GameCanvas.checkClick(this.screenWidth / 2 - 78, x + 102, 72, 67)) {
                        // Row comes from the content y below the list top, column from the x past
                        // width + 6, both divided by rowHeight. Example, touch mode: scrollTarget
                        // 0, yTouch - x = 140 gives row 1; touchX - width = 40 gives column 1;
                        // index 1 * 2 + 1 = 3.
                        final int clickedIndex = ((scrollTarget + GameCanvas.yTouch - x - 105) / rowHeight) * columns + ((GameCanvas.touchX - this.width) - 6) / rowHeight;
                        // Tapping the already selected cell runs the center command, which equips
                        // it.
                        if (clickedIndex == this.selected && this.centerCommand != null) {
                            this.centerCommand.action.execute();
                        }
                        this.selected = clickedIndex;

                        // Clamping happens before updateDetail, so an out-of-range tap is pulled
                        // back into the list before getSelected is called.
                        if (this.selected < 0) {
                            this.selected = 0;
                        }

                        if (this.selected > this.equippedItems.size() - 1) {
                            this.selected = this.equippedItems.size() - 1;
                        }
                        this.updateDetail();
                    }

                    this.recalcEquip();
                }
            }
        }
    }

    private EquipItem[] slotItems;

    /**
     * Draws the slot boxes, character preview, scrolled item grid, the time and name strip, then
     * the stats; the clip and translation set for the grid are undone before the later parts.
     */
    @Override
    public final void paint(Graphics gdxGraphics) {
        super.paint(gdxGraphics);
        gdxGraphics.setColor(16767817);
        gdxGraphics.drawRect(this.slotX[this.selectedSlot] - 9, this.slotY[this.selectedSlot] - 9, 17, 17);
        gdxGraphics.drawRect(this.slotX[this.selectedSlot] - 10, this.slotY[this.selectedSlot] - 10, 19, 19);
        gdxGraphics.setColor(1521982);
        gdxGraphics.drawRect(this.slotX[this.selectedSlot] - 11, this.slotY[this.selectedSlot] - 11, 21, 21);
        boolean highlighted = false;

        // Each slot box is a 20 px rounded square; an empty slot shows the 16x16 placeholder from
        // GameState.itemImg centred on it.
        for (int index = 0; index < 5; ++index) {
            int slotY = this.slotY[index];
            int slotX = this.slotX[index];
            gdxGraphics.setColor(4156571);
            gdxGraphics.fillRoundRect(slotX - 10, slotY - 10, 20, 20, 4, 4);
            gdxGraphics.fillRect(slotX - 9, slotY - 9, 18, 18);
            EquipItem slotItem = slotItems[index];
            if (slotItem != null) {
                slotItem.drawIcon(gdxGraphics, slotX - 8, slotY - 8, slotItem.iconFrame);
            } else {
                gdxGraphics.drawRegion(GameState.itemImg, 0, 0, 16, 16, 0, slotX, slotY, 3);
            }
        }

        byte playerIndex1 = TerrainMidlet.myInfo.playerIndex;
        if (TerrainMidlet.isVip[playerIndex1]) {
            activeSlots = TerrainMidlet.myInfo.vipSlots;
        } else {
            activeSlots = TerrainMidlet.myInfo.equipSlots;
        }
        // gameTick % 5 in 0..2 gives frame 4 and 3..4 gives frame 5, so the preview spends three
        // ticks on one frame and two on the other.
        int frame = GameCanvas.gameTick % 5;
        if (frame <= 2) {
            frame = 4;
        } else {
            frame = 5;
        }
        Unit.drawItemIcon(gdxGraphics, playerIndex1, frame, GameCanvas.wdith / 2 - 52, x + 71, 0, activeSlots);

        final int listTopY = this.x + 102;
        int listLeftX = this.screenWidth / 2;
        final int listTopLeftX = listLeftX - 78;
        gdxGraphics.setColor(4156571);
        gdxGraphics.fillRoundRect(this.screenWidth / 2 - 86, this.x + 96, 72, 67, 6, 6);
        gdxGraphics.setColor(4156571);
        gdxGraphics.drawRoundRect(this.screenWidth / 2 - 86, this.x + 96, 72, 67, 6, 6);
        // The clip keeps cells inside the 62x60 viewport; translating by -scrollPos lets cells be
        // placed in unscrolled content coordinates.
        gdxGraphics.setClip(this.screenWidth / 2 - 79, x + 101, 62, 60);
        listLeftX = 0;
        gdxGraphics.translate(listLeftX, -scrollPos);

        int i;
        int iconLeftX = 0;
        int iconLeftY = 0;
        for (i = 0; i < equippedItems.size(); ++i) {
            final int cellX = listTopLeftX + (i % columns) * rowHeight + touchOffset;
            final int cellY = listTopY + (i / columns) * rowHeight + touchOffset;
            final EquipItem currentItem = (EquipItem) equippedItems.elementAt(i);
            if (currentItem != null) {
                final EquipItem equippedItem = TerrainMidlet.myInfo.equipSlots.slots[currentItem.slot];
                if (equippedItem != null && currentItem.typeId == equippedItem.typeId) {
                    // Cell backgrounds are layered in order (worn, kind 1, active VIP item,
                    // expired, marked), each fill covering the previous one.
                    gdxGraphics.setColor(4819660);
                    gdxGraphics.fillRect(cellX, cellY, 16, 16);
                }

                if (currentItem.kind == 1) {
                    gdxGraphics.setColor(5361158);
                    gdxGraphics.fillRect(cellX, cellY, 16, 16);
                    if (TerrainMidlet.isVip[TerrainMidlet.myInfo.playerIndex] && currentItem.code == PlayerInfo.vipItemId) {
                        gdxGraphics.setColor(5963263);
                        gdxGraphics.fillRect(cellX, cellY, 16, 16);
                    }
                }

                if (currentItem.expiryDays == 0) {
                    gdxGraphics.setColor(9014930);
                    gdxGraphics.fillRect(cellX, cellY, 16, 16);
                }

                // The highlight position is recorded here and drawn after the loop so it sits on
                // top of every icon.
                if (this.selected == i) {
                    highlighted = true;
                    iconLeftX = cellX - 1;
                    iconLeftY = cellY - 1;
                }

                if (currentItem.marked) {
                    gdxGraphics.setColor(16777215);
                    gdxGraphics.fillRect(cellX, cellY, 16, 16);
                }

                currentItem.drawIcon(gdxGraphics, cellX, cellY, currentItem.iconFrame);
                if (!currentItem.isMaterial) {
                    // Non-material items get 3 - gemCount small squares 4 px apart along the
                    // cell's top edge, black on the selected cell.
                    for (int starIndex = 0; starIndex < 3 - currentItem.gemCount; ++starIndex) {
                        if (i != this.selected) {
                            gdxGraphics.setColor(16377901);
                            gdxGraphics.fillRect(cellX + (starIndex << 2), cellY, 2, 2);
                        } else {
                            gdxGraphics.setColor(0);
                            gdxGraphics.fillRect(cellX + (starIndex << 2), cellY, 2, 2);
                        }
                    }
                }
            }
        }

        if (highlighted) {
            gdxGraphics.setColor(16767817);
            gdxGraphics.drawRect(iconLeftX, iconLeftY, 18, 18);
        }

        iconLeftX = 1000;
        // Opens the clip wide and removes the grid's translation before drawing the text strip in
        // screen coordinates.
        gdxGraphics.setClip(0, 0, iconLeftX, iconLeftX);
        gdxGraphics.translate(0, -gdxGraphics.getTranslateY());
        gdxGraphics.setColor(1521982);
        gdxGraphics.setClip(this.screenWidth / 2 - 9, this.x + 130, 95, 60);
        gdxGraphics.fillRoundRect(this.screenWidth / 2 - 9, this.x + 130, 95, 16, 6, 6);
        gdxGraphics.fillRoundRect(this.screenWidth / 2 - 9, this.x + 148, 95, 16, 6, 6);
        PlayerInfo gameTime = TerrainMidlet.myInfo;
        String xTouch = GameUtils.formatMillis(gameTime.timeMillis) + Strings.timeUnitLabel() + "-" + gameTime.timeSuffix + Strings.timeEndLabel();

        final int scaledWidth = TextRenderer.smallFont.stringWidth(xTouch);
        int scrollOffset = 0;
        // Only text wider than 85 px bounces, by its width minus 80, so its tail scrolls into the
        // 95 px bar; shorter text keeps the box's current offset.
        if (scaledWidth > 85) {
            scrollOffset = scaledWidth - 80;
            bounce(this.nameScroll, scrollOffset);
        }

        scrollOffset = this.nameScroll.x;
        i = this.x + 131;
        TextRenderer.normalFont.drawString(gdxGraphics, xTouch, this.nameX + scrollOffset, i, 0);
        iconLeftX = this.screenWidth / 2 - 4;
        iconLeftY = this.x + 149;
        // The item name bounces in the lower bar the same way, using detailScroll.
        final int nameWidth = TextRenderer.smallFont.stringWidth(this.nameText);
        if (nameWidth > 85) {
            scrollOffset = nameWidth - 80;
            bounce(this.detailScroll, scrollOffset);
        }

        scrollOffset = this.detailScroll.x;
        TextRenderer starFont = TextRenderer.boldFont;
        String displayName = this.nameText;
        iconLeftX += this.extraOffset;
        iconLeftX += scrollOffset;
        i = 0;
        starFont.drawString(gdxGraphics, displayName, iconLeftX, iconLeftY, i);
        gdxGraphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        this.drawStats(gdxGraphics);
        paintBase(gdxGraphics);
    }

    /**
     * Eases scrollPos toward scrollTarget, recounts rows, clamps both offsets to the list's range,
     * and rebinds the commands.
     */
    @Override
    public final void update() {
        super.update();
        count = equippedItems.size();
        if (EquipmentScreen.scrollPos != EquipmentScreen.scrollTarget) {
            // Moves a quarter of the remaining distance per frame in 1/16 pixel units. Example:
            // pos 0, target 30: 120 >> 4 = 7 with 8 left; next 23 * 4 + 8 = 100 gives 6 with 4
            // left.
            int step = (EquipmentScreen.scrollTarget - EquipmentScreen.scrollPos) << 2;
            EquipmentScreen.scrollDelta = step;
            step += EquipmentScreen.scrollFraction;
            EquipmentScreen.scrollPos += step >> 4;
            step &= 15;                       // keep the fractional part
            EquipmentScreen.scrollFraction = step;
        }
        rowCount = count / columns;
        if (count % columns != 0) {
            rowCount++;
        }

        // When the content is shorter than 60 px maxScroll is negative; the max clamp comes first
        // and the 0 clamp then wins. Example: 4 items in 3 columns give 2 rows, 40 - 60 = -20,
        // ending at 0.
        int maxScroll = rowCount * rowHeight - 60;
        if (EquipmentScreen.scrollPos > maxScroll) {
            EquipmentScreen.scrollPos = maxScroll;
        }

        if (EquipmentScreen.scrollPos < 0) {
            EquipmentScreen.scrollPos = 0;
        }

        if (EquipmentScreen.scrollTarget > maxScroll) {
            EquipmentScreen.scrollTarget = maxScroll;
        }

        if (EquipmentScreen.scrollTarget < 0) {
            EquipmentScreen.scrollTarget = 0;
        }

        this.centerCommand = this.backCommand;
        this.leftCommand = this.menuCommand;

        PlayerInfo playerInfo1 = TerrainMidlet.myInfo;
        byte playerIndex = playerInfo1.playerIndex;

        PlayerInfo.vipItemId = playerInfo1.itemIds[playerIndex][1];
    }

    /**
     * Lowers the stack of the first matching list entry, matched by typeId for equipment and by
     * code for materials, and removes the entry once it reaches 0; only that first match is
     * changed.
     */
    public final void restoreSelection(int statId, long amount) {
        for (int i = 0; i < equippedItems.size(); i++) {
            EquipItem item = (EquipItem) equippedItems.elementAt(i);
            if (!item.isMaterial) {
                if (item.typeId == statId) {
                    item.stackCount -= amount;
                    if (item.stackCount <= 0) {
                        item.stackCount = 0;
                        equippedItems.removeElement(item);
                    }
                    return;
                }
            } else {
                if (item.code == statId) {
                    item.stackCount -= amount;
                    if (item.stackCount <= 0) {
                        item.stackCount = 0;
                        equippedItems.removeElement(item);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the image on every matching material in both the pool and the screen list; the same
     * object may appear in both.
     */
    public final void setIcon(long itemId, Image icon) {
        for (int i = 0; i < equipItems.size(); i++) {
            EquipItem item = (EquipItem) equipItems.elementAt(i);
            if (item.isMaterial && item.code == itemId) {
                item.image = icon;
            }
        }
        for (int i = 0; i < equippedItems.size(); i++) {
            EquipItem item = (EquipItem) equippedItems.elementAt(i);
            if (item.isMaterial && item.code == itemId) {
                item.image = icon;
            }
        }
    }

    /**
     * Returns null for an empty list; otherwise selected must already be within range.
     */
    public final EquipItem getSelected() {
        EquipItem result = null;
        if (equippedItems.size() != 0) {
            result = (EquipItem) equippedItems.elementAt(selected);
        }
        return result;
    }

    /**
     * Copies each saved item back into its slot, skipping nulls, then puts the saved list back.
     * Any exception ends the loop and is ignored, so later slots and the list reference keep their
     * current values.
     */
    public final void restore() {
        try {
            PlayerInfo info = TerrainMidlet.myInfo;
            for (int i = 0; i < this.savedItems.length; i++) {
                EquipItem item = this.savedItems[i];
                if (item != null) {
                    info.equipSlots.slots[i].copyFrom(item);
                }
            }
            this.equippedItems = this.savedEquipped;
        } catch (Exception ex) {
        }
    }

    /**
     * Records each worn item's typeId and code and makes a fresh copy of it; for an empty slot
     * savedIds is -1 and savedItems[i] keeps its earlier value.
     */
    public final void backup() {
        PlayerInfo info = TerrainMidlet.myInfo;
        for (int i = 0; i < 5; i++) {
            EquipItem item = info.equipSlots.slots[i];
            if (item != null) {
                this.savedIds[i] = (short)item.typeId;
                // equipSelected later reads this code back to restore the slot's previous look.
                info.equipIdsByPlayer[info.playerIndex][i] = (int) item.code;
                this.savedItems[i] = new EquipItem();
                this.savedItems[i].copyFrom(info.equipSlots.slots[i]);
            } else {
                this.savedIds[i] = -1;
            }
            this.equipIds[i] = this.savedIds[i];
        }
    }

    /**
     * Rebuilds the name and detail text from the selected item; with nothing selected detailText
     * becomes empty while nameText keeps its previous value.
     */
    public final void updateDetail() {
        this.extraOffset = -1;
        this.detailText = "";

        EquipItem item = this.getSelected();
        if (item != null) {
            this.nameX = this.screenWidth / 2 - 4;
            this.nameText = item.name;
            this.detailText = item.isMaterial ? item.description : item.describeStats();
            TextRenderer.smallFont.stringWidth(this.nameText);
        }
    }
}
