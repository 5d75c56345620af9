/*
 * Shows a scrollable list of PlayerInfo rows whose header, row layout, commands and paging depend
 * on mode. setMode or openStandardList must supply items first, because onEnter, paint and
 * handleInput all read items.size(). Key and touch input move selectedIndex and set scrollTarget,
 * and updateScroll eases scrollOffset toward it. Page requests go out through PacketSender as
 * pendingIndex ± 1 and set reset, so the next onEnter returns to the top. On each entry, the
 * screen requests details for every item by id.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerListScreen extends Screen {

	public static PlayerListScreen instance;
	/**
	 * Holds PlayerInfo objects, cast on every read; the order here is the row order.
	 */
	public Vector items;

	/** Các dòng lựa chọn **/
	public int selectedIndex;
	/** Trang hiện tại của danh sách **/
	public int pendingIndex;

	/**
	 * scrollOffset is the offset actually drawn; scrollTarget is where it eases to, kept within
	 * 0..maxScroll; scrollStep records the last easing step.
	 */
	private int scrollTarget, scrollOffset, scrollStep, maxScroll;

	/** Chế độ danh sách; giá trị <= 0 lấy tiêu đề từ LoginScreen.menuLabels[7] **/
	public int mode = 0;
	/**
	 * setMode and openStandardList choose among these commands for the center, left and right
	 * slots.
	 */
	MenuCommand cmdSelect = new MenuCommand(Strings.selectLabel(), new NameInputAction());
	MenuCommand cmdDetails = new MenuCommand(Strings.detailsLabel(), new DetailsAction(this));
	MenuCommand cmdBack = new MenuCommand(Strings.refreshLabel(), new ResultHandlerAction(this));
	MenuCommand cmdEquip = new MenuCommand(Strings.equipLabel(), new EquipAction(this));
	private MenuCommand cmdCancel = new MenuCommand(Strings.invitePlayerLabel(), new InviteAcceptAction(this));
	MenuCommand cmdClose = new MenuCommand(Strings.messageLabel(), new ItemEditAction(this));
	/**
	 * Indexed by mode for the header title when mode is above 0.
	 */
	private String[] labels = Strings.modeTitles();
	/**
	 * Set to 40, or 70 in mode 5, by setMode; it drives row layout, the visibility test, tap
	 * hit-testing and keyboard scrolling.
	 */
	private int rowHeight = 40;

	/** Đặt lại vị trí cuộn khi vào lại màn hình **/
	boolean reset;
	public String playerName;
	private int dragStartScroll = 0;
	/** Có đang kéo màn hình **/
	private boolean dragging = false;
	/**
	 * Holds GameCanvas.touchX when a drag starts; onClick compares the horizontal distance from it
	 * to detect a page swipe.
	 */
	private int dragStartY;
	/**
	 * Clears the current canvas screen, then runs closeAction, which cleans the canvas and shows
	 * ownerScreen, or Director.instance when there is none.
	 */
	static void clearAndClose(PlayerListScreen screen) {
		GameCanvas.cScreen = null;
		screen.closeAction.run();
	}

	private void drawItems(Graphics g) {
		// Moves the origin below the title bar, which starts at y 25 and is barHeight tall, then
		// clips to the list area.
		g.translate(0, barHeight + 25);
		g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - barHeight);
		// After this shift, row i is drawn at y = i * rowHeight.
		g.translate(0, -scrollOffset);
		int y = 0;
		for (int i = 0; i < items.size(); i++) {
			// The highlight is painted before the visibility test, so the selected row's
			// background is drawn even when it is off screen.
			if (i == selectedIndex) {
				g.setColor(0xffd200);
				g.fillRect(0, y, GameCanvas.wdith, rowHeight);
			}
			/* Vẽ vật phẩm khi còn nằm trong vùng hiển thị */
			if ((i * rowHeight + rowHeight > -g.getTranslateY() && rowHeight * i < -g.getTranslateY() + GameCanvas.hieght)) {
				PlayerInfo info = (PlayerInfo) items.elementAt(i);
				String nameText = info.name;
				byte indent;
				 // Modes 2 and 5 push the text right by 9 to fit the active/inactive icon drawn
				 // further down.
				 if (mode == 2 || mode == 5) {
					indent = 9;
				} else {
					indent = 0;
				}
				String label = info.number + "." + PlayerInfo.typeNames[info.type];
				if (info.value != 0) {
					// With value 120, changePercent 5 gives " (120+5%)", and -3 gives " (120-3%)",
					// because a negative number prints its own minus sign.
					label += " (" + info.value + (info.changePercent < 0 ? "" : "+") + info.changePercent + "%)";
				}
				String text = label;
				TextRenderer.instance.drawString(g, text, indent + 30, y + 3, 0);
				String worldNumber = info.worldNumber;
				if (worldNumber != null && worldNumber != "") {
					TextRenderer.instance.drawString(g, worldNumber, GameCanvas.wdith - 5, y + 19, 1);
				}
				Image icon = info.icon;
				// With an icon, the name starts at x 45 beside it; without one it starts at x 30.
				if (icon != null) {
					g.drawImage(icon, 30, y + 20, 0);
					TextRenderer.instance.drawString(g, nameText, 45, y + 19, 0);
				} else {
					TextRenderer.instance.drawString(g, nameText, 30, y + 19, 0);
				}
				byte iconId = info.iconId;
				Gunner.drawWeapon(g, iconId, 0, 12, y + ((mode == 5 ? 30 : (35))), 2, info.weapon);
				int y2 = info.type;
				RoomScreen.drawCell(g, y2, 22, y + ((mode == 5 ? -1 : 4)), 3);
				if ((mode == 2)|| mode == 5) {
					g.drawImage(RoomScreen.charIcons[info.active ? 0 : 1], 33, y + 12, 3);
				}
				/* Chế độ 5: vẽ thêm hai dòng thông tin và điểm **/
				if (mode == 5) {
					TextRenderer.instance.drawString(g, info.infoLine1, 5, y + 35, 0);
					TextRenderer.instance.drawString(g, info.infoLine2, 5, y + 51, 0);
					g.drawImage(iconImage, GameCanvas.wdith - 5, y + 20, 24);
					TextRenderer.instance.drawString(g, String.valueOf(info.points), GameCanvas.wdith - 10, y + 40, 1);
				}
			}
			// y advances for every row, drawn or not, so it always equals i * rowHeight.
			y += rowHeight;
		}
	}

	/**
	 * Yêu cầu trang trước
	 */
	private void actionPrev() {
		// Marks the next onEnter to put the scroll and selection back at the top.
		reset = true;
		// Modes 2 and 3 have no paging; the other modes request page pendingIndex - 1 without
		// changing pendingIndex here.
		if (mode != 2 && mode != 3 && pendingIndex >= 0) {
		
			if (mode <= 0) {
				// Lists with mode 0 or below send -mode as the list kind, for example mode -2
				// sends 2, and show no waiting dialog.
				PacketSender.getInstance().sendByteAndInt((byte) -mode, pendingIndex - 1);
			} else if (mode == 5) {
				// Mode 5 sends the page as a byte together with the value of the detail item shown
				// in ItemListScreen.
				PacketSender.getInstance().sendByteShort((byte) (pendingIndex - 1), ItemListScreen.instance.detailInstance.data.value);
				GameCanvas.sendDialogWating(Strings.waitingMessage());
			} else {
				PacketSender.getInstance().sendIntByte(pendingIndex - 1);
				GameCanvas.sendDialogWating(Strings.waitingMessage());
			}
		}
	}

	@Override
	public final void updateScroll() {
		if (scrollOffset != scrollTarget) {
			// Moves a quarter of the remaining gap each call: with target 100 and offset 0, the
			// offset goes to 25, then 43, then 57.
			scrollOffset += (scrollStep = (scrollTarget - scrollOffset) >> 2);
		}
	}

	@Override
	public final void onEnter(Screen from) {
		// Only after a page request does entry reset the scroll; otherwise the previous position
		// is kept.
		if (reset) {
			scrollTarget = 0;
			scrollOffset = 0;
			selectedIndex = 0;
		}
		super.onEnter(from);
		for (int i = 0; i < items.size(); i++) {
			/* Request more information */
			PlayerInfo info = (PlayerInfo) items.elementAt(i);
			// Sends one request per item each time the screen is entered.
			PacketSender.getInstance().sendShortOrTarget(info.id);
		}
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		boolean moved = false;
		// Each key flag is cleared once it is read, so one press acts on a single frame; 8 and 2
		// step the selection and wrap around the ends.
		if (GameCanvas.inputKey[8]) {
			GameCanvas.inputKey[8] = false;
			selectedIndex++;
			moved = true;
			/* cuộn đến vật phẩm tiếp theo */
			if (selectedIndex == items.size()) {
				selectedIndex = 0;
			}
		} else if (GameCanvas.inputKey[2]) {
			GameCanvas.inputKey[2] = false;
			selectedIndex--;
			moved = true;
			/* cuộn đến vật phẩm trước */
			if (selectedIndex < 0) {
				selectedIndex = items.size() - 1;
			}
		} else if (GameCanvas.inputKey[4]) {
			GameCanvas.inputKey[4] = false;
			/* Gọi lệnh action ở hàm actionPrev*/
			actionPrev();
		} else if (GameCanvas.inputKey[6]) {
			GameCanvas.inputKey[6] = false;
			actionNext();
		}
		/** tự cuộn nếu cần thiết */
		if (moved) {
			// Keeps the selected row near the lower part of the view: with rowHeight 40, hieght
			// 320 and barHeight 25, index 8 gives 320 - 245 = 75.
			scrollTarget = rowHeight * selectedIndex - (GameCanvas.hieght - barHeight * 3);
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
			// When the selection wraps to the first or last row, it jumps at once instead of
			// easing across the whole list.
			if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
				scrollOffset = scrollTarget;
			}
		}
		if (GameCanvas.onTouch) {
			/* Bắt đầu kéo mới nếu chưa kéo */
			if (!dragging) {
				// The scroll and the touch x are recorded only on the first touch frame of a drag.
				dragStartScroll = scrollOffset;
				dragging = true;
				dragStartY = GameCanvas.touchX;
			}
			/* Cập nhật vị trí cuộn dựa vào độ kéo của ngón tay*/
			scrollTarget = dragStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
		}
		/** Bắt sự kiện chạm*/
		if (GameCanvas.onClick) {
			dragging = false;
			// A horizontal move of more than 50 pixels counts as a swipe: rightward requests the
			// next page, leftward the previous one, and the tap handling is skipped.
			if (Math.abs(GameCanvas.touchX - dragStartY) > 50) {
				if (GameCanvas.touchX > dragStartY) {
					actionNext();
				} else {
					actionPrev();
				}
				return;
			}
			int dragDelta = GameCanvas.touchStartY - GameCanvas.yTouch;
			// Counts as a tap only above the footer and when the finger moved less than 10 pixels
			// vertically.
			if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight) && Math.abs(dragDelta) < 10) {
				// With barHeight 25, rowHeight 40, scrollTarget 0 and yTouch 95, the row is (95 -
				// 50) / 40 = 1.
				int clickIndex = (scrollTarget + GameCanvas.yTouch - barHeight * 2) / rowHeight;
				// Tapping the row that is already selected runs the center command, or the left
				// command when there is no center command.
				if (clickIndex == selectedIndex) {
					if (this.centerCommand != null) {
						this.centerCommand.action.run();
					} else if (this.leftCommand != null) {
						this.leftCommand.action.run();
					}
				}
				// The tapped index is clamped into range, so a tap below the last row selects the
				// last row.
				selectedIndex = clickIndex;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				if (selectedIndex >= items.size()) {
					selectedIndex = items.size() - 1;
				}
			}
		}
	}

	@Override
	public final void paint(Graphics q) {
		/* Đặt vùng cắt toàn màn hình */
		q.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Backdrop.draw(q);
		ParallaxScene.drawBackdrop(q);
		// Tiles the floor strip every 32 pixels, up to and including the screen width.
		for (int x = 0; x <= GameCanvas.wdith; x += 32) {
			q.drawImage(RoomScreen.bgTile, x, GameCanvas.hieght - 62, 0);
		}
		/* Vẽ tiêu đề */
		q.setColor(0x157aba);
		q.fillRect(0, 25, GameCanvas.wdith, barHeight);
		/* Dựa vào mode để vẽ tiêu đề*/
		Graphics g;
		String keyword;
		switch(mode) {
		 case 5: keyword= ItemListScreen.instance.detailInstance.name;
		    g=q;
            TextRenderer.largeFont.drawString(g, Strings.detailTitle(), 10, 3, 0);
            // A name wider than the screen minus 20 is cut to the first wrapped line, with "..."
            // added.
            if (TextRenderer.smallFont.stringWidth(keyword) > GameCanvas.wdith - 20) {
                keyword = TextRenderer.smallFont.splitToLines(keyword, GameCanvas.wdith - 20)[0] + "...";
            }
            g = q;
            TextRenderer.smallFont.drawString(g, keyword, 10, 28, 0);
            break;
		 default:
	          if(mode > 0) {
	                g=q;
	                TextRenderer.largeFont.drawString(g, labels[mode],GameCanvas.wdith / 2,3, 17);
	                g=q;
	                TextRenderer.smallFont.drawString(g, Strings.headerSubtitle(), 10, 28, 0);
	                
	            } else {
	                g=q;
	                // mode 0 or below selects menuLabels[7] at index -mode; for the "DANH DỰ"
	                // list, iconImage is also drawn left of the title.
	                TextRenderer.largeFont.drawString(g, LoginScreen.menuLabels[7][-mode], GameCanvas.wdith / 2,3, 17);
	                if(LoginScreen.menuLabels[7][-mode].equals("DANH DỰ")){
	                    g.drawImage(iconImage, GameCanvas.wdith/2-60, 4, 0);
	                }
	                g=q;
	                TextRenderer.smallFont.drawString(g, Strings.headerSubtitle(), 10, 28, 0);
	                g=q;
	                TextRenderer.smallFont.drawString(g, this.playerName, GameCanvas.wdith-10, 28, 1);
	            }
		}
		/* Danh sách trống ở chế độ 2 **/
		if( this.items.size() == 0 && mode == 2) {
	         TextRenderer.instance.drawString(q, Strings.emptyListLine1(),GameCanvas.hw,50,2 );
	         TextRenderer.instance.drawString(q, Strings.emptyListLine2(),GameCanvas.hw,75,2 );
	         TextRenderer.instance.drawString(q, Strings.emptyListLine3(),GameCanvas.hw,90,2 );
		 }
		/** Vẽ các dòng danh sách **/
		drawItems(q);
		super.paint(q);
	}

	@Override
	public final void onExit() {
		// Advances the parallax scene and the scroll easing by one step.
		ParallaxScene.update();
		updateScroll();
	}

	public final void setMode(int newMode, Vector newItems) {
		mode = newMode;
		items = newItems;
		// The selection resets here, but the scroll does not; openStandardList resets the scroll
		// directly.
		selectedIndex = 0;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		// isCommandLocked returns false in this class, so these commands are assigned on every
		// call.
		if (!isCommandLocked()) {
			// The center command depends on which screen is current when the list is set:
			// cmdCancel over a RoomScreen, cmdClose otherwise.
			if (GameCanvas.cScreen instanceof RoomScreen) {
				this.centerCommand = this.cmdCancel;
			} else {
				this.centerCommand = this.cmdClose;
			}
			if(newMode==2){
			// Mode 2 gets a fresh Menu command on each call; the other modes reuse cmdBack.
			this.leftCommand = new MenuCommand(  "Menu", new PlayerListMenuAction(this));
		
		} else{ this.leftCommand = this.cmdBack;}
			this.rightCommand = new MenuCommand(Strings.extraCommandLabel(), new ProcessPanelAction(this));
		
		}
		rowHeight = (newMode == 5 ? 30 : 0) + 40;
		// The total list height minus the visible area, plus 10: 10 rows of 40 with hieght 320,
		// barHeight 25 and footerHeight 30 give 400 - 240 + 10 = 170.
		maxScroll = items.size() * rowHeight - (GameCanvas.hieght - ((barHeight << 1) + footerHeight)) + 10;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
	}

	
		public final void openStandardList(Vector newItems) {
			this.mode = 3;
			this.items = newItems;
			
			// Uses 57 pixels per item and a visible height of hieght - 3 * barHeight - 7;
			// rowHeight keeps its previous value.
			this.maxScroll = newItems.size() * 57 - (GameCanvas.hieght - barHeight * 3-7);
			if (this.maxScroll < 0) {
				this.maxScroll = 0;
			}
			this.selectedIndex = 0;
			this.scrollTarget = 0;
			this.scrollOffset = 0;
			// These commands are fixed and do not depend on the current screen.
			this.centerCommand = this.cmdCancel;
			this.leftCommand = this.cmdBack;
			this.rightCommand = new MenuCommand(Strings.extraCommandLabel(), new PanelPresenterTask(this));
		}
	
	
	
	/**
	 * Mirrors actionPrev for page pendingIndex + 1, but has no lower-bound check on pendingIndex.
	 */
	protected final void actionNext() {
		reset = true;
		if (mode != 2 && mode != 3) {
			if (mode <= 0) {
				PacketSender.getInstance().sendByteAndInt((byte) -mode, pendingIndex + 1);
			} else if (mode == 5) {
				PacketSender.getInstance().sendByteShort((byte) (pendingIndex + 1), ItemListScreen.instance.detailInstance.data.value);
				GameCanvas.sendDialogWating(Strings.waitingMessage());
			} else {
				PacketSender.getInstance().sendIntByte(pendingIndex + 1);
				GameCanvas.sendDialogWating(Strings.waitingMessage());
			}
		}
	}
    /** Keeps the screen the list is opened from (onEnter's): the Menu's message entry shows only over the room. */
    public void enter(Screen prev) {
        this.ownerScreen = prev;
        super.enter(prev);
    }
    /** The right key's close: back to the screen the list was opened from (the room, the battle or the main menu). */
    public Action closeAction = new Action() {
        public void run() {
            GameCanvas.clean();
            (ownerScreen != null ? ownerScreen : Director.instance).show();
        }
    };
    /**
     * Used as the title bar height and, multiplied, in the scroll and tap offsets.
     */
    public int barHeight = 25;
    public Image iconImage;
    /**
     * Excluded from the tap area and from the visible height used by setMode.
     */
    public int footerHeight;
    public boolean isCommandLocked() {
        return false;
    }
    public static void openPanel(PlayerListScreen screen) {
        clearAndClose(screen);
    }
    /**
     * Set by enter; when it is null, closeAction falls back to Director.instance.
     */
    public Screen ownerScreen;
}
