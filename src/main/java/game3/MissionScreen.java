/*
 * Mission list screen: each row shows a title, a progress bar with progress/target, a description
 * and a done or pending icon. setItems must run before use, since it sets itemHeight and
 * maxScroll, which painting and input rely on, and selectedItem needs a non-empty list. update
 * eases the scroll, moves the decor sprites and then handles input; keys and touch both set
 * scrollTarget, which updateScroll approaches. A done mission gets a reward right command that
 * runs NotifyAction.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MissionScreen extends Screen
{
	public static MissionScreen instance;

	private Vector items = new Vector();

	private int selectedIndex;

	private int scrollOffset;

	private int scrollTarget;

	private int scrollSpeed;

	private int maxScroll;

	private int itemHeight;

	/**
	 * Scroll offset taken when a drag starts; the drag moves the target relative to it.
	 */
	private int dragging;

	/**
	 * touchTime when the current touch began, used to tell taps from long presses.
	 */
	private int triggerValue;

	private boolean dragActive;

	public MissionScreen()
	{
		dragging = 0;
		dragActive = false;
		leftCommand = new Command(Strings.backLabel(), new EmptyAction());
	}

	@Override
	public final void paint(Graphics g)
	{
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Background.paint(g);
		SceneDecor.drawBackdrop(g);

		for (int i = 0; i <= GameCanvas.wdith; i += 32)
		{
			g.drawImage(PlayerMapScreen.frameImage, i, GameCanvas.hieght - 62, 0);
		}

		final int bannerH = 25;
		g.setColor(0x157ABA);
		g.fillRect(0, bannerH, GameCanvas.wdith, headerHeight);

		TextRenderer.title.drawString(g, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);
		TextRenderer.header.drawString(g, "Nhiệm vụ", 10, bannerH + 3, 0);

		TextRenderer.header.drawString(g, "Hoàn thành", GameCanvas.wdith - 10, bannerH + 3, 1);

		final int listTop = bannerH + headerHeight;
		final int listH = GameCanvas.hieght - 46 - headerHeight;
		// The list sits below the banner and header; translating by -scrollOffset scrolls the rows
		// without changing their y values.
		g.translate(0, listTop);
		g.setClip(0, 1, GameCanvas.wdith, listH);
		g.translate(0, -scrollOffset);

		int y = 0;
		int focusColor;
		for (int i = 0; i < items.size(); i++)
		{
			if (i == selectedIndex)
			{
				focusColor = 0xffd200;
				g.setColor(focusColor);
				g.fillRect(0, y, GameCanvas.wdith, itemHeight);
			}

			// Rows outside the visible span are skipped, though the selection highlight is still
			// filled.
			if (itemHeight * i + itemHeight > -g.getTranslateY() && itemHeight * i < -g.getTranslateY() + GameCanvas.hieght)
			{
				final MissionItem entry = (MissionItem) items.elementAt(i);

				TextRenderer.body.drawString(g, entry.title, 7, y + 10, 0);

				g.setColor(0x17393e);
				g.fillRect(5, y + 26, 102, 17);
				g.setColor(0x24496d);
				g.fillRect(6, y + 27, 100, 15);

				// Fill is a share of 100 px, e.g. 3 of 4 gives 75 px; target must not be 0.
				final int progressW = entry.progress * 100 / entry.target;
				g.setColor(0xffdb49);
				g.fillRect(6, y + 27, progressW, 15);

				TextRenderer.body.drawString(g, entry.progress + "/" + entry.target, 56, y + 26, 2);

				TextRenderer.body.drawString(g, entry.description, 7, y + 43, 0);

				if (!entry.done)
				{
					g.drawImage(Screen.pendingIcon, GameCanvas.wdith - 20, y + 32, 3);
				}
				else
				{
					g.drawImage(Screen.doneIcon, GameCanvas.wdith - 20, y + 32, 3);
				}
			}

			y += itemHeight;
		}

		super.paint(g);
	}

	@Override
	public final void handleInput()
	{
		super.handleInput();
		final boolean[] inputKey = GameCanvas.inputKey;
		// The list only scrolls to the selection after an up or down key.
		boolean selectionMoved = false;
		// Down and up wrap around the list, e.g. down from the last row selects row 0; each key
		// flag is cleared so that one press moves only once.
		if (inputKey[8])
		{
			inputKey[8] = false;
			selectedIndex = selectedIndex + 1;
			if (selectedIndex == items.size())
			{
				selectedIndex = 0;
			}

			this.updateRightCommand();
			selectionMoved = true;
		}
		else if (GameCanvas.inputKey[2])
		{
			inputKey[2] = false;
			selectedIndex = selectedIndex - 1;
			if (selectedIndex < 0)
			{
				selectedIndex = items.size() - 1;
			}

			this.updateRightCommand();
			selectionMoved = true;
		}
		else if (GameCanvas.inputKey[4])
		{
			inputKey[4] = false;
		}
		else if (GameCanvas.inputKey[6])
		{
			inputKey[6] = false;
		}

		if (selectionMoved)
		{
			// Puts the selected row near the bottom of the view, clamped to 0..maxScroll; at the
			// first or last row the offset jumps instead of easing.
			scrollTarget = selectedIndex * itemHeight - (GameCanvas.hieght - headerHeight * 3);

			if (scrollTarget < 0)
			{
				scrollTarget = 0;
			}
			if (scrollTarget > maxScroll)
			{
				scrollTarget = maxScroll;
			}

			if (selectedIndex == items.size() - 1 || selectedIndex == 0)
			{
				scrollOffset = scrollTarget;
			}
		}

		if (GameCanvas.onTouch)
		{
			if (!dragActive)
			{
				dragging = scrollOffset;
				dragActive = true;
				triggerValue = GameCanvas.touchTime;
			}

			// Dragging the finger upward, so that yTouch is above pressY, raises the target by the
			// distance moved.
			scrollTarget = dragging + GameCanvas.pressY - GameCanvas.yTouch;
			if (scrollTarget > maxScroll)
			{
				scrollTarget = maxScroll;
			}
			if (scrollTarget < 0)
			{
				scrollTarget = 0;
			}
		}

		if (GameCanvas.onClick)
		{
			dragActive = false;
			// Touches longer than 50 touchTime units count as drags, not taps.
			if (Math.abs(GameCanvas.touchTime - triggerValue) > 50)
			{
				return;
			}

			final int diff = GameCanvas.pressY - GameCanvas.yTouch;
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - Screen.footerHeight) && Math.abs(diff) < 10)
			{
				// Tap y is mapped to a row, e.g. scrollTarget 130 plus 20 px below the two header
				// heights gives 150 / 65 = row 2.
				final int idx = (scrollTarget + GameCanvas.yTouch - headerHeight * 2) / itemHeight;

				// Tapping the selected row runs its command, the reward first, else the center
				// command.
				if (idx == selectedIndex)
				{
					if (rightCommand != null)
					{
						rightCommand.action.run();
					}
					else if (centerCommand != null)
					{
						centerCommand.action.run();
					}
				}

				selectedIndex = idx;

				if (selectedIndex < 0)
				{
					selectedIndex = 0;
				}

				if (selectedIndex >= items.size())
				{
					selectedIndex = items.size() - 1;
				}

				this.updateRightCommand();
			}
		}
	}

	private void updateRightCommand()
	{
		// Only done missions offer the reward command; otherwise the right slot is empty.
		if (selectedItem().done)
		{
			rightCommand = new Command(Strings.rewardLabel(), new NotifyAction(this));
		}
		else
		{
			rightCommand = null;
		}
	}

	@Override
	public final void updateScroll()
	{
		if (scrollOffset != scrollTarget)
		{
			// Moves a quarter of the remaining distance each frame, so 0 toward 100 goes 25, 43,
			// 57; the shift rounds down, so scrolling down stops up to 3 px short, while scrolling
			// up reaches the target.
			scrollSpeed = scrollTarget - scrollOffset >> 2;
			scrollOffset += scrollSpeed;
		}
	}

	@Override
	public final void update()
	{
		updateScroll();
		SceneDecor.moveSprites();
		handleInput();
	}

	public final void setItems(Vector itemList)
	{
		items = itemList;
		itemHeight = 65;

		// Total list height minus the visible height, plus 10 px, e.g. 6 rows (390 px) over a 200
		// px view give 200; shorter lists give 0.
		maxScroll = (itemList.size() * itemHeight - (GameCanvas.hieght - (headerHeight * 2 + footerHeight))) + 10;
		if (maxScroll < 0)
		{
			maxScroll = 0;
		}

		if (selectedIndex >= itemList.size())
		{
			selectedIndex = 0;
		}

		updateRightCommand();
	}

	public final MissionItem selectedItem()
	{
		return (MissionItem) items.elementAt(selectedIndex);
	}
}
