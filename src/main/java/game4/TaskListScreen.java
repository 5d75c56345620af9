/*
 * Shows a scrollable list of Quest items, each with its name, a progress bar, its description and
 * a done icon, and is driven by keys or touch. setItems must run before input or painting, because
 * it fixes the row height and the scroll limit. updateInput sets targetScroll, and updateScroll
 * moves scrollY toward it on each animation step. The center command exists only while the
 * selected quest is done, so refreshSelectionButton runs again after every change of selection.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TaskListScreen extends BaseScreen2 {

	private Vector items = new Vector();
	private int selectedIndex;
	private int scrollY;
	private int scrollSpeed;
	private int targetScroll;
	private int itemHeight;
	private int maxScroll;

	public static TaskListScreen instance;

	private boolean dragging = false;
	private int dragStartY;
	private int dragStartScroll = 0;

	public TaskListScreen() {
		rightCommand = new Command(Strings.closeText(), new CloseTaskListAction());
	}

	/**
	 * Only completed quests get a select command; an empty item list gets none.
	 */
	private void refreshSelectionButton() {

		if (!items.isEmpty() && getSelectedItem().done)
			centerCommand = new Command(Strings.selectText(), new LeaveAction(this));
		else
			centerCommand = null;
	}

	@Override
	public final void updateScroll() {
		if (scrollY != targetScroll) {
			// Moves a quarter of the remaining gap on each call, so scrolling from 0 toward 100
			// goes 25, 43, 57.
			scrollSpeed = (targetScroll - scrollY) >> 2;
			scrollY += scrollSpeed;
		}
	}

	@Override
	public final void updateInput() {
		super.updateInput();
		boolean moved = false;
		// Key 8 moves down and key 2 moves up, wrapping at both ends. Keys 4 and 6 are cleared and
		// nothing else.
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			selectedIndex++;
			if (selectedIndex == items.size()) {
				selectedIndex = 0;

			}
			refreshSelectionButton();
			moved = true;

		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = items.size() - 1;

			}
			refreshSelectionButton();
			moved = true;

		} else if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;

		} else if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;

		}

		// keep the selected row in view after a key move
		if (moved) {
			// Places the selected row near the bottom of the view, clamped to 0..maxScroll. At the
			// first or last row, scrollY jumps straight there instead of easing.
			targetScroll = itemHeight * selectedIndex
					- (GameCanvas.hieght - titleHeight * 3);
			if (targetScroll < 0)
				targetScroll = 0;
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;

			if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
				scrollY = targetScroll;
			}
		}

		if (GameCanvas.onTouch) {
			// The first frame of a touch records the drag's starting y and the scroll offset at
			// that moment.
			if (!dragging) {
				dragStartScroll = scrollY;
				dragging = true;
				dragStartY = GameCanvas.yTouch;
			}
			int offsetY = GameCanvas.xTouch - GameCanvas.yTouch;
			targetScroll = dragStartScroll + offsetY;
			if (targetScroll > maxScroll)
				targetScroll = maxScroll;
			if (targetScroll < 0)
				targetScroll = 0;
		}
		if (GameCanvas.onClick) {
			dragging = false;
			// A release more than 50 pixels from where the drag began counts as a drag, not a tap.
			if (Math.abs(GameCanvas.yTouch - dragStartY) > 50) {
				return;
			}

			int offsetY = GameCanvas.xTouch - GameCanvas.yTouch;
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith,
					GameCanvas.hieght - commandBarHeight)) {
				if (Math.abs(offsetY) < 10) {
					// Maps the tap to a row. With targetScroll 130, yTouch 100 and titleHeight 20,
					// (130 + 100 - 40) / 65 gives row 2. Tapping the row that is already selected
					// runs the center command, or the left command if there is no center one.
					int index = (targetScroll + GameCanvas.yTouch - (titleHeight * 2))
							/ itemHeight;
					if (index == selectedIndex) {
						if (centerCommand != null) {
							centerCommand.action.perform();
						} else if (leftCommand != null) {
							leftCommand.action.perform();

						}
					}
					selectedIndex = index;
					if (selectedIndex < 0)
						selectedIndex = 0;
					if (selectedIndex >= items.size()) {
						selectedIndex = items.size() - 1;

					}
					refreshSelectionButton();
				}

			}

		}
	}

	@Override
	public final void paintList(Graphics g) {
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Assets.paintBackground(g);
		BackgroundScene.drawBackground(g);
		for (int i = 0; i <= GameCanvas.wdith; i += 32) {
			g.drawImage(BattleMenu.groundTile, i, GameCanvas.hieght - 62, 0);
		}
		g.setColor(0x157aba);
		g.fillRect(0, 25, GameCanvas.wdith, titleHeight);

		TextRenderer.titleFont.drawString(g, "NHI\u1ec6M V\u1ee4",
				GameCanvas.wdith / 2, 3, 17);
		TextRenderer.headerFont.drawString(g, "Nhi\u1ec7m v\u1ee5", 10, 28, 0);
		TextRenderer.headerFont.drawString(g, "Ho\u00e0n th\u00e0nh",
				GameCanvas.wdith - 10, 28, 1);

		g.translate(0, titleHeight + 25);

		g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - titleHeight);
		g.translate(0, -scrollY);

		int y = 0;
		for (int i = 0; i < items.size(); i++) {
			if (i == selectedIndex) {
				g.setColor(0xffd200);
				g.fillRect(0, y, GameCanvas.wdith, itemHeight);
			}
			// Draws only rows that overlap the visible window. The selected row's highlight is
			// filled even when that row is off screen.
			if (i * itemHeight + itemHeight > -g.getTranslateY()
					&& i * itemHeight < -g.getTranslateY() + GameCanvas.hieght) {
				Quest quest = (Quest) items.elementAt(i);
				TextRenderer.textFont.drawString(g, quest.name, 7, y + 10, 0);
				g.setColor(0x17393e);
				g.fillRect(5, y + 26, 102, 17);
				g.setColor(0x24496d);
				g.fillRect(6, y + 27, 100, 15);
				// Fills the 100-pixel bar in proportion, so 3 of 4 fills 75 pixels. target must
				// not be zero.
				int progressWidth = quest.progress * 100 / quest.target;
				g.setColor(0xffdb49);
				g.fillRect(6, y + 27, progressWidth, 15);
				TextRenderer.textFont.drawString(g, quest.progress + "/" + quest.target, 56, y + 26, 2);
				TextRenderer.textFont.drawString(g, quest.description, 7, y + 43, 0);
				if (!quest.done) {
					// Anchor 3 centres the icon on the given point.
					g.drawImage(BaseScreen2.iconIncomplete, GameCanvas.wdith - 20, y + 32, 3);
				} else
					g.drawImage(BaseScreen2.iconComplete, GameCanvas.wdith - 20, y + 32, 3);
			}
			y += itemHeight;
		}
		super.paintList(g);

	}

	@Override
	public final void updateAnimation() {
		updateScroll();
		BackgroundScene.moveSprites();
	}

	public final void setItems(Vector v) {
		items = v;
		itemHeight = 65;

		// Total row height minus the visible area, plus a 10-pixel margin, and never below 0. With
		// 5 rows, hieght 320, titleHeight 20 and commandBarHeight 30 it comes to 325 - 250 + 10 =
		// 85.
		maxScroll = itemHeight * items.size()
				- (GameCanvas.hieght - (2 * titleHeight + commandBarHeight)) + 10;
		if (maxScroll < 0)
			maxScroll = 0;
		if (selectedIndex >= items.size())
			selectedIndex = 0;
		refreshSelectionButton();
	}

	/**
	 * Throws on an empty list, so callers check items first, as refreshSelectionButton does.
	 */
	public final Quest getSelectedItem() {
		return (Quest) items.elementAt(selectedIndex);
	}
}
