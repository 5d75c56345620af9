/*
 * Shows a scrolling list of MissionEntry rows, each with a name, progress bar, count, description
 * and done icon, and lets keys or touch move the selection. setItems must run first, since it sets
 * itemHeight and maxScroll. update uses those to place scrollTarget and to turn a tap's y into a
 * row index. update only moves scrollTarget, apart from snapping at the ends; tick eases
 * scrollOffset toward it, and render draws at scrollOffset. Each selection change calls
 * updateActionButton so the center command matches the selected entry.
 */
package game0;

import javax.microedition.lcdui.Image;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MissionListScreen extends Screen {

	private Vector items;

	/**
	 * Where the list should come to rest; scrollOffset is where it is drawn now.
	 */
	private int scrollTarget;

	private int scrollOffset;

	private int scrollVelocity;

	/**
	 * Largest allowed offset in pixels, set by setItems and never below 0.
	 */
	private int maxScroll;

	private int selectedIndex;

	private int itemHeight;

	/**
	 * The offset and finger y are recorded at the first touched frame of a drag.
	 */
	private int dragStartOffset;
	private boolean dragging;

	private int dragStartY;

	public static MissionListScreen instance;

	public MissionListScreen() {
		this.items = new Vector();

		this.dragging = false;
		this.rightCommand = new MenuCommand(Strings.backText(), new MissionListBackAction());
	}

	/**
	 * Offers a claim action only for a completed entry; an empty list offers none.
	 */
	private void updateActionButton() {
		if (!this.items.isEmpty() && this.getSelectedEntry().completed) {
			this.centerCommand = new MenuCommand(Strings.claimRewardText(), new KickPlayerAction(this));
		} else {
			this.centerCommand = null;
		}
	}

	@Override
	public final void updateScroll() {
		if (scrollOffset != scrollTarget) {
			// Moves a quarter of the gap per call; for a gap of 100 that is 25, then 18 of the
			// remaining 75. A positive gap of 1..3 shifts to 0, so the offset can stop up to 3
			// pixels short of a larger target.
			scrollVelocity = (scrollTarget - scrollOffset) >> 2;
			scrollOffset += scrollVelocity;
		}
	}

	@Override
	public final void update() {
		super.update();
		// keys 8 and 2 move the selection and scroll it into view
		if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
			if (GameCanvas.inputKey[8]) {
				GameCanvas.inputKey[8] = false;
				// Past the last entry the selection wraps to index 0; moving up from index 0 wraps
				// to the last entry.
				++selectedIndex;
				if (selectedIndex == items.size()) {
					selectedIndex = 0;
				}

				updateActionButton();
			} else {
				GameCanvas.inputKey[2] = false;
				--selectedIndex;
				if (selectedIndex < 0) {
					selectedIndex = items.size() - 1;
				}

				updateActionButton();
			}

			// Places the selected row about halfHeight - 3 * headerHeight below the top, then
			// clamps to 0..maxScroll.
			scrollTarget = itemHeight * selectedIndex - (GameCanvas.halfHeight - headerHeight * 3);
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}

			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}

			// At either end the offset jumps straight to the target, so wrapping doesn't animate
			// across the whole list.
			if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
				scrollOffset = scrollTarget;
			}
		} else if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;
		} else if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
		}

		if (GameCanvas.onTouch) {
			if (!dragging) {
				dragging = true;
				dragStartOffset = scrollOffset;
				dragStartY = GameCanvas.yTouch;
			}

			// Dragging the finger up raises the offset by the distance from touchStartY, clamped
			// to 0..maxScroll.
			scrollTarget = dragStartOffset + (GameCanvas.touchStartY - GameCanvas.yTouch);
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}

			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
		}

		if (!GameCanvas.onClick) {
			return;
		}

		// A click ends the drag; a release more than 50 pixels from where the drag began is
		// treated as a scroll, not a tap.
		dragging = false;

		if (Math.abs(GameCanvas.yTouch - dragStartY) > 50) {
			return;
		}

		int dist = GameCanvas.touchStartY - GameCanvas.yTouch;
		if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight) && Math.abs(dist) < 10) {
			// Converts the tap to a row index; for example, scrollTarget 130, y 100 and
			// headerHeight 20 give (130 + 100 - 40) / 65 = row 2.
			int index = (scrollTarget + GameCanvas.yTouch - headerHeight * 2) / itemHeight;
			// Tapping the row that is already selected runs its center command, or the left
			// command when there is none.
			if (index == selectedIndex) {
				if (centerCommand != null) {
					centerCommand.action.run();
				} else if (leftCommand != null) {
					leftCommand.action.run();
				}
			}
			selectedIndex = index;

			if (selectedIndex < 0) {
				selectedIndex = 0;
			}

			if (selectedIndex >= items.size()) {
				selectedIndex = items.size() - 1;
			}

			updateActionButton();
		}
	}

	@Override
	public final void render(Graphics g) {
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Backdrop.drawBackground(g);
		ParallaxScene.drawBackdrop(g);
		for (int tx = 0; tx <= GameCanvas.wdith; tx += 32) {
			g.drawImage(RoomScreen.frameImage, tx, GameCanvas.hieght - 62, 0);
		}
		
		g.setColor(0x157ABA);
		g.fillRect(0, 25, GameCanvas.wdith, headerHeight);
		TextRenderer.titleFont.drawString(g, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);
		TextRenderer.headerFont.drawString(g, "Nhiệm vụ", 10, 28, 0);
		TextRenderer.headerFont.drawString(g, "Hoàn thành", GameCanvas.wdith - 10, 28, 1);
		// Moves the origin below the header and clips to the list area; the next translate puts
		// the top of row i at i * itemHeight.
		g.translate(0, 25 + headerHeight);
		int h = GameCanvas.hieght - 46 - headerHeight;
		g.setClip(0, 1, GameCanvas.wdith, h);
		g.translate(0, -scrollOffset);
		int accumulatedHeight = 0;
		for (int i = 0; i < items.size(); ++i) {
			if (i == selectedIndex) {
				g.setColor(0xFFD200);
				g.fillRect(0, accumulatedHeight, GameCanvas.wdith, itemHeight);
			}

			// Rows outside one screen height from -getTranslateY() are skipped, though the
			// selected row's highlight is still filled.
			if (itemHeight * i + itemHeight > -g.getTranslateY()
					&& itemHeight * i < -g.getTranslateY() + GameCanvas.hieght) {
				MissionEntry entry = (MissionEntry) items.elementAt(i);
				TextRenderer.textFont.drawString(g, entry.name, 7, accumulatedHeight + 10, 0);
				g.setColor(0x17393E);
				g.fillRect(5, accumulatedHeight + 26, 102, 17);
				g.setColor(0x24496D);
				g.fillRect(6, accumulatedHeight + 27, 100, 15);
				// Bar width is the percentage complete in pixels, at most 100; for example, 3 of 4
				// gives 75.
				int n = entry.progress * 100 / entry.target;
				g.setColor(0xFFDB49);
				g.fillRect(6, accumulatedHeight + 27, n, 15);
				TextRenderer.textFont.drawString(g, entry.progress + "/" + entry.target, 56, accumulatedHeight + 26, 2);
				TextRenderer.textFont.drawString(g, entry.description, 7, accumulatedHeight + 43, 0);
				if (!entry.completed) {
					g.drawImage(uncheckedIcon, GameCanvas.wdith - 20, accumulatedHeight + 32, 3);
				} else {
					g.drawImage(checkedIcon, GameCanvas.wdith - 20, accumulatedHeight + 32, 3);
				}
			}

			accumulatedHeight += itemHeight;
		}

		super.render(g);
	}

	@Override
	public final void tick() {
		updateScroll();
		ParallaxScene.updateMovers();
	}

	public final void setItems(Vector items) {
		this.items = items;
		// Keeps the current selection if it still fits the new list.
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			selectedIndex = 0;
		}
		itemHeight = 65;
		// Total row height minus the visible area, plus 10; for example, 5 rows with height 320,
		// header 20 and footer 40 give 325 - 240 + 10 = 95.
		maxScroll = items.size() * itemHeight
				- (GameCanvas.hieght - ((headerHeight << 1) + footerHeight)) + 10;
		if (maxScroll < 0) {
			maxScroll = 0;
		}

		updateActionButton();
	}

	/**
	 * The list must not be empty, because Vector.elementAt throws on an index out of range.
	 */
	public final MissionEntry getSelectedEntry() {
		return (MissionEntry) items.elementAt(selectedIndex);
	}
    public int footerHeight;
    public Image uncheckedIcon;
    public Image checkedIcon;
}
