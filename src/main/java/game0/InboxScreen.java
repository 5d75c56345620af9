/*
 * Shows the inbox as a scrolling list of InboxEntry rows drawn over the screen it was opened from.
 * onEnter, or setSubScreen, records that screen, clears pending dialogs and the counter badge,
 * then shows itself. handleInput moves selectedIndex by keys, drags and taps, and sets
 * scrollTarget. tick eases scrollOffset toward scrollTarget and damps bounceOffset. paint draws
 * the underlying screen, the header, then one 40-pixel row per entry, shifted up by scrollOffset.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InboxScreen extends Screen {

	public static InboxScreen instance;
	public Vector items;
	public int selectedIndex;
	private int scrollTarget;
	private int scrollOffset;
	private int scrollFraction;
	private int scrollDelta;
	public int maxScroll;
	private int bounceOffset;
	public Screen subScreen;
	private int dragStartScroll = 0;
	private boolean dragging = false;
	
	/**
	 * Row pitch for drawing rows and for mapping selections and taps to scroll positions; rows are
	 * filled only 38 high, which leaves a gap.
	 */
	private static final int ITEM_HEIGHT = 40;

	public InboxScreen() {
		this.items = new Vector();
		this.leftCommand = new MenuCommand(Strings.getCancelLabel(),
				new OpenMessageAction(this));
		this.centerCommand = new MenuCommand(Strings.getBackLabel(),
				new ExitToMainAction());
		this.rightCommand = new MenuCommand("Menu", new MainMenuAction(this));
	}

	@Override
	public final void smoothScroll() {
		if (scrollOffset == scrollTarget)
			return;
		// Each call moves a quarter of the gap and carries the low four bits. A gap of 40 gives
		// 160, which moves 10 pixels and leaves nothing over. A gap of 1 moves nothing for three
		// calls and one pixel on the fourth.
		scrollDelta = (scrollTarget - scrollOffset) << 2;
		scrollFraction += scrollDelta;
		scrollOffset += (scrollFraction >> 4);
		scrollFraction &= 0xf;
	}

	@Override
	public final void onEnter(Screen t) {
		subScreen = t;
		GameCanvas.dialogs.removeAllElements();
		GameCanvas.counterBadge.count = 0;
		super.show();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		boolean moved = false;
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			this.selectedIndex++;
			moved = true;
			if (this.selectedIndex == this.items.size())
				this.selectedIndex = 0;
		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			this.selectedIndex--;
			moved = true;
			if (this.selectedIndex < 0)
				this.selectedIndex = this.items.size() - 1;
		}
		if (moved) {
			// Aims to place the selected row near mid-screen: with halfHeight 160 and rowHeight
			// 20, index 5 gives 200 - 120 = 80, which is then clamped to 0..maxScroll.
			this.scrollTarget = this.selectedIndex * ITEM_HEIGHT
					- (GameCanvas.halfHeight - 2 * rowHeight);
			if (this.scrollTarget > this.maxScroll)
				this.scrollTarget = this.maxScroll;
			if (this.scrollTarget < 0)
				this.scrollTarget = 0;
			// At either end, which is also where wrapping lands, the view snaps to the target
			// instead of easing.
			if (this.selectedIndex == this.items.size() - 1
					|| this.selectedIndex == 0) {
				this.scrollOffset = this.scrollTarget;
			}
		}

		if (GameCanvas.onTouch) {
			if (!dragging) {
				// The drag base is taken once per drag, so the finger offset is applied to a fixed
				// start rather than added every frame.
				dragStartScroll = scrollOffset;
				dragging = true;
			}
			this.scrollTarget = dragStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
			if (this.scrollTarget > this.maxScroll)
				this.scrollTarget = this.maxScroll;
			if (this.scrollTarget < 0)
				this.scrollTarget = 0;
		}
		// A click ends the drag; only a tap that moved less than 10 pixels inside the list box
		// selects a row.
		if (GameCanvas.onClick) {
			dragging = false;
			int d = GameCanvas.touchStartY - GameCanvas.yTouch;
			if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(d) < 10) {
				int top = 20 + rowHeight * 2;
				// The tap is mapped through scrollTarget. With rowHeight 20 the top is 60, so
				// scrollTarget 80 and yTouch 150 give 170 / 40 = row 4.
				int idx = (scrollTarget + GameCanvas.yTouch - top) / ITEM_HEIGHT;
				// A second tap on the selected row runs the left command, falling back to the
				// right one.
				if (idx == this.selectedIndex) {
					if (this.leftCommand != null) {
						this.leftCommand.action.run();
					} else if (this.rightCommand != null) {
						this.rightCommand.action.run();
					}
				}
				this.selectedIndex = idx;
				if (this.selectedIndex < 0) this.selectedIndex = 0;
				if (this.selectedIndex >= this.items.size()) this.selectedIndex = this.items.size() - 1;
			}
		}
	}

	@Override
	public final void paint(Graphics graphics) {
		// subScreen is painted first, so onEnter must already have set it.
		this.subScreen.paint(graphics);
		int graphicsWidth = GameCanvas.wdith - 19;
		int graphicsHeight = GameCanvas.hieght - 59;
		graphics.setClip(10, 20, graphicsWidth, graphicsHeight);
		graphics.setColor(13302783);
		graphics.fillRect(10, 20, GameCanvas.wdith - 20,
				GameCanvas.hieght - 60);
		graphics.setColor(5215093);
		graphics.drawRect(10, 20, GameCanvas.wdith - 20,
				GameCanvas.hieght - 60);
		graphics.translate(10, 20);
		graphics.translate(bounceOffset, 0);
		TextRenderer.titleFont.draw(graphics, Strings.getTitle(), 10, 3, 0);
		graphics.setColor(1407674);
		graphics.fillRect(1, 25, GameCanvas.wdith - 21, rowHeight);
		TextRenderer.labelFont.draw(graphics, Strings.getSubtitle(), 10, 28, 0);
		TextRenderer.labelFont.draw(graphics, Strings.getRightHeader(),
				GameCanvas.wdith - 45, 28, 2);
		if (this.items.size() == 0) {
			TextRenderer.bodyFont.draw(graphics, Strings.getEmptyTitle(),
					GameCanvas.hw - 10, 50, 2);
			TextRenderer.bodyFont.draw(graphics, Strings.getEmptyLine1(),
					GameCanvas.hw - 10, 75, 2);
			TextRenderer.bodyFont.draw(graphics, Strings.getEmptyLine2(),
					GameCanvas.hw - 10, 90, 2);
		}
		graphics.translate(0, rowHeight + 25);
		graphics.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86
				- rowHeight);
		graphics.translate(0, -this.scrollOffset);
		int itemY = 0;
		for (int i = 0; i < this.items.size(); i++) {
			if (i == this.selectedIndex) {
				graphics.setColor(16765440);
				graphics.fillRect(2, itemY, GameCanvas.wdith - 23, 38);
			}
			InboxEntry item = (InboxEntry) this.items.elementAt(i);
			graphics.drawImage(CounterBadge.icons[0], 10, itemY + 4, 0);
			TextRenderer.bodyFont.draw(graphics, item.name, 30, itemY + 3, 0);
			// Only the first wrapped line of the description is shown.
			String subtitle = TextRenderer.bodyFont.wrapText(
					item.description, GameCanvas.wdith - 80)[0];
			TextRenderer.bodyFont.draw(graphics, subtitle, 10, itemY
					+ rowHeight, 0);
			graphics.drawImage(RoomScreen.charIcons[item.replied ? 0 : 1],
					GameCanvas.wdith - 40, itemY + 20, 3);
			itemY += ITEM_HEIGHT;
		}
		super.paint(graphics);
	}

	@Override
	public final void tick() {
		if (this.bounceOffset != 0) {
			// Halves the offset toward zero, so -8 goes to -4, -2, then -1. From -1 the step (1 >>
			// 1) is 0, so -1 would never change and is snapped to 0 below.
			this.bounceOffset += -this.bounceOffset >> 1;
		}
		if (this.bounceOffset == -1) {
			this.bounceOffset = 0;
		}
		this.smoothScroll();
	}
    /** The callers' name for onEnter: opens the list over the given screen. */
    public void setSubScreen(Screen screen) {
        onEnter(screen);
    }
    public void confirmSelection() {
    }
    public Action subAction;
}
