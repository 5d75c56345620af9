package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen for a spin wheel: the player builds hold power by pressing, a spin request goes out on
 * release, and the wheel turns until the result slot from the server sits under the pointer.
 */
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
   int angle;
   private int radius;
   int tickCounter;
   int spinSpeed;
   int spinStep;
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
   private int barTimerA;
   private int barTimerB;
   private int barTimerC;
   int holdPower;
   private SpriteSheet renderer;
   private int winStart;
   private int winEnd;
   boolean pendingSpin;
   boolean spinLocked;
   int spinCount;
   private String message;
   private int messageTimer;

   static {
      // Both images load once for the class; if either fails the exception is ignored and the
      // field stays null, so later drawing depends on the load succeeding.
      String var0 = "" + "/vong.png";

      try {
         wheelImage = Image.createImage(var0);
         pointerImage = Image.createImage("/kim.png");
      } catch (Exception var3) {
         ;
      }
   }

   public SpinWheelScreen() {
      // Start angle in degrees for each of the ten slots, 36 degrees apart and going down from 239
      // with wraparound; onLogic uses these as the winning window for the result index.
      int[] var1 = new int[10];
      var1[0] = 239;
      var1[1] = 203;
      var1[2] = 167;
      var1[3] = 131;
      var1[4] = 95;
      var1[5] = 59;
      var1[6] = 23;
      var1[7] = 0;
      var1[8] = 311;
      var1[9] = 275;
      this.slotValues = var1;
      int[] var2 = new int[10];
      var2[0] = 16315529;
      var2[1] = 9621318;
      var2[2] = 504643;
      var2[3] = 701933;
      var2[4] = 27571;
      var2[5] = 16315529;
      var2[6] = 9621318;
      var2[7] = 504643;
      var2[8] = 701933;
      var2[9] = 27571;
      this.slotColors = var2;
      // Centres a 170-pixel wheel: 85 is half its width.
      this.wheelX = GameCanvas.wdith / 2 - 85;
      this.wheelY = GameCanvas.hieght / 2 - 85;
      int var6 = 170;
      this.wheelWidth = var6;
      this.wheelHeight = var6;
      this.radius = var6 / 2;
      this.spinSpeed = 0;
      this.spinStep = 0;
      this.spinDistance = 0;
      Vector var8 = new Vector();
      this.results = var8;
      int var9 = 1;
      this.spinCount = var9;
      this.message = null;
      this.messageTimer = 0;
      int var4 = 1000;
      this.defaultMoney = var4;
      this.minBet = var9;
      this.barTimerA = 250;
      this.barTimerB = 290;
      this.barTimerC = 270;
      this.renderer = GameState.barSprites;
      this.money = var4;
      MenuItem var10 = new MenuItem(Strings.spinButton(), new ButtonListener());
      this.menuButtonLeft = var10;
      var10 = new MenuItem(Strings.menuButton(), new SpinMenuCommand(this));
      this.menuButtonCenter = var10;
      var10 = new MenuItem(Strings.closeButton(), new ShowPrevScreenAction());
      this.menuButtonRight = var10;
      if(!GameCanvas.isTouch) {
         this.centerCommand = this.menuButtonLeft;
      }

      // Touch devices get no default focus, only the side soft keys.
      this.rightCommand = this.menuButtonRight;
      this.leftCommand = this.menuButtonCenter;
      // Where the wheel would overlap the footer on short screens, it is pinned near the top.
      if(this.wheelY + this.wheelWidth > GameCanvas.hieght - BaseScreen.footerHeight) {
         this.wheelY = 5;
      }

   }

   // Sends the spin request once the key or touch is released with enough power.
   private void trySpin() {
      // Runs only once after a press; pendingSpin is cleared first so one release sends at most
      // one request.
      if(this.pendingSpin) {
         this.pendingSpin = false;
         (new StringBuffer("[he] QUAY SO money= ")).append(this.money);
         // Releases of 20 power or less (four frames of holding at 5 per frame) are ignored.
         if(this.holdPower > 20) {
            // The bet mode byte follows the current money value: defaultMoney gives 0, minBet 1,
            // 10000 gives 2 and 100000 gives 3; any other value sends nothing and leaves the spin
            // unlocked.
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
    * Called when the server result arrives: it replaces the slot list, hides all soft keys and
    * starts the fast phase from angle 0.
    */
   public final void setResults(Vector var1, int var2) {
      if(this.results != null) {
         this.results.removeAllElements();
      }

      this.results = var1;
      this.resultIndex = var2;
      this.centerCommand = null;
      this.rightCommand = null;
      this.leftCommand = null;
      this.spinning = true;
      this.angle = 0;
      this.spinStep = 0;
   }

   /**
    * Full reset plus a summary message listing only the entries with a positive amount; var3 is
    * the spin count shown in the text.
    */
   public final void showResults(Vector var1, int var2, int var3) {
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

      this.results = var1;
      this.resultIndex = var2;
      this.spinLocked = false;

      String var4 = (new StringBuilder("B\u1ea1n \u0111\u00e3 quay ")).append(var3).append(" l\u1ea7n\n\n").toString();
      for(int var6 = 0; var6 < var1.size(); ++var6) {
         ItemNotice var5 = (ItemNotice)var1.elementAt(var6);
         if(var5.amount > 0) {
            var4 = (new StringBuilder()).append(var4).append(var5.text).append("\n").toString();
         }
      }

      GameCanvas.showMessage((new StringBuilder("K\u1ebft qu\u1ea3:")).append(var4).toString(), new ResultCallback(this));
   }

   @Override
   public final void onEnter(BaseScreen var1) {
      this.parent = var1;
      // Every entry resets the bet to defaultMoney and clears all spin state, so a spin left half
      // done is dropped.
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

      super.onEnter(var1);
   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      if(!GameCanvas.isTouch) {
         // Either a held key or one released this frame adds 5 power, capped at 200, which is 40
         // frames of holding.
         if(!this.spinLocked && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
            this.pendingSpin = true;
            this.holdPower += 5;
            if(this.holdPower > 200) {
               this.holdPower = 200;
            }
         }

         // Fires once the key is fully up, so the request goes out on release and not on press.
         if(!GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5]) {
            this.trySpin();
         }
      }

      if(GameCanvas.isTouch) {
         if(!this.spinLocked && GameCanvas.onTouch) {
            int var1 = GameCanvas.wdith;
            int var2 = GameCanvas.hieght;
            // Only touches above the footer count, so soft-key taps never charge a spin.
            if(GameCanvas.checkClick(0, 0, var1, var2 - BaseScreen.footerHeight)) {
               this.pendingSpin = true;
               this.holdPower += 5;
               if(this.holdPower > 200) {
                  this.holdPower = 200;
               }
            }
         }

         if(!GameCanvas.onTouch) {
            this.trySpin();
         }
      }

   }

   @Override
   public final void onPaint(Graphics var1) {
      Background.draw(var1);
      var1.setColor(5526612);
      var1.fillArc(this.wheelX - 4, this.wheelY - 4, this.wheelWidth + 8, this.wheelHeight + 8, 0, 360);
      int var21 = this.wheelX + this.wheelWidth / 2;
      int var25 = this.wheelY + this.wheelWidth / 2;

      // Draws the ten 36-degree sectors; the angle is folded into [0, 360) before each use because
      // GameUtils.cos takes degrees.
      for(int var26 = 0; var26 < 10; ++var26) {
         // keep the angle within [0, 360)
         while(this.angle >= 360) {
            this.angle -= 360;
         }

         while(this.angle < 0) {
            this.angle += 360;
         }

         int var27 = var26 * 36;
         // Fixed-point: cos is scaled by 1024, so >>10 returns to pixels; at radius 85 the span is
         // 68 * cos.
         int var30 = this.radius * 4 / 5 * GameUtils.cos(this.angle + var27) >> 10;
         var1.setColor(this.slotColors[var26]);
         var1.fillArc(this.wheelX, this.wheelY, this.wheelWidth, this.wheelHeight, this.angle + var27, 36);
         var1.drawRegion(wheelImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
         var1.drawRegion(wheelImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
         var1.drawRegion(wheelImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
         var1.drawRegion(wheelImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
         if(this.stopping || this.settled) {
            int var12 = this.spinStep;
            int var31;
            if(var12 < 10) {
               // How far this step moves: spinStep+1 up to step 10, then 15.
               var31 = var12 + 1;
            } else {
               var31 = 15;
            }

            // a slot edge passes the pointer during this step
            if(var30 <= 0 && var30 + var31 >= 0) {
               this.pointerFlag = true;
            }
         }
      }

      for(int var30 = 0; var30 < 10; ++var30) {
         while(this.angle >= 360) {
            this.angle -= 360;
         }

         while(this.angle < 0) {
            this.angle += 360;
         }

         // +18 puts each label at the middle of its 36-degree sector.
         int var34 = this.angle + var30 * 36 + 18;
         int var19 = this.radius * 4 / 5 * GameUtils.cos(var34) >> 10;
         // Negated because screen y grows downward.
         int var29 = -(this.radius * 4 / 5 * GameUtils.sin(var34)) >> 10;
         var19 += this.wheelX + this.wheelWidth / 2;
         int var33 = this.wheelY + this.wheelWidth / 2 + var29 - TextRenderer.instance.getLineHeight() / 2;
         // Draws labels only for indexes the result list has; a short list leaves the remaining
         // sectors blank.
         if(this.results.size() != 0 && var30 < this.results.size()) {
            ItemNotice var24 = (ItemNotice)this.results.elementAt(var30);
            if(var24.type == 0) {
               // Icon rows are 16 pixels tall and offset by 2 rows, so item 0 reads from y=32.
               var1.drawRegion(GameState.iconImg, 0, var24.itemIndex + 2 << 4, 16, 16, 0, var19, var33, 3);
               TextRenderer.instance.drawText(var1, String.valueOf(var24.amount), var19, var33 + 10, 3);
            }

            if(var24.type == 1) {
               String var37 = (new StringBuilder()).append(var24.amount).append(Strings.currencyName()).toString();
               TextRenderer.instance.drawText(var1, var37, var19, var33, 3);
            }

            if(var24.type == 2) {
               String var37 = (new StringBuilder()).append(var24.amount).append("XP").toString();
               TextRenderer.instance.drawText(var1, var37, var19, var33, 3);
            }
         }
      }

      var1.setColor(16610328);
      int var11 = this.wheelX + this.radius - this.radius / 4;
      int var35 = this.wheelY + this.radius - this.radius / 4;
      int var36 = this.radius * 2 / 4;
      var1.fillArc(var11, var35, var36, var36, 0, 360);
      var1.drawImage(pointerImage, var21, var25, 3);
      if(GameCanvas.hieght >= 200) {
         String var45 = (new StringBuilder()).append(TerrainMidlet.myInfo.money).append(" ").append(Strings.currencyName()).toString();
         TextRenderer.instance.drawText(var1, var45, 5, GameCanvas.hieght - BaseScreen.footerHeight - 40, 0);
         String var37 = (new StringBuilder()).append(TerrainMidlet.myInfo.gold).append(" ").append(Strings.goldName()).toString();
         TextRenderer.instance.drawText(var1, var37, 5, GameCanvas.hieght - BaseScreen.footerHeight - 20, 0);
      }

      int var33 = GameCanvas.wdith / 2;
      int var31;
      if(GameCanvas.hieght > 220) {
         var31 = 10;
      } else {
         var31 = GameCanvas.hieght / 2 - 30;
      }

      if(GameCanvas.wdith >= 320) {
         var31 = GameCanvas.hieght / 2 - 30;
         var33 = 35;
      }

      this.renderer.drawFrame(3, var33, var31, 0, 3, var1);
      // Clips the power bar frame to a width of holdPower*54/200, so 200 power gives the full 54
      // pixels; the next line restores a wide clip.
      var1.setClip(var33 - 27, var31 - 10, this.holdPower * 54 / 200, 80);
      this.renderer.drawFrame(2, var33, var31, 0, 3, var1);
      var1.setClip(0, 0, 1000, 1000);
      super.onPaint(var1);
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
         // Ten ticks of fast spin, then the stop window is fixed from the result slot.
         if(var1 == 10) {
            this.stopping = true;
            this.spinning = false;
            this.tickCounter = 0;
            var1 = this.resultIndex;
            this.winStart = Math.abs(this.slotValues[var1]);
            int var5;
            // Slot 7 starts at 0, so its window is only 13 degrees wide; the other half is
            // 347..360, checked below.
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
         // The step speeds up by 2 per tick up to 29, which it reaches after 15 ticks: 1,3,...,29.
         if(var1 != var3) {
            this.angle += var1;
            this.spinStep = var1 + 2;

            while(this.angle >= 360) {
               this.angle -= 360;
            }

            if(this.spinStep >= var3) {
               this.spinStep = var3;
            }
         } else {
            // At full speed, hold power drains by 2 per tick and keeps the wheel turning; 200
            // power lasts 100 ticks.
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
                  this.angle = var1 + var3;

                  while(this.angle >= 360) {
                     this.angle -= 360;
                  }
               } else {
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
         // Coasts for 2850 degrees in total, with the step dropping by 1 every 15 ticks to no less
         // than 1.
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
            var1 = this.tickCounter;
            int var2;
            // The final creep moves 1 degree every 2 ticks, then every 4 ticks after 15 degrees,
            // and ends after 30 degrees.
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

            if(this.tickCounter == 30) {
               this.tickCounter = 0;
               this.spinDistance = 0;
               this.spinStep = 0;
               this.settled = false;
               this.spinLocked = false;
               this.centerCommand = this.menuButtonLeft;
               this.rightCommand = this.menuButtonRight;
               this.leftCommand = this.menuButtonCenter;
               // Shows the winning entry and wakes the packet thread waiting on
               // PacketHandler.lock; this must stay after the state reset.
               GameCanvas.showMessage(((ItemNotice)this.results.elementAt(this.resultIndex)).text, new ResetFlagsAction(this));
               synchronized(PacketHandler.lock) {
                  PacketHandler.lock.notify();
               }
            }
         }
      }

      // Set during painting when a slot edge passes the pointer; it bumps the bar timers, which
      // drift back down by 2 per tick to their rest values.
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

      if(this.holdPower < 0) {
         this.holdPower = 0;
      }

      int var2 = this.holdPower;
      int var8 = 200;
      if(var2 > var8) {
         this.holdPower = var8;
      }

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

      this.parent.onLogic();
   }
}
