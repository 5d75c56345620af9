/*
 * Prize-wheel screen. Holding key 5, or touching above the footer, charges holdPower, and
 * releasing sends a spin request whose tier byte is chosen from money. The reply comes through
 * setResults, which hides the commands and starts the spin. onLogic then runs three phases,
 * spinning, stopping and settled, that pause, accelerate and coast the wheel into the won slot's
 * angle window, then slow it down, show the prize and restore the commands. onPaint draws sectors,
 * labels, hub, pointer and power bar from the same fields.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinWheelScreen extends BaseScreen {
   boolean spinActive;
   public static SpinWheelScreen instance;

   private static Image wheelImage;

   private static Image pointerImage;
   MenuItem menuButtonLeft;
   MenuItem menuButtonRight;
   MenuItem menuButtonCenter;
   private int wheelX;
   private int wheelY;
   private int wheelWidth;
   private int wheelHeight;
   /**
    * Wheel rotation in degrees; each paint and logic pass folds it back into [0, 360).
    */
   int angle;
   private int radius;
   /**
    * Counts ticks in two phases: the ten idle ticks after setResults, and the 30 one-degree creeps
    * at the end of a spin.
    */
   int tickCounter;
   /**
    * Ticks since the last slowdown step in the settled phase; every 15 it wraps to 0 and spinStep
    * drops by one.
    */
   int spinSpeed;
   /**
    * Degrees added to angle per tick while stopping or settled; it climbs to 29, then decays
    * toward 1.
    */
   int spinStep;
   /**
    * Degrees travelled in the settled phase; the slowdown ends once it reaches 2850.
    */
   int spinDistance;
   private int resultIndex;
   public int money;
   private Vector results;
   private int[] slotValues;
   private int[] slotColors;
   boolean spinning;
   boolean stopping;
   boolean settled;
   private boolean pointerFlag;
   int defaultMoney;
   int minBet;
   /**
    * Rest values are 250, 290 and 270; a pointer pass bumps each one and onLogic pulls it back by
    * 2 per tick.
    */
   private int barTimerA;
   private int barTimerB;
   private int barTimerC;
   /**
    * Charge from holding the spin input, 0 to 200; it must exceed 20 to send a request, and once
    * stopping it keeps the wheel at full speed for about holdPower / 2 ticks.
    */
   int holdPower;
   private SpriteSheet renderer;
   /**
    * Inclusive angle range that counts as landing on the won slot, set when the stopping phase
    * begins.
    */
   private int winStart;
   private int winEnd;
   /**
    * Set while the input is held; trySpin consumes it on release.
    */
   boolean pendingSpin;
   /**
    * Blocks charging once a request is sent, until the spin finishes or the state is reset.
    */
   boolean spinLocked;
   int spinCount;
   private String message;
   private int messageTimer;

   static {
      String imagePath = "" + "/vong.png";

      // If the first image fails, the second is never attempted; the failure is swallowed and the
      // fields stay as they were.
      try {
         wheelImage = Image.createImage(imagePath);
         pointerImage = Image.createImage("/kim.png");
      } catch (Exception e) {
         ;
      }
   }

   public SpinWheelScreen() {
      // Each entry is the wheel angle that puts that slot under the pointer, falling by 36 per
      // slot; slot 7 would be -13 and is stored as 0, which onLogic handles.
      int[] slotValues = new int[10];
      slotValues[0] = 239;
      slotValues[1] = 203;
      slotValues[2] = 167;
      slotValues[3] = 131;
      slotValues[4] = 95;
      slotValues[5] = 59;
      slotValues[6] = 23;
      slotValues[7] = 0;
      slotValues[8] = 311;
      slotValues[9] = 275;
      this.slotValues = slotValues;
      int[] slotColors = new int[10];
      // Five colours repeated, so sectors i and i + 5, which lie 180 degrees apart, share a
      // colour.
      slotColors[0] = 16315529;
      slotColors[1] = 9621318;
      slotColors[2] = 504643;
      slotColors[3] = 701933;
      slotColors[4] = 27571;
      slotColors[5] = 16315529;
      slotColors[6] = 9621318;
      slotColors[7] = 504643;
      slotColors[8] = 701933;
      slotColors[9] = 27571;
      this.slotColors = slotColors;
      // Centres the 170-pixel wheel, since 85 is half its size; a 240x320 canvas gives (35, 75).
      this.wheelX = GameCanvas.wdith / 2 - 85;
      this.wheelY = GameCanvas.hieght / 2 - 85;
      int wheelSize = 170;
      this.wheelWidth = wheelSize;
      this.wheelHeight = wheelSize;
      this.radius = wheelSize / 2;
      this.spinSpeed = 0;
      this.spinStep = 0;
      this.spinDistance = 0;
      Vector results = new Vector();
      this.results = results;
      int var9 = 1;
      this.spinCount = var9;
      this.message = null;
      this.messageTimer = 0;
      int var4 = 1000;
      // defaultMoney 1000 and minBet 1 are two of the four money values trySpin maps to a tier.
      this.defaultMoney = var4;
      this.minBet = var9;
      this.barTimerA = 250;
      this.barTimerB = 290;
      this.barTimerC = 270;
      this.renderer = GameState.barSprites;
      this.money = var4;
      MenuItem item = new MenuItem(Strings.spinButton(), new ButtonListener());
      this.menuButtonLeft = item;
      item = new MenuItem(Strings.menuButton(), new SpinMenuCommand(this));
      this.menuButtonCenter = item;
      item = new MenuItem(Strings.closeButton(), new ShowPrevScreenAction());
      this.menuButtonRight = item;
      // Key devices get the spin item as the centre command; touch devices spin by touching the
      // wheel area.
      if(!GameCanvas.isTouch) {
         this.centerCommand = this.menuButtonLeft;
      }

      this.rightCommand = this.menuButtonRight;
      this.leftCommand = this.menuButtonCenter;
      // If the wheel would reach into the footer, it is pinned 5 pixels from the top instead of
      // centred.
      if(this.wheelY + this.wheelWidth > GameCanvas.hieght - BaseScreen.footerHeight) {
         this.wheelY = 5;
      }

   }

   // Sends the spin request once the key or touch is released with enough power.
   private void trySpin() {
      if(this.pendingSpin) {
         this.pendingSpin = false;
         (new StringBuffer("[he] QUAY SO money= ")).append(this.money);
         // A release at 20 or less sends nothing and leaves holdPower as it is, so the next hold
         // keeps charging from there.
         if(this.holdPower > 20) {
            // money picks the tier byte: 1000 sends 0, 1 sends 1, 10000 sends 2 and 100000 sends
            // 3; any other value sends nothing and leaves the wheel unlocked.
            if(this.money == this.defaultMoney) {
               MessageSender.getInstance().sendByteIntCmd110((byte)0, this.spinCount);
               this.spinLocked = true;
            }

            if(this.money == this.minBet) {
               this.spinLocked = true;
               MessageSender.getInstance().sendByteIntCmd110((byte)1, this.spinCount);
            }

            if(this.money == 10000) {
               this.spinLocked = true;
               MessageSender.getInstance().sendByteIntCmd110((byte)2, this.spinCount);
            }

            if(this.money == 100000) {
               this.spinLocked = true;
               MessageSender.getInstance().sendByteIntCmd110((byte)3, this.spinCount);
            }
         }
      }

   }

   /**
    * Starts a spin toward slot wonIndex: the old vector is emptied and replaced by sectors, whose
    * entries label the wheel, and all commands stay hidden until onLogic restores them.
    */
   public final void setResults(Vector sectors, int wonIndex) {
      if(this.results != null) {
         this.results.removeAllElements();
      }

      this.results = sectors;
      this.resultIndex = wonIndex;
      this.centerCommand = null;
      this.rightCommand = null;
      this.leftCommand = null;
      // With angle and spinStep at 0, onLogic holds the wheel still for ten ticks before the
      // stopping phase.
      this.spinning = true;
      this.angle = 0;
      this.spinStep = 0;
   }

   /**
    * Full reset plus a summary message listing only the entries with a positive amount; spins is
    * the spin count shown in the text.
    */
   public final void showResults(Vector rewards, int wonIndex, int spins) {
      this.spinning = false;
      this.stopping = false;
      this.settled = false;
      this.angle = 0;
      this.tickCounter = 0;
      this.spinSpeed = 0;
      this.spinStep = 0;
      this.spinDistance = 0;
      this.holdPower = 0;
      if(this.results != null) {
         this.results.removeAllElements();
      }

      this.results = rewards;
      this.resultIndex = wonIndex;
      this.spinLocked = false;

      String text = (new StringBuilder("B\u1ea1n \u0111\u00e3 quay ")).append(spins).append(" l\u1ea7n\n\n").toString();
      for(int i = 0; i < rewards.size(); ++i) {
         ItemNotice reward = (ItemNotice)rewards.elementAt(i);
         if(reward.amount > 0) {
            text = (new StringBuilder()).append(text).append(reward.text).append("\n").toString();
         }
      }

      // Commands are not restored here; ResultCallback, passed to showMessage, restores them and
      // resets money and spinCount.
      GameCanvas.showMessage((new StringBuilder("K\u1ebft qu\u1ea3:")).append(text).toString(), new ResultCallback(this));
   }

   @Override
   public final void onEnter(BaseScreen prev) {
      // Records the previous screen, whose logic onLogic keeps running, and drops any spin in
      // progress with money back at the default.
      this.parent = prev;
      this.money = this.defaultMoney;
      this.spinLocked = false;
      this.spinning = false;
      this.stopping = false;
      this.settled = false;
      this.angle = 0;
      this.tickCounter = 0;
      this.spinSpeed = 0;
      this.spinStep = 0;
      this.spinDistance = 0;
      this.holdPower = 0;
      if(this.results != null) {
         this.results.removeAllElements();
      }

      super.onEnter(prev);
   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      if(!GameCanvas.isTouch) {
         // keyReleased[5] still counts as held, so the release tick adds its 5 too; charging from
         // 0 reaches the 200 cap after 40 ticks.
         if(!this.spinLocked && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
            this.pendingSpin = true;
            this.holdPower += 5;
            if(this.holdPower > 200) {
               this.holdPower = 200;
            }
         }

         // The request goes out on the first tick in which key 5 is neither down nor just
         // released.
         if(!GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5]) {
            this.trySpin();
         }
      }

      if(GameCanvas.isTouch) {
         if(!this.spinLocked && GameCanvas.onTouch) {
            int width = GameCanvas.wdith;
            int height = GameCanvas.hieght;
            // Only touches above the footer charge; touches on the footer strip do not.
            if(GameCanvas.checkClick(0, 0, width, height - BaseScreen.footerHeight)) {
               this.pendingSpin = true;
               this.holdPower += 5;
               if(this.holdPower > 200) {
                  this.holdPower = 200;
               }
            }
         }

         // Lifting the finger anywhere releases; trySpin does nothing unless a charge is pending.
         if(!GameCanvas.onTouch) {
            this.trySpin();
         }
      }

   }

   @Override
   public final void onPaint(Graphics g) {
      Background.draw(g);
      g.setColor(5526612);
      // A dark disc 4 pixels wider on every side forms the rim behind the sectors.
      g.fillArc(this.wheelX - 4, this.wheelY - 4, this.wheelWidth + 8, this.wheelHeight + 8, 0, 360);
      int centerX = this.wheelX + this.wheelWidth / 2;
      int centerY = this.wheelY + this.wheelWidth / 2;

      // Draws the ten 36-degree sectors; the angle is folded into [0, 360) before each use because
      // GameUtils.cos takes degrees.
      for(int sector = 0; sector < 10; ++sector) {
         // keep the angle within [0, 360)
         while(this.angle >= 360) {
            this.angle -= 360;
         }

         while(this.angle < 0) {
            this.angle += 360;
         }

         int sectorStart = sector * 36;
         // edgeX is the horizontal offset, at 4/5 of the radius, of this sector's starting edge,
         // scaled down by 1024 with >> 10; 0 puts the edge on the vertical line through the
         // centre.
         int edgeX = this.radius * 4 / 5 * GameUtils.cos(this.angle + sectorStart) >> 10;
         g.setColor(this.slotColors[sector]);
         g.fillArc(this.wheelX, this.wheelY, this.wheelWidth, this.wheelHeight, this.angle + sectorStart, 36);
         // One 90x90 quarter image, drawn with different flip transforms, makes up the frame's
         // four corners.
         g.drawRegion(wheelImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
         g.drawRegion(wheelImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
         g.drawRegion(wheelImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
         g.drawRegion(wheelImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
         if(this.stopping || this.settled) {
            int step = this.spinStep;
            int stepLength;
            // Example: spinStep 4 gives a band of 5, so the flag is set for edgeX from -5 to 0;
            // from spinStep 10 up the band is 15.
            if(step < 10) {
               stepLength = step + 1;
            } else {
               stepLength = 15;
            }

            // a slot edge passes the pointer during this step
            if(edgeX <= 0 && edgeX + stepLength >= 0) {
               this.pointerFlag = true;
            }
         }
      }

      for(int sector = 0; sector < 10; ++sector) {
         while(this.angle >= 360) {
            this.angle -= 360;
         }

         while(this.angle < 0) {
            this.angle += 360;
         }

         // Labels sit mid-sector, 18 degrees past each start, at 4/5 of the radius; the sine is
         // negated because screen y grows downward.
         int labelAngle = this.angle + sector * 36 + 18;
         int labelX = this.radius * 4 / 5 * GameUtils.cos(labelAngle) >> 10;
         int labelDy = -(this.radius * 4 / 5 * GameUtils.sin(labelAngle)) >> 10;
         labelX += this.wheelX + this.wheelWidth / 2;
         int labelY = this.wheelY + this.wheelWidth / 2 + labelDy - TextRenderer.instance.getLineHeight() / 2;
         // Sectors past the end of results stay unlabelled, so an empty vector leaves the wheel
         // blank.
         if(this.results.size() != 0 && sector < this.results.size()) {
            ItemNotice reward = (ItemNotice)this.results.elementAt(sector);
            if(reward.type == 0) {
               // Icons come from 16-pixel rows of iconImg offset by 2, so itemIndex 1 reads from y
               // = 48; the amount is drawn 10 pixels below.
               g.drawRegion(GameState.iconImg, 0, reward.itemIndex + 2 << 4, 16, 16, 0, labelX, labelY, 3);
               TextRenderer.instance.drawText(g, String.valueOf(reward.amount), labelX, labelY + 10, 3);
            }

            if(reward.type == 1) {
               String label = (new StringBuilder()).append(reward.amount).append(Strings.currencyName()).toString();
               TextRenderer.instance.drawText(g, label, labelX, labelY, 3);
            }

            if(reward.type == 2) {
               String label = (new StringBuilder()).append(reward.amount).append("XP").toString();
               TextRenderer.instance.drawText(g, label, labelX, labelY, 3);
            }
         }
      }

      g.setColor(16610328);
      // With radius 85 the hub is 42 pixels across at offset 64, which centres it at 85.
      int hubX = this.wheelX + this.radius - this.radius / 4;
      int hubY = this.wheelY + this.radius - this.radius / 4;
      int hubSize = this.radius * 2 / 4;
      g.fillArc(hubX, hubY, hubSize, hubSize, 0, 360);
      g.drawImage(pointerImage, centerX, centerY, 3);
      // Balances are drawn only on canvases at least 200 pixels tall, 40 and 20 pixels above the
      // footer.
      if(GameCanvas.hieght >= 200) {
         String moneyText = (new StringBuilder()).append(TerrainMidlet.myInfo.money).append(" ").append(Strings.currencyName()).toString();
         TextRenderer.instance.drawText(g, moneyText, 5, GameCanvas.hieght - BaseScreen.footerHeight - 40, 0);
         String goldText = (new StringBuilder()).append(TerrainMidlet.myInfo.gold).append(" ").append(Strings.goldName()).toString();
         TextRenderer.instance.drawText(g, goldText, 5, GameCanvas.hieght - BaseScreen.footerHeight - 20, 0);
      }

      int barX = GameCanvas.wdith / 2;
      int barY;
      // The power bar sits at top centre on tall screens and at mid-height otherwise, and moves to
      // x 35 on canvases 320 or more wide.
      if(GameCanvas.hieght > 220) {
         barY = 10;
      } else {
         barY = GameCanvas.hieght / 2 - 30;
      }

      if(GameCanvas.wdith >= 320) {
         barY = GameCanvas.hieght / 2 - 30;
         barX = 35;
      }

      this.renderer.drawFrame(3, barX, barY, 0, 3, g);
      // Frame 2 is revealed from the left in proportion to holdPower over a 54-pixel span centred
      // on barX; holdPower 100 shows 27 pixels.
      g.setClip(barX - 27, barY - 10, this.holdPower * 54 / 200, 80);
      this.renderer.drawFrame(2, barX, barY, 0, 3, g);
      // The clip is widened again before the base screen paints.
      g.setClip(0, 0, 1000, 1000);
      super.onPaint(g);
   }

   @Override
   public final void onLogic() {
      while(this.angle >= 360) {
         this.angle -= 360;
      }

      while(this.angle < 0) {
         this.angle += 360;
      }

      int var1;
      if(this.spinning) {
         var1 = this.tickCounter + 1;
         this.tickCounter = var1;
         // The wheel does not move during these ten ticks; on the tenth the winning window is
         // fixed.
         if(var1 == 10) {
            this.stopping = true;
            this.spinning = false;
            this.tickCounter = 0;
            var1 = this.resultIndex;
            this.winStart = Math.abs(this.slotValues[var1]);
            int var5;
            // Slot 7 is stored as 0, not 347, so its window here is only 0 to 13, and the stopping
            // check also accepts 347 to 360.
            if(var1 == 7) {
               var5 = 13;
            } else {
               var5 = 26;
            }

            this.winEnd = this.winStart + var5;
            GameUtils.randomRange(15, 18);
         }
      }

      if(this.stopping) {
         var1 = this.spinStep;
         int var3 = 29;
         if(var1 != var3) {
            // Acceleration adds steps of 0, 2, ..., 28 over 15 ticks, after which spinStep is
            // clamped to 29.
            this.angle += var1;
            this.spinStep = var1 + 2;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            if(this.spinStep >= var3) {
               this.spinStep = var3;
            }
         } else {
            // At full speed each tick burns 2 power, so holdPower 200 gives 99 more ticks of 29
            // degrees.
            this.holdPower -= 2;
            if(this.holdPower > 0) {
               this.angle += var3;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }
            } else {
               var1 = this.angle;
               // keep turning until the pointer is inside the winning slot
               if((var1 < this.winStart || var1 > this.winEnd) && (this.resultIndex != 7 || (var1 < this.winStart || var1 > this.winEnd) && (var1 < 347 || var1 > 360))) {
                  // 29 and 360 share no factor, so steps of 29 visit every angle in turn and this
                  // loop ends in the window within 360 ticks.
                  this.angle = var1 + var3;

                  while(this.angle >= 360) {
                     this.angle -= 360;
                  }
               } else {
                  // The slowdown starts at 29 degrees per tick with the distance counter cleared.
                  this.spinStep = var3;
                  this.spinDistance = 0;
                  this.stopping = false;
                  this.settled = true;
                  this.holdPower = 0;
               }
            }
         }
      }

      if(this.settled) {
         // Starting with spinSpeed at 0, steps 29 down to 23 cover 15 x 182 = 2730 degrees, then
         // six ticks at 22 pass 2850 at 2862.
         if(this.spinDistance < 2850) {
            this.spinDistance += this.spinStep;
            this.angle += this.spinStep;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            var1 = this.spinSpeed + 1;
            this.spinSpeed = var1;
            if(var1 == 15) {
               this.spinSpeed = 0;
               var1 = this.spinStep - 1;
               this.spinStep = var1;
               if(var1 < 1) {
                  this.spinStep = 1;
               }
            }
         } else {
            // The final creep turns one degree every second gameTick for 15 steps, then every
            // fourth, for 30 degrees in all.
            var1 = this.tickCounter;
            int var2;
            if(var1 >= 15) {
               var2 = 4;
            } else {
               var2 = 2;
            }

            if(GameCanvas.gameTick % (byte)var2 == 0) {
               this.tickCounter = var1 + 1;
               this.angle += 1;

               while(this.angle >= 360) {
                  this.angle -= 360;
               }
            }

            // Ending the spin unlocks charging, restores the commands, shows the won entry's text
            // and wakes one thread waiting on PacketHandler.lock; results must hold an element at
            // resultIndex.
            if(this.tickCounter == 30) {
               this.tickCounter = 0;
               this.spinDistance = 0;
               this.spinStep = 0;
               this.settled = false;
               this.spinLocked = false;
               this.centerCommand = this.menuButtonLeft;
               this.rightCommand = this.menuButtonRight;
               this.leftCommand = this.menuButtonCenter;
               GameCanvas.showMessage(((ItemNotice)this.results.elementAt(this.resultIndex)).text, new ResetFlagsAction(this));
               synchronized(PacketHandler.lock) {
                  PacketHandler.lock.notify();
               }
            }
         }
      }

      // onPaint sets pointerFlag; each pass during the slowdown bumps the three timers by spinStep
      // + 1, at least 3, up to caps of 260, 300 and 280.
      if(this.pointerFlag) {
         this.pointerFlag = false;
         if(this.spinDistance < 2850) {
            var1 = this.spinStep + 1;
            if(var1 < 3) {
               var1 = 3;
            }

            this.barTimerA += var1;
            if(this.barTimerA > 260) {
               this.barTimerA = 260;
            }

            this.barTimerB += var1;
            if(this.barTimerB >= 300) {
               this.barTimerB = 300;
            }

            this.barTimerC += var1;
            if(this.barTimerC >= 280) {
               this.barTimerC = 280;
            }
         }
      }

      // The stopping phase can take holdPower below 0, for example 1 to -1, so it is clamped to
      // 0..200 every tick.
      if(this.holdPower < 0) {
         this.holdPower = 0;
      }

      int var2 = this.holdPower;
      int var8 = 200;
      if(var2 > var8) {
         this.holdPower = var8;
      }

      // Each timer falls by 2 per tick and is clamped at its rest value: 255 goes to 253, then
      // 251, then 249 is lifted back to 250.
      var2 = this.barTimerA;
      var8 = 250;
      if(var2 != var8) {
         this.barTimerA = var2 - 2;
      }

      if(this.barTimerA < var8) {
         this.barTimerA = var8;
      }

      var2 = this.barTimerB;
      var8 = 290;
      if(var2 != var8) {
         this.barTimerB = var2 - 2;
      }

      if(this.barTimerB < var8) {
         this.barTimerB = var8;
      }

      var2 = this.barTimerC;
      var8 = 270;
      if(var2 != var8) {
         this.barTimerC = var2 - 2;
      }

      if(this.barTimerC < var8) {
         this.barTimerC = var8;
      }

      // The previous screen keeps running its logic underneath, so parent must have been set by
      // onEnter.
      this.parent.onLogic();
   }
}
