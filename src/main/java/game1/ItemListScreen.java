/*
 * Shows a scrollable list of PlayerInfo rows under a header chosen by mode, and handles keys,
 * drags and taps to move the selection or request another page from the server. setupList or
 * setupItems must run first, because paint, handleInput and onShow all read items. scrollPos is
 * the target offset that input sets, and displayScrollPos is the drawn offset that updateScroll
 * eases toward it. confirmSelection and nextOption send page requests built from pendingIndex and
 * set changed, so the next onShow starts again at the top.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends BaseScreen {

	public static ItemListScreen instance;
	MenuCommand actionBack = new MenuCommand(Strings.backLabel(), new BackCallback());
	MenuCommand actionView = new MenuCommand(Strings.viewLabel(), new ViewCallback(this));
	MenuCommand actionClose = new MenuCommand(Strings.closeLabel(), new CloseCallback(this));
	MenuCommand actionInfo = new MenuCommand(Strings.infoLabel(), new InfoCallback(this));

	private MenuCommand actionSelect = new MenuCommand(Strings.selectLabel(), new SelectCallback(this));
	MenuCommand actionAlt = new MenuCommand(Strings.altSelectLabel(), new AltSelectCallback(this));
	/**
	 * scrollPos is clamped to 0..maxScroll; displayScrollPos is what drawItems uses, and
	 * scrollStep holds the last easing step.
	 */
	private int scrollPos, displayScrollPos, scrollStep;
	/**
	 * Mode 0 or below picks a title from GameMenu.menuLabels[7][-mode], mode 5 is the shop layout,
	 * and modes 2 and 3 never send page requests.
	 */
	public int mode = 0;
	public String title;
	public int selectedIndex;
	public Vector items;
	/**
	 * confirmSelection sends pendingIndex - 1 and nextOption sends pendingIndex + 1.
	 */
	public int pendingIndex;
	boolean changed;

	private String[] modeLabels = Strings.modeTitles();
	/**
	 * rowHeight becomes 70 in mode 5 through setupList.
	 */
	private int rowHeight = 40, maxScroll;
	private int touchStartScroll = 0;
	private boolean touching = false;
	private int touchStartY;

	/**
	 * Clears the canvas's current screen and shows the screen's parent.
	 */
	static void closeScreen(ItemListScreen screen) {
		GameCanvas.cScreen = null;
		screen.parent.show();
	}

	@Override
	public final void paint(Graphics g) {
		// Resets the clip to the whole canvas before the background layers are drawn.
		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

		Background.draw(g);
		SceneryRenderer.drawBackground(g);

		// One tile every 32 pixels up to and including the width, so the last tile can run past
		// the right edge.
		for (int i = 0; i <= GameCanvas.wdith; i += 32) {
			g.drawImage(BoardRoomScreen.backgroundTile, i, GameCanvas.hieght - 62, 0);
		}

		g.setColor(1407674);
		g.fillRect(0, 25, GameCanvas.wdith, BaseScreen.headerHeight);

		int optLen;
		if (mode != 5) {
			if (mode > 0) {
				FontRenderer.large.drawString(g, modeLabels[mode], GameCanvas.wdith / 2, 3, 17);
				FontRenderer.small.drawString(g, Strings.listHeader(), 10, 28, 0);
			} else {
				// The label row is the negated mode, so mode -3 reads menuLabels[7][3].
				FontRenderer.large.drawString(g, GameMenu.menuLabels[7][-mode], GameCanvas.wdith / 2, 3, 17);
				if (GameMenu.menuLabels[7][-mode].equals("DANH D\u1ef0")) {
					g.drawImage(BaseScreen.badgeIcon, GameCanvas.wdith / 2 - 60, 4, 0);
				}
				FontRenderer.small.drawString(g, Strings.listHeader(), 10, 28, 0);
				FontRenderer.small.drawString(g, title, GameCanvas.wdith - 10, 28, 1);
			}
		} else {
			String msg = Owner.ShopCommand.shop.name;
			FontRenderer.large.drawString(g, Strings.shopTitle(), 10, 3, 0);
			optLen = FontRenderer.small.getWidth(msg);
			// A shop name wider than width - 20 is cut to its first split piece plus "...".
			if (optLen > GameCanvas.wdith - 20) {
				msg = FontRenderer.small.splitToWidth(msg, GameCanvas.wdith - 20)[0] + "...";
			}
			FontRenderer.small.drawString(g, msg, 10, 28, 0);
		}

		// The three-line empty notice appears only in mode 2.
		if (items.size() == 0 && mode == 2) {
			FontRenderer.medium.drawString(g, Strings.emptyListLine1(), GameCanvas.hw, 50, 2);
			FontRenderer.medium.drawString(g, Strings.emptyListLine2(), GameCanvas.hw, 75, 2);
			FontRenderer.medium.drawString(g, Strings.emptyListLine3(), GameCanvas.hw, 90, 2);
		}

		this.drawItems(g);
		super.paint(g);
	}


	private void drawItems(Graphics g) {
		// Moves the origin below the header and then up by displayScrollPos, so row i starts at y
		// = i * rowHeight in list coordinates.
		g.translate(0, BaseScreen.headerHeight + 25);
		g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - BaseScreen.headerHeight);
		g.translate(0, -displayScrollPos);

		int outY = 0;

		for (int i = 0; i < items.size(); ++i) {
			// The selected row's highlight is filled before the visibility test.
			if (i == selectedIndex) {
				g.setColor(0xFFD200);
				g.fillRect(0, outY, GameCanvas.wdith, rowHeight);
			}

			// only rows inside the visible area are drawn
			if ((i + 1) * rowHeight > -g.getTranslateY() && i * rowHeight < -g.getTranslateY() + GameCanvas.hieght) {
				PlayerInfo item = (PlayerInfo) items.elementAt(i);
				String typeLine;

				int shopModeExtra;
				if (mode == 2) {
					shopModeExtra = 9;
				} else if (mode == 5) {
					shopModeExtra = 9;
				} else {
					shopModeExtra = 0;
				}

				String itemName = item.name;

				typeLine = item.number + "." + PlayerInfo.typeNames[item.typeId];
				// For example, score 12 with change 5 gives " (12+5%)", and change -3 gives "
				// (12-3%)" because the minus sign comes from the number itself.
				if (item.score != 0) typeLine += " (" + item.score + (item.scoreChange < 0 ? "" : "+") + item.scoreChange + "%)";

				FontRenderer.medium.drawString(g, typeLine, (30 + shopModeExtra), outY + 3, 0);
				if (item.status != null && item.status != "") {
					FontRenderer.medium.drawString(g, item.status, GameCanvas.wdith - 5, outY + 19, 1);
				}
				if (item.avatar != null) {
					g.drawImage(item.avatar, 30, outY + 20, 0);
					FontRenderer.medium.drawString(g, itemName, 45, outY + 19, 0);
				} else {
					FontRenderer.medium.drawString(g, itemName, 30, outY + 19, 0);
				}

				Player.drawItem(g, item.iconId, 0, 12, outY + (mode == 5 ? 30 : 35), 2, item.iconData);

				BoardRoomScreen.drawIcon(g, item.typeId, 22, outY + (mode == 5 ? -1 : 4), 3);
				if (mode == 2 || mode == 5) {
					// Icon 0 marks an online item and icon 1 an offline one.
					g.drawImage(BoardRoomScreen.slotIcons[item.online ? 0 : 1], 33, outY + 12, 3);
				}

				// Shop rows use the extra 30 pixels of rowHeight for two info lines, with the
				// badge and price aligned right.
				if (mode == 5) {
					FontRenderer.medium.drawString(g, item.infoLine1, 5, outY + 35, 0);
					FontRenderer.medium.drawString(g, item.infoLine2, 5, outY + 51, 0);
					g.drawImage(BaseScreen.badgeIcon, GameCanvas.wdith - 5, outY + 20, 24);
					FontRenderer.medium.drawString(g, String.valueOf(item.price), GameCanvas.wdith - 10, outY + 40, 1);
				}
			}

			outY += rowHeight; //Vị trí y của ô
		}
	}

	/**
	 * Requests the previous page. For example, pendingIndex 3 sends 2, together with the byte
	 * -mode when mode is 0 or below, or with the shop id in mode 5. A negative pendingIndex sends
	 * nothing.
	 */
	private void confirmSelection() {
		changed = true;
		if (mode != 2 && mode != 3 && pendingIndex >= 0) {
			if (mode <= 0) {
				ServerMessenger.getInstance().sendByteAndInt((byte) (-mode), pendingIndex - 1);
			} else if (mode == 5) {
				ServerMessenger.getInstance().sendByteShort((byte) (pendingIndex - 1), Owner.ShopCommand.shop.id);
				GameCanvas.sendDialogWating(Strings.waitingText());
			} else {
				ServerMessenger.getInstance().sendIntAsByte(pendingIndex - 1);
				GameCanvas.sendDialogWating(Strings.waitingText());
			}
		}
	}

	@Override
	public final void onHide() {
		// Advances the scenery layers and eases the list scroll by one step.
		SceneryRenderer.scrollLayers();
		this.updateScroll();
	}



	@Override
	public final void handleInput() {
		super.handleInput();

		// Key 8 moves down and wraps to 0; key 2 moves up and wraps to the last row. With
		// rowHeight 40, height 320 and headerHeight 30, index 8 gives 320 - 230 = 90, which is
		// then clamped to 0..maxScroll.
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			++this.selectedIndex;
			if (this.selectedIndex == this.items.size()) {
				this.selectedIndex = 0;
			}

			this.scrollPos = this.selectedIndex * this.rowHeight - (GameCanvas.hieght - 3 * BaseScreen.headerHeight);
			if (this.scrollPos < 0) {
				this.scrollPos = 0;
			}

			if (this.scrollPos > this.maxScroll) {
				this.scrollPos = this.maxScroll;
			}

			// When the selection lands on the first or last row, the display jumps straight to the
			// target instead of easing across the whole list.
			if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
				this.displayScrollPos = this.scrollPos;
			}

		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.size() - 1;
			}

			this.scrollPos = this.selectedIndex * this.rowHeight - (GameCanvas.hieght - 3 * BaseScreen.headerHeight);
			if (this.scrollPos < 0) {
				this.scrollPos = 0;
			}

			if (this.scrollPos > this.maxScroll) {
				this.scrollPos = this.maxScroll;
			}

			if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
				this.displayScrollPos = this.scrollPos;
			}
		} else {
			// Key 4 asks for the previous page and key 6 for the next.
			if (GameCanvas.inputKey[4]) {
				GameCanvas.inputKey[4] = false;
				this.confirmSelection();
			} else if (GameCanvas.inputKey[6]) {
				GameCanvas.inputKey[6] = false;
				this.nextOption();
			}
		}
		// On the first touch frame the drawn offset is saved as the base, so the drag moves the
		// list from where it was seen rather than from the target.
		if (GameCanvas.onTouch) {
            if (!this.touching) {
                this.touchStartScroll = this.displayScrollPos;
                this.touching = true;
                this.touchStartY = GameCanvas.touchX;
            }
            this.scrollPos = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
			if (this.scrollPos > this.maxScroll) {
				this.scrollPos = this.maxScroll;
			}
            if (this.scrollPos < 0) {
                this.scrollPos = 0;
            }
		}
		// Releasing ends the drag; a horizontal move over 50 pixels turns pages and returns before
		// any tap handling.
		if (GameCanvas.onClick) {
            this.touching = false;

            // a long swipe switches the page
            if (Math.abs(GameCanvas.touchX - this.touchStartY) > 50) {
                if (GameCanvas.touchX > this.touchStartY) {
                    this.nextOption();
                } else {
                	this.confirmSelection();
                }
                return;
            }

			int dragDistance = (GameCanvas.xTouch - GameCanvas.yTouch);
			// A tap counts only above the command bar and when the drag was under 10 pixels.
			if (!GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.commandBarHeight) || Math.abs(dragDistance) >= 10)
				return;

				// For example, scrollPos 0, yTouch 130, headerHeight 30 and rowHeight 40 give (130
				// - 60) / 40 = 1. Tapping the row that is already selected runs the center
				// command, or the left command when there is none.
				int clickedIndex = (this.scrollPos + GameCanvas.yTouch - 2 * BaseScreen.headerHeight) / this.rowHeight;

				if (clickedIndex == this.selectedIndex) {
				if ((this.centerCommand) != null) {
 	                this.centerCommand.action.run();
	            } else if ((this.leftCommand) != null) {
	            	this.leftCommand.action.run();
	            }
				}
				// The tapped index is clamped to 0..size - 1; with an empty list the second clamp
				// leaves -1.
				this.selectedIndex = clickedIndex;
	        if (this.selectedIndex < 0) {
	        	this.selectedIndex = 0;
	        }
	        if (this.selectedIndex >= this.items.size()) {
	        	this.selectedIndex = this.items.size() - 1;
	        }
		}
	}


	/**
	 * Switches to mode 3, allows 57 pixels per item for maxScroll, returns to the top and installs
	 * the select, close and options commands.
	 */
	public final void setupItems(Vector items) {
		this.mode = 3;
		this.items = items;
		this.maxScroll = this.items.size() * 57 - (GameCanvas.hieght - 3 * BaseScreen.headerHeight - 7);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

		this.selectedIndex = 0;
		this.scrollPos = 0;
		this.displayScrollPos = 0;
		this.centerCommand = this.actionSelect;
		this.leftCommand = this.actionClose;
		this.rightCommand = new MenuCommand(Strings.optionsLabel(), new PanelRefreshCallback(this));
	}

	/**
	 * Commands are set only while the screen is hidden, so reloading a visible list keeps its
	 * current commands. The center command depends on whether the current screen is a
	 * BoardRoomScreen.
	 */
	public final void setupList(int mode, Vector items) {
		this.mode = mode;
		this.items = items;
		this.selectedIndex = 0;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

		if (!this.isShowing()) {
			if (GameCanvas.cScreen instanceof BoardRoomScreen) {
				this.centerCommand = this.actionSelect;
			} else {
				this.centerCommand = this.actionAlt;
			}

			if (mode == 2) {
				this.leftCommand = new MenuCommand("Menu", new MenuRefresher(this));
			} else {
				this.leftCommand = this.actionClose;
			}

			this.rightCommand = new MenuCommand(Strings.optionsLabel(), new ApplyAction(this));
		}

		this.rowHeight = 40 + (mode == 5 ? 30 : 0);
		// For example, 10 shop rows with height 320, headerHeight 30 and commandBarHeight 30 give
		// 700 - 230 + 10 = 480.
		this.maxScroll = this.items.size() * rowHeight - (GameCanvas.hieght - (BaseScreen.headerHeight * 2 + BaseScreen.commandBarHeight)) + 10;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

	}



	/**
	 * The counterpart of confirmSelection, sending pendingIndex + 1 under the same mode rules.
	 */
	protected final void nextOption() {
		changed = true;

		if (mode != 2 && mode != 3) {
			if (mode <= 0) {
				ServerMessenger.getInstance().sendByteAndInt((byte) (-mode), pendingIndex + 1);
			} else if (mode == 5) {
				ServerMessenger.getInstance().sendByteShort((byte) (pendingIndex + 1), Owner.ShopCommand.shop.id);
				GameCanvas.sendDialogWating(Strings.waitingText());
			} else {
				ServerMessenger.getInstance().sendIntAsByte(pendingIndex + 1);
				GameCanvas.sendDialogWating(Strings.waitingText());
			}
		}
	}

	@Override
	public final void updateScroll() {
		if (this.displayScrollPos != this.scrollPos) {
			// Closes a quarter of the remaining gap per call; from 0 toward 100 the steps are 25,
			// then 18.
			this.scrollStep = this.scrollPos - this.displayScrollPos >> 2;
			this.displayScrollPos += this.scrollStep;
		}

	}

	@Override
	public final void onShow(BaseScreen prevScreen) {
		// After a page request the list starts again at the top row.
		if (changed) {
			this.scrollPos = 0;
			this.displayScrollPos = 0;
			this.selectedIndex = 0;
		}

		super.onShow(prevScreen);

		// Sends each listed item's id, cast to short, after the base screen has been shown.
		for (int i = 0; i < this.items.size(); ++i) {
			PlayerInfo item = (PlayerInfo) this.items.elementAt(i);
			ServerMessenger.getInstance().sendItemId((short) item.id);
		}

	}
}
