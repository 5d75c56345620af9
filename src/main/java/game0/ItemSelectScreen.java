/*
 * Shows one menu entry at a time in a scrollable detail view. The left and right keys cycle the
 * selected index with wraparound and rebuild the commands, whose send entry appears only for
 * visible items. The down key, the up key and touch drags set a target scroll. Each frame, layout
 * eases toward that target through animateScroll and recomputes the scroll limit from the item
 * count. paint shifts by the current scroll and draws the selected entry's options, description
 * lines, count and icon rows.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemSelectScreen extends Screen {
    public static ItemSelectScreen instance;

	public Vector items;
	public int selected;
	private int maxScroll;
	private int scroll;
	private int scrollStep;
	private int scrollRemainder;
	private int targetScroll;
	private boolean touchActive;
	private int touchStartScroll = 0;
	public Screen parent;

	// Eases the scroll position towards the target in 1/16 steps
	@Override
	public final void animateScroll() {
		if (this.scroll != this.targetScroll) {
			// Moves a quarter of the remaining distance per call and carries the fractional
			// sixteenths forward, e.g. from 0 toward 10: step 40, scroll becomes 2 and remainder
			// 8.
			scrollStep = (this.targetScroll - this.scroll) << 2;
			int l1 = this.scrollRemainder + this.scrollStep;
			this.scroll += l1 >> 4;
			this.scrollRemainder = l1 & 0xf;
		}
	}

	@Override
	public final void enter(Screen parent) {
		this.parent = parent;
		this.rebuildCommands();
		super.activate();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		// Clearing the flag makes one press move one step; below 0 it wraps to the last item, and
		// the commands are rebuilt because the send command depends on the newly selected item.
		if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;
			this.selected -= 1;
			if (this.selected < 0)
				this.selected = this.items.size() - 1;
			this.rebuildCommands();
		}
		if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
			this.selected += 1;
			if (this.selected > this.items.size() - 1)
				this.selected = 0;
			this.rebuildCommands();
		}
		// Each release scrolls down 20 px, clamped to maxScroll, which layout recomputes.
		if (GameCanvas.keyReleased[8]) {
			this.targetScroll += 20;
			StringBuffer localStringBuffer = new StringBuffer()
					.append("[ej] cmyLim= ");
			localStringBuffer.append(this.maxScroll);
			if (this.targetScroll > this.maxScroll)
				this.targetScroll = this.maxScroll;
		}
		// Only the final assignment counts, so the up key jumps back to the top.
		if (GameCanvas.keyReleased[2]) {
			this.targetScroll = -20;
			this.targetScroll = 0;
		}
		// The scroll at the first touched frame is kept, so dragging the finger up 30 px from
		// touchStartY scrolls 30 px down; the result is clamped to 0..maxScroll.
		if (GameCanvas.onTouch) {
			if (!this.touchActive) {
				this.touchStartScroll = this.scroll;
				this.touchActive = true;
			}
			this.targetScroll = (this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch));
			if (this.targetScroll < 0)
				this.targetScroll = 0;
			if (this.targetScroll > this.maxScroll)
				this.targetScroll = this.maxScroll;
		} else {
			this.touchActive = false;
		}
	}

	@Override
	public final void paint(Graphics g) {
		Backdrop.draw(g);
		g.translate(0, -this.scroll);

		// items must hold at least one entry, or elementAt throws here and in rebuildCommands.
		MenuData item = (MenuData) this.items.elementAt(this.selected);
		TextRenderer.titleFont.drawString(g, Strings.itemSelectTitle(),
				GameCanvas.wdith / 2, 5, 3);
		if (item.secondOption != null) {
			TextRenderer.smallFont.drawString(g, item.secondOption.description,
					GameCanvas.wdith / 2, 30, 3);
			// Places the option icon 10 px right of the centred description's right edge.
			int iconX = GameCanvas.wdith / 2 + TextRenderer.smallFont.stringWidth(item.secondOption.description) / 2 + 10;
			item.secondOption.draw(g,
					iconX, 30, item.secondOption.selected);
		}
		// Description lines sit 18 px apart starting at y 50; the rows below are offset by the
		// item's bodyTop.
		for (int line = 0; line < item.descriptions.length; line++)
			TextRenderer.bodyFont.drawString(g, item.descriptions[line],
					(GameCanvas.wdith / 2), 50 + line * 18, 3);
		TextRenderer.bodyFont.drawString(g, Strings.countLabel() + ": "
				+ TerrainMidlet.myInfo.itemCount + "/" + item.selectedIndex, GameCanvas.wdith / 2, item.bodyTop + 53, 3);
		item.firstOption.draw(g, GameCanvas.wdith / 2 - 78, item.bodyTop + 70, item.firstOption.selected);
		TextRenderer.smallFont.drawString(g, "1x " + item.firstOption.description, GameCanvas.wdith / 2 - 55, item.bodyTop + 71, 0);
		TextRenderer.smallFont.drawString(g, item.enabled ? "1/1" : "0/1", GameCanvas.wdith / 2 + 70, item.bodyTop + 71, 3);
		for (int row = 0; row < item.icons.length; row++) {
			if (item.icons[row] != null)
				g.drawImage(item.icons[row], GameCanvas.wdith / 2 - 70, item.bodyTop + 97 + row * 18, 3);
			TextRenderer.smallFont.drawString(g, item.hints[row], GameCanvas.wdith / 2 - 55, item.bodyTop + 89 + row * 18, 0);
			TextRenderer.smallFont.drawString(g, item.labels[row], GameCanvas.wdith / 2 + 70,
				item.bodyTop + 89 + row * 18, 3);
		}
		super.paint(g);
	}

	@Override
	public final void layout() {
		this.animateScroll();
		this.items.elementAt(this.selected);
		// Content height minus visible height; with 5 items, screen height 320 and a 30 px bar:
		// 150 + 105 - 265 = -10, which is clamped to 0 so short lists never scroll.
		int n = items.size() * 30 + 105 - (GameCanvas.hieght - Screen.commandBarHeight - 25);
		this.maxScroll = n;
		if (this.maxScroll < 0)
			this.maxScroll = 0;
	}

	public final void addItem(MenuData item) {
		this.items.addElement(item);
	}

	public final MenuData getItem(int index) {
		return (MenuData) this.items.elementAt(index);
	}

	public final void rebuildCommands() {
		// The send command is built only for items whose visible flag is set; otherwise current is
		// null.
		this.command = new Command(Strings.itemListLabel(), new ItemListener(this));
		this.menuCommand = new Command("Menu", new ChapterListAction(this));
		if (((MenuData) this.items.elementAt(this.selected)).visible)
			this.current = new Command(Strings.sendItemLabel(), new SelectedItemSendTask(this));
		else
			this.current = null;
	}

	/**
	 * Starts with no items, so addItem must run before enter, handleInput or paint.
	 */
	public ItemSelectScreen() {
		this.items = new Vector();
		this.selected = 0;
		this.touchActive = false;
	}
    public Command command;
    public Command menuCommand;
    public Command current;
}
