/*
 * Scrollable screen of MenuLink rows; choosing a row acts on the link's target text. handleInput
 * moves selectedIndex by keys or taps and sets scrollTarget by keys or drag. updateAnimation eases
 * scrollOffset toward scrollTarget, and paintScreen draws the rows shifted by that offset in a
 * clipped area below the header. setItems must run before input or painting, since both read
 * items.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable list of MenuLink rows. Key scrolling uses 20 px rows; the scroll limit uses the painted row spacing. Touch hit-testing
 * uses 30 px rows, which matches the touch row spacing in paintScreen.
 */
public final class ItemListMenu extends Screen {
   public static ItemListMenu instance;
   /**
    * Loaded once at class initialisation; if loading throws, the icon stays null.
    */
   private static Image coinIcon;
   private Vector items;
   public int selectedIndex;
   private int scrollTarget;
   private int scrollOffset;
   private int scrollFraction;
   private int scrollDelta;
   private int maxScroll;
   private int bounceOffset;
   private int dragStart = 0;
   private boolean dragging = false;

   static {
      String path = "/coin.png";

      try {
         coinIcon = Image.createImage(path);
      } catch (Exception e) {
      }
   }

   public ItemListMenu() {
      ItemListSelectAction selectAction = new ItemListSelectAction(this);
      this.leftCommand = new Command("Chọn", selectAction);
      this.centerCommand = new Command("", selectAction);
      this.rightCommand = new Command(Strings.backText(), new ItemListMenuBackAction());
   }

   /**
    * Each frame moves a quarter of the remaining distance, counted in sixteenths of a pixel.
    * Example: offset 0 and target 10 give a step of 40, so the offset becomes 2 with 8 carried.
    * The next frame adds 32 to the carried 8, giving offset 4.
    */
   @Override
   public final void updateScroll() {
      int offset = this.scrollOffset;
      int target = this.scrollTarget;
      if (offset != target) {
         int step = (target - offset) * 4;
         this.scrollDelta = step;
         this.scrollFraction += step;
         int fraction = this.scrollFraction;
         // 4-bit fixed point: whole pixels move the offset, the rest is kept
         this.scrollOffset = this.scrollOffset + (fraction >> 4);
         this.scrollFraction = fraction & 15;
      }
   }

   @Override
   public final void handleInput() {
      boolean[] inputKey = GameCanvas.inputKey;
      keyMove: {
         if (inputKey[8]) {
            inputKey[8] = false;
            Screen.onCursorMove();
            // Down wraps from the last row to the first; up wraps from the first to the last.
            if (++this.selectedIndex == this.items.size()) {
               this.selectedIndex = 0;
            }
         } else {
            if (!inputKey[2]) {
               break keyMove;
            }

            inputKey[2] = false;
            Screen.onCursorMove();
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }
         }

         // Scrolls just enough to keep the selected row inside the clipped list area, clamped to
         // 0..maxScroll.
         this.scrollTarget = (this.selectedIndex + 1) * 20 - (GameCanvas.hieght - 52 - Screen.barHeight);
         // Example: height 320 and barHeight 20 leave a 248 px area, so selecting row 14 gives 15
         // * 20 - 248 = 52.
         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         // On the first or last row the offset jumps straight to the target, so a wrap-around
         // snaps instead of easing.
         if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollTarget;
         }
      }

      if (GameCanvas.onTouch) {
         if (!this.dragging) {
            this.dragStart = this.scrollOffset;
            this.dragging = true;
         }

         // Dragging upward makes pressY exceed yTouch, raising the target and scrolling the list
         // down.
         this.scrollTarget = this.dragStart + (GameCanvas.pressY - GameCanvas.yTouch);
         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollTarget;
         }
      }

      if (GameCanvas.onClick) {
         this.dragging = false;
         // Release ends the drag; movement under 10 px counts as a tap.
         if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10) {
            // A tap on the row that is already selected runs leftCommand before the selection is
            // reassigned. Out-of-range rows are clamped afterwards.
            int index = (this.scrollTarget + GameCanvas.yTouch - Screen.barHeight - 25) / 30;
            // Example: scrollTarget 0, barHeight 20, tap at y 100: (100 - 20 - 25) / 30 = 1, the
            // second row. The row is found from scrollTarget, not scrollOffset.
            if (index == this.selectedIndex && this.leftCommand != null) {
               this.leftCommand.action.run();
            }

            this.selectedIndex = index;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if (this.selectedIndex > this.items.size() - 1) {
               this.selectedIndex = this.items.size() - 1;
            }
         }
      }

      super.handleInput();
   }

   @Override
   public final void paintScreen(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.paint(g);
      SceneDecor.drawBackdrop(g);

      for (int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(PlayerMapScreen.frameImage, x, GameCanvas.hieght - 62, 0);
      }

      // Shifts the title, header and list sideways by bounceOffset, which updateAnimation shrinks
      // back to zero.
      g.translate(this.bounceOffset, 0);
      TextRenderer.titleFont.drawString(g, Strings.listTitleText(), 10, 3, 0);
      g.setColor(1407674);
      int barHeight = Screen.barHeight;
      g.fillRect(0, 25, GameCanvas.wdith, barHeight);
      TextRenderer.headerFont.drawString(g, Strings.listHeaderText(), 10, 28, 0);
      g.translate(0, barHeight + 25);
      // In the translated coordinates the clip starts 1 px below the header bar. It ends at the
      // same edge as the hieght - 52 - barHeight area used for scroll limits.
      g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - barHeight);
      g.translate(0, -this.scrollOffset);
      int y = 0;

      for (int i = 0; i < this.items.size(); ++i) {
         // The highlight is always 20 px tall, so in touch mode it covers only part of each 30 px
         // row.
         if (i == this.selectedIndex) {
            g.setColor(16765440);
            g.fillRect(0, y, GameCanvas.wdith, 20);
         }

         MenuLink link = (MenuLink)this.items.elementAt(i);
         g.drawImage(coinIcon, 10, y + 2, 0);
         TextRenderer.defaultFont.drawString(g, link.caption, 40, y + 2, 0);
         if (!GameCanvas.isTouch) {
            y += 20;
         } else {
            y += 30;
         }
      }

      super.paintScreen(g);
   }

   @Override
   public final void updateAnimation() {
      if (this.bounceOffset != 0) {
         int offset = this.bounceOffset;
         // Halves the offset toward zero each frame, e.g. 10, 5, 2, 1, 0.
         this.bounceOffset = offset + (-offset >> 1);
      }

      // A negative offset sticks at -1, because 1 >> 1 is 0, so it is cleared here.
      if (this.bounceOffset == -1) {
         this.bounceOffset = 0;
      }

      this.updateScroll();
   }

   /**
    * Resets selection and scroll for the new list. maxScroll is how far the painted rows extend past
    * the clipped list area, and a list that fits gives 0.
    */
   public final void setItems(Vector list) {
      this.items = list;
      this.selectedIndex = 0;
      this.scrollOffset = this.scrollTarget = 0;
      // Example: 20 rows without touch in a 248 px area give 400 - 248 = 152.
      this.maxScroll = list.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 52 - Screen.barHeight);
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   protected final void activateSelected() {
      MenuLink link = (MenuLink)this.items.elementAt(this.selectedIndex);
      int urlIndex = link.target.indexOf("http://");
      String value;
      if (urlIndex != -1) {
         value = link.target;
         value = TextRenderer.replace(value, "@username", TerrainMidlet.myInfo.name);
         GameCanvas.sendYesNo(Strings.openLinkText(), new OpenUrlAndExitAction(value));
      } else if (link.target.indexOf("napthe:") != -1) {
         value = link.target;
         // For "napthe:" targets, the text through the marker is replaced with an empty string.
         // The rest goes to SaveCodeCommand with a two-slot input array and both field labels, and
         // the form opens on the first label.
         value = TextRenderer.replace(value, value.substring(0, value.indexOf("napthe:") + 7), "");
         String[] inputs = new String[2];
         String[] labels = new String[]{"Giftcode:", Strings.codeFieldText() + ":"};
         GameCanvas.fromInput.open(labels[0], new SaveCodeCommand(inputs, value, labels), new ClearScreenAction(), 0);
         GameCanvas.inputSystem = GameCanvas.fromInput;
      } else if (link.target.indexOf("nhanqua:") != -1) {
         value = link.target;
         value = TextRenderer.replace(value, value.substring(0, value.indexOf("nhanqua:") + 7), "");
         ServerMessages.getInstance().sendThreeTextsO(value.substring(2), "", "");
         GameCanvas.sendDialog(Strings.requestSentText());
      } else {
         // Any other target shows a wait dialog and sends byte 1 with the selected link's id.
         GameCanvas.sendDialog(Strings.waitText());
         ServerMessages.getInstance().sendByteText((byte)1, ((MenuLink)this.items.elementAt(this.selectedIndex)).id);
      }

   }
}
