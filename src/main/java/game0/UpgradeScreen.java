/*
 * Shows a carousel of ten character slots with upgrade and purchase options. On entering, it
 * builds one HudPanel per slot from the player's normal or VIP parts. The keys or the side touch
 * zones change the selected index and place two neighbours beside it, and layout slides all slots
 * each frame until the selected one reaches the screen centre. Once settled, paint draws stat
 * bars, while slots whose locked byte is 0 show a lock icon and level and cost text.
 * updateCommands picks the centre command, and equipSelected stores the chosen panel and returns
 * to the parent.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UpgradeScreen extends Screen {
    public static UpgradeScreen instance;
    private int[] positions;
    private int targetX;
	private int slotCount;
	private HudPanel[] slots;
	public Screen parent;
	private int itemWidth;
	private boolean dirty;
    private static String[] labels;
    /**
     * One row per slot holding a bonus rate, a base rate and a StatTable value; the constructor
     * fills it.
     */
    private static int[][] stats;
    static {

        // Trailing spaces pad each label so the value appended to the first one stands apart from
        // its text.
        final String label1 = Strings.statValueLabel() + "          ";
        final String label2 = Strings.upperBarLabel() + "   ";
        final String label3 = Strings.lowerBarLabel() + "  ";
        labels = (new String[] {
            label1, label2, label3
        });

        // Rows are filled only by the constructor, which needs baseRates and bonusRates to be set
        // beforehand.
        stats = (new int[10][]);
        lockIcon = ResourceImages.lockIcon;
    }
	/**
	 * Static, so the selection survives between instances even though it is used through this.
	 */
	public static int selected = 2;
	public static int tierCount = 3;
    public static byte locked[] = new byte[10];
    public static int upgradeLevels[] = new int[10];
    /**
     * A cost of -1 hides the cost text and leaves only the first buy command.
     */
    public static int costs[] = new int[10];
    public static byte baseRates[];
    public static byte bonusRates[];
	
	private static Image lockIcon;


	public UpgradeScreen() {
		// Slot spacing, e.g. 70 px on a 240 px wide screen.
		this.itemWidth = (GameCanvas.wdith / 2 - 50);
		this.slotCount = 10;
		this.slots = new HudPanel[this.slotCount];
		stats[0] = (new int[] { bonusRates[0], baseRates[0], StatTable.bytesBuffer[0] });
		stats[1] = (new int[] { bonusRates[1], baseRates[1], StatTable.bytesBuffer[1] });
		stats[2] = (new int[] { bonusRates[2], baseRates[2], StatTable.bytesBuffer[2] });
		stats[3] = (new int[] { bonusRates[3], baseRates[3], StatTable.bytesBuffer[3] });
		stats[4] = (new int[] { bonusRates[4], baseRates[4], StatTable.bytesBuffer[4] });
		stats[5] = (new int[] { bonusRates[5], baseRates[5], StatTable.bytesBuffer[5] });
		stats[6] = (new int[] { bonusRates[6], baseRates[6], StatTable.bytesBuffer[6] });
		stats[7] = (new int[] { bonusRates[7], baseRates[7], StatTable.bytesBuffer[7] });
		stats[8] = (new int[] { bonusRates[8], baseRates[8], StatTable.bytesBuffer[8] });
		// The last slot has no StatTable entry, so its third value is 0.
		stats[9] = (new int[] { bonusRates[9], baseRates[9], 0 });


		this.rightCommand = new Command(Strings.stopLabel(),
				new StopCommand(this));

		// On a 240 px screen: 120 - 94 * 10 / 2 = -350, giving slots at -350, -280, -210 and so
		// on, so selected slot 2 starts left of the centre and layout slides it in.
		int n = (GameCanvas.wdith >> 1) - (this.itemWidth + 24) * this.slotCount / 2;
		this.positions = new int[this.slotCount];
		for (int i = 0; i < this.slotCount; i++)
			this.positions[i] = (i * this.itemWidth + n);
		this.targetX = (GameCanvas.wdith >> 1);
	}

	private int nextIndex(int index) {
		index++;
		// Wraps past the last slot to 0, e.g. 9 becomes 0.
		if (index > this.slotCount - 1)
			index = 0;
		return index;
	}

	private int prevIndex(int index) {
		index--;
		// Wraps below 0 to the last slot, e.g. 0 becomes 9.
		if (index < 0)
			index = this.slotCount - 1;
		return index;
	}

	@Override
	public final void enter(Screen parent) {
		this.parent = parent;
		GameCanvas.objectList.removeAllElements();
		GameCanvas.scrollView.position = 0;
		PlayerInfo info = TerrainMidlet.myInfo;
		// For each slot, the VIP flag chooses vipParts or parts, and the panel gets five (slot,
		// part index, part value) triples.
		for (short s = 0; s < 10; s++) {
			boolean vip = TerrainMidlet.isVip[s];
			short part0 = (vip) ? info.vipParts[s][0] : info.parts[s][0];
			short part1 = (vip) ? info.vipParts[s][1] : info.parts[s][1];
			short part2 = (vip) ? info.vipParts[s][2] : info.parts[s][2];
			short part3 = (vip) ? info.vipParts[s][3] : info.parts[s][3];
			short part4 = (vip) ? info.vipParts[s][4] : info.parts[s][4];
			this.slots[s] = (new HudPanel(new short[][] {
					new short[] { s, 0, part0 }, new short[] { s, 1, part1 }, new short[] { s, 2, part2 }, new short[] { s, 3, part3 }, new short[] { s, 4, part4 } }));
		}
		updateCommands();
		super.activate();
	}

	@Override
	public final void handleInput() {
		int k;
		// Moving left places the two slots before the new selection one and two widths to its left
		// so the wrapped neighbours appear in order, e.g. selected 0 becomes 9, with 8 and 7
		// beside it.
		if (GameCanvas.inputKey[4]) {
			this.selected = prevIndex(this.selected);
			k = prevIndex(this.selected);
			int m = prevIndex(k);
			this.positions[k] = (this.positions[this.selected] - this.itemWidth);
			this.positions[m] = (this.positions[this.selected] - (this.itemWidth << 1));
			updateCommands();
		}
		if (GameCanvas.inputKey[6]) {
			this.selected = nextIndex(this.selected);
			k = nextIndex(this.selected);
			int m = nextIndex(k);
			this.positions[k] = (this.positions[this.selected] + this.itemWidth);
			this.positions[m] = (this.positions[this.selected] + (this.itemWidth << 1));
			updateCommands();
		}
		if (GameCanvas.onClick) {
			// The left zone runs from x 0 to 30 px before the centre and the right zone starts 30
			// px after it; both stop above the command bar.
			k = GameCanvas.wdith / 2 - 30;
			int m = GameCanvas.hieght - Screen.commandBarHeight;
			if (GameCanvas.checkClick(0, 0, k, m)) {
				this.selected = prevIndex(this.selected);
				k = prevIndex(this.selected);
				int n = prevIndex(k);
				this.positions[k] = (this.positions[this.selected] - this.itemWidth);
				this.positions[n] = (this.positions[this.selected] - (this.itemWidth << 1));
				updateCommands();
			}
			int i1 = GameCanvas.wdith;
			k = i1 / 2 + 30;
			m = GameCanvas.hieght - Screen.commandBarHeight;
			i1 = GameCanvas.wdith / 2 - 30;
			if (GameCanvas.checkClick(k, 0, i1, m)) {
				this.selected = nextIndex(this.selected);
				k = nextIndex(this.selected);
				int n = nextIndex(k);
				this.positions[k] = (this.positions[this.selected] + this.itemWidth);
				this.positions[n] = (this.positions[this.selected] + (this.itemWidth << 1));
				updateCommands();
			}
			k = GameCanvas.wdith / 2 - 30;
			m = 0;
			i1 = 60;
			int n = GameCanvas.hieght - Screen.commandBarHeight;
			// The 60 px strip at the centre runs the centre command, which enter sets through
			// updateCommands.
			if (GameCanvas.checkClick(k, m, i1, n))
				this.centerCommand.action.run();
		}
		super.handleInput();
		Screen.handleGlobalInput();
	}

	@Override
	public final void paint(Graphics g) {
		Backdrop.draw(g);
		ParallaxScene.drawBackdrop(g);
		int m = GameCanvas.hieght >> 1;
		TextRenderer.titleFont.drawString(g, RoomScreen.characterNames[this.selected], GameCanvas.wdith / 2,
				m - 62, 2);
	
		for (int k = 0; k < this.slotCount; k++) {
			HudPanel panel = this.slots[k];
			panel.paint(g, 0, 0, this.positions[k], m - 11);
			// For a locked-byte-0 slot that is selected, dirty is cleared, so its stat block is
			// not drawn this frame.
			if (locked[k] == 0) {
				g.drawImage(lockIcon, this.positions[k], m - 6, 17);
				if (this.selected == k) {
					String level = upgradeLevels[this.selected] + Strings.levelSuffix();
					String cost = costs[this.selected] + Strings.costSuffix();
					if (costs[this.selected] == -1) {
						cost = "";
					}
					// When the cost is -1, the text ends with the dash and nothing after it.
					String str = level + "-" + cost;
					TextRenderer.bodyFont.drawString(g, str, this.positions[k], m + 19, 2);
					this.dirty = false;
				}
			}
		}

		// stats of the selected slot once the carousel has settled
		if (dirty) {
			int center = GameCanvas.wdith / 2;
			int n = center - 60;
			TextRenderer.bodyFont.drawString(g, labels[0] + stats[selected][0], n, m + 16, 0);
			TextRenderer.bodyFont.drawString(g, labels[1], n, m + 30, 0);
			TextRenderer.bodyFont.drawString(g, labels[2], n, m + 44, 0);
			g.setColor(0);
			g.fillRect(center + 10, m + 34, 50, 10);
			g.fillRect(center + 10, m + 48, 50, 10);
			g.setColor(4868682);
			g.fillRect(center + 12, m + 36, 46, 6);
			g.fillRect(center + 12, m + 50, 46, 6);
			g.setColor(16741888);
			// Fills scale the stat to the 46 px track, the second over 35 and the third over 100,
			// e.g. 20 over 100 gives 46 * 20 / 100 = 9 px.
			g.fillRect(center + 12, m + 36, 46 * stats[selected][1] / 35, 6);
			g.fillRect(center + 12, m + 50, 46 * stats[selected][2] / 100, 6);
		}
		g.setColor(16777215);
		super.paint(g);
	}

	// Slides all slots towards the centre position of the selected one
	@Override
	public final void layout() {
		ParallaxScene.updateMovers();
		// dirty is reset every frame and set again only while the selected slot sits exactly at
		// the centre.
		this.dirty = false;
		int k = this.targetX - this.positions[this.selected];
		// Steps half the remaining distance, at least 1 px, so a slot never overshoots; e.g. from
		// -210 to 120 the first step is 165, and the final step is 1 px.
		int n = Math.max(Math.abs(k >> 1), 1);
		if (this.positions[this.selected] < this.targetX) {
			for (int m = 0; m < this.slotCount; m++) {
				this.positions[m] += n;
			}
		} else if (this.positions[this.selected] <= this.targetX) {
			this.dirty = true;
		} else {
			for (int m = 0; m < this.slotCount; m++) {
				this.positions[m] -= n;
			}
		}
	}

	protected final void refreshParent() {
		// Returns to the screen that entered this one.
		this.parent.activate();
	}

	public final void updateCommands() {
		// A cost of -1 offers only the xu buy, otherwise a confirm that chooses between the xu buy
		// and the lượng buy. Values other than 0 show the waiting action.
		if (locked[this.selected] == 0) {
			TerrainMidlet.myInfo.nickname = Strings.buyPrefix().toLowerCase() + RoomScreen.characterNames[this.selected] + " " + upgradeLevels[this.selected] + Strings.levelSuffix(); // what the xu buy's prompt names
			Command cmd1 = new Command(Strings.firstCurrencyBuyLabel(), new ConfirmQuitAction());
			Command cmd2 = new Command(Strings.purchaseLabel(), new ConfirmPurchaseAction());
			Command cmd3 = new Command(Strings.confirmLabel(), new ShowTwoOptionsAction(cmd1, cmd2));
			if (costs[this.selected] == -1){
                this.centerCommand = cmd1;
                return;
            }

			this.centerCommand = cmd3;
		} else {
			// Any locked value other than 0 gives a confirm that only shows the waiting action.
			this.centerCommand = new Command(Strings.confirmLabel(), new ShowWaitingAction());
		}
	}

	public final void equipSelected() {
		PlayerInfo info = TerrainMidlet.myInfo;
		// The VIP check uses the player's current characterIndex, not the selected slot.
		if (!TerrainMidlet.isVip[info.characterIndex])
			info.equippedPanel = this.slots[this.selected];
		else {
			info.vipEquippedPanel = this.slots[this.selected];
		}
		this.parent.activate();
	}
    /** The xu price of a character, the same table as upgradeLevels. */
    public static int[] requirements = upgradeLevels;
}
