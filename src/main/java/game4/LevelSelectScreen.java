/*
 * Shows a scrollable list of LevelEntry rows, 50 px each, with level, name, record range and
 * reward. setEntries stores the list and computes maxScroll. It must come before enter, because
 * enter and every selection change call rebuildMenu, which reads the selected entry. handleInput
 * moves the selection by keys or taps and sets scrollTarget, which updateScroll approaches each
 * frame. Choosing an action starts QuantityPromptAction, then QuantityInputAction, then
 * RepeatBatchAction, which work through quantity, pendingIndex and selectedEntry.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends BaseScreen2 {

	public static LevelSelectScreen instance;
	/**
	 * LevelEntry objects, set by setEntries.
	 */
	private Vector entries;
	/**
	 * Target offset that updateScroll moves scrollPos toward, kept within 0..maxScroll.
	 */
	private int scrollTarget;
	private int scrollPos;
	private int scrollVelocity;
	private int maxScroll;
	private int selectedIndex;
	private int dragStart = 0;
	private boolean dragging = false;
	/**
	 * quantity and pendingIndex are written by the quantity prompt actions and read by
	 * RepeatBatchAction: they give how many requests to send and which action (0 or 1) to send.
	 */
	int quantity = 1;
	int pendingIndex = -1;

	/**
	 * With both minCount and maxCount set (not -1), the left command is a menu offering both
	 * actions; otherwise it is the one action whose count is set. If both counts are -1, the
	 * previous left command is kept.
	 */
	void rebuildMenu() {
		Command firstCommand = new Command(Strings.getFirstActionLabel(),
				new QuantityPromptAction(this, this, 0));
		Command secondCommand = new Command(Strings.getSecondActionLabel(),
				new QuantityPromptAction(this, this, 1));
		if (selectedEntry().minCount != -1
				&& selectedEntry().maxCount != -1) {
			this.leftCommand = new Command("Menu", new ShowTwoItemMenuAction(
					firstCommand, secondCommand));
		} else {
			if (selectedEntry().minCount != -1) {
				this.leftCommand = firstCommand;
			}

			if (selectedEntry().maxCount != -1) {
				this.leftCommand = secondCommand;
			}
		}

		this.middleCommand = new Command(Strings.getBackLabel(),
				new LevelSelectBackAction());
	}

	public final void enter() {
		super.enter();
		// rebuildMenu reads selectedEntry, so setEntries must already have been called with a
		// non-empty list.
		this.rebuildMenu();
		GameCanvas.clean();

	}

	public final void updateScroll() {
		if (this.scrollPos != this.scrollTarget) {
			// Moves a quarter of the gap per call, rounding down: a gap of 100 gives a step of 25,
			// a gap of 3 a step of 0, and a gap of -3 a step of -1.
			this.scrollVelocity = this.scrollTarget - this.scrollPos >> 2;
			this.scrollPos += this.scrollVelocity;
		}

	}

	public final void handleInput() {
		super.handleInput();
		boolean moved = false;
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			moved = true;
			++this.selectedIndex;
			// Key 8 moves down and key 2 moves up, wrapping at the ends.
			if (this.selectedIndex == this.entries.size()) {
				this.selectedIndex = 0;
			}
		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			moved = true;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.entries.size() - 1;
			}
		}
		if (moved) {
			// Places the selected 50 px row hieght - 2 * headerHeight below the list top: index 6,
			// hieght 320 and headerHeight 20 give 300 - 280 = 20.
			this.scrollTarget = this.selectedIndex * 50
					- (GameCanvas.hieght - (BaseScreen2.headerHeight << 1));
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}

			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}

			// At either end the position jumps, so wrap-around is not eased across the whole list.
			if (this.selectedIndex == this.entries.size() - 1
					|| this.selectedIndex == 0) {
				this.scrollPos = this.scrollTarget;
			}

			this.rebuildMenu();
		}
		if (GameCanvas.onTouch) {
			if (!dragging) {
				dragStart = scrollPos;
				dragging = true;
			}

			// While a touch is held, the target is dragStart + (xTouch - yTouch), capped at
			// maxScroll and then floored at 0.
			scrollTarget = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}

			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
		}
		if (GameCanvas.onClick) {
			dragging = false;
			int dragDiff = GameCanvas.xTouch - GameCanvas.yTouch;

			// Only clicks above the footer count as row taps.
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith,
					GameCanvas.hieght - BaseScreen2.footerHeight)) {
				if (Math.abs(dragDiff) < 10) {

					// scrollTarget 100, yTouch 95 and headerHeight 20 give (100 + 95 - 20) / 50 =
					// 3. A tap on the already selected row runs its command first.
					int index = (scrollTarget + GameCanvas.yTouch - BaseScreen2.headerHeight) / 50;
					if (index == selectedIndex) {
						if (leftCommand != null)
							leftCommand.action.run();
						else if (rightCommand != null)
							rightCommand.action.run();
					}
					selectedIndex = index;
					if (selectedIndex < 0) {
						selectedIndex = 0;
					}

					if (selectedIndex >= entries.size()) {
						selectedIndex = entries.size() - 1;
					}
					rebuildMenu();
				}
			}

		}

	}

	/**
	 * The list area starts 30 px down; rows are 50 px apart, and the highlight is 49 px tall.
	 */
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Assets.drawFrame(g);
		BackgroundScene.drawBackground(g);
		for (int x = 0; x <= GameCanvas.wdith; x += 32) {
			g.drawImage(BattleMenu.backgroundImage, x, GameCanvas.hieght - 60 - 2, 0);
		}
		TextRenderer.titleFont.drawText(g, Strings.getLevelSelectTitle(), 10, 3, 0);

		int y = 0;
		g.translate(0, 30);
		g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - BaseScreen2.headerHeight);
		g.translate(0, -this.scrollPos);

		for (int i = 0; i < this.entries.size(); ++i) {
			if (i == this.selectedIndex) {
				g.setColor(16765440);

				g.fillRect(0, y, GameCanvas.wdith, 49);
			}

			// translateY is 30 - scrollPos here, so a row's text is drawn when i * 50 lies between
			// scrollPos - 30 and scrollPos - 30 + hieght; the highlight above is filled whether or
			// not the row passes this test.
			if (i * 50 > -g.getTranslateY()
					&& i * 50 < -g.getTranslateY() + GameCanvas.hieght) {
				LevelEntry entry = (LevelEntry) this.entries.elementAt(i);
				String name = entry.name;
				String record;
				StringBuilder builder;
			
				TextRenderer.normalFont.drawText(g, "Level: " + entry.level + ": " + name, 5, y, 0);
				record = Strings.getRecordLabel() + ": ";
				// Record line: both counts give "min<suffix> - max <unit>", one count gives just
				// that count, and neither leaves only the label.
				if(entry.minCount != -1 && entry.maxCount != -1) {
					builder = new StringBuilder();
					record = builder.append(record).append(entry.minCount).append(Strings.getCountSuffix()).append(" - ").append(entry.maxCount).append(" ").append(Strings.getUnitSymbol()).toString();
				} else {
					if(entry.minCount != -1) {
						builder = new StringBuilder();
						record = builder.append(record).append(entry.minCount).append(Strings.getCountSuffix()).toString();
					}
					if(entry.maxCount != -1) {
						builder = new StringBuilder();
						record = builder.append(record).append(entry.maxCount).append(Strings.getUnitSymbol()).toString();
					}
				}

				TextRenderer.detailFont.drawText(g, record, 5, y + 18, 0);

				TextRenderer.detailFont.drawText(g, Strings.getRewardLabel() + ": "+ entry.reward + " " +  Strings.getRewardUnit(), 5, y + 34, 0);
			}

			y += 50;
		}

		super.paint(g);
	}

	public final void update() {
		BackgroundScene.moveSprites();
		this.updateScroll();
	}

	/**
	 * Resets the selection to 0 if it falls outside the new list. maxScroll is the list height
	 * minus the view plus 10, floored at 0: 8 entries, hieght 320, headerHeight 20 and
	 * footerHeight 30 give 400 - 270 + 10 = 140.
	 */
	public final void setEntries(Vector cre) {
		this.entries = cre;
		if (this.selectedIndex >= this.entries.size()) {
			this.selectedIndex = 0;
		}
		this.maxScroll = this.entries.size() * 50
				- (GameCanvas.hieght - (headerHeight + BaseScreen2.footerHeight))
				+ 10;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException when entries is empty.
	 */
	public final LevelEntry selectedEntry() {
		return (LevelEntry) this.entries.elementAt(this.selectedIndex);
	}
}
