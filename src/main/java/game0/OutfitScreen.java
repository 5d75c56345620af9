/*
 * Drives an equipment screen: the five worn slots, a scrolling grid of the owned items for the
 * player's class, and stat totals with per-stat differences against the worn item. onEnter
 * snapshots the worn set, fills displayedItems from the static allEquips inventory and recomputes
 * totals. Input moves selectedIndex, then updateScroll recomputes the differences and a target
 * offset (scrollX) that onUpdate eases the drawn offset (scrollY) toward each tick. useSelected
 * edits TerrainMidlet.myInfo.equipSet in place, and close copies the entry snapshot back over it.
 * allEquips is filled from outside through addToAll, mergeEquip, setAllEquips and addEquip.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.StatCorrection;

/**
 * Holds the selection, scroll and preview state. It is read by paint and by the shared
 * TerrainMidlet.myInfo player record.
 */
public final class OutfitScreen extends BaseScreen {

	/**
	 * Size of displayedItems, cached on each onUpdate. The left/right wrap in handleInput uses
	 * this cached value, so it may lag one tick behind the vector.
	 */
	private int itemCount;

	private int selectedIndex;

	private int[] slotX;

	private int[] slotY;

	/**
	 * Identity map from slot index to slot type (0..4), so useSelected writes
	 * equippedIds[selected.slot].
	 */
	private byte[] slotTypes = new byte[] { 0, 1, 2, 3, 4 };

	int[] equippedIds = new int[5];

	public Vector displayedItems = new Vector();

	public static Vector allEquips = new Vector();

	public short[] savedIds = new short[5];

	private Vector savedEquips = new Vector();

	/**
	 * Target scroll offset of the item grid in pixels. Static, so it is shared by every instance
	 * and kept across visits.
	 */
	private static int scrollX;

	/**
	 * Scroll offset actually used for drawing and hit-testing. onUpdate moves it toward scrollX.
	 */
	private static int scrollY;

	/**
	 * Fraction of a pixel, in sixteenths, carried between onUpdate easing steps.
	 */
	private static int scrollRemainder;

	private static int scrollDelta;

	/**
	 * Pitch of one grid cell in pixels. 30 with touch and 20 without, so two or three columns both
	 * span 60 pixels.
	 */
	private int cellWidth;

	private int columns;

	private int cellOffset;

	private MenuCommand refreshItem;

	private MenuCommand menuItem;

	/**
	 * Copies of the worn items taken by backupEquips; null where a slot was empty at entry.
	 */
	private ItemData[] savedBackup = new ItemData[5];

	private int screenWidth = GameCanvas.wdith;

	private int pageCount;

	private int cursorCell;

	/**
	 * Derived totals shown in the first stat column. recalcStatTotals fills them.
	 */
	private long[] statValues = new long[5];

	private int textOffset = -1;

	private String description = "";

	private String itemName = "";

	private int nameBaseX;

	public static Image iconImage;

	/**
	 * Ping-pong state for scrolling the money line when it is too wide; advanceScroll steps it.
	 */
	private Point scrollStateA = new Point(0, 1);

	private Point scrollStateB = new Point(0, 1);

	private ItemData[] slotItems = new ItemData[5];

	private HudPanel displayedSet = null;

	private int touchStartScroll = 0;

	private boolean dragging = false;

	public static OutfitScreen instance;

	public OutfitScreen() {
		// Centres a 150x170 frame horizontally, and vertically in the space above the bottom bar.
		this.listLeft = GameCanvas.wdith / 2 - 75;
		this.listTop = (GameCanvas.hieght - BaseScreen3.bottomBarHeight) / 2 - 85;
		this.listWidth = 150;
		this.listHeight = 170;
		// Worn-slot icon centres around the left half. slotY is relative to the frame centre
		// (listTop + 85).
		this.slotX = new int[] { this.screenWidth / 2 - 52, this.screenWidth / 2 - 77, this.screenWidth / 2 - 27,
				this.screenWidth / 2 - 37, this.screenWidth / 2 - 67, };
		this.slotY = new int[] { this.listTop + 85 - 52, this.listTop + 85 - 30, this.listTop + 85 - 30,
				this.listTop + 85 - 2, this.listTop + 85 - 2, };

		this.leftCommand = menuItem = new MenuCommand("Menu", new MenuBuilderAction(this));
		this.centerCommand = refreshItem = new MenuCommand(Strings.selectLabel(), new UseSelectedAction(this));
		this.rightCommand = new MenuCommand(Strings.checkLabel(), new CheckBoardAction(this));
		this.menuSub = Strings.equipTitle();
		this.menuMain = 4;
		// Must run after listTop, listHeight, menuMain and menuSub are set, because it copies them
		// into the base frame fields.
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
	 * Draws level, experience percent and five stat rows spaced 18 pixels apart. Each row shows
	 * the total, then the base-stat difference, then the bonus difference. Differences are drawn
	 * as absolute values in the font picked by their sign code: 0 neutral, 1 positive, 2 negative.
	 */
	private void drawStats(Graphics g) {

		TextRenderer.normalFont.drawString(g, "Level: " + TerrainMidlet.myInfo.level, this.screenWidth / 2 + 24,
				this.listTop + 22, 0x03);

		TextRenderer.normalFont.drawString(g, TerrainMidlet.myInfo.expPercent + "%", this.screenWidth / 2 + 75,
				this.listTop + 22, 0x03);

		for (int i = 0; i < 5; i++) {
			// Stat icons are stacked 16 pixels apart in one image, so row i starts at y = i << 4.
			g.drawRegion(Hud.statIcons, 0, i << 4, 16, 16, 0, this.screenWidth / 2 - 1, this.listTop + 46 + i * 18,
					0x03);

			g.setColor(0x24496d);

			g.fillRect(GameCanvas.wdith / 2 + 9, this.listTop + 38 + i * 18, 35, 16);
			g.fillRect(GameCanvas.wdith / 2 + 46, this.listTop + 38 + i * 18, 18, 16);
			g.fillRect(GameCanvas.wdith / 2 + 66, this.listTop + 38 + i * 18, 19, 16);

			PlayerInfo info = TerrainMidlet.myInfo;
			String statText = String.valueOf(Math.abs(info.statDiff[i]));
			String bonusText = String.valueOf(Math.abs(info.bonusDiff[i]));

			TextRenderer.neutralFont.drawString(g, String.valueOf(this.statValues[i]), this.screenWidth / 2 + 26,
					this.listTop + 39 + i * 18, 0x03);

			if (info.statDiffSign[i] == 0) {
				TextRenderer.neutralFont.drawString(g, statText, this.screenWidth / 2 + 56, this.listTop + 39 + i * 18,
						0x03);
			}
			if (info.statDiffSign[i] == 2) {
				TextRenderer.negativeFont.drawString(g, statText, this.screenWidth / 2 + 56,
						this.listTop + 39 + i * 18, 0x03);
			}
			if (info.statDiffSign[i] == 1) {
				TextRenderer.positiveFont.drawString(g, statText, this.screenWidth / 2 + 56,
						this.listTop + 39 + i * 18, 0x03);
			}

			if (info.bonusDiffSign[i] == 0) {
				TextRenderer.neutralFont.drawString(g, bonusText, this.screenWidth / 2 + 75,
						this.listTop + 39 + i * 18, 0x03);
			}
			if (info.bonusDiffSign[i] == 2) {
				TextRenderer.negativeFont.drawString(g, bonusText, this.screenWidth / 2 + 75,
						this.listTop + 39 + i * 18, 0x03);
			}
			if (info.bonusDiffSign[i] == 1) {
				TextRenderer.positiveFont.drawString(g, bonusText, this.screenWidth / 2 + 75,
						this.listTop + 39 + i * 18, 0x03);
			}
		}
	}

	/**
	 * Rebuilds the five slot icons from the worn set. An empty slot, or an item whose id is -1, is
	 * passed to HudPanel.createItem with -1 in place of its uid.
	 */
	private void initSlots() {

		for (int i = 0; i < 5; i++) {

			ItemData worn = TerrainMidlet.myInfo.equipSet.parts[i];

			short itemId;

			if (worn == null) {
				itemId = -1;
			} else {
				itemId = (worn.id == (byte) -1) ? -1 : (short) worn.uid;
			}

			slotItems[i] = HudPanel.createItem(TerrainMidlet.myInfo.slot, (byte) i, (short) itemId);
		}
	}

	/**
	 * Compares the selected item with the item worn in the same slot and stores the differences
	 * and sign codes in myInfo for drawStats. It then moves scrollX so the selected row lies in
	 * the 60-pixel visible window.
	 */
	public void updateScroll() {
		super.updateScroll();
		if (this.displayedItems.size() != 0) {
			ItemData baseStats = this.getSelected();
			PlayerInfo info = TerrainMidlet.myInfo;
			if (baseStats != null) {
				// baseStats.slot indexes a five-element array, so it must be 0..4.
				ItemData equippedStats = info.equipSet.parts[baseStats.slot];
				// materials and special items are compared with themselves
				if (baseStats.isMaterial || baseStats.kind == 1) {
					equippedStats = baseStats;
				}

				long[] selStats = baseStats.baseStats;
				long[] selBonus = baseStats.bonusStats;

				for (int i = 0; i < 5; i++) {
					long r1 = selStats[i];
					long r3 = selBonus[i];
					long base = 0L;
					long r5 = 0L;
					if (equippedStats != null) {
						base = equippedStats.baseStats[i];
						r5 = equippedStats.bonusStats[i];
					}

					if (equippedStats != null) {

						// Example: selected base 12 against worn base 8 gives 4 with code 1, drawn
						// as "4" in the positive font. An empty slot compares against zeros, so
						// the difference is the selected value itself.
						info.statDiff[i] = r1 - base;
						info.bonusDiff[i] = r3 - r5;
					} else {
						ItemData temp = new ItemData();

						for (int j = 0; j < 5; j++) {
							temp.baseStats[i] = 0;
							temp.bonusStats[i] = 0;
						}

						equippedStats = temp;
						info.statDiff[i] = r1 - equippedStats.baseStats[i];
						info.bonusDiff[i] = r3 - equippedStats.bonusStats[i];
					}

					int sign;
					long diff = info.statDiff[i];
					if (diff < 0) {
						sign = -1;
					} else if (diff == 0) {
						sign = 0;
					} else {
						sign = 1;
					}

					if (sign == 0) {
						info.statDiffSign[i] = 0L;
					} else if (info.statDiff[i] > 0) {
						info.statDiffSign[i] = 1L;
					} else {
						info.statDiffSign[i] = 2L;
					}

					if (info.bonusDiff[i] == 0) {
						info.bonusDiffSign[i] = 0L;
					} else if (info.bonusDiff[i] > 0) {
						info.bonusDiffSign[i] = 1L;
					} else {
						info.bonusDiffSign[i] = 2L;
					}
				}

				this.updateDescription();
				// Restarts the item-name ping-pong scroll for the newly selected name.
				this.scrollStateB.offset = -1;
			}
		}

		// Pixel top of the selected row. Example without touch (3 columns, 20 px): index 10 is row
		// 3, so 60. With scrollX 0, 60 + 20 > 60 moves scrollX to 20.
		int targetRow = this.selectedIndex / this.columns * this.cellWidth;
		if (targetRow < scrollX) {
			scrollX = targetRow;
		} else if (targetRow + this.cellWidth > scrollX + 60) {
			scrollX = targetRow + this.cellWidth - 60;
		}

	}

	/**
	 * Moves offset one step in the current direction and reverses at the ends. Moving down, it
	 * turns once |offset| exceeds limit; moving up, it turns once offset exceeds 5. With limit 20
	 * it swings between -21 and 6.
	 */
	private static Point advanceScroll(Point state, int limit) {
		int offset = state.offset;
		int direction = state.direction;
		offset += direction;
		state.offset = offset;
		if (direction == -1 && Math.abs(offset) > limit) {
			state.direction = -state.direction;
		}
		if (state.direction == 1 && state.offset > 5) {
			state.direction = -state.direction;
		}

		return state;
	}

	public static void addToAll(ItemData i) {
		allEquips.addElement(i);
	}

	/**
	 * Adds a material to the inventory, stacking onto an existing material with the same uid. A
	 * stackable entry adds d.quantity; otherwise the count rises by one.
	 */
	public static void mergeEquip(ItemData d, boolean stackable) {
		ItemData foundEquip = null;
		for (int i = 0; i < allEquips.size(); i++) {
			ItemData equip = (ItemData) allEquips.elementAt(i);
			new StringBuffer("[dz] all equipID = ").append(equip.uid).append(" material id= ")
					.append(d.uid);

			if (equip.isMaterial && equip.uid == d.uid) {
				foundEquip = equip;
				break;
			}
		}

		if (foundEquip == null) {
			// A new material takes its icon from ItemCatalog when one is there. Otherwise its uid
			// is sent to the server through PacketSender, and the icon is later set through
			// setIconForMaterial.
			if (ItemCatalog.hasIcon(d.iconId)) {
				d.icon = ItemCatalog.getIcon(d.iconId);
			} else {
				PacketSender.getInstance().sendLongPayload((byte) 0, d.uid, (byte) -1);
			}

			allEquips.insertElementAt(d, 0);
			return;
		}

		if (!stackable) {
			foundEquip.quantity += 1L;
		} else {
			foundEquip.quantity += d.quantity;
		}

	}

	public static void setAllEquips(Vector vector) {
		allEquips = vector;
	}

	/**
	 * Linear search of the displayed list by id. Returns the first match, or null.
	 */
	public final ItemData findEquipById(int id) {
		for (int idx = 0; idx < displayedItems.size(); idx++) {
			ItemData data2 = (ItemData) displayedItems.elementAt(idx);
			if (data2.id == id) {
				return data2;
			}
		}
		return null;
	}

	/**
	 * Puts the item first in both the inventory and the visible grid, which shifts the item under
	 * selectedIndex.
	 */
	public final void addEquip(ItemData i) {
		allEquips.insertElementAt(i, 0);
		displayedItems.insertElementAt(i, 0);
	}

	/**
	 * Ends the screen and rolls the worn set back to the snapshot taken on entry.
	 */
	public final void close() {
		this.finished = true;
		GameCanvas.clean();
		this.restoreEquips();
	}

	/**
	 * Equips the selected item as a preview. Materials and expired items (expiry 0) are refused,
	 * and kind 1 items are handled by sending a packet instead. Otherwise the item is copied into
	 * its worn slot, then the slot icons and totals are rebuilt.
	 */
	public final void useSelected() {
		if (this.displayedItems.size() != 0 && this.getSelected() != null) {

			if (this.getSelected().isMaterial) {
				return;
			}

			if (this.getSelected().expiry == 0) {
				GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
				return;
			}

			PlayerInfo info = TerrainMidlet.myInfo;

			final ItemData selected = this.getSelected();

			if (selected.kind == 1) {

				// A kind 1 item other than the current special item only sends code 1 with its id.
				// The special item sends 0 for a VIP player and 1 otherwise, then flips its
				// toggled flag.
				if (selected.uid != PlayerInfo.specialEquipId) {
					PacketSender.getInstance().sendByteIntSimple((byte) 1, selected.id);
					return;
				}

				if (TerrainMidlet.isVip[info.slot]) {
					PacketSender.getInstance().sendByteIntSimple((byte) 0, selected.id);
				} else {
					PacketSender.getInstance().sendByteIntSimple((byte) 1, selected.id);
				}

				this.getSelected().toggled = !this.getSelected().toggled;

				return;

			}

			new StringBuffer("[dz] Equip level= ").append(selected.requiredLevel);
			if (selected.requiredLevel > info.level) {
				GameCanvas.sendDialog(
						Strings.levelRequiredPrefix() + selected.requiredLevel + Strings.levelRequiredSuffix());
				return;
			}

			// An item already worn in any slot, matched by id, is left alone.
			for (int i = 0; i < 5; i++) {
				ItemData item = info.equipSet.parts[i];
				if (item != null && selected.id == item.id) {
					return;
				}
			}

			for (byte i = 0; i < this.slotTypes.length; i++) {
				if (selected.slot == this.slotTypes[i]) {
					this.equippedIds[i] = selected.id;
				}
			}

			HudPanel.setEquipped(info.slot, selected.slot, info.equipIds[info.slot][selected.slot]);

			info.refreshEquip();

			ItemData newly = this.getSelected();

			if (newly != null) {
				// Creates the slot entry before copyFrom when the slot was empty, so copyFrom
				// always has a target.
				if (info.equipSet.parts[newly.slot] == null) {

					info.equipSet.parts[newly.slot] = HudPanel.createItem(newly.iconType, newly.slot,
							newly.uid);
				}

				info.equipSet.parts[newly.slot].copyFrom(newly);
			}

			this.initSlots();
			this.recalculateStats();
		}

	}

	public final void showDescription() {
		GameCanvas.sendDialog(this.description);
	}

	public final void recalculateStats() {
		this.recalcStatTotals();
	}

	/**
	 * Sums base and bonus stats over the worn parts, plus the special item for a VIP player, then
	 * derives five totals into statValues.
	 */
	public void recalcStatTotals() {
		PlayerInfo playerInfo = TerrainMidlet.myInfo;
		long dvVec[] = new long[5];
		long dwVec[] = new long[5];
		ItemData hatThuong = null;
		if (TerrainMidlet.isVip[TerrainMidlet.myInfo.slot]) {
			for (int i = 0; i < displayedItems.size(); i++) {
				ItemData ad = (ItemData) displayedItems.elementAt(i);
				// The special item counts only while it is in displayedItems; it is found by uid.
				if (ad.uid == PlayerInfo.specialEquipId) {
					hatThuong = ad;
					break;
				}
			}

		}

		for (int idx = 0; idx < 5; idx++) {
			ItemData wearItem = playerInfo.equipSet.parts[idx];
			if (wearItem != null) {
				for (int i1 = 0; i1 < 5; i1++) {
					dvVec[i1] += wearItem.baseStats[i1];
					dwVec[i1] += wearItem.bonusStats[i1];
				}

			}
		}

		if (hatThuong != null) {
			for (int i1 = 0; i1 < 5; i1++) {
				dvVec[i1] += hatThuong.baseStats[i1];
				dwVec[i1] += hatThuong.bonusStats[i1];
			}

		}

		long dAW[] = statValues;
		long dAV[] = playerInfo.baseStats;
		// StatCorrection.save is called before the stats are derived and StatCorrection.fix after, so the two
		// calls bracket every write to statValues. Keep new stat writes between them.
		StatCorrection.save(dvVec, dwVec, dAV);
		// Example: player base 5, equipment 20, bonus 10 gives 50 + 1000 + 200 = 1250, plus 1005 *
		// 10 / 100 = 100, so 1350.
		dAW[0] = dAV[0] * 10 + 1000 + dvVec[0] * 10;
		dAW[0] += ((dAV[0] + 1000) * dwVec[0]) / 100;

		long constVal = HudPanel.getClassInfo(playerInfo.slot).count;
		dAV = playerInfo.baseStats;
		// Scaled by the class's count value. Example: count 50, equipment plus base 30, bonus 0
		// gives 50 * (10 + 100 + 0) / 100 = 55.
		dAW[1] = constVal * ((dvVec[1] + dAV[1]) / 3 + 100 + dwVec[1]) / 100;
		// Stats 2 to 4 are ten times equipment plus base, raised by bonus percent. Example: sum
		// 12, bonus 25 gives 120 + 30 = 150.
		dAW[2] = 10 * (dvVec[2] + dAV[2]);
		dAW[2] += (10 * (dvVec[2] + dAV[2]) * dwVec[2]) / 100;
		dAW[3] = 10 * (dvVec[3] + dAV[3]);
		dAW[3] += (10 * (dvVec[3] + dAV[3]) * dwVec[3]) / 100;
		dAW[4] = 10 * (dvVec[4] + dAV[4]);
		dAW[4] += (10 * (dvVec[4] + dAV[4]) * dwVec[4]) / 100;
		StatCorrection.fix(statValues);
	}

	/**
	 * Prepares a visit. The special item id for the current class is set first, and the worn set
	 * is backed up before any worn part is overwritten below.
	 */
	public final void onEnter() {
		this.finished = false;
		this.selectedIndex = 0;
		PlayerInfo info = TerrainMidlet.myInfo;

		PlayerInfo.specialEquipId = info.specialIds[info.slot][1];
		this.backupEquips();
		this.updateDescription();
		info.resetStats();

		for (int idx = 0; idx < 5; idx++) {
			if (info.equipSet.parts[idx] != null) {

				// computeValues fills each worn item's statValues before they are added into
				// totalStats.
				info.equipSet.parts[idx].computeValues();

				ItemData worn = info.equipSet.parts[idx];

				for (int i = 0; i < 5; i++) {
					info.totalStats[i] += worn.statValues[i];

				}
			}
		}

		for (int i = 0; i < 5; i++) {
			this.equippedIds[i] = -1;
			this.savedIds[i] = (short) -1;
		}

		this.displayedItems.removeAllElements();
		ItemData c;

		// The grid lists only non-material items whose iconType equals the player's class slot.
		for (int i = 0; i < allEquips.size(); i++) {
			c = (ItemData) allEquips.elementAt(i);

			if (c.isMaterial || c.iconType != TerrainMidlet.myInfo.slot) {
				continue;
			}

			this.displayedItems.addElement(c);

		}

		long beginMa = -1L;

		// Requests icons for materials that have none. beginMa skips repeats of the uid just
		// handled, so only adjacent duplicates are skipped.
		for (int i = 0; i < allEquips.size(); i++) {
			c = (ItemData) allEquips.elementAt(i);
			if (c.isMaterial) {
				if (beginMa != c.uid) {

					if (c.icon == null) {
						if (ItemCatalog.hasIcon(c.iconId)) {
							c.icon = ItemCatalog.getIcon(c.iconId);
						}

						PacketSender.getInstance().sendLongPayload((byte) 0, c.uid, (byte) -1);
					}

					beginMa = c.uid;
				}
			}
		}

		for (int i = 0; i < this.displayedItems.size(); i++) {

			c = (ItemData) this.displayedItems.elementAt(i);

			// A worn part whose id matches a listed item is overwritten with that listing's data,
			// so the preview and the totals use the inventory copy.
			ItemData wornSlot = info.equipSet.parts[c.slot];
			if (wornSlot != null && wornSlot.id == c.id) {
				info.equipSet.parts[c.slot].clearStats();
				info.equipSet.parts[c.slot].copyFrom(c);
			}
		}

		// Keeps a reference to the same Vector, not a copy; restoreEquips puts this reference
		// back.
		this.savedEquips = this.displayedItems;
		this.initSlots();
		this.recalculateStats();
		this.updateScroll();
	}

	@Override
	public final void onShow(BaseScreen3 previous) {
		// Clamps selectedIndex into the list. For an empty list it ends at -1, and getSelected
		// then returns null.
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}

		if (this.selectedIndex > this.displayedItems.size() - 1) {
			this.selectedIndex = this.displayedItems.size() - 1;
		}

		if (this.getSelected() != null) {
			this.updateDescription();
		}
		super.onShow(previous);
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		if (this.displayedItems.size() != 0) {
			// Each flag is cleared as it is read so one press moves once. Indices 4 and 6 step by
			// one and wrap around; 8 and 2 step one row and clamp at the ends.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				--this.selectedIndex;
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.itemCount - 1;
				}

				this.updateScroll();
			}

			if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				++this.selectedIndex;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = 0;
				}

				this.updateScroll();
			}

			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				this.selectedIndex += this.columns;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = this.itemCount - 1;
				}

				this.updateScroll();
			}

			if (GameCanvas.inputKey[2]) {
				GameCanvas.inputKey[2] = false;
				this.selectedIndex -= this.columns;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 0;
				}

				this.updateScroll();
			}

			// While the finger is down, the target offset follows the vertical drag from the
			// offset captured on the first touch frame.
			if (GameCanvas.onTouch) {
				if (!this.dragging) {
					this.touchStartScroll = scrollY;
					this.dragging = true;
				}

				scrollX = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
			}

			if (GameCanvas.onClick) {
				this.dragging = false;
				// A release that moved under 10 pixels counts as a tap. Taps inside the grid
				// rectangle pick a cell.
				if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10) {
					if (GameCanvas.checkClick(this.screenWidth / 2 - 78, this.listTop + 102, 72, 67)) {
						// Row from the scrolled y plus column from x. Example: touch layout,
						// scrollY 0, y = listTop + 140 gives row 1; x = listLeft + 40 gives column
						// 1, so index 3.
						int newIndex = ((scrollY + GameCanvas.yTouch - this.listTop - 105) / this.cellWidth
								* this.columns
								+ (GameCanvas.touchX - this.listLeft - 6) / this.cellWidth);
						// Tapping the already selected cell runs the centre command, which uses
						// the item.
						if (newIndex == this.selectedIndex && this.centerCommand != null) {
							this.centerCommand.action.run();
						}

						this.selectedIndex = newIndex;
						if (this.selectedIndex < 0) {
							this.selectedIndex = 0;
						}

						if (this.selectedIndex > this.displayedItems.size() - 1) {
							this.selectedIndex = this.displayedItems.size() - 1;
						}
						this.updateDescription();
					}

					this.updateScroll();
				}
			}
		}
	}

	/**
	 * Draws in layers: the cursor frames, the worn slots, the character preview, the clipped and
	 * scrolled grid, the money and name lines, then the stats and base chrome.
	 */
	@Override
	public final void paint(Graphics g) {
		super.paint(g);

		g.setColor(16767817);
		g.drawRect(this.slotX[this.cursorCell] - 9, this.slotY[this.cursorCell] - 9, 17, 17);

		g.drawRect(this.slotX[this.cursorCell] - 10, this.slotY[this.cursorCell] - 10, 19, 19);

		g.setColor(1521982);
		g.drawRect(this.slotX[this.cursorCell] - 11, this.slotY[this.cursorCell] - 11, 21, 21);
		// equipped slot cells
		for (int i = 0; i < 5; i++) {
			int centerY = this.slotY[i];
			int centerX = this.slotX[i];
			g.setColor(4156571);

			g.fillRoundRect(centerX - 10, centerY - 10, 20, 20, 4, 4);

			g.fillRect(centerX - 9, centerY - 9, 18, 18);
			ItemData slotItem = this.slotItems[i];
			if (slotItem != null) {
				slotItem.drawItem(g, this.slotX[i] - 8, this.slotY[i] - 8, slotItem.iconFrame);
			} else {
				g.drawRegion(Item.emptySlotImage, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], 0x03);
			}
		}

		PlayerInfo info = TerrainMidlet.myInfo;
		byte i = (byte) info.slot;
		if (TerrainMidlet.isVip[i]) {
			this.displayedSet = info.vipEquipSet;
		} else {
			this.displayedSet = info.equipSet;
		}

		// Alternates weapon frames 4 and 5: frame 4 for three ticks out of every five, frame 5 for
		// the other two.
		boolean bStack = GameCanvas.gameTick % 5 <= 2;
		Gunner.drawWeapon(g, i, bStack ? 4 : 5, GameCanvas.wdith / 2 - 52, this.listTop + 71, 0,
				this.displayedSet);

		int xLeft = this.screenWidth / 2 - 78;
		int oldRowY = this.listTop + 102;
		g.setColor(4156571);
		g.fillRoundRect(this.screenWidth / 2 - 86, this.listTop + 96, 72, 67, 6, 6);
		g.setColor(4156571);
		g.drawRoundRect(this.screenWidth / 2 - 86, this.listTop + 96, 72, 67, 6, 6);
		// scrolling list of the owned items
		g.setClip(this.screenWidth / 2 - 79, this.listTop + 101, 62, 60);
		// Grid cells are laid out from unscrolled coordinates, and this translation applies
		// scrollY.
		g.translate(0, -scrollY);

		int row = 0;
		int col = 0;
		int selX = 0;
		int selY = 0;
		boolean haveSelected = false;
		for (int i1 = 0; i1 < this.displayedItems.size(); i1++) {
			ItemData item = (ItemData) this.displayedItems.elementAt(i1);
			int cellY = oldRowY + this.cellWidth * row + this.cellOffset;
			int cellX = xLeft + this.cellWidth * col + this.cellOffset;
			if (item != null) {
				ItemData slotItem = info.equipSet.parts[item.slot];
				// Cell backgrounds are layered: worn, kind 1, VIP special item, expired, then new.
				// A later fill covers an earlier one.
				if (slotItem != null && item.id == slotItem.id) {
					g.setColor(4819660);

					g.fillRect(cellX, cellY, 16, 16);
				}

				if (item.kind == 1) {
					g.setColor(5361158);

					g.fillRect(cellX, cellY, 16, 16);
					if (TerrainMidlet.isVip[info.slot]) {
						if (item.uid == PlayerInfo.specialEquipId) {
							g.setColor(5963263);

							g.fillRect(cellX, cellY, 16, 16);
						}
					}
				}

				if (item.expiry == 0) {
					g.setColor(9014930);

					g.fillRect(cellX, cellY, 16, 16);
				}

				if (this.selectedIndex == i1) {
					haveSelected = true;
					selX = cellX - 1;
					selY = cellY - 1;
				}

				if (item.isNew) {
					g.setColor(16777215);

					g.fillRect(cellX, cellY, 16, 16);
				}

				item.drawItem(g, cellX, cellY, item.iconFrame);
				if (!item.isMaterial) {
					// Draws one small dot for each of the 3 - gemCount free gem places.
					for (int k2 = 0; k2 < 3 - item.gemCount; k2++) {
						if (col != this.selectedIndex) {
							g.setColor(16377901);

							g.fillRect(cellX + (k2 << 2), cellY, 2, 2);
						} else {
							g.setColor(0);

							g.fillRect(cellX + (k2 << 2), cellY, 2, 2);
						}
					}
				}
			}

			++col;
			if (col == this.columns) {
				++row;
				col = 0;
			}
		}

		// The selection frame is drawn after the loop so no later cell covers it.
		if (haveSelected) {
			g.setColor(16767817);

			g.drawRect(selX, selY, 18, 18);
		}

		g.setClip(0, 0, 1000, 1000);
		// Cancels the grid translation so the following drawing uses screen coordinates.
		g.translate(0, -g.getTranslateY());

		g.setColor(1521982);
		g.setClip(this.screenWidth / 2 - 9, this.listTop + 130, 95, 60);
		g.fillRoundRect(this.screenWidth / 2 - 9, this.listTop + 130, 95, 16, 6, 6);
		g.fillRoundRect(this.screenWidth / 2 - 9, this.listTop + 148, 95, 16, 6, 6);

		PlayerInfo info1 = TerrainMidlet.myInfo;
		String name = GameUtil.formatNumber(info1.money) + Strings.currencyLabel() + "-" + info1.gold
				+ Strings.secondCurrencyLabel();

		int nameWidth = TextRenderer.normalFont.stringWidth(name);
		// Only text wider than 85 pixels scrolls. It swings back and forth by up to its excess
		// over 80 pixels.
		if (nameWidth > 85) {
			advanceScroll(this.scrollStateA, nameWidth - 80);
		}
		// The x position comes from nameBaseX, which stays 0 until updateDescription finds a
		// selected item.
		TextRenderer.neutralFont.drawString(g, name, this.nameBaseX + this.scrollStateA.offset, this.listTop + 131,
				0);
		int baseL = this.screenWidth / 2 - 4;
		int y = this.listTop + 149;
		int width = TextRenderer.normalFont.stringWidth(this.itemName);

		if (width > 85) {
			advanceScroll(this.scrollStateB, width - 80);
		}

		TextRenderer.positiveFont.drawString(g, this.itemName, baseL + this.textOffset + this.scrollStateB.offset, y,
				0);

		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

		this.drawStats(g);
		this.paintBase(g);

	}

	/**
	 * Runs once per tick. It caches the item count, eases scrollY, clamps both offsets and
	 * re-reads the special item id.
	 */
	@Override
	public final void onUpdate() {
		super.onUpdate();

		this.itemCount = this.displayedItems.size();

		if (scrollY != scrollX) {
			// Moves a quarter of the remaining gap each tick, keeping sixteenths in
			// scrollRemainder. Example: target 40, drawn 0 gives 160 >> 4 = 10; the next tick
			// gives 120 >> 4 = 7 with remainder 8.
			scrollDelta = scrollX - scrollY << 2;
			int r3 = scrollRemainder + scrollDelta;
			scrollY = scrollY + (r3 >> 4);
			scrollRemainder = r3 & 0xf;
		}

		// pageCount is really the row count, rounded up. Example: 7 items in 2 columns give 4
		// rows.
		this.pageCount = this.itemCount / this.columns;
		int trailiningElement = this.itemCount % this.columns;
		if (trailiningElement != 0) {
			++this.pageCount;
		}

		// The largest offset that still fills the 60-pixel window. If the rows are shorter than
		// the window, the later check against 0 wins, so the offset becomes 0.
		int maxScroll = this.pageCount * this.cellWidth - 60;
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}

		if (scrollY < 0) {
			scrollY = 0;
		}

		if (scrollX > maxScroll) {
			scrollX = maxScroll;
		}

		if (scrollX < 0) {
			scrollX = 0;
		}

		this.centerCommand = this.refreshItem;
		this.leftCommand = this.menuItem;

		PlayerInfo info = TerrainMidlet.myInfo;

		PlayerInfo.specialEquipId = info.specialIds[info.slot][1];
	}

	/**
	 * Lowers the quantity of the first match and returns. Non-materials match by id and materials
	 * by uid. At zero or below the quantity is set to 0 and the item leaves displayedItems, but
	 * not allEquips.
	 */
	public final void reduceDuration(int itemId, long amount) {
		for (int i = 0; i < this.displayedItems.size(); i++) {
			ItemData equip = (ItemData) this.displayedItems.elementAt(i);
			if (!equip.isMaterial) {
				if (equip.id == itemId) {
					equip.quantity -= amount;
					if (equip.quantity <= 0L) {
						equip.quantity = 0L;
						this.displayedItems.removeElement(equip);
					}

					return;
				}
			} else if (equip.uid == itemId) {
				equip.quantity -= amount;
				if (equip.quantity <= 0L) {
					equip.quantity = 0L;
					this.displayedItems.removeElement(equip);
				}

				return;
			}
		}
	}

	/**
	 * Both lists are scanned because the same material object or a separate one can sit in either.
	 */
	public final void setIconForMaterial(long d, Image screenImage) {
		for (int i = 0; i < allEquips.size(); i++) {
			ItemData equip = (ItemData) allEquips.elementAt(i);
			if (equip.isMaterial && equip.uid == d) {
				equip.icon = screenImage;
			}
		}

		for (int i = 0; i < this.displayedItems.size(); i++) {
			ItemData equip = (ItemData) this.displayedItems.elementAt(i);
			if (equip.isMaterial && equip.uid == d) {
				equip.icon = screenImage;
			}
		}
	}

	/**
	 * Assumes selectedIndex is within the list whenever the list is not empty.
	 */
	public final ItemData getSelected() {
		return this.displayedItems.size() != 0 ? (ItemData) this.displayedItems.elementAt(this.selectedIndex) : null;
	}

	/**
	 * Copies each backed-up slot over the worn part and restores the saved list reference. Any
	 * exception ends the restore silently, so slots after the failing one keep their preview
	 * values.
	 */
	public final void restoreEquips() {
		try {
			PlayerInfo info = TerrainMidlet.myInfo;

			for (int i = 0; i < this.savedBackup.length; i++) {
				if (this.savedBackup[i] != null) {
					info.equipSet.parts[i].copyFrom(this.savedBackup[i]);
				}
			}

			this.displayedItems = this.savedEquips;

		} catch (Exception ignored) {
		}

	}

	/**
	 * Deep-copies each worn part so later copyFrom calls on the worn set do not alter the
	 * snapshot. It also records the worn ids and uids.
	 */
	public final void backupEquips() {
		PlayerInfo info = TerrainMidlet.myInfo;

		for (int i = 0; i < 5; i++) {
			if (info.equipSet.parts[i] != null) {

				this.savedIds[i] = (short) info.equipSet.parts[i].id;
				info.equipIds[info.slot][i] = (int) info.equipSet.parts[i].uid;

				this.savedBackup[i] = new ItemData();
				this.savedBackup[i].copyFrom(info.equipSet.parts[i]);
			} else {
				this.savedIds[i] = -1;
				this.savedBackup[i] = null;
			}

			this.equippedIds[i] = this.savedIds[i];
		}

	}

	/**
	 * Refreshes the name and the dialog text for the selection. Materials use their fixed text and
	 * other items a stat summary.
	 */
	public final void updateDescription() {
		this.textOffset = -1;
		this.description = "";
		ItemData item = this.getSelected();
		if (item != null) {
			this.nameBaseX = this.screenWidth / 2 - 4;
			this.itemName = item.name;
			if (item.isMaterial) {
				this.description = item.materialDescription;
			} else {
				this.description = item.describeStats();
			}

			TextRenderer.normalFont.stringWidth(this.itemName);
		}
	}

    /** The frame as the constructor set it: its top, row count, height and title. */
    public void initLayout() {
        this.targetX = this.listTop;
        this.rows = this.menuMain;
        this.panelHeight = this.listHeight;
        this.caption = this.menuSub;
    }
    /**
     * Shared icon image. It is not read elsewhere in this class.
     */
    public static Image iconSheet;
    public boolean pending;
    /**
     * Left edge of the frame. Touch hit-testing subtracts it to find the column.
     */
    public int listLeft;
    /**
     * Top of the frame. Nearly every vertical position on this screen is measured from it.
     */
    public int listTop;
    public int listWidth;
    public int listHeight;
    public String menuSub;
    public int menuMain;
}
