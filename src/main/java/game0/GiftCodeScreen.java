/*
 * Scrollable list of GiftEntry rows, each drawn with the coin icon and its label. update moves the
 * selection with keys, touch drags and taps. It only sets scrollTarget, and tick eases
 * scrollOffset toward that target and settles the horizontal bounce. setItems must run before
 * update or paint, because both read items. Choosing a row calls useSelectedItem, which branches
 * on the entry's url.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GiftCodeScreen extends Screen {
   public static GiftCodeScreen instance;
   private static Image coinImage;
   private Vector items;
   public int selectedIndex;
   private int scrollTarget;
   private int scrollOffset;
   /**
    * Fractional scroll carried between frames, in sixteenths of a pixel.
    */
   private int scrollRemainder;
   private int scrollStep;
   /**
    * Largest allowed scrollTarget, computed in setItems; every target clamp uses it.
    */
   private int maxScroll;
   /**
    * Horizontal offset applied to the header and list; tick halves it back toward 0.
    */
   private int bounceOffset;
   /**
    * scrollOffset captured when a drag starts; the finger's movement is added to it.
    */
   private int touchStartScroll = 0;
   private boolean dragging = false;

   public GiftCodeScreen() {
      OpenGiftAction openAction = new OpenGiftAction(this);
      this.leftCommand = new MenuCommand("Chọn", openAction);
      this.centerCommand = new MenuCommand("", openAction);
      this.rightCommand = new MenuCommand(Strings.closeLabel(), new GiftCodeBackAction());
   }

   @Override
   public final void updateScroll() {
      if (this.scrollOffset != this.scrollTarget) {
         // Moves about a quarter of the remaining distance per call, using 4 fractional bits.
         // Example: offset 0, target 100: step 400, offset becomes 25, remainder 0. Next call:
         // step 300, offset becomes 43, remainder 12.
         this.scrollStep = (this.scrollTarget - this.scrollOffset) * 4;
         this.scrollRemainder += this.scrollStep;
         this.scrollOffset += this.scrollRemainder >> 4;
         this.scrollRemainder &= 15;
      }
   }

   @Override
   public final void update() {
      // Key slot 8 steps forward and wraps from the last row to 0; key slot 2 below steps back and
      // wraps.
      if (GameCanvas.inputKey[8]) {
         playSound();
         this.selectedIndex++;
         if (this.selectedIndex == this.items.size()) {
            this.selectedIndex = 0;
         }

         // Rows are 20 px apart, 30 px with touch; the target keeps the selected row inside the
         // visible height minus 40, clamped to 0..maxScroll.
         this.scrollTarget = this.selectedIndex * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         // When the selection lands on the first or last row, as after a wrap, the view jumps
         // there instead of easing across the whole list.
         if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollTarget;
         }
      } else if (GameCanvas.inputKey[2]) {
         playSound();
         this.selectedIndex--;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;
         }

         this.scrollTarget = this.selectedIndex * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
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

      // While touching, the target follows the finger from the scroll saved at drag start. Moving
      // the finger up (yTouch below touchStartY) scrolls further down.
      if (GameCanvas.onTouch) {
         if (!this.dragging) {
            this.touchStartScroll = this.scrollOffset;
            this.dragging = true;
         }

         this.scrollTarget = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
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
         // A release that moved under 10 px counts as a tap and is not a drag.
         if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10) {
            int row;
            // The list starts 25 + headerHeight px down, as in paint. The row pitch here is always
            // 30. Example: headerHeight 20, yTouch 110, scrollTarget 0 gives (110 - 45) / 30 = row
            // 2. Tapping the row that is already selected runs the left command before the
            // selection is reassigned.
            if ((row = (this.scrollTarget + GameCanvas.yTouch - headerHeight - 25) / 30) == this.selectedIndex && this.leftCommand != null) {
               this.leftCommand.action.run();
            }

            this.selectedIndex = row;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            // A tap below the last row selects the last row.
            if (this.selectedIndex > this.items.size() - 1) {
               this.selectedIndex = this.items.size() - 1;
            }
         }
      }

      super.update();
   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.draw(g);
      ParallaxScene.drawBackdrop(g);

      // A strip of frame images every 32 px along the bottom 62 px.
      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(BaseScreen.frameImage, x, GameCanvas.hieght - 62, 0);
      }

      g.translate(this.bounceOffset, 0);
      TextRenderer.titleFont.drawString(g, Strings.titleGift(), 10, 3, 0);
      g.setColor(1407674);
      g.fillRect(0, 25, GameCanvas.wdith, headerHeight);
      TextRenderer.headerFont.drawString(g, Strings.header(), 10, 28, 0);
      g.translate(0, 25 + headerHeight);
      // The clip keeps rows inside the list area under the header. The translate that follows lets
      // rows be drawn at their unscrolled y.
      g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - headerHeight);
      g.translate(0, -this.scrollOffset);
      int y = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         if (i == this.selectedIndex) {
            g.setColor(16765440);
            // The highlight is 20 px tall even when touch rows are spaced 30 px apart.
            g.fillRect(0, y, GameCanvas.wdith, 20);
         }

         GiftEntry entry = (GiftEntry)this.items.elementAt(i);
         Image icon = coinImage;
         g.drawImage(icon, 10, y + 2, 0);
         TextRenderer.font.drawString(g, entry.label, 40, y + 2, 0);
         if (!GameCanvas.isTouch) {
            y += 20;
         } else {
            y += 30;
         }
      }

      super.paint(g);
   }

   @Override
   public final void tick() {
      if (this.bounceOffset != 0) {
         // The offset halves toward zero each tick, e.g. 10, 5, 2, 1, 0. For negative values the
         // arithmetic shift stops at -1 (-10, -5, -3, -2, -1), so the check below snaps -1 to 0.
         this.bounceOffset += -this.bounceOffset >> 1;
      }

      if (this.bounceOffset == -1) {
         this.bounceOffset = 0;
      }

      this.updateScroll();
   }

   public final void setItems(Vector list) {
      this.items = list;
      this.selectedIndex = 0;
      this.scrollTarget = 0;
      this.scrollOffset = 0;
      // Extra scroll beyond one screen, e.g. 20 rows of 20 px with a 240 px height gives 400 - 200 = 200.
      this.maxScroll = list.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
      // A list that fits on one screen gets no scrolling.
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   protected final void useSelectedItem() {
      GiftEntry entry;
      if ((entry = (GiftEntry)this.items.elementAt(this.selectedIndex)).url.indexOf("http://") != -1) {
         // "@username" in the link is replaced with the player's name before the link is handed to
         // OpenUrlAndExitAction.
         String link = TextRenderer.replaceToken(entry.url, "@username", TerrainMidlet.myInfo.name);
         GameCanvas.pushScreen(Strings.inputTitle(), new OpenUrlAndExitAction(link));
      } else if (entry.url.indexOf("napthe:") != -1) {
         String[] labels = new String[]{"Giftcode:", Strings.nameLabel() + ":"};
         String code;
         // Takes the url up to the end of "napthe:", which is 7 characters, and asks replaceToken
         // to replace that text with an empty string.
         code = (code = entry.url).substring(0, code.indexOf("napthe:") + 7);
         code = TextRenderer.replaceToken(entry.url, code, "");
         GameCanvas.fromInput.openDialog(labels[0], new RedeemCodeAction(new String[2], code, labels), new GiftCodeCancelAction(), 0);
         GameCanvas.inputSystem = GameCanvas.fromInput;
      } else if (entry.url.indexOf("nhanqua:") != -1) {
         String code;
         code = (code = entry.url).substring(0, code.indexOf("nhanqua:") + 7);
         code = TextRenderer.replaceToken(entry.url, code, "");
         // The request sends code from its third character on, with two empty strings.
         PacketSender.getInstance().sendThreeStringsAlt(code.substring(2), "", "");
         GameCanvas.sendDialog(Strings.codeSentMessage());
      } else {
         GameCanvas.sendDialog(Strings.noItemMessage());
         // Sends byte 1 with the selected entry's id.
         PacketSender.getInstance().sendByteOptString((byte)1, ((GiftEntry)this.items.elementAt(this.selectedIndex)).id);
      }

   }

   static {
      String path = "/coin.png";

      try {
         coinImage = Image.createImage(path);
      } catch (Exception e) {
         // a missing icon leaves coinImage null
      }
   }
    /**
     * Called on every key step; the body is empty here.
     */
    public void playSound() {
    }
}
