/*
 * Shows a list of RecordData rows that slides in from the right and scrolls with eased motion.
 * Most list state is static, so every instance shares the items, the selection and the scroll
 * values. setItems must run before show, which reads items.size(), and before paint, which reads
 * the list taken from ListMenu.instance. handleInput turns keys, drags and taps into selectedIndex
 * and scrollTarget. update moves scrollOffset toward the target and shrinks the slide offset.
 * paint draws the header and the visible rows.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen extends BaseScreen3 {
   /**
    * Horizontal slide offset for the rows: show sets it to the screen width and update shrinks it
    * to 0.
    */
   private int width;
   /**
    * Shown in the title and sent by confirmUse.
    */
   public byte levelValue;
   public static ListScreen instance = null;
   private static Image selectIcon;
   private static Image cursorIcon;
   public static String statusText;
   public static Vector items;
   public static int selectedIndex = 0;
   public static int scrollTarget = 0;
   public static int scrollOffset = 0;
   /**
    * Sixteenths of a pixel carried between applyScroll calls.
    */
   private static int scrollRemainder = 0;
   private static int scrollStep = 0;
   private static int maxScroll = 0;
   /**
    * Lets update shrink the slide offset; show sets it.
    */
   static boolean scrolling = false;
   /**
    * When false, paint draws the header but no rows.
    */
   static boolean showList = true;
   private static Vector itemsSource;
   private int touchStartScroll = 0;
   private boolean touchActive = false;

   public ListScreen()
   {
      this.leftCommand = new Command(Strings.listLeftLabel(), new ListSelectAction(this));
      this.centerCommand = new Command(Strings.listCenterLabel(), new ListCenterAction(this));
      this.rightCommand = new Command(Strings.listRightLabel(), new ResetScreenFlagAction(this));
   }

   /**
    * Uses the message when it is non-null and non-empty, and the numeric code otherwise, both
    * after the item label.
    */
   public static void setStatus(int code, String message)
   {
      if(message != null && !message.equals(""))
      {
         statusText = Strings.itemLabel() + ": " + message;
      } else
      {
         statusText = Strings.itemLabel() + ": " + code;
      }

   }

   /**
    * Rows are rowH tall: 40 on touch screens, rowHeight otherwise. The clip and both translations
    * include offsetX, so the list sits further right while the slide runs and settles once offsetX
    * reaches 0.
    */
   private static void paintItems(int offsetX, Graphics graphics)
   {
      int rowH = GameCanvas.isTouch?40:rowHeight;
      graphics.translate(offsetX, (GameCanvas.isTouch?14:25) + rowH);
      graphics.setClip(offsetX, GameCanvas.isTouch?-10:1, GameCanvas.wdith, GameCanvas.hieght);
      graphics.translate(offsetX, 0 - scrollOffset);
      // Starts one row above, so the increment at the top of the loop puts row 0 at y 0.
      int rowY = 0 - rowH;

      for(int index = 0; index < items.size(); ++index)
      {
         rowY += rowH;
         // only rows inside the visible window are drawn
         if(rowY >= -rowH + scrollOffset && rowY <= scrollOffset + GameCanvas.hieght)
         {
            // On touch screens the highlight starts 10 pixels above the row's y.
            if(index == selectedIndex)
            {
               graphics.setColor(16767817);
               graphics.fillRect(offsetX, rowY - (GameCanvas.isTouch?10:0), GameCanvas.wdith, rowH);
            }

            RecordData record = (RecordData)items.elementAt(index);
            String name = Strings.itemLabel() + " " + record.number;
            if(!record.name.equals(""))
            {
               name = record.name;
            }

            // Picks cell number iconIndex, 18 by 17 pixels, from the vertical strip in selectIcon.
            graphics.drawRegion(selectIcon, 0, record.iconIndex * 17, 18, 17, 0, offsetX + 8, rowY + 1, 0);
            TextRenderer.itemFont.draw(graphics, name, offsetX + 30, rowY + 2, 0);
            // Count and price are placed from the right edge, 3 and 30 pixels in. The mark icon is
            // anchored top-right (24), 5 pixels left of the price text.
            TextRenderer.itemFont.draw(graphics, record.count + "/" + record.maxCount, offsetX + GameCanvas.wdith - 3, rowY + 2, 1);
            TextRenderer.itemFont.draw(graphics, record.price + Strings.currencyUnit(), offsetX + GameCanvas.wdith - 30, rowY + 2, 1);
            if(((RecordData)items.elementAt(index)).marked)
            {
               graphics.drawImage(cursorIcon, offsetX + GameCanvas.wdith - 30 - TextRenderer.itemFont.getWidth(record.price + Strings.currencyUnit()) - 5, rowY + 1, 24);
            }
         }
      }

      // Subtracting the current translation returns the origin to 0,0 for whatever is drawn next.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
   }

   /**
    * Shows a waiting message, then sends the screen's levelValue.
    */
   static void confirmUse(ListScreen screen)
   {
      GameCanvas.showWaiting(Strings.waitText());
      PacketSender.getInstance().sendByteToggle(screen.levelValue);
   }

   /**
    * Reads itemsSource from ListMenu.instance, so that menu must exist first. maxScroll is not
    * clamped here: 10 rows of 20 pixels with hieght 320 and rowHeight 20 give 200 - 240 = -40.
    */
   public static void setItems(Vector list)
   {
      itemsSource = ListMenu.instance.items;
      items = list;
      int rowH = GameCanvas.isTouch?40:rowHeight;
      maxScroll = items.size() * rowH - (GameCanvas.hieght - (rowHeight << 2) - (byte)(GameCanvas.isTouch?5:0));
   }

   static void saveAndWait()
   {
      PacketSender.getInstance().sendEmpty();
      GameCanvas.sendDialogWating(Strings.waitText());
   }

   @Override
   public final void show()
   {
      // Puts the rows one screen width to the right and resets to the first row; update then runs
      // the slide.
      super.show();
      this.width = GameCanvas.wdith;
      scrolling = true;
      selectedIndex = 0;
      // The target is clamped against maxScroll before 0, so a negative maxScroll from a short
      // list still ends at 0. With row 0 selected, the offset jumps there at once.
      scrollTarget = 0 - (GameCanvas.halfHeight - rowHeight * 2);
      if(scrollTarget > maxScroll)
      {
         scrollTarget = maxScroll;
      }

      if(scrollTarget < 0)
      {
         scrollTarget = 0;
      }

      if(selectedIndex == items.size() - 1 || selectedIndex == 0)
      {
         scrollOffset = scrollTarget;
      }

   }

   @Override
   public final void applyScroll()
   {
      // eases the offset toward the target, keeping the fractional part in scrollRemainder
      if(scrollOffset != scrollTarget)
      {
         // The gap times 4 is added to the remainder, the offset moves by the remainder divided by
         // 16, and the low four bits carry over. A one-pixel gap builds the remainder through 4,
         // 8, 12 and 16, so even that gap closes on the fourth frame.
         scrollStep = scrollTarget - scrollOffset << 2;
         scrollRemainder += scrollStep;
         scrollOffset += scrollRemainder >> 4;
         scrollRemainder &= 15;
      }

   }

   @Override
   public final void handleInput()
   {
      super.handleInput();
      if(items.size() != 0 && items != null)
      {
         boolean moved = false;
         // Key 8 moves down and key 2 moves up, wrapping at either end; clearing the flag makes
         // one press move one row.
         if(GameCanvas.inputKey[8])
         {
            GameCanvas.inputKey[8] = false;
            selectedIndex++;
            if(selectedIndex >= items.size())
            {
               selectedIndex = 0;
            }

            moved = true;
         } else if(GameCanvas.inputKey[2])
         {
            GameCanvas.inputKey[2] = false;
            selectedIndex--;
            if(selectedIndex < 0)
            {
               selectedIndex = items.size() - 1;
            }

            moved = true;
         }

         if(GameCanvas.onTouch)
         {
            if(!this.touchActive)
            {
               this.touchStartScroll = scrollOffset;
               this.touchActive = true;
            }

            // The drag distance is touchStartY minus yTouch, added to the offset held when the touch
            // began.
            scrollTarget = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
            if(scrollTarget < 0)
            {
               scrollTarget = 0;
            }

            if(scrollTarget > maxScroll)
            {
               scrollTarget = maxScroll;
            }
         }

         int rowH = GameCanvas.isTouch?40:rowHeight;
         if(GameCanvas.onClick)
         {
            this.touchActive = false;
            // Less than 10 pixels of vertical travel counts as a tap; a longer drag leaves the
            // selection alone.
            if(Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10)
            {
               int headerHeight = rowHeight + 25;
               // The header ends at rowHeight + 25. Example with scrollTarget 0, rowHeight 20 and
               // rowH 20: a tap at yTouch 90 gives (90 - 45) / 20 = 2.
               int index = (scrollTarget + (GameCanvas.yTouch - headerHeight)) / rowH;
               // tapping the already selected row triggers its command
               if(index == selectedIndex)
               {
                  if(this.leftCommand != null)
                  {
                     this.leftCommand.action.run();
                  } else if(this.centerCommand != null)
                  {
                     this.centerCommand.action.run();
                  }
               }

               // A tap above the first row or below the last selects the nearest row.
               selectedIndex = index;
               if(selectedIndex < 0)
               {
                  selectedIndex = 0;
               }

               if(selectedIndex >= items.size())
               {
                  selectedIndex = items.size() - 1;
               }
            }
         }

         if(moved)
         {
            // Places the selected row two rows above mid-screen. Example with rowH 20 and
            // halfHeight 160: row 10 gives 200 - 120 = 80 before clamping.
            scrollTarget = selectedIndex * rowH - (GameCanvas.halfHeight - (rowH << 1));
            if(scrollTarget > maxScroll)
            {
               scrollTarget = maxScroll;
            }

            if(scrollTarget < 0)
            {
               scrollTarget = 0;
            }

            // At the first or last row the offset jumps to the target, so a wrap does not animate
            // across the whole list.
            if(selectedIndex == items.size() - 1 || selectedIndex == 0)
            {
               scrollOffset = scrollTarget;
            }
         }
      }

   }

   @Override
   public final void paint(Graphics graphics)
   {
      Backdrop.draw(graphics);
      ParallaxScene.drawBackdrop(graphics);

      for(int x = 0; x <= GameCanvas.wdith; x += 32)
      {
         graphics.drawImage(RoomScreen.bgTile, x, GameCanvas.hieght - 62, 0);
      }

      graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      itemsSource.elementAt(ListMenu.instance.selected);
      // The title carries levelValue, followed by a header band rowHeight pixels tall at y 25.
      TextRenderer.titleFont.draw(graphics, Strings.levelLabel() + " " + this.levelValue, 10, 3, 0);
      graphics.setColor(2378093);
      graphics.fillRect(0, 25, GameCanvas.wdith, rowHeight);
      TextRenderer.headerFont.draw(graphics, Strings.listHeader(), 10, 28, 0);
      if(showList)
      {
         // The slide offset is passed as offsetX, so the rows come in from the right while the
         // header stays in place.
         paintItems(this.width, graphics);
      }

      super.paint(graphics);
   }

   @Override
   public final void update()
   {
      ParallaxScene.updateMovers();
      this.applyScroll();
      // slides the list in from the right
      if(scrolling && this.width > 0)
      {
         // Halves the offset, by at least 1, each frame: 240 becomes 120, 60, 30, 15, 8, 4, 2, 1
         // and 0 over nine frames.
         this.width -= Math.max(this.width / 2, 1);
      }

   }

   static
   {
      // Copied once when the class initialises, so GameScreen's images must be loaded before
      // ListScreen is first used, and later changes to them are not seen here.
      selectIcon = GameScreen.modeImage;
      cursorIcon = GameScreen.markImage;
   }
    public static String roomName;
    public void updateScroll() {
    }
}
