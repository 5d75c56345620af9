/*
 * Grid of twelve gift boxes that the player moves a cursor over while the screen is unlocked. The
 * center command runs GiftClaimAction, and rebuildButtons swaps the side commands to match locked.
 * Non-null entries in slots are drawn as AnimatedSprites in place of the closed box image.
 * updateAnimation steps them each frame with the shared particle list and the optional countdown
 * timer. onEnter clears slots, particles, lock and page, so the screen can be reused.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BoxPickScreen extends Screen {
   public static BoxPickScreen instance;
   public static String[] labels;
   public static TurnTimer timer;
   /**
    * Twelve slots in four columns give three rows; the tap test uses slotCount / columns as its
    * row limit.
    */
   private int slotCount = 12;
   public int[] slotIds;
   int pageIndex;
   private int columns;
   private int cellSize;
   private int gridX;
   private int gridY;
   public int cursor;
   public boolean locked;
   int animTick;
   boolean flashing;
   public AnimatedSprite[] slots;
   public int claimCount;

   public BoxPickScreen() {
      this.slotIds = new int[this.slotCount];
      this.animTick = 0;
      // Cells are 50 px on screens at least 240 wide, else 40.
      int size = GameCanvas.wdith >= 240 ? 50 : 40;
      this.cellSize = size;
      this.columns = 4;
      // gridX and gridY are the centre of the first cell. Example: width 240 and cell 50 give (240
      // - 200) / 2 + 25 = 45, so the grid spans x 20 to 220.
      this.gridX = (GameCanvas.wdith - this.cellSize * this.columns) / 2 + this.cellSize / 2;
      this.gridY = 40 + this.cellSize / 2;
      // Portrait or square screens push the grid 30 px lower; screens under 200 wide then replace
      // gridY with half a cell plus 25.
      if (GameCanvas.wdith <= GameCanvas.hieght) {
         this.gridY += 30;
      }

      if (GameCanvas.wdith < 200) {
         this.gridY = this.cellSize / 2 + 25;
      }

      this.rebuildButtons();
   }

   @Override
   public final void onEnter() {
      GameState.particles = new Vector<>();
      this.slotIds = new int[this.slotCount];
      // Twelve entries, matching slotCount and the fixed loop bound in updateAnimation.
      this.slots = new AnimatedSprite[12];
      this.locked = false;
      this.pageIndex = 0;
      this.rebuildButtons();
      super.setLastScreen(GameCanvas.cScreen);
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if (!this.locked) {
         boolean[] inputKey = GameCanvas.inputKey;
         // Left and right wrap across the whole grid, so right on box 11 goes to box 0.
         if (inputKey[4]) {
            inputKey[4] = false;
            --this.cursor;
            if (this.cursor < 0) {
               this.cursor = this.slotCount - 1;
            }
         }

         if (inputKey[6]) {
            inputKey[6] = false;
            ++this.cursor;
            if (this.cursor > this.slotCount - 1) {
               this.cursor = 0;
            }
         }

         // Up and down clamp instead of wrapping: down from box 10 lands on box 11.
         if (inputKey[8]) {
            inputKey[8] = false;
            this.cursor += this.columns;
            if (this.cursor > this.slotCount - 1) {
               this.cursor = this.slotCount - 1;
            }
         }

         if (inputKey[2]) {
            inputKey[2] = false;
            this.cursor -= this.columns;
            if (this.cursor < 0) {
               this.cursor = 0;
            }
         }

         if (GameCanvas.onClick) {
            // The tap maps to row * columns + column, with the half-cell offset picking the
            // nearest cell center. Taps outside the grid return early. A tap on the cursor cell
            // runs centerCommand first.
            int column = (GameCanvas.touchX - this.gridX + this.cellSize / 2) / this.cellSize;
            int row = (GameCanvas.yTouch - this.gridY + this.cellSize / 2) / this.cellSize;
            // Example: with gridX 45 and cell 50, a tap at x 90 gives (90 - 45 + 25) / 50 = 1.
            // Division truncates toward zero, so small negative sums also give column 0.
            if (column < 0 || row < 0 || column >= this.columns || row >= this.slotCount / this.columns) {
               return;
            }

            int index = this.columns * row + column;
            if (index == -1) {
               return;
            }

            if (index == this.cursor && this.centerCommand != null) {
               this.centerCommand.action.run();
            }

            this.cursor = index;
            if (this.cursor < 0) {
               this.cursor = 0;
            }

            if (this.cursor > this.slotCount - 1) {
               this.cursor = this.slotCount - 1;
            }
         }
      }

   }

   @Override
   public final void paintScreen(Graphics g) {
      Background.paint(g);

      for (int i = 0; i < labels.length; ++i) {
         TextRenderer.infoFont.drawString(g, labels[i], GameCanvas.wdith / 2, i * 20 + 5, 3);
      }

      if (timer != null) {
         timer.paint(g);
      }

      int column = 0;
      int row = 0;

      for (int i = 0; i < this.slotCount; ++i) {
         int x = this.gridX + column * this.cellSize;
         int y = this.gridY + this.cellSize * row;
         // The highlight square reaches 2 px past the box image on each side and is sized from the
         // image width for both sides. It is hidden while locked.
         if (i == this.cursor && !this.locked) {
            int boxWidth = BossTank.boxImage.getWidth();
            g.setColor(3374591);
            g.fillRect(x - 2 - boxWidth / 2, y - 2 - boxWidth / 2, boxWidth + 4, boxWidth + 4);
         }

         AnimatedSprite sprite = this.slots[i];
         // An opened slot's sprite is drawn at the same centre the closed box would use.
         if (sprite != null) {
            sprite.paint(g, x, y);
         } else {
            g.drawImage(BossTank.boxImage, x, y, 3);
         }

         ++column;
         if (column == this.columns) {
            ++row;
            column = 0;
         }
      }

      PlayerInfo info = TerrainMidlet.myInfo;
      TextRenderer.defaultFont.drawString(g, info.money + " " + Strings.primaryUnitText() + " - " + info.luong + " " + Strings.secondaryUnitText(), 5, GameCanvas.hieght - Screen.barHeight - 20, 0);

      // Each entry is cast to Bullet, so the shared particle list must hold only Bullets.
      for (int i = 0; i < GameState.particles.size(); ++i) {
         ((Bullet)GameState.particles.elementAt(i)).paint(g);
      }

      super.paintScreen(g);
   }

   @Override
   public final void updateAnimation() {
      // A flash lasts 20 frames, then clears and resets animTick.
      if (this.flashing) {
         ++this.animTick;
         if (this.animTick == 20) {
            this.animTick = 0;
            this.flashing = false;
         }
      }

      // Once its seconds go negative the timer is dropped, which also stops paintScreen drawing
      // it.
      if (timer != null) {
         timer.update();
         if (timer.seconds < 0) {
            timer = null;
         }
      }

      for (int i = 0; i < 12; ++i) {
         AnimatedSprite sprite = this.slots[i];
         if (sprite != null) {
            sprite.run();
         }
      }

      for (int i = 0; i < GameState.particles.size(); ++i) {
         ((Bullet)GameState.particles.elementAt(i)).update();
      }

   }

   /**
    * Linear search; returns null when no sprite has this id or every slot is empty.
    */
   public final AnimatedSprite findSlotById(int id) {
      for (int i = 0; i < this.slots.length; ++i) {
         AnimatedSprite sprite = this.slots[i];
         if (sprite != null && sprite.id == id) {
            return sprite;
         }
      }

      return null;
   }

   /**
    * While locked, the right side gets a continue command and the left is empty. While unlocked,
    * the left gets "Xong" and the right is empty. The open command stays in the center in both
    * cases.
    */
   public final void rebuildButtons() {
      if (this.locked) {
         this.rightCommand = new Command(Strings.continueText(), new BoxContinueAction(this));
      } else {
         this.rightCommand = null;
      }

      this.centerCommand = new Command(Strings.openText(), new GiftClaimAction(this));
      if (!this.locked) {
         this.leftCommand = new Command("Xong", new BoxDoneAction(this));
      } else {
         this.leftCommand = null;
      }
   }
}
