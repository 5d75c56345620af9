/*
 * A scrollable screen that lists DataRecord entries as rows, each with a title, a progress bar, a
 * label and a checked or unchecked icon. setQuests or setTasks installs the list, computes
 * maxScroll and refreshes the command. update moves the selection with keys and touch and writes
 * targetScroll; refresh eases scrollY toward targetScroll, and paint draws the rows shifted by
 * scrollY. The action command exists only while the selected entry is enabled, and a tap on the
 * selected row runs that command or else rightCommand.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuestListScreen extends BaseScreen {
   public static QuestListScreen instance;
   private Vector tasks = new Vector();
   /**
    * targetScroll is where the list should end up; scrollY is the offset actually drawn, and it
    * eases toward targetScroll.
    */
   private int targetScroll;
   private int scrollY;
   private int scrollStep;
   private int maxScroll;
   private int selectedIndex;
   private int itemHeight;
   private int dragStartScroll = 0;
   private boolean dragging = false;
   private int dragStartY;

   public QuestListScreen() {
      this.leftCommand = new MenuCommand(Strings.backLabel(), new QuestListLeftAction());
   }

   private void updateButtons() {
      // The action command is set only when the index is in range and the task is enabled;
      // otherwise current is null, so a tap falls back to rightCommand.
      if (this.selectedIndex >= 0 && this.selectedIndex < this.tasks.size() && this.getSelectedTask().enabled) {
         this.current = new MenuCommand(Strings.actionLabel(), new QuestSelectAction(this));
      } else {
         this.current = null;
      }

   }

   @Override
   public final void updateScroll() {
      if (this.scrollY != this.targetScroll) {
         // Moves a quarter of the remaining distance per tick: going from 0 to 100 steps 25 and
         // then 75 >> 2 = 18.
         this.scrollStep = this.targetScroll - this.scrollY >> 2;
         this.scrollY += this.scrollStep;
      }

   }

   @Override
   public final void update() {
      super.update();
      if (GameCanvas.inputKey[8]) {
         // Clearing the flag consumes the press, so one press moves the selection by one row,
         // wrapping from the last row to 0.
         GameCanvas.inputKey[8] = false;
         this.selectedIndex += 1;
         if (this.selectedIndex == this.tasks.size()) {
            this.selectedIndex = 0;
         }

         this.updateButtons();
         // Aims to place the selected row near the bottom of the visible area, then clamps the
         // result to 0..maxScroll.
         this.targetScroll = this.itemHeight * this.selectedIndex - (GameCanvas.hieght - titleHeight * 3);
         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         // At either end of the list the offset jumps at once, so wrapping around does not animate
         // across the whole list.
         if (this.selectedIndex == this.tasks.size() - 1 || this.selectedIndex == 0) {
            this.scrollY = this.targetScroll;
         }
      } else if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         this.selectedIndex += -1;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.tasks.size() - 1;
         }

         this.updateButtons();
         this.targetScroll = this.itemHeight * this.selectedIndex - (GameCanvas.hieght - titleHeight * 3);
         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.selectedIndex == this.tasks.size() - 1 || this.selectedIndex == 0) {
            this.scrollY = this.targetScroll;
         }
      } else if (GameCanvas.inputKey[4]) {
         // Keys 4 and 6 are only consumed and have no other effect.
         GameCanvas.inputKey[4] = false;
      } else if (GameCanvas.inputKey[6]) {
         GameCanvas.inputKey[6] = false;
      }

      if (GameCanvas.onTouch) {
         // On the first touched frame, the starting scroll offset and touch y are recorded for the
         // drag.
         if (!this.dragging) {
            this.dragStartScroll = this.scrollY;
            this.dragging = true;
            this.dragStartY = GameCanvas.yTouch;
         }

         // Shifts the target from the drag's starting offset by xTouch - yTouch, clamped to
         // 0..maxScroll.
         this.targetScroll = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

      if (GameCanvas.onClick) {
         this.dragging = false;
         // A release more than 50 pixels vertically from the press counts as a drag and selects
         // nothing.
         if (Math.abs(GameCanvas.yTouch - this.dragStartY) > 50) {
            return;
         }

         int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
         if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight) && Math.abs(dragDistance) < 10) {
            // The row index is the content y divided by 65; a tap whose content offset after the
            // header is 140 selects row 2.
            int index = (this.targetScroll + GameCanvas.yTouch - titleHeight * 2) / this.itemHeight;
            // Tapping the already selected row triggers its command
            if (index == this.selectedIndex) {
               if (this.current != null) {
                  this.current.action.run();
               } else if (this.rightCommand != null) {
                  this.rightCommand.action.run();
               }
            }

            // The index is clamped to the list bounds only after the possible command run.
            this.selectedIndex = index;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if (this.selectedIndex >= this.tasks.size()) {
               this.selectedIndex = this.tasks.size() - 1;
            }

            this.updateButtons();
         }
      }

   }

   @Override
   public final void paint(Graphics graphics) {
      graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.draw(graphics);
      SceneryRenderer.drawBackground(graphics);

      // Tiles the bottom strip with 32-pixel images placed 62 pixels above the screen bottom.
      for (int x = 0; x <= GameCanvas.wdith; x += 32) {
         graphics.drawImage(BoardRoomScreen.backgroundTile, x, GameCanvas.hieght - 62, 0);
      }

      graphics.setColor(1407674);
      graphics.fillRect(0, 25, GameCanvas.wdith, titleHeight);
      TextRenderer.titleFont.drawText(graphics, "NHI\u1ec6M V\u1ee4", GameCanvas.wdith / 2, 3, 17);
      TextRenderer.headerFont.drawText(graphics, "Nhi\u1ec7m v\u1ee5", 10, 28, 0);
      TextRenderer.headerFont.drawText(graphics, "Ho\u00e0n th\u00e0nh", GameCanvas.wdith - 10, 28, 1);
      // Shifts down past the header and clips to the list area, then shifts by -scrollY so rows
      // can be drawn at their content y.
      graphics.translate(0, titleHeight + 25);
      graphics.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - titleHeight);
      graphics.translate(0, -this.scrollY);
      int y = 0;

      for (int i = 0; i < this.tasks.size(); y += this.itemHeight) {
         if (i == this.selectedIndex) {
            graphics.setColor(16765440);
            graphics.fillRect(0, y, GameCanvas.wdith, this.itemHeight);
         }

         // Draw only rows inside the visible area
         if ((i * this.itemHeight + this.itemHeight > -graphics.getTranslateY() && this.itemHeight * i < -graphics.getTranslateY() + GameCanvas.hieght) == true) {
            DataRecord task = (DataRecord)this.tasks.elementAt(i);
            TextRenderer.itemFont.drawText(graphics, task.title, 7, y + 10, 0);
            graphics.setColor(1521982);
            graphics.fillRect(5, y + 26, 102, 17);
            graphics.setColor(2378093);
            graphics.fillRect(6, y + 27, 100, 15);
            // The bar width is maxCount * 100 / count, and the text shows maxCount/count; count
            // must be nonzero or an ArithmeticException is thrown.
            int progressWidth = task.maxCount * 100 / task.count;
            graphics.setColor(16767817);
            graphics.fillRect(6, y + 27, progressWidth, 15);
            TextRenderer.itemFont.drawText(graphics, task.maxCount + "/" + task.count, 56, y + 26, 2);
            TextRenderer.itemFont.drawText(graphics, task.label, 7, y + 43, 0);
            if (!task.enabled) {
               graphics.drawImage(uncheckedIcon, GameCanvas.wdith - 20, y + 32, 3);
            } else {
               graphics.drawImage(checkedIcon, GameCanvas.wdith - 20, y + 32, 3);
            }
         }

         ++i;
      }

      super.paint(graphics);
   }

   @Override
   public final void refresh() {
      // Takes one easing step and then advances the scenery layers.
      this.updateScroll();
      SceneryRenderer.scrollLayers();
   }

   public final void setTasks(Vector tasks) {
      this.tasks = tasks;
      // The selection is kept while it is still in range and reset to 0 otherwise.
      if (this.selectedIndex >= tasks.size()) {
         this.selectedIndex = 0;
      }

      this.itemHeight = 65;
      // maxScroll is the content height minus the visible list height plus a 10-pixel margin; for
      // 5 rows the content height is 325. It is clamped to 0 when the list fits.
      this.maxScroll = tasks.size() * this.itemHeight - (GameCanvas.hieght - ((titleHeight << 1) + footerHeight)) + 10;
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.updateButtons();
   }

   public final DataRecord getSelectedTask() {
      return (DataRecord)this.tasks.elementAt(this.selectedIndex);
   }

   public static Image checkedIcon = BaseScreen.load("/checked.png");
   public static Image uncheckedIcon = BaseScreen.load("/unchecked.png");
   /**
    * titleHeight is copied from BaseScreen.headerHeight when each instance is built.
    */
   int titleHeight = BaseScreen.headerHeight;

   /** The quest list from the server: each quest gets the names the list draws. */
   public final void setQuests(Vector quests) {
      // sync is called on every entry before the list is installed.
      for (int i = 0; i < quests.size(); i++) {
         ((DataRecord) quests.elementAt(i)).sync();
      }
      setTasks(quests);
   }
}
