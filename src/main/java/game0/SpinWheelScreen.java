/*
 * Draws and animates a ten-sector prize wheel with a charge-and-release power bar. Holding key 5,
 * or touching above the command bar, charges power; a release with enough power sends a spin
 * request chosen by the bet and sets waitingResult. startSpin then supplies the sector items and
 * the winning index, and tick drives the wheel through starting, accelerating and decelerating
 * phases until it settles and shows the prize. paint reads the same angle, items and power fields,
 * and flags sector edges that pass the pointer for tick to consume.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinWheelScreen extends Screen {
   public static SpinWheelScreen instance;
   private static Image ringImage;
   private static Image needleImage;
   MenuCommand spinCommand;
   MenuCommand backCommand;
   MenuCommand menuCommand;
   private int wheelX;
   private int wheelY;
   private int wheelWidth;
   private int wheelHeight;
   /**
    * Rotation in degrees; the normalizing loops in tick and paint bring it back into 0 to 359
    * before use.
    */
   int angle;
   private int radius;
   /**
    * Counts the 10 warm-up ticks while starting, and later the one-degree crawl steps, ending the
    * spin at 30.
    */
   int tickCount;
   /**
    * Ticks since speed last dropped during deceleration; every 15th tick lowers speed by one.
    */
   int slowDownTick;
   int speed;
   /**
    * Degrees turned since deceleration began; at 2850 the wheel switches to the one-degree crawl.
    */
   int distance;
   /**
    * Winning sector index, used into items for the final message and into sectorAngles for the
    * stop window.
    */
   private int resultIndex;
   public int betMoney;
   /**
    * ItemDescription per sector; sector i gets a label only when i is below the vector's size, so
    * an empty vector draws a bare wheel.
    */
   private Vector items;
   private int[] sectorAngles;
   private int[] sectorColors;
   /**
    * Phase flags: starting hands over to accelerating, which hands over to decelerating, and each
    * handoff in tick clears the previous flag.
    */
   boolean starting;
   boolean accelerating;
   boolean decelerating;
   /**
    * Set in paint when a sector edge crosses the pointer and cleared by tick, which turns it into
    * a shake bump.
    */
   private boolean tickPassed;
   /**
    * Bet values matched in releaseSpin: basePrice selects request code 0 and ticketPrice selects
    * code 1.
    */
   int basePrice;
   int ticketPrice;
   /**
    * Bumped on each edge crossing, then decayed by 2 per tick back to their rest values 250, 290
    * and 270.
    */
   private int shakeA;
   private int shakeB;
   private int shakeC;
   /**
    * Charge from 0 to 200; the bar shows it, and once the wheel reaches top speed it buys extra
    * turns at 2 per tick.
    */
   int power;
   private RotatedSprite powerSprite;
   /**
    * Inclusive angle window; once power is spent, the full-speed turn ends only when angle lands
    * inside it.
    */
   private int stopAngleMin;
   private int stopAngleMax;
   boolean charging;
   /**
    * Set when a request is sent and blocks new charging until a result, a finished spin or a reset
    * clears it.
    */
   boolean waitingResult;
   /**
    * Count sent with each spin request.
    */
   int spinCount;
   private String message;
   private int messageTimer;

   static {
      // missing images are ignored
      try {
         ringImage = Image.createImage("/vong.png");
         needleImage = Image.createImage("/kim.png");
      } catch (Exception e) {
      }
   }

   public SpinWheelScreen() {
      // Start of the stop window for each result index; index 7's entry is 0, which is why tick
      // gives it a narrower window and also accepts 347 to 360.
      this.sectorAngles = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
      // Colors repeat every five sectors, and sectors five apart lie 180 degrees apart, so
      // opposite sectors share a color.
      this.sectorColors = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
      // Centers the 170-pixel wheel; 85 is half its size.
      this.wheelX = GameCanvas.wdith / 2 - 85;
      this.wheelY = GameCanvas.hieght / 2 - 85;
      this.wheelWidth = this.wheelHeight = 170;
      this.radius = this.wheelWidth / 2;
      this.distance = this.speed = this.slowDownTick = 0;
      this.items = new Vector();
      this.spinCount = 1;
      this.message = null;
      this.messageTimer = 0;
      this.basePrice = 1000;
      this.ticketPrice = 1;
      this.shakeA = 250;
      this.shakeB = 290;
      this.shakeC = 270;
      this.powerSprite = GameScreen.gaugeSprite;
      this.betMoney = this.basePrice;
      this.spinCommand = new MenuCommand(Strings.spinLabel(), new SpinAction());
      this.menuCommand = new MenuCommand(Strings.menuLabel(), new SpinMenuAction(this));
      this.backCommand = new MenuCommand(Strings.backLabel(), new ShowMainMenuAction());
      // On touch screens the left slot stays empty until a finished spin or a reset sets the spin
      // command; charging there is done by touch.
      if (!GameCanvas.isTouch) {
         this.leftCommand = this.spinCommand;
      }

      this.centerCommand = this.backCommand;
      this.rightCommand = this.menuCommand;
      // Moves the wheel to the top when centering would make it overlap the command bar.
      if (this.wheelY + this.wheelWidth > GameCanvas.hieght - commandBarHeight) {
         this.wheelY = 5;
      }
   }

   /**
    * Ends a charge: with power above 20 it sends a spin request whose code, 0 to 3, is picked by
    * the exact betMoney, and sets waitingResult; a weaker charge is dropped by zeroing power.
    * Example: four frames of charging from 0 give power 20, which is not above 20, so nothing is
    * sent.
    */
   private void releaseSpin() {
      if (this.charging) {
         this.charging = false;
         new StringBuffer("[he] QUAY SO money= ").append(this.betMoney);
         if (this.power > 20) {
            if (this.betMoney == this.basePrice) {
               PacketSender.getInstance().sendByteIntValue((byte)0, this.spinCount);
               this.waitingResult = true;
            }

            if (this.betMoney == this.ticketPrice) {
               this.waitingResult = true;
               PacketSender.getInstance().sendByteIntValue((byte)1, this.spinCount);
            }

            // Fixed bets of 10000 and 100000 map to codes 2 and 3; a betMoney matching none of the
            // four sends nothing and keeps the charged power.
            if (this.betMoney == 10000) {
               this.waitingResult = true;
               PacketSender.getInstance().sendByteIntValue((byte)2, this.spinCount);
            }

            if (this.betMoney == 100000) {
               this.waitingResult = true;
               PacketSender.getInstance().sendByteIntValue((byte)3, this.spinCount);
            }
         } else {
            this.power = 0;
         }
      }

   }

   /**
    * Receives the spin outcome: the new item vector and winning index replace the old ones, all
    * three commands are cleared until tick restores them when the wheel stops, and starting begins
    * the ten-tick warm-up. Power is left as charged, so it still decides how long the wheel runs
    * at top speed.
    */
   public final void startSpin(Vector result, int index) {
      if (this.items != null) {
         this.items.removeAllElements();
      }

      this.items = result;
      this.resultIndex = index;
      this.leftCommand = null;
      this.centerCommand = null;
      this.rightCommand = null;
      this.starting = true;
      this.angle = 0;
      this.speed = 0;
   }

   /**
    * Resets all motion, stores the items and clears waitingResult. It then shows a message made of
    * the spin count followed by one line per item with a positive amount, passing a ResetListener
    * that restores the idle state.
    */
   public final void showResult(Vector result, int index, int spins) {
      this.starting = false;
      this.accelerating = false;
      this.decelerating = false;
      this.angle = 0;
      this.tickCount = 0;
      this.slowDownTick = 0;
      this.speed = 0;
      this.distance = 0;
      this.power = 0;
      if (this.items != null) {
         this.items.removeAllElements();
      }

      this.items = result;
      this.resultIndex = index;
      this.waitingResult = false;
      StringBuilder builder = new StringBuilder();
      builder.append("Bạn đã quay ");
      builder.append(spins);
      builder.append(" lần\n\n");
      String text = builder.toString();

      for(int i = 0; i < result.size(); ++i) {
         ItemDescription item = (ItemDescription)result.elementAt(i);
         if (item.amount > 0) {
            StringBuilder line = new StringBuilder();
            line.append(text);
            line.append(item.text);
            line.append("\n");
            text = line.toString();
         }
      }

      StringBuilder summary = new StringBuilder();
      summary.append("Kết quả:");
      summary.append(text);
      GameCanvas.showMessage(summary.toString(), new ResetListener(this));
   }

   @Override
   public final void showFrom(Screen previous) {
      this.lastScreen = previous;
      this.betMoney = this.basePrice;
      this.waitingResult = false;
      this.starting = false;
      this.accelerating = false;
      this.decelerating = false;
      this.angle = 0;
      this.tickCount = 0;
      this.slowDownTick = 0;
      this.speed = 0;
      this.distance = 0;
      this.power = 0;
      if (this.items != null) {
         this.items.removeAllElements();
      }

      super.show();
   }

   @Override
   public final void updateKey() {
      super.updateKey();
      if (!GameCanvas.isTouch) {
         // keyReleased[5] counts as pressed in both checks, so a frame reporting a release still
         // charges and does not yet call releaseSpin.
         if (!this.waitingResult && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
            this.charging = true;
            this.power += 5;
            if (this.power > 200) {
               this.power = 200;
            }
         }

         if (!GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5]) {
            this.releaseSpin();
         }
      }

      if (GameCanvas.isTouch) {
         if (!this.waitingResult && GameCanvas.onTouch) {
            int width = GameCanvas.wdith;
            int height = GameCanvas.hieght - commandBarHeight;
            // Only touches above the command bar charge, so tapping the commands does not.
            if (GameCanvas.checkClick(0, 0, width, height)) {
               this.charging = true;
               this.power += 5;
               if (this.power > 200) {
                  this.power = 200;
               }
            }
         }

         if (!GameCanvas.onTouch) {
            this.releaseSpin();
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      Background.paint(g);
      g.setColor(5526612);
      // Border disc 4 pixels wider on each side than the wheel.
      g.fillArc(this.wheelX - 4, this.wheelY - 4, this.wheelWidth + 8, this.wheelHeight + 8, 0, 360);
      int centerX = this.wheelX + this.wheelWidth / 2;
      int centerY = this.wheelY + this.wheelWidth / 2;

      int index;
      for(index = 0; index < 10; ++index) {
         while(this.angle >= 360) {
            this.angle -= 360;
         }

         while(this.angle < 0) {
            this.angle += 360;
         }

         int sectorStart = index * 36;
         // Horizontal offset of this sector's leading edge at 4/5 of the radius (68 for radius
         // 85); the shift right by 10 divides the product by 1024.
         int edgeX = this.radius * 4 / 5 * GameUtil.cos(this.angle + sectorStart) >> 10;
         g.setColor(this.sectorColors[index]);
         // fillArc angles run counter-clockwise from three o'clock, so each sector spans 36
         // degrees starting at angle plus index times 36.
         g.fillArc(this.wheelX, this.wheelY, this.wheelWidth, this.wheelHeight, this.angle + sectorStart, 36);
         // Four 90x90 copies of the ring image, one per corner and each with its own transform,
         // frame the wheel.
         g.drawRegion(ringImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
         g.drawRegion(ringImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
         g.drawRegion(ringImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
         g.drawRegion(ringImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
         int step;
         // Crossing tolerance grows with speed: speed 3 gives 4, and any speed from 10 up gives
         // 15. Example: an edgeX of -3 at speed 3 lies within -4 to 0 and flags a crossing.
         if (this.accelerating || this.decelerating) {
            int current = this.speed;
            if (current < 10) {
               step = current + 1;
            } else {
               step = 15;
            }

            // a sector edge passed the pointer in this frame
            if (edgeX <= 0 && edgeX + step >= 0) {
               this.tickPassed = true;
            }
         }
      }

      for(index = 0; index < 10; ++index) {
         while(this.angle >= 360) {
            this.angle -= 360;
         }

         while(this.angle < 0) {
            this.angle += 360;
         }

         // label position in the middle of the sector
         int labelAngle = this.angle + index * 36 + 18;
         int offsetX = this.radius * 4 / 5 * GameUtil.cos(labelAngle) >> 10;
         // Screen y grows downward, hence the negated sine; both offsets use 4/5 of the radius and
         // the same division by 1024.
         int offsetY = -(this.radius * 4 / 5 * GameUtil.sin(labelAngle)) >> 10;
         int labelX = offsetX + (this.wheelX + this.wheelWidth / 2);
         int labelY = this.wheelY + this.wheelWidth / 2 + offsetY - TextRenderer.font.getHeight() / 2;
         ItemDescription item;
         if (this.items.size() != 0 && index < this.items.size()) {
            item = (ItemDescription)this.items.elementAt(index);
            if (item.kind == 0) {
               // Icon rows are 16 pixels tall and the shift applies to item + 2, so item 1 reads
               // the row at y 48; the amount is drawn 10 pixels lower.
               g.drawRegion(GameScreen.itemIcons, 0, item.item + 2 << 4, 16, 16, 0, labelX, labelY, 3);
               TextRenderer.font.drawString(g, String.valueOf(item.amount), labelX, labelY + 10, 3);
            }

            if (item.kind == 1) {
               TextRenderer font = TextRenderer.font;
               StringBuilder builder = new StringBuilder();
               builder.append(item.amount);
               builder.append(Strings.moneyUnit());
               String text = builder.toString();
               font.drawString(g, text, labelX, labelY, 3);
            }

            if (item.kind == 2) {
               TextRenderer font = TextRenderer.font;
               StringBuilder builder = new StringBuilder();
               builder.append(item.amount);
               builder.append("XP");
               String text = builder.toString();
               font.drawString(g, text, labelX, labelY, 3);
            }
         }
      }

      g.setColor(16610328);
      // Hub disc half the radius across, centered by insetting a quarter radius; with radius 85 it
      // is 42 pixels wide at offset 64.
      g.fillArc(this.wheelX + this.radius - this.radius / 4, this.wheelY + this.radius - this.radius / 4, this.radius * 2 / 4, this.radius * 2 / 4, 0, 360);
      g.drawImage(needleImage, centerX, centerY, 3);
      // Balances appear only on screens at least 200 pixels tall, 40 and 20 pixels above the
      // command bar.
      if (GameCanvas.hieght >= 200) {
         TextRenderer font = TextRenderer.font;
         StringBuilder moneyText = new StringBuilder();
         moneyText.append(TerrainMidlet.myInfo.money);
         moneyText.append(" ");
         moneyText.append(Strings.moneyUnit());
         String firstLine = moneyText.toString();
         font.drawString(g, firstLine, 5, GameCanvas.hieght - commandBarHeight - 40, 0);
         font = TextRenderer.font;
         StringBuilder secondText = new StringBuilder();
         secondText.append(TerrainMidlet.myInfo.gold);
         secondText.append(" ");
         secondText.append(Strings.secondMoneyUnit());
         String secondLine = secondText.toString();
         font.drawString(g, secondLine, 5, GameCanvas.hieght - commandBarHeight - 20, 0);
      }

      int barX = GameCanvas.wdith / 2;
      int barY;
      // Bar placement: near the top on tall screens, otherwise level with the wheel's middle;
      // screens 320 or wider move it to x 35 at that middle height.
      if (GameCanvas.hieght > 220) {
         barY = 10;
      } else {
         barY = GameCanvas.hieght / 2 - 30;
      }

      if (GameCanvas.wdith >= 320) {
         barY = GameCanvas.hieght / 2 - 30;
         barX = 35;
      }

      this.powerSprite.drawFrame(3, barX, barY, 0, 3, g);
      // Clip width is power scaled to the 54-pixel gauge, so power 100 reveals 27 pixels of frame
      // 2 drawn over frame 3; the later setClip lifts the clip for the base class.
      g.setClip(barX - 27, barY - 10, this.power * 54 / 200, 80);
      this.powerSprite.drawFrame(2, barX, barY, 0, 3, g);
      g.setClip(0, 0, 1000, 1000);
      super.paint(g);
   }

   /**
    * Advances one frame of the spin animation, then ticks lastScreen, so a previous screen must
    * have been recorded through showFrom.
    */
   @Override
   public final void tick() {
      while(this.angle >= 360) {
         this.angle -= 360;
      }

      while(this.angle < 0) {
         this.angle += 360;
      }

      if (this.starting) {
         ++this.tickCount;
         if (this.tickCount == 10) {
            this.accelerating = true;
            this.starting = false;
            this.tickCount = 0;
            // Stop window for the result runs from sectorAngles[resultIndex] to 26 degrees beyond
            // it, or 13 beyond for index 7. Example: index 0 gives 239 to 265.
            this.stopAngleMin = Math.abs(this.sectorAngles[this.resultIndex]);
            if (this.resultIndex == 7) {
               this.stopAngleMax = this.stopAngleMin + 13;
            } else {
               this.stopAngleMax = this.stopAngleMin + 26;
            }

            GameUtil.randomRange(15, 18);
         }
      }

      spin:
      if (this.accelerating) {
         // Ramps speed by 2 per tick from 0, capped at 29 on the step after 28, so top speed
         // arrives after 15 ticks.
         int step = this.speed;
         if (step != 29) {
            this.angle += step;
            this.speed = step + 2;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            if (this.speed >= 29) {
               this.speed = 29;
            }
         } else {
            // At top speed the charge is spent at 2 per tick, and each tick with power left adds a
            // 29-degree turn; power 100 yields 49 such turns.
            this.power -= 2;
            if (this.power > 0) {
               this.angle += 29;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }

               break spin;
            }

            int current = this.angle;
            // keep turning at full speed until the wheel reaches the result sector
            if ((current < this.stopAngleMin || current > this.stopAngleMax) && (this.resultIndex != 7 || (current < this.stopAngleMin || current > this.stopAngleMax) && (current < 347 || current > 360))) {
               this.angle = current + 29;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }

               break spin;
            }

            // Inside the window: deceleration begins from speed 29 with distance reset and the
            // charge cleared.
            this.speed = 29;
            this.distance = 0;
            this.accelerating = false;
            this.decelerating = true;
            this.power = 0;
         }
      }

      if (this.decelerating) {
         // Coasts 2850 degrees while speed drops by one every 15 ticks, never below 1. Example:
         // with slowDownTick at 0, fifteen ticks at each speed from 29 down to 23 cover 2730, and
         // six more at 22 reach 2862.
         if (this.distance < 2850) {
            this.distance += this.speed;
            this.angle += this.speed;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            ++this.slowDownTick;
            if (this.slowDownTick == 15) {
               this.slowDownTick = 0;
               --this.speed;
               if (this.speed < 1) {
                  this.speed = 1;
               }
            }
         } else {
            // Final crawl of one degree per step, every 2nd game tick for the first 15 steps and
            // every 4th after that, ending after 30 steps.
            int interval;
            if (this.tickCount >= 15) {
               interval = 4;
            } else {
               interval = 2;
            }

            if (GameCanvas.gameTick % interval == 0) {
               ++this.tickCount;
               ++this.angle;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }
            }

            // Spin finished: the commands return, the winning item's text is shown, and notify
            // wakes one thread waiting on MessageHandler.lock, if any.
            if (this.tickCount == 30) {
               this.tickCount = 0;
               this.distance = 0;
               this.speed = 0;
               this.decelerating = false;
               this.waitingResult = false;
               this.leftCommand = this.spinCommand;
               this.centerCommand = this.backCommand;
               this.rightCommand = this.menuCommand;
               GameCanvas.showMessage(((ItemDescription)this.items.elementAt(this.resultIndex)).text, new ResetFlagsAction(this));
               synchronized(MessageHandler.lock) {
                  MessageHandler.lock.notify();
               }
            }
         }
      }

      // Edge crossings before the crawl bump the shake values by speed plus one, at least 3; at
      // speed 29 a push of 30 reaches every cap.
      if (this.tickPassed) {
         this.tickPassed = false;
         if (this.distance < 2850) {
            int push = this.speed + 1;
            if (push < 3) {
               push = 3;
            }

            this.shakeA += push;
            if (this.shakeA > 260) {
               this.shakeA = 260;
            }

            this.shakeB += push;
            if (this.shakeB >= 300) {
               this.shakeB = 300;
            }

            this.shakeC += push;
            if (this.shakeC >= 280) {
               this.shakeC = 280;
            }
         }
      }

      // Keeps power within 0 to 200 after the spending per tick.
      if (this.power < 0) {
         this.power = 0;
      }

      if (this.power > 200) {
         this.power = 200;
      }

      // Each shake value falls 2 per tick and is floored at its rest value, so a capped bump
      // decays in 5 ticks.
      if (this.shakeA != 250) {
         this.shakeA -= 2;
      }

      if (this.shakeA < 250) {
         this.shakeA = 250;
      }

      if (this.shakeB != 290) {
         this.shakeB -= 2;
      }

      if (this.shakeB < 290) {
         this.shakeB = 290;
      }

      if (this.shakeC != 270) {
         this.shakeC -= 2;
      }

      if (this.shakeC < 270) {
         this.shakeC = 270;
      }

      this.lastScreen.tick();
   }
    public boolean clickLocked;
    public int betLevel;
    /**
     * Entry from a Director: passes it to showFrom, so it becomes lastScreen and is ticked along
     * with the wheel.
     */
    public void enter(Director lobby) {
        showFrom(lobby);
    }
    public int money;
    public int startMoney;
    public int selectedBet;
    public int smallBet;
    public Screen lastScreen;
    public boolean spinning;
}
