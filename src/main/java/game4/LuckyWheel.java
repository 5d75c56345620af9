/*
 * A ten-segment prize wheel screen. Holding the select key, or touching above the command bar,
 * fills the pressTicks power meter. On release, payoutSpin sends a request whose byte code depends
 * on money, then locks further input. setResults supplies the reward list and winning index and
 * starts the animation. tick then moves the wheel through three phases, spinning, stopping and
 * settling, and leaves the winning segment under the pointer. At the end it shows the reward text
 * and notifies PacketHandler.lock. paint draws the segments, the reward labels, the balances and
 * the meter from the same shared fields.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LuckyWheel extends BaseScreen2 {
   public static LuckyWheel instance;
   private static Image frameImage;
   private static Image pointerImage;
   Command spinButton;
   Command exitButton;
   Command wheelButton;
   /**
    * The 170×170 wheel starts centred on the canvas. The constructor moves it up to y=5 if its
    * bottom would reach the command bar.
    */
   private int wheelX = GameCanvas.wdith / 2 - 85;
   private int wheelY = GameCanvas.hieght / 2 - 85;
   private int wheelWidth = 170;
   private int wheelHeight = 170;
   /**
    * The angle is in degrees and is kept in [0,360) by the wrap loops in tick and paint.
    */
   int angle;
   private int radius;
   int tickCounter;
   int slowdownCounter;
   /**
    * speed is the number of degrees added per tick. travelled totals the degrees covered during
    * settling, which slows down until it reaches 2850.
    */
   int speed;
   int travelled;
   /**
    * The index of the winning segment, used both in results and in stopAngles.
    */
   private int resultIndex;
   public int money;
   private Vector results;
   // Mảng 1: Góc dừng của từng ô
   private int[] stopAngles = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
   // Mảng 2: Màu sắc tương ứng
   private int[] segmentColors = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};

   /**
    * Phase flags. tick runs spinning for 10 ticks, then stopping, then settling, and each phase
    * clears its own flag as it hands over to the next.
    */
   boolean spinning;
   boolean stopping;
   boolean settling;
   /**
    * paint sets this when a segment edge passes the vertical centre line while slowing. tick
    * consumes it to bump the panel offsets.
    */
   private boolean flash;
   int baseMoney = 1000;
   int betStep = 1;
   /**
    * Resting values for three offsets. tick pushes them up to at most 260/300/280 on a flash and
    * decays them by 2 per tick back to these values.
    */
   private int panelOffsetA = 250;
   private int panelOffsetB = 290;
   private int panelOffsetC = 270;
   /**
    * The power meter, from 0 to 200. It grows by 5 per frame while input is held, and while at top
    * speed it drains by 2 per tick, keeping the wheel turning.
    */
   int pressTicks;
   private RotatedSpriteSheet spriteDrawer;
   /** Spins bought at once, and whether the wheel may spin. */
   public int spinCount = 1;
   public boolean spinEnabled;
   /**
    * The angle window that ends the stopping phase. It starts at stopAngles[resultIndex] and is 26
    * degrees wide, or 13 for index 7. For example, index 2 gives 167..193.
    */
   private int windowStart;
   private int windowEnd;
   /**
    * Set while input is held. payoutSpin consumes it once the key or touch is released.
    */
   boolean pendingSpin;
   /**
    * While true, presses no longer build up. It is cleared when a spin finishes or a result dialog
    * is acknowledged.
    */
   boolean spinLocked;
   int bet;
   private String message;
   private int pendingValue;

   static {
      // Both images load once per class. A load failure is caught, and the field that failed stays
      // unset.
      String path = "/vong.png";

      try {
         frameImage = Image.createImage(path);
         pointerImage = Image.createImage("/kim.png");
      } catch (Exception e) {
      }
   }

   public LuckyWheel() {
      // radius is half of 170, so 85. Non-touch devices get the spin command on the centre key;
      // touch devices spin by tapping the screen instead.
      this.radius = this.wheelHeight / 2;
      this.slowdownCounter = 0;
      this.speed = 0;
      this.travelled = 0;
      this.results = new Vector();
      this.bet = 1;
      this.message = null;
      this.pendingValue = 0;
      this.spriteDrawer = GameScreen.hudBar;
      this.money = this.baseMoney;
      this.spinButton = new Command(Strings.spinText(), new SpinAction());
      this.wheelButton = new Command(Strings.wheelText(), new RollMenuAction(this));
      this.exitButton = new Command(Strings.exitText(), new ReturnToListAction());
      if (!GameCanvas.isTouch) {
         this.centerCommand = this.spinButton;
      }

      this.rightCommand = this.exitButton;
      this.middleCommand = this.wheelButton;
      // With wheelY = height/2 - 85, the bottom of the wheel is at height/2 + 85. When that
      // crosses into the command bar, the wheel is pinned near the top.
      if (this.wheelY + this.wheelWidth > GameCanvas.hieght - BaseScreen2.commandBarHeight) {
         this.wheelY = 5;
      }
   }

   /**
    * Acts only once per press, because pendingSpin is cleared first. A request goes out only if
    * the meter passed 20, which takes 5 frames of holding (25). Codes 0 to 3 are chosen by money
    * equalling baseMoney, betStep, 10000 or 100000, and each sends bet and sets spinLocked. If
    * money matches none of them, nothing is sent and input stays unlocked.
    */
   private void payoutSpin() {
      if (this.pendingSpin) {
         this.pendingSpin = false;
         (new StringBuffer("[he] QUAY SO money= ")).append(this.money);
         if (this.pressTicks > 20) {
            if (this.money == this.baseMoney) {
               MessageSender.getInstance().sendByteIntPair((byte)0, this.bet);
               this.spinLocked = true;
            }

            if (this.money == this.betStep) {
               this.spinLocked = true;
               MessageSender.getInstance().sendByteIntPair((byte)1, this.bet);
            }

            if (this.money == 10000) {
               this.spinLocked = true;
               MessageSender.getInstance().sendByteIntPair((byte)2, this.bet);
            }

            if (this.money == 100000) {
               this.spinLocked = true;
               MessageSender.getInstance().sendByteIntPair((byte)3, this.bet);
            }
         }
      }

   }

   /**
    * Clears the old vector before replacing it. It hides all three commands so the screen cannot
    * be left mid-spin, and restarts the animation from angle 0 and speed 0.
    */
   public final void setResults(Vector newResults, int index) {
      if (this.results != null) {
         this.results.removeAllElements();
      }

      this.results = newResults;
      this.resultIndex = index;
      this.centerCommand = null;
      this.rightCommand = null;
      this.middleCommand = null;
      this.spinning = true;
      this.angle = 0;
      this.speed = 0;
   }

   /**
    * Resets every animation field without spinning. The dialog lists only rewards with a positive
    * amount, one per line, after the spin-count header. WheelResultCallback restores the idle
    * state when the dialog is dismissed.
    */
   public final void showResults(Vector rewards, int index, int spinCount) {
      this.spinning = false;
      this.stopping = false;
      this.settling = false;
      this.angle = 0;
      this.tickCounter = 0;
      this.slowdownCounter = 0;
      this.speed = 0;
      this.travelled = 0;
      this.pressTicks = 0;
      if (this.results != null) {
         this.results.removeAllElements();
      }

      this.results = rewards;
      this.resultIndex = index;
      this.spinLocked = false;
      String text = "Bạn đã quay " + spinCount + " lần\n\n";

      for(int i = 0; i < rewards.size(); ++i) {
         RewardText reward = (RewardText)rewards.elementAt(i);
         if (reward.amount > 0) {
            text = text + reward.text + "\n";
         }
      }

      GameCanvas.showDialog("Kết quả:" + text, new WheelResultCallback(this));
   }

   @Override
   public final void enter(BaseScreen2 previous) {
      // previous becomes nextScreen, which tick keeps ticking underneath this one. Every spin
      // field is reset so each visit starts idle.
      this.nextScreen = previous;
      this.money = this.baseMoney;
      this.spinLocked = false;
      this.spinning = false;
      this.stopping = false;
      this.settling = false;
      this.angle = 0;
      this.tickCounter = 0;
      this.slowdownCounter = 0;
      this.speed = 0;
      this.travelled = 0;
      this.pressTicks = 0;
      if (this.results != null) {
         this.results.removeAllElements();
      }

      super.show();
   }

   @Override
   public final void update() {
      super.update();
      if (!GameCanvas.isTouch) {
         // inputKey[5] or keyReleased[5] counts as held. The meter is capped at 200, which takes
         // 40 frames.
         if (!this.spinLocked && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
            this.pendingSpin = true;
            this.pressTicks += 5;
            if (this.pressTicks > 200) {
               this.pressTicks = 200;
            }
         }

         // Runs on every idle frame. payoutSpin returns at once unless a press is pending.
         if (!GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5]) {
            this.payoutSpin();
         }
      }

      if (GameCanvas.isTouch) {
         if (!this.spinLocked && GameCanvas.onTouch) {
            // Only touches above the command bar count, so the softkeys stay usable.
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.commandBarHeight)) {
               this.pendingSpin = true;
               this.pressTicks += 5;
               if (this.pressTicks > 200) {
                  this.pressTicks = 200;
               }
            }
         }

         if (!GameCanvas.onTouch) {
            this.payoutSpin();
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      LuckyWheel wheel = this;
      Assets.drawBackground(g);
      g.setColor(5526612);
      // A disc 4 pixels larger on each side, drawn behind the segments as a rim.
      g.fillArc(this.wheelX - 4, this.wheelY - 4, this.wheelWidth + 8, this.wheelHeight + 8, 0, 360);
      int centerX = this.wheelX + this.wheelWidth / 2;
      int centerY = this.wheelY + this.wheelWidth / 2;

      int index;
      int offset;
      int dx;
      for(index = 0; index < 10; ++index) {
         while(wheel.angle >= 360) {
            wheel.angle -= 360;
         }

         while(wheel.angle < 0) {
            wheel.angle += 360;
         }

         // Each segment covers 36 degrees starting at angle + index*36, with Graphics arcs
         // measured counter-clockwise from three o'clock.
         offset = index * 36;
         // The leading edge's x, relative to the centre, at 4/5 of the radius. The cosine result
         // is shifted right by 10, so it is treated as 1024-scaled.
         dx = wheel.radius * 4 / 5 * GameUtil.cos(wheel.angle + offset) >> 10;
         g.setColor(wheel.segmentColors[index]);
         g.fillArc(wheel.wheelX, wheel.wheelY, wheel.wheelWidth, wheel.wheelHeight, wheel.angle + offset, 36);
         // The 90×90 corner image is drawn four times with different transforms to form the frame
         // corners.
         g.drawRegion(frameImage, 0, 0, 90, 90, 0, wheel.wheelX - 5, wheel.wheelY - 5, 0);
         g.drawRegion(frameImage, 0, 0, 90, 90, 2, wheel.wheelX + 85, wheel.wheelY - 5, 0);
         g.drawRegion(frameImage, 0, 0, 90, 90, 1, wheel.wheelX - 5, wheel.wheelY + 85, 0);
         g.drawRegion(frameImage, 0, 0, 90, 90, 7, wheel.wheelX + 85, wheel.wheelY + 85, 0);
         if (wheel.stopping || wheel.settling) {
            // step matches how far the edge may move in one tick: speed+1 below 10, otherwise 15.
            // For example, speed 5 gives step 6, so any edge with dx in [-6,0] triggers a flash.
            int step = wheel.speed < 10 ? wheel.speed + 1 : 15;
            if (dx <= 0 && dx + step >= 0) {
               wheel.flash = true;
            }
         }
      }

      for(index = 0; index < 10; ++index) {
         while(wheel.angle >= 360) {
            wheel.angle -= 360;
         }

         while(wheel.angle < 0) {
            wheel.angle += 360;
         }

         // Labels sit at the middle of each segment (+18 degrees) at 4/5 of the radius. y is
         // negated because screen y grows downward.
         offset = wheel.angle + index * 36 + 18;
         dx = wheel.radius * 4 / 5 * GameUtil.cos(offset) >> 10;
         int dy = -(wheel.radius * 4 / 5 * GameUtil.sin(offset)) >> 10;
         int labelX = dx + (wheel.wheelX + wheel.wheelWidth / 2);
         int labelY = wheel.wheelY + wheel.wheelWidth / 2 + dy - TextRenderer.normalFont.getHeight() / 2;
         // Only as many labels as there are results are drawn. Type 0 shows an item icon with its
         // amount below, type 1 shows money, and type 2 shows XP.
         if (wheel.results.size() != 0 && index < wheel.results.size()) {
            RewardText reward = (RewardText)wheel.results.elementAt(index);
            if (reward.type == 0) {
               // + binds before <<, so the icon row is (itemIndex+2)*16. For example, itemIndex 1
               // reads from y=48.
               g.drawRegion(GameScreen.itemImage, 0, reward.itemIndex + 2 << 4, 16, 16, 0, labelX, labelY, 3);
               TextRenderer.normalFont.drawString(g, String.valueOf(reward.amount), labelX, labelY + 10, 3);
            }

            if (reward.type == 1) {
               TextRenderer.normalFont.drawString(g, reward.amount + Strings.moneyUnit(), labelX, labelY, 3);
            }

            if (reward.type == 2) {
               TextRenderer.normalFont.drawString(g, reward.amount + "XP", labelX, labelY, 3);
            }
         }
      }

      g.setColor(16610328);
      // The hub disc has a diameter of radius/2, which is 42. It starts radius - radius/4 = 64
      // pixels in, so it is centred at 85.
      g.fillArc(wheel.wheelX + wheel.radius - wheel.radius / 4, wheel.wheelY + wheel.radius - wheel.radius / 4, wheel.radius * 2 / 4, wheel.radius * 2 / 4, 0, 360);
      g.drawImage(pointerImage, centerX, centerY, 3);
      // Balances are drawn only on screens at least 200 pixels tall.
      if (GameCanvas.hieght >= 200) {
         TextRenderer.normalFont.drawString(g, TerrainMidlet.myInfo.money + " " + Strings.moneyUnit(), 5, GameCanvas.hieght - BaseScreen2.commandBarHeight - 40, 0);
         TextRenderer.normalFont.drawString(g, TerrainMidlet.myInfo.gems + " " + Strings.secondMoneyUnit(), 5, GameCanvas.hieght - BaseScreen2.commandBarHeight - 20, 0);
      }

      int barX = GameCanvas.wdith / 2;
      // The meter sits top-centre on tall screens and mid-left on screens at least 320 pixels
      // wide.
      int barY = GameCanvas.hieght > 220 ? 10 : GameCanvas.hieght / 2 - 30;
      if (GameCanvas.wdith >= 320) {
         barY = GameCanvas.hieght / 2 - 30;
         barX = 35;
      }

      this.spriteDrawer.drawFrame(3, barX, barY, 0, 3, g);
      // The clip width is pressTicks*54/200, revealing the filled frame in proportion. For
      // example, 100 gives 27 pixels and 200 gives 54. The clip is reopened before super.paint.
      g.setClip(barX - 27, barY - 10, this.pressTicks * 54 / 200, 80);
      this.spriteDrawer.drawFrame(2, barX, barY, 0, 3, g);
      g.setClip(0, 0, 1000, 1000);
      super.paint(g);
   }

   @Override
   public final void tick() {
      while(this.angle >= 360) {
         this.angle -= 360;
      }

      while(this.angle < 0) {
         this.angle += 360;
      }

      int value;
      if (this.spinning) {
         ++this.tickCounter;
         // After 10 ticks the target window is fixed from the winning segment and the wheel starts
         // accelerating.
         if (this.tickCounter == 10) {
            this.stopping = true;
            this.spinning = false;
            this.tickCounter = 0;
            value = this.resultIndex;
            this.windowStart = Math.abs(this.stopAngles[value]);
            // Index 7 has stop angle 0, so its window is 0..13. Index 0 gives 239..265.
            this.windowEnd = this.windowStart + (value == 7 ? 13 : 26);
            GameUtil.randomRange(15, 18);
         }
      }

      stopPhase:
      if (this.stopping) {
         // Speed climbs by 2 per tick: 0, 2, ..., 28, then 30, which is clamped to 29. Top speed
         // is reached after 15 ticks.
         if (this.speed != 29) {
            this.angle += this.speed;
            this.speed += 2;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            if (this.speed >= 29) {
               this.speed = 29;
            }
         } else {
            // At top speed the meter drains by 2 per tick while the wheel keeps moving 29 degrees
            // per tick. A meter of 100 adds 50 ticks.
            value = this.pressTicks - 2;
            this.pressTicks = value;
            if (value > 0) {
               this.angle += 29;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }

               break stopPhase;
            }

            // Quay tiếp cho đến khi kim nằm trong vùng của ô trúng thưởng
            if ((this.angle < this.windowStart || this.angle > this.windowEnd) && (this.resultIndex != 7 || (this.angle < this.windowStart || this.angle > this.windowEnd) && (this.angle < 347 || this.angle > 360))) {
               this.angle += 29;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }

               break stopPhase;
            }

            // Reached once the angle is inside the window, or for index 7 also inside 347..360.
            // The meter is emptied and deceleration begins.
            this.speed = 29;
            this.travelled = 0;
            this.stopping = false;
            this.settling = true;
            this.pressTicks = 0;
         }
      }

      if (this.settling) {
         // Moves by speed each tick until 2850 degrees have been covered. Speed drops by 1 every
         // 15 ticks and never goes below 1.
         if (this.travelled < 2850) {
            this.travelled += this.speed;
            this.angle += this.speed;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            ++this.slowdownCounter;
            if (this.slowdownCounter == 15) {
               this.slowdownCounter = 0;
               --this.speed;
               if (this.speed < 1) {
                  this.speed = 1;
               }
            }
         } else {
            // After that the wheel creeps 1 degree every 2 frames for the first 15 steps, then
            // every 4 frames. That is 30 degrees in total.
            value = this.tickCounter >= 15 ? 4 : 2;
            if (GameCanvas.gameTick % (byte)value == 0) {
               ++this.tickCounter;
               ++this.angle;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }
            }

            // After 30 creep steps the wheel becomes idle again. The softkeys return and the
            // winning reward's text is shown.
            if (this.tickCounter == 30) {
               this.tickCounter = 0;
               this.travelled = 0;
               this.speed = 0;
               this.settling = false;
               this.spinLocked = false;
               this.centerCommand = this.spinButton;
               this.rightCommand = this.exitButton;
               this.middleCommand = this.wheelButton;
               GameCanvas.showDialog(((RewardText)this.results.elementAt(this.resultIndex)).text, new UnlockSpinAction(this));
               // Wakes a thread waiting on PacketHandler.lock once the spin has finished.
               synchronized(PacketHandler.lock) {
                  PacketHandler.lock.notify();
               }
            }
         }
      }

      // Flash bumps are applied only before settling has covered 2850 degrees. The bump is
      // speed+1, with a minimum of 3.
      if (this.flash) {
         this.flash = false;
         if (this.travelled < 2850) {
            int step = this.speed + 1;
            if (step < 3) {
               step = 3;
            }

            this.panelOffsetA += step;
            if (this.panelOffsetA > 260) {
               this.panelOffsetA = 260;
            }

            this.panelOffsetB += step;
            if (this.panelOffsetB >= 300) {
               this.panelOffsetB = 300;
            }

            this.panelOffsetC += step;
            if (this.panelOffsetC >= 280) {
               this.panelOffsetC = 280;
            }
         }
      }

      // The meter can go below zero after the drain by 2, so it is clamped back into 0..200.
      if (this.pressTicks < 0) {
         this.pressTicks = 0;
      }

      if (this.pressTicks > 200) {
         this.pressTicks = 200;
      }

      // Offsets decay by 2 per tick and are then clamped, because odd distances overshoot. For
      // example, 255 goes to 253, 251, then 249, which is clamped to 250.
      if (this.panelOffsetA != 250) {
         this.panelOffsetA -= 2;
      }

      if (this.panelOffsetA < 250) {
         this.panelOffsetA = 250;
      }

      if (this.panelOffsetB != 290) {
         this.panelOffsetB -= 2;
      }

      if (this.panelOffsetB < 290) {
         this.panelOffsetB = 290;
      }

      if (this.panelOffsetC != 270) {
         this.panelOffsetC -= 2;
      }

      if (this.panelOffsetC < 270) {
         this.panelOffsetC = 270;
      }

      // Ticks the previous screen too, so it keeps running behind the wheel.
      this.nextScreen.tick();
   }
}
