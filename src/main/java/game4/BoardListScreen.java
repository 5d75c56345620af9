/*
 * Shows a scrollable list of Settings rows, each with a name, value/low, an amount and icons, and
 * lets keys or touches choose one. Most state is static: setItems stores the list, computes
 * maxScroll and captures ListScreen's items, and must run before enter, handleInput or paint.
 * handleInput changes selectedIndex and the target offset scrollLimit, and updateScroll eases
 * scrollPos toward it each frame. update also shrinks canvasWidth so the rows slide in from the
 * right. The static helpers set the status line, or send the selected index or a ping while a
 * waiting dialog shows.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardListScreen extends BaseScreen2 {

   public static BoardListScreen instance;
   /**
    * Both icons are read from GameScreen when this class is initialised, so later changes to those
    * GameScreen fields are not seen here. selectedIcon is used as a strip of 18x17 frames, indexed
    * by each row's high value.
    */
   private static Image selectedIcon = GameScreen.lock2Image;
   private static Image normalIcon = GameScreen.lockImage;
   /**
    * Sent by useSelectedItem and shown after the header label in paint.
    */
   public byte itemIndex;
   /**
    * Horizontal offset of the list: enter sets it to the canvas width and update shrinks it to 0,
    * which slides the rows in from the right.
    */
   private int canvasWidth;
   /**
    * Built by setStatusText.
    */
   public static String statusText;

   /**
    * Holds Settings entries, which are cast when drawn; shared by every instance and replaced by
    * setItems.
    */
   public static Vector items;
   public static int selectedIndex = 0;
   /**
    * Target scroll offset that updateScroll moves scrollPos toward; key moves, drags, taps and
    * enter set it and clamp it to 0..maxScroll.
    */
   public static int scrollLimit = 0;
   public static int scrollPos = 0;
   /**
    * Sub-pixel remainder, in sixteenths, carried from one updateScroll call to the next.
    */
   private static int scrollFraction = 0;
   private static int scrollVelocity = 0;
   /**
    * Largest scroll offset, computed in setItems; it is negative when all rows fit on screen.
    */
   private static int maxScroll = 0;
   /**
    * While true, update keeps shrinking canvasWidth; enter sets it.
    */
   static boolean autoScroll = false;
   /**
    * scrollPos when a drag began; dragging stays true until a click ends the gesture.
    */
   private int dragStart = 0;
   private boolean dragging = false;
   private static boolean showDetails = true;
   /**
    * The list from ListScreen.instance captured by setItems; paint indexes it with ListScreen's
    * selected index.
    */
   private static Vector itemSource;
   
   /**
    * The left command selects, the right one refreshes and the middle one opens the menu; a tap on
    * the already selected row runs the left command, or the right one if left is null.
    */
   public BoardListScreen() {
      this.leftCommand = new Command(Strings.selectLabel(), new ShowItemListAction(this));
      this.rightCommand = new Command(Strings.refreshBoardsLabel(), new ShowLevelAction(this));
      this.middleCommand = new Command(Strings.getMenuLabel(), new ShowMenuAction(this));
   }

   /**
    * A null or empty message shows the numeric code instead: code 3 gives "<status label>: 3",
    * while message "busy" gives "<status label>: busy".
    */
   public static void setStatusText(int code, String message) {
      if(message == null || message.equals("")) {
         StringBuilder builder = new StringBuilder();
         builder.append(Strings.getStatusLabel());
         builder.append(": ");
         builder.append(code);
         statusText = builder.toString();
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(Strings.getStatusLabel());
         builder.append(": ");
         builder.append(message);
         statusText = builder.toString();
      }
   }

   /**
    * Rows are itemH tall (40 on touch screens, else headerHeight), and row i sits at y = i * itemH
    * in list coordinates. Only rows with y between scrollPos - itemH and scrollPos + hieght are
    * drawn: with itemH 40 and scrollPos 100, row 1 (y 40) is skipped and row 2 (y 80) is drawn. x
    * is the slide-in offset and is applied through translate as well as in each draw call.
    */
   private static void drawItemList(int x, Graphics g) {
      int itemH = 0;
      int y = 0;
	if (GameCanvas.isTouch) {
		itemH = 40;
	       } else {
		itemH = BaseScreen2.headerHeight;
	}
	if (GameCanvas.isTouch) {
		// The list starts below the header band, 14 px lower than one row height on touch screens
		// and 25 px lower otherwise.
		g.translate(x, itemH + 14);
	} else {
		g.translate(x, itemH + 25);
	}
	if (GameCanvas.isTouch) {
		// On touch screens the clip starts 10 px higher, which matches the highlight drawn 10 px
		// above each row.
		g.setClip(x, -10, GameCanvas.wdith, GameCanvas.hieght);
	} else {
		g.setClip(x, 1, GameCanvas.wdith, GameCanvas.hieght);
	}

	// translate adds to the offset already set, so from here list coordinates are also shifted by
	// -scrollPos.
	g.translate(x, 0 - scrollPos);
	// Starts one row above 0 so that the first increment puts row 0 at y = 0.
	y = 0 - itemH;

	for (int i = 0; i < items.size(); ++i) {
		y += itemH;
		if (y >= scrollPos - itemH && y <= scrollPos + GameCanvas.hieght) {
			if (i == selectedIndex) {
				g.setColor(16767817);
				if (GameCanvas.isTouch) {
					g.fillRect(x, y - 10, GameCanvas.wdith, itemH);
				} else {
					g.fillRect(x, y, GameCanvas.wdith, itemH);
				}
			}

			Settings it = (Settings) items.elementAt(i);
			// Rows without their own text are labelled with the status label and their kind.
			String name = Strings.getStatusLabel() + " " + it.kind;
			if (!it.text.equals(""))
				name = it.text;
			// Takes frame it.high from the icon strip; for example, frame 2 is the 18x17 region
			// starting at source y 34.
			g.drawRegion(selectedIcon, 0, it.high * 17, 18, 17, 0, x + 8, y + 1, 0);
			TextRenderer.normalFont.drawText(g, name, x + 30, y + 2, 0);

			// value/low is placed 3 px from the right edge, and the amount with its suffix 30 px
			// from it.
			TextRenderer.normalFont.drawText(g, it.value + "/" + it.low, x + GameCanvas.wdith - 3, y + 2, 1);
			TextRenderer.normalFont.drawText(g, it.amount + Strings.getCountSuffix(), x + GameCanvas.wdith - 30, y + 2,
					1);
			// Enabled rows get the marker icon with anchor 24 (TOP | RIGHT), 5 px left of the
			// amount text's measured width.
			if (((Settings) items.elementAt(i)).enabled)
				g.drawImage(normalIcon,
						(x + GameCanvas.wdith - 30) - TextRenderer.normalFont
								.measureWidth(it.amount + Strings.getCountSuffix())
								- 5, y + 1, 24);
		}
	}

	// Resets the translation to the origin so that later painting, including super.paint, is not
	// shifted by the list offsets.
	g.translate(-g.getTranslateX(), -g.getTranslateY());
   }

   /**
    * Shows the waiting dialog, then sends the screen's itemIndex as one byte.
    */
   static void useSelectedItem(BoardListScreen screen) {
      GameCanvas.sendDialogWating(Strings.getDoneMessage());
      MessageSender.getInstance().sendByte7(screen.itemIndex);
   }

   /**
    * Also captures ListScreen.instance.items, so ListScreen.instance must already exist. maxScroll
    * is the list height less the visible area: 10 touch rows of 40 with hieght 320 and
    * headerHeight 20 give 400 - (320 - 80 - 5) = 165.
    */
   public static void setItems(Vector cre) {
      items = cre;
      itemSource = ListScreen.instance.items;
      int i = GameCanvas.isTouch ? 40 : BaseScreen2.headerHeight;
      int f = GameCanvas.isTouch ? 5: 0;
      maxScroll = items.size() * i - (GameCanvas.hieght - (BaseScreen2.headerHeight << 2) - (byte)f);
   }

   /**
    * Requests a ping, then shows the waiting dialog.
    */
   static void exitWithWait() {
      MessageSender.getInstance().requestPing();
      GameCanvas.sendDialogWating(Strings.getDoneMessage());
   }

    @Override
   public final void enter() {
      super.enter();
      this.canvasWidth = GameCanvas.wdith;
      autoScroll = true;
      selectedIndex = 0;

      // When hieght exceeds twice headerHeight the raw value is negative, and the clamps below
      // leave 0.
      scrollLimit = 0 - (GameCanvas.hieght - BaseScreen2.headerHeight*2);
      if(scrollLimit > maxScroll) scrollLimit = maxScroll;
      if(scrollLimit < 0) scrollLimit = 0;
      // selectedIndex was set to 0 just above, so this always holds and scrollPos jumps to the
      // target without easing.
      if(selectedIndex == items.size() - 1 || selectedIndex == 0) {
         scrollPos = scrollLimit;
      }

   }

    @Override
   public final void updateScroll() {
      // eases scrollPos toward scrollLimit, keeping a 4-bit fractional remainder
      if(scrollPos != scrollLimit) {
         // Each call moves a quarter of the gap, counted in sixteenths: going from scrollPos 0 to
         // scrollLimit 100, the steps are 25, then 18 with remainder 12, then 15 with the
         // remainder used up.
         scrollVelocity = scrollLimit - scrollPos << 2;
         scrollPos += scrollVelocity + scrollFraction >> 4;
         scrollFraction = scrollVelocity + scrollFraction & 15;
      }
   }

    @Override
   public final void handleInput() {
      super.handleInput();
      // Nothing below runs for an empty list.
      if(items.size() != 0 && items != null) {
         boolean moved = false;
         // Key 8 moves down and key 2 moves up, wrapping at either end; each flag is cleared so
         // that one press moves exactly one row.
         if(GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            moved = true;
            ++selectedIndex;
            if(selectedIndex >= items.size()) {
               selectedIndex = 0;
            }
         } else if(GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            moved = true;
            --selectedIndex;
            if(selectedIndex < 0) {
               selectedIndex = items.size() - 1;
            }
         }
         // While a touch is held, the target is dragStart plus xTouch - yTouch, floored at 0 and
         // then capped at maxScroll.
         if(GameCanvas.onTouch) {
            if(!dragging) {
               dragStart = scrollPos;
               dragging = true;
            }

            scrollLimit = dragStart + (GameCanvas.xTouch- GameCanvas.yTouch);
            if(scrollLimit < 0)
                scrollLimit = 0;
            if(scrollLimit > maxScroll)  scrollLimit = maxScroll;
         }

         int i = GameCanvas.isTouch ? 40 : BaseScreen2.headerHeight;
         // A click ends the drag, and it counts as a tap on a row only when xTouch - yTouch is
         // under 10 in size.
         if (GameCanvas.onClick) {
		dragging =false;
		if (Math.abs(GameCanvas.xTouch- GameCanvas.yTouch) < 10) {
			// Row under the tap: with scrollLimit 0, yTouch 125, headerHeight 20 and 40 px rows,
			// (0 + 125 - 45) / 40 = 2. Integer division truncates toward zero, so small negative
			// results give row 0.
			int index = (scrollLimit + GameCanvas.yTouch- (BaseScreen2.headerHeight + 25))
					/ i;
			// A tap on the already selected row runs its action before the selection is
			// reassigned.
			if (index == selectedIndex) {
				if (leftCommand != null)
					leftCommand.action.run();
				else if (rightCommand != null)
					rightCommand.action.run();
			}
			selectedIndex = index;

			if (selectedIndex < 0)
				selectedIndex = 0;
			if (selectedIndex >= items.size())
				selectedIndex = items.size() - 1;

		}
	}
         if(moved) {
            // Places the selected row hieght - 2 * row height below the list top: index 8 with 40
            // px rows and hieght 320 gives 320 - 240 = 80.
            scrollLimit = selectedIndex*i - (GameCanvas.hieght - (i << 1));
            if(scrollLimit > maxScroll) scrollLimit = maxScroll;
            if(scrollLimit < 0) scrollLimit = 0;
            // At either end, which is where wrap-around lands, scrollPos jumps so the list is not
            // eased across its whole length.
            if(selectedIndex == items.size() - 1 || selectedIndex == 0) {
               scrollPos = scrollLimit;
            }
         }

      }
   }
   
   @Override
   public final void paint(Graphics g) {
	// Draws back to front: frame, background, ground strip, header, list, then super.paint on top.
	Assets.drawFrame(g);
	BackgroundScene.drawBackground(g);
	// Tiles backgroundImage in 32 px steps along a strip 62 px above the bottom edge.
	for (int i = 0; i <= GameCanvas.wdith; i += 32) {
		g.drawImage(BattleMenu.backgroundImage, i, GameCanvas.hieght - 60 - 2, 0);
	}
      g.setClip(0 , 0, GameCanvas.wdith, GameCanvas.hieght);
      // result is unused
      itemSource.elementAt(ListScreen.instance.selected);

	TextRenderer.titleFont.drawText(g, Strings.getHeaderLabel() + " " + itemIndex, 10, 3, 0);
	g.setColor(2378093);
	// A band at y 25, headerHeight tall, sits behind the title text drawn at y 28.
	g.fillRect(0, 25, GameCanvas.wdith, BaseScreen2.headerHeight);
	TextRenderer.headerFont.drawText(g, Strings.getTitleText(), 10, 28, 0);
	
       if(showDetails) {
           // canvasWidth is passed as the horizontal offset, so the list slides in while update
           // shrinks it.
           drawItemList(this.canvasWidth, g);      	   
       }

       super.paint(g);
      }
   
      @Override
   public final void update() {
      BackgroundScene.moveSprites();
      this.updateScroll();
      if(autoScroll) {
         int width;
         // Halves the offset each frame, by at least 1 px: 240 becomes 120, 60, 30, 15, 8, 4, 2, 1
         // and then 0, where it stays.
         if((width = this.canvasWidth) > 0) {
            width -= Math.max(width / 2, 1);
            this.canvasWidth = width;
         }
      }

     
   }
}
