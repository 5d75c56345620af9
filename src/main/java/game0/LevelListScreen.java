/*
 * Shows a scrollable list of LevelEntry rows, 50 pixels each, with prices in two currencies, and
 * lets the user buy the selected entry. setLevels must supply a non-empty list before show,
 * because show builds the soft commands from the selected entry. Keys and taps change
 * selectedIndex and set scrollPosition as a target. update eases scrollOffset toward that target,
 * and paint draws using scrollOffset. A price of -1 marks that currency as unavailable, in both
 * the menu and the row text.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelListScreen extends BaseScreen3 {
   public static LevelListScreen instance = null;
   private Vector levels;
   private int scrollPosition;
   private int scrollOffset;
   private int scrollStep;
   private int maxScroll;
   /**
    * Kept in range by the wrap in handleInput, the clamp after taps and the reset in setLevels.
    */
   private int selectedIndex;
   private int touchStartScroll = 0;
   private boolean touchActive = false;
   /**
    * Units to buy, set by the quantity input flow. pendingIndex holds which currency (0 or 1) the
    * purchase uses.
    */
   int quantity = 1;
   int pendingIndex = -1;

   /**
    * Runs after every selection change, so the commands always match the highlighted row. With one
    * price that buy stands alone, and with neither there is no left command. The back command is
    * always set.
    */
   private void buildMenu() {
      Command firstBuy = new Command(Strings.firstCurrencyBuyLabel(), new QuantityInputAction(this, this, 0));
      Command secondBuy = new Command(Strings.secondCurrencyBuyLabel(), new QuantityInputAction(this, this, 1));
      // both prices available: offer a menu with both purchase options
      if(this.selectedLevel().price != -1 && this.selectedLevel().secondPrice != -1) {
         this.leftCommand = new Command("Menu", new ShowTwoOptionsAction(firstBuy, secondBuy));
      } else {
         this.leftCommand = null;
         if(this.selectedLevel().price != -1) {
            this.leftCommand = firstBuy;
         }

         if(this.selectedLevel().secondPrice != -1) {
            this.leftCommand = secondBuy;
         }
      }

      this.rightCommand = new Command(Strings.backLabel(), new LevelListBackAction());
   }

   public LevelListScreen() {
   }

   @Override
   public final void show() {
      super.show();
      this.buildMenu();
      GameCanvas.clean();
   }

   @Override
   public final void applyScroll() {
      // Moves a quarter of the remaining gap per frame: from 0 toward 100 the offset goes 25, 43,
      // 57 and so on. Because >> rounds toward negative infinity, a positive gap below 4 gives a
      // step of 0 and the offset stays up to 3 pixels short. A negative gap always moves at least
      // one pixel.
      if(this.scrollOffset != this.scrollPosition) {
         this.scrollStep = this.scrollPosition - this.scrollOffset >> 2;
         this.scrollOffset += this.scrollStep;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      boolean moved = true;
      // Key 8 moves down and key 2 moves up, each wrapping at the ends. Clearing the flag makes
      // one press move one row.
      if(GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         this.selectedIndex++;
         if(this.selectedIndex == this.levels.size()) {
            this.selectedIndex = 0;
         }
      } else if(GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         this.selectedIndex--;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.levels.size() - 1;
         }
      } else {
         moved = false;
      }

      if(moved) {
         // Places the selected row near mid-screen, clamped to 0..maxScroll. Example with
         // halfHeight 160 and rowHeight 20: row 6 gives 300 - 120 = 180.
         this.scrollPosition = this.selectedIndex * 50 - (GameCanvas.halfHeight - rowHeight * 2);
         if(this.scrollPosition < 0) {
            this.scrollPosition = 0;
         }

         if(this.scrollPosition > this.maxScroll) {
            this.scrollPosition = this.maxScroll;
         }

         // At the first or last row the offset jumps straight to the target, so a wrap does not
         // animate across the whole list.
         if(this.selectedIndex == this.levels.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollPosition;
         }

         this.buildMenu();
      }

      // While touching, the target follows the drag from the offset held when the touch began.
      // Moving the finger up scrolls further down the list.
      if(GameCanvas.onTouch) {
         if(!this.touchActive) {
            this.touchStartScroll = this.scrollOffset;
            this.touchActive = true;
         }

         this.scrollPosition = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
         if(this.scrollPosition > this.maxScroll) {
            this.scrollPosition = this.maxScroll;
         }

         if(this.scrollPosition < 0) {
            this.scrollPosition = 0;
         }
      }

      if(GameCanvas.onClick) {
         this.touchActive = false;
         int dragDistance = GameCanvas.touchStartY - GameCanvas.yTouch;
         // A release counts as a tap only if it lands above the command bar and moved less than 10
         // pixels; a longer drag just leaves the scroll where it is.
         if(GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - commandBarHeight) && Math.abs(dragDistance) < 10) {
            int top = rowHeight;
            // Example with scrollPosition 100, rowHeight 20 and yTouch 170: (100 + 150) / 50 = 5.
            int index = (this.scrollPosition + (GameCanvas.yTouch - top)) / 50;
            // tapping the already selected row triggers its command
            if(index == this.selectedIndex) {
               if(this.leftCommand != null) {
                  this.leftCommand.action.run();
               } else if(this.centerCommand != null) {
                  this.centerCommand.action.run();
               }
            }

            // A tap beyond either end selects the nearest row.
            this.selectedIndex = index;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if(this.selectedIndex >= this.levels.size()) {
               this.selectedIndex = this.levels.size() - 1;
            }

            this.buildMenu();
         }
      }

   }

   @Override
   public final void paint(Graphics graphics) {
      graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Backdrop.draw(graphics);
      ParallaxScene.drawBackdrop(graphics);

      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         graphics.drawImage(RoomScreen.bgTile, x, GameCanvas.hieght - 62, 0);
      }

      TextRenderer.titleFont.draw(graphics, Strings.levelListTitle(), 10, 3, 0);
      // Moves below the 30-pixel title and clips the list above the command area. It then shifts
      // up by scrollOffset, so rows are drawn at their list positions.
      graphics.translate(0, 30);
      graphics.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - rowHeight);
      graphics.translate(0, -this.scrollOffset);
      int rowY = 0;

      // rowY advances in the loop header and index at the end of the body, which keeps rowY equal
      // to index times 50. The highlight is 49 pixels tall, leaving a one-pixel gap.
      for(int index = 0; index < this.levels.size(); rowY += 50) {
         if(index == this.selectedIndex) {
            graphics.setColor(16765440);
            graphics.fillRect(0, rowY, GameCanvas.wdith, 49);
         }

         // -getTranslateY() is the list coordinate shown at the screen's top edge, so only rows
         // whose top falls inside the screen get text.
         if(rowY > -graphics.getTranslateY() && rowY < -graphics.getTranslateY() + GameCanvas.hieght) {
            LevelEntry level = (LevelEntry)this.levels.elementAt(index);
            String name = level.name;
            TextRenderer.itemFont.draw(graphics, "Level: " + level.level + ": " + name, 5, rowY, 0);
            String priceText = "";
            // Both prices are joined with " - ". Otherwise whichever price is not -1 is shown, and
            // if neither is available the price is empty.
            if(level.price != -1 && level.secondPrice != -1) {
               priceText = priceText + level.price + Strings.currencyUnit() + " - " + level.secondPrice + " " + Strings.secondCurrencyUnit();
            } else {
               if(level.price != -1) {
                  priceText = priceText + level.price + Strings.currencyUnit();
               }

               if(level.secondPrice != -1) {
                  priceText = priceText + level.secondPrice + Strings.secondCurrencyUnit();
               }
            }

            TextRenderer.smallFont.draw(graphics, Strings.priceLabel() + ": " + priceText, 5, rowY + 18, 0);
            TextRenderer.smallFont.draw(graphics, Strings.amountLabel() + ": " + level.amount + " " + Strings.amountUnit(), 5, rowY + 34, 0);
         }

         ++index;
      }

      super.paint(graphics);
   }

   @Override
   public final void update() {
      // The keys go to handleInput through the base screens' update.
      super.update();
      ParallaxScene.updateMovers();
      this.applyScroll();
   }

   /**
    * Keeps the list itself, not a copy, and keeps the selection unless it is past the end.
    * maxScroll is the list height beyond the visible area plus 10, never below 0. Example: 10
    * levels with hieght 320, rowHeight 20 and commandBarHeight 30 give 500 - 270 + 10 = 240.
    */
   public final void setLevels(Vector list) {
      this.levels = list;
      if(this.selectedIndex >= list.size()) {
         this.selectedIndex = 0;
      }

      this.maxScroll = list.size() * 50 - (GameCanvas.hieght - (rowHeight + commandBarHeight)) + 10;
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   /**
    * Throws if the list is empty or unset, so buildMenu and the buy actions need at least one
    * entry.
    */
   public final LevelEntry selectedLevel() {
      return (LevelEntry)this.levels.elementAt(this.selectedIndex);
   }
}
