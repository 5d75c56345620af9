/*
 * Runs the projectiles and timed effects of a turn. setup stores the shot's coordinate tables and
 * counters, and update is then called repeatedly. Each update steps every bullet, fires follow-up
 * volleys through spawnByType, starts the next shot once the previous one has ended, and advances
 * the static sequences (flash, hit column, pending requests, sparks) that the static request
 * methods switch on. removeBullet is called as each bullet ends: it moves the camera to the next
 * bullet, records the impact in the shared boom arrays, and, when no bullets or shots remain,
 * calls reset and sends the recorded coordinates to the server. The flags, effects and boom arrays
 * are static, so all instances share them.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletController {
   /**
    * True while the flash image travels right. startEffect sets it, update clears it once flashX
    * reaches the map width, and starting a type 4 shot clears it too.
    */
   private static boolean flashActive = false;
   /**
    * Makes sure the type 3 bullet spawns only once in each flash pass, the first time flashX
    * reaches posX - 165.
    */
   private static boolean flashTriggered = false;
   /**
    * True during the hit sequence, while update counts hitTimer up to 20.
    */
   private static boolean hitActive = false;
   /**
    * Records whether effects was non-empty at the last update. reset and draw test this flag
    * instead of the vector's size.
    */
   private static boolean hasEffects = false;
   /**
    * The five pending flags below are set by the static request methods. The next update consumes
    * each one (pendingDrop after a 20-call wait) and spawns the matching bullet type.
    */
   private static boolean pendingNotice = false;
   private static boolean pendingAlert = false;
   private static boolean pendingDrop = false;
   private static boolean pendingSwap = false;
   private static boolean pendingRefresh = false;
   /**
    * Capacity of the four boom arrays, set to 20 in the static block.
    */
   private static int maxBooms = 0;
   /**
    * Impacts recorded since the current shot started. removeBullet increments it and then writes
    * slot boomCount - 1, so the writes stay inside the arrays only while at most maxBooms impacts
    * are recorded before update clears them.
    */
   public static int boomCount = 0;
   /**
    * Impact coordinates by slot, where -1 marks a miss or a cleared slot. Only lastXs and lastYs
    * are sent to the server.
    */
   private static int[] boomXs;
   private static int[] boomYs;
   private static int[] lastXs;
   private static int[] lastYs;
   /**
    * Pixels that flashX advances on each update. It is also the starting flashY for a type 4 shot.
    */
   private static int flashSpeed = 20;
   public static int flashX = 0;
   public static int flashY = 0;
   private static int targetX = 0;
   private static int targetY = 0;
   public static Vector effects = new Vector();
   public static boolean isLastShot = false;
   /**
    * Coordinates from requestAlert. The alert bullet is tracked only when both exceed -500.
    */
   private static int pendingX = 0;
   private static int pendingY = 0;
   /**
    * Copy of posX/posY taken at setup. removeBullet restores it after a bullet of a type 19 shot
    * ends.
    */
   private static int homeX = 0;
   private static int homeY = 0;
   public static int spawnCount = 0;
   /**
    * While true, update takes one Region from sparkQueue on every third gameTick, and turns itself
    * off once the queue is empty.
    */
   public static boolean spawnActive = false;
   public static Vector sparkQueue;
   /**
    * True only for shot type 43. Follow-up spawns then wait for the shooter to line up with the
    * next table row instead of counting down delay.
    */
   private static boolean isSpecialMode = false;
   private static Image bulletImage;
   /**
    * Bullets in flight. Element 0 is usually the one the camera is handed to.
    */
   public Vector bullets = new Vector();
   public static int shotTotal = 0;
   public static boolean active = false;
   /**
    * Shots still to start in this turn. Each shot start decrements it.
    */
   private byte shotCount = 0;
   private int posX;
   private int posY;
   private byte shotType;
   private byte stage;
   /**
    * Counts down once per update while follow-ups are pending. A spawn happens when it reaches 0.
    */
   private byte delay = -1;
   /**
    * Interval reloaded into delay after each follow-up spawn (for example 5 for shot types 1, 11
    * and 33). It is -1 until a shot type sets it.
    */
   private byte nextShotType = -1;
   /**
    * Spawns still allowed for the current shot. idle becomes true once it drops to 1 or below.
    */
   private int remaining = 1;
   private int hitTimer = 0;
   private int dropTimer = 0;
   /**
    * False while follow-up spawns are pending. Only when it is true can update start a new shot.
    */
   private boolean idle = true;
   /**
    * Bullets that must still end before the shot counts as done. removeBullet decrements it.
    */
   public int bulletsLeft = 0;
   private int shotIndex;
   /**
    * One row of coordinates per bullet. Some types read from row index and advance it; others
    * always read fixed rows (0, 1 or 1..N).
    */
   private short[][] xTable;
   private short[][] yTable;
   private short[][] altXTable;
   private short[][] altYTable;
   private int index = 0;
   public byte speed;
   public byte variant;
   private int bulletId;
   private boolean skipNext;

   static {
      // maxBooms is assigned inside the first array allocation, so all four arrays get length 20.
      // bulletImage takes whatever GameScreen.flashImage holds when the class initialises.
      isLastShot = false;
      sparkQueue = new Vector();
      bulletImage = GameScreen.flashImage;
      boomXs = new int[maxBooms = 20];
      boomYs = new int[maxBooms];
      lastXs = new int[maxBooms];
      lastYs = new int[maxBooms];
   }

   /**
    * active is static, so creating any instance clears it for all of them.
    */
   public BulletController() {
      active = false;
      this.bulletsLeft = 0;
   }

   /**
    * Appends the bullets for one shot type, built from the coordinate tables. Types that read row
    * index advance index by the rows they use, so repeated calls walk down the tables. Types that
    * read fixed rows get the same coordinates every time, and unknown types add nothing. Example:
    * type 2 with variant 0 reads rows index..index+6, adds 7 bullets and moves index on by 7.
    */
   private void spawnByType(byte shotType) {
      switch(shotType) {
      case 0:
      case 49:
      case 59:
         this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId));
         ++this.index;
         return;
      case 2:
         byte volley = (byte)(this.variant == 0 ? 7 : 3);

         for(int n = 0; n < volley; ++n) {
            Bullet spread = new Bullet((byte)2, this.xTable[this.index + n], this.yTable[this.index + n], (byte)this.stage, this.bulletId);
            this.bullets.addElement(spread);
         }

         // Index moves by the number of rows read, so the next volley starts on fresh rows.
         this.index += volley;
         return;
      case 4:
         this.bullets.addElement(new Bullet((byte)4, this.xTable[0], this.yTable[0], (byte)this.stage));
         return;
      case 7:
      case 31:
         this.bullets.addElement(new Bullet(shotType, this.xTable[0], this.yTable[0], (byte)this.stage));
         return;
      case 13:
         this.bullets.addElement(new Bullet((byte)13, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId));
         ++this.index;
         return;
      case 14:
      case 40:
         this.bullets.addElement(new Bullet(shotType, this.xTable[0], this.yTable[0], (byte)this.stage));
         return;
      case 18:
         // skipNext is false after setup and true after reset, so a notice requested once the turn
         // has ended spawns nothing.
         if (this.skipNext) {
            return;
         }

         for(int n = 0; n < 3; ++n) {
            Bullet shot = new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId);
            this.bullets.addElement(shot);
            ++this.index;
         }

         return;
      case 20:
         this.bullets.addElement(new Bullet((byte)20, this.xTable[this.index], this.yTable[this.index], (byte)this.stage));
         // The alert bullet also raises bulletsLeft, so removeBullet has to see it end before the
         // shot can finish.
         ++this.bulletsLeft;
         ++this.index;
         return;
      case 22:
         this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage));
         ++this.index;
         return;
      case 30:
         this.bullets.addElement(new Bullet(shotType, this.xTable[0], this.yTable[0], (byte)this.stage));
         return;
      case 34:
      case 35:
      case 37:
      case 42:
         this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage));
         ++this.index;
         return;
      case 48:
         // Type 48 also reads the alt tables at the same index, so they must be non-null for this
         // type.
         this.bullets.addElement(new Bullet((byte)48, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.altXTable[this.index], this.altYTable[this.index]));
         ++this.index;
         return;
      default:
         byte count;
         int i;
         Bullet bullet;
         switch(shotType) {
         case 1:
            this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId));
            ++this.index;
            return;
         case 10:
            this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId));
            ++this.index;
            return;
         case 11:
            new StringBuffer("[o] ID BULLET= ").append(this.bulletId);
            this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId));
            ++this.index;
            return;
         case 29:
            // Reads rows 1 to 13 and ignores index, giving 13 bullets with the same coordinates on
            // every call.
            for(i = 1; i <= 13; ++i) {
               Bullet fragment = new Bullet(shotType, this.xTable[i], this.yTable[i], (byte)this.stage);
               this.bullets.addElement(fragment);
            }

            return;
         case 43:
            this.bullets.addElement(new Bullet((byte)43, this.xTable[this.index], this.yTable[this.index], this.stage));
            ++this.index;
            return;
         default:
            switch(shotType) {
            case 3:
               this.bullets.addElement(new Bullet(shotType, this.xTable[1], this.yTable[1], (byte)this.stage));
               // Clears GameScreen.flashPending in the same way startEffect does.
               GameScreen.flashPending = false;
               return;
            case 5:
            case 36:
               bullet = new Bullet(shotType, this.xTable[0], this.yTable[0], (byte)this.stage);
               this.bullets.addElement(bullet);
               return;
            case 8:
               this.bullets.addElement(new Bullet((byte)8, this.xTable[0], this.yTable[0], (byte)this.stage));
               return;
            case 9:
               for(i = 0; i < 4; ++i) {
                  Bullet part = new Bullet((byte)9, this.xTable[this.index + i], this.yTable[this.index + i], (byte)this.stage, this.bulletId);
                  this.bullets.addElement(part);
               }

               this.index += 4;
               return;
            case 12:
               for(i = 1; i <= 6; ++i) {
                  Bullet part = new Bullet((byte)12, this.xTable[i], this.yTable[i], (byte)this.stage);
                  this.bullets.addElement(part);
               }

               return;
            case 15:
               Bullet strike = new Bullet((byte)15, this.xTable[1], this.yTable[1], (byte)this.stage);
               this.bullets.addElement(strike);
               return;
            case 16:
               bullet = new Bullet((byte)16, this.xTable[0], this.yTable[0], (byte)this.stage);
               this.bullets.addElement(bullet);
               return;
            case 17:
               bullet = new Bullet((byte)17, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId);
               this.bullets.addElement(bullet);
               ++this.index;
               return;
            case 19:
               bullet = new Bullet((byte)19, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId);
               this.bullets.addElement(bullet);
               ++this.index;
               return;
            case 21:
               bullet = new Bullet((byte)21, this.xTable[this.index], this.yTable[this.index], (byte)this.stage, this.bulletId);
               this.bullets.addElement(bullet);
               ++this.index;
               return;
            case 23:
               this.bullets.addElement(new Bullet((byte)23, this.xTable[0], this.yTable[0], (byte)this.stage));
               return;
            case 24:
               for(i = 1; i <= 7; ++i) {
                  Bullet part = new Bullet((byte)24, this.xTable[i], this.yTable[i], (byte)this.stage);
                  this.bullets.addElement(part);
               }

               return;
            case 25:
               bullet = new Bullet((byte)25, this.xTable[0], this.yTable[0], (byte)this.stage);
               this.bullets.addElement(bullet);
               return;
            case 26:
               bullet = new Bullet((byte)26, this.xTable[0], this.yTable[0], (byte)this.stage);
               this.bullets.addElement(bullet);
               return;
            case 27:
               for(i = 1; i <= 4; ++i) {
                  Bullet part = new Bullet((byte)27, this.xTable[i], this.yTable[i], (byte)this.stage);
                  this.bullets.addElement(part);
               }

               return;
            case 28:
               bullet = new Bullet((byte)28, this.xTable[0], this.yTable[0], (byte)this.stage);
               this.bullets.addElement(bullet);
               return;
            default:
               switch(shotType) {
               case 6:
                  count = 3;

                  // Always reads rows 0 to 2 and leaves index alone, unlike the other multi-bullet
                  // types.
                  for(byte k = 0; k < count; ++k) {
                     Bullet part = new Bullet((byte)6, this.xTable[k], this.yTable[k], (byte)this.stage, this.bulletId);
                     this.bullets.addElement(part);
                  }

                  return;
               case 32:
               case 33:
               case 41:
               case 44:
               case 45:
               case 47:
               case 50:
               case 51:
               case 52:
               case 54:
               case 55:
               case 57:
                  this.bullets.addElement(new Bullet(shotType, this.xTable[this.index], this.yTable[this.index], (byte)this.stage));
                  ++this.index;
                  return;
               case 56:
                  for(count = 0; count < 3; ++count) {
                     Bullet part = new Bullet(shotType, this.xTable[this.index + count], this.yTable[this.index + count], (byte)this.stage);
                     this.bullets.addElement(part);
                  }

                  this.index += 3;
                  return;
               default:
                  return;
               }
            }
         }
      }
   }

   /**
    * Effects added here are advanced in update and painted in draw.
    */
   public static void addEffect(int effectType) {
      Effect effect = new Effect(effectType);
      effects.addElement(effect);
   }

   /**
    * Places the flash 400 px left of and 320 px above the given point, and points the camera 180
    * px left of it. Example: (1000, 500) gives flashX 600 and flashY 180, with the camera at (820,
    * 180). update then moves flashX right by flashSpeed each call.
    */
   public static void startEffect(int x, int y) {
      flashActive = true;
      flashX = x - 400;
      flashY = y - 320;
      GameScreen.inputHandler.focusAt(x - 180, flashY);
      GameScreen.flashPending = false;
   }

   public static void clearEffects() {
      effects.removeAllElements();
   }

   /**
    * update then runs hitTimer to 20, and draw shows the column between ticks 5 and 20.
    */
   public static void startHit(int x, int y) {
      hitActive = true;
      targetX = x;
      targetY = y;
      GameScreen.inputHandler.focusAt(x, y);
   }

   public static void requestSwap() {
      pendingSwap = true;
   }

   public static void requestDrop() {
      pendingDrop = true;
   }

   public static void requestAlert(int x, int y) {
      pendingAlert = true;
      pendingX = x;
      pendingY = y;
   }

   public static void requestRefresh() {
      pendingRefresh = true;
   }

   /**
    * Ends the turn: it clears the counters and player input flags, sets skipNext, and flags a
    * canvas sync. It takes one turn off every effect, but only if effects was non-empty at the
    * last update. It is called when update throws, when a type 45 bullet ends, and when
    * removeBullet finds no bullets or shots left.
    */
   void reset() {
      active = false;
      this.bulletsLeft = 0;
      this.shotCount = 0;
      this.skipNext = true;
      Player.aiming = false;
      Player.inputLocked = false;
      if (hasEffects) {
         int i = 0;

         for(int size = effects.size(); i < size; ++i) {
            Effect effect = (Effect)effects.elementAt(i);
            --effect.turnsLeft;
         }
      }

      GameCanvas.syncPending = true;
      GameCanvas.syncTimer = 0;
      Player.turnFinished = true;
   }

   /**
    * One step, in this order: move the bullets, then either fire pending follow-ups or start the
    * next shot, then advance the static sequences. Any exception ends the turn through reset
    * instead of propagating.
    */
   public final void update() {
      try {
         int slot;
         int n;
         byte shotsLeft;
         // The size is read again on each pass, so the loop follows any change to the vector made
         // while it runs.
         for(slot = 0; slot < this.bullets.size(); ++slot) {
            Bullet bullet = (Bullet)this.bullets.elementAt(slot);
            bullet.update();
         }

         if (!this.idle) {
            if (!isSpecialMode) {
               // Example: type 11 starts with remaining 5 and delay 5. Every fifth call spawns one
               // more bullet, and remaining goes 5→4→3→2→1, where idle is set. That gives 4
               // follow-ups plus the first spawn, matching bulletsLeft 5.
               --this.delay;
               if (this.delay == 0 && this.remaining > 0) {
                  this.spawnByType(this.shotType);
                  this.delay = this.nextShotType;
                  --this.remaining;
                  if (this.remaining <= 1) {
                     this.idle = true;
                  }
               }
            } else {
               // fire once the shooter lines up with the next start position
               Player shooter = EntityManager.players[this.stage];
               // Uses the first coordinate of the next row. Example: startX 300 fires for a
               // shooter x between 290 and 310. The stage value serves as the index into
               // EntityManager.players.
               short startX = this.xTable[this.index][0];
               if (startX <= shooter.x + 10 && startX >= shooter.x - 10) {
                  this.spawnByType(this.shotType);
                  --this.remaining;
                  if (this.remaining <= 1) {
                     this.idle = true;
                  }
               }
            }
         } else if (this.bullets.size() == 0 && this.bulletsLeft <= 0 && this.shotCount > 0 && !isLastShot) {
            new StringBuffer("[co] CReateBullet nShoot: ").append(this.shotCount);
            this.idle = true;
            boomCount = 0;

            for(n = 0; n < maxBooms; ++n) {
               boomXs[n] = -1;
               boomYs[n] = -1;
               lastXs[n] = -1;
               lastYs[n] = -1;
            }

            this.spawnByType(this.shotType);
            // index of the bullet the camera follows
            slot = 0;

            // Sets how many bullets the shot must see end and, for some types, the follow-up
            // interval. Types not listed here (3, 12, and 10 with other variants) leave
            // bulletsLeft as it was.
            switch(this.shotType) {
            case 0:
            case 32:
            case 40:
            case 41:
            case 48:
            case 49:
               this.bulletsLeft = 1;
               break;
            case 4:
               flashActive = false;
               flashTriggered = false;
               // Parks the flash but leaves it inactive. Only a later startEffect makes it move.
               flashX = 400;
               flashY = flashSpeed;
               this.bulletsLeft = 2;
               break;
            case 7:
            case 31:
               this.bulletsLeft = 1;
               break;
            case 5:
            case 36:
               this.bulletsLeft = 1;
               break;
            case 1:
               this.bulletsLeft = this.variant == 0 ? 2 : 6;
               this.nextShotType = 5;
               this.idle = false;
               break;
            case 8:
               this.bulletsLeft = 1;
               break;
            case 11:
               this.bulletsLeft = 5;
               this.nextShotType = 5;
               this.idle = false;
               break;
            case 13:
               this.bulletsLeft = 1;
               break;
            case 14:
               this.bulletsLeft = 2;
               break;
            case 17:
               this.bulletsLeft = 1;
               break;
            case 19:
               this.bulletsLeft = 1;
               break;
            case 21:
               this.bulletsLeft = 1;
               break;
            case 22:
               this.bulletsLeft = 1;
               break;
            case 23:
               this.bulletsLeft = 8;
               break;
            case 25:
               this.bulletsLeft = 1;
               break;
            case 26:
               this.bulletsLeft = 5;
               break;
            case 28:
               this.bulletsLeft = 14;
               break;
            case 34:
            case 35:
            case 37:
               this.bulletsLeft = 1;
               break;
            case 42:
               this.bulletsLeft = 1;
               break;
            case 43:
               this.bulletsLeft = 10;
               this.nextShotType = 11;
               this.idle = false;
               break;
            case 50:
               this.bulletsLeft = 1;
               break;
            case 51:
               this.bulletsLeft = 1;
               break;
            case 52:
            case 57:
               this.bulletsLeft = 1;
               break;
            case 54:
               this.bulletsLeft = 1;
               break;
            case 55:
               this.bulletsLeft = 1;
               break;
            default:
               switch(this.shotType) {
               case 2:
                  this.bulletsLeft = this.variant == 0 ? 7 : 3;
                  // For types 2 and 6 the camera follows the second bullet of the wave.
                  slot = 1;
                  break;
               case 6:
                  this.bulletsLeft = 3;
                  slot = 1;
                  break;
               case 9:
                  this.bulletsLeft = 4;
                  break;
               case 10:
                  if (this.variant == 0 || this.variant == 1) {
                     this.bulletsLeft = 3;
                     this.nextShotType = 3;
                     this.idle = false;
                     break;
                  }
                  break;
               case 12:
               default:
                  break;
               case 16:
                  this.bulletsLeft = 7;
                  break;
               case 30:
                  this.bulletsLeft = 1;
                  break;
               case 33:
                  this.bulletsLeft = 5;
                  this.idle = false;
                  this.nextShotType = 5;
                  break;
               case 44:
                  this.bulletsLeft = 15;
                  this.idle = false;
                  this.nextShotType = 3;
                  break;
               case 45:
                  this.bulletsLeft = 1;
                  break;
               case 47:
                  this.bulletsLeft = 5;
                  this.idle = false;
                  this.nextShotType = 2;
                  break;
               case 56:
                  this.bulletsLeft = 3;
               }
            }

            if (this.shotType != 43) {
               // If the spawn added no bullet at slot, elementAt throws and the catch ends the
               // turn.
               GameScreen.inputHandler.trackBullet((Bullet)this.bullets.elementAt(slot));
            }

            // Copies the per-shot values into the counters used by the follow-up branch. Example:
            // shotCount 3 becomes 2, and shotIndex wraps to 0 when it reaches that new count.
            this.remaining = this.bulletsLeft;
            this.delay = this.nextShotType;
            shotsLeft = (byte)(this.shotCount - 1);
            this.shotCount = shotsLeft;
            ++this.shotIndex;
            if (this.shotIndex == shotsLeft) {
               this.shotIndex = 0;
            }
         }

         if (flashActive) {
            // With flashSpeed 20 and posX 900, the type 3 bullet spawns on the first call where
            // flashX is at least 735.
            n = flashX + flashSpeed;
            flashX = n;
            if (!flashTriggered && n >= this.posX - 165) {
               this.spawnByType((byte)3);
               // The camera gets the first bullet in the vector, which is the new one only if no
               // others remain.
               GameScreen.inputHandler.trackBullet((Bullet)this.bullets.elementAt(0));
               flashTriggered = true;
            }

            if (flashX >= MapManager.mapWidth) {
               flashActive = false;
            }
         }

         if (hitActive) {
            ++this.hitTimer;
            // At tick 10 the camera moves to the column top. At tick 20 the timer resets and the
            // strike bullet spawns.
            if (this.hitTimer == 10) {
               GameScreen.inputHandler.focusAt(targetX, 100);
            }

            if (this.hitTimer == 20) {
               this.hitTimer = 0;
               hitActive = false;
               this.spawnByType((byte)15);
               GameScreen.inputHandler.trackStrike((Bullet)this.bullets.elementAt(0));
            }
         }

         // The flag set here is what reset and draw read, so they see the state from the last
         // update.
         if (effects.size() != 0) {
            hasEffects = true;

            for(n = 0; n < effects.size(); ++n) {
               Effect effect = (Effect)effects.elementAt(n);
               effect.update();
            }
         } else {
            hasEffects = false;
         }

         if (pendingNotice) {
            pendingNotice = false;
            this.spawnByType((byte)18);
            GameScreen.inputHandler.trackBullet((Bullet)this.bullets.elementAt(0));
         }

         if (pendingAlert) {
            pendingAlert = false;
            this.spawnByType((byte)20);
            // The alert bullet is the last element because spawnByType appends it.
            if (pendingX > -500 && pendingY > -500) {
               GameScreen.inputHandler.trackBullet((Bullet)this.bullets.elementAt(this.bullets.size() - 1));
            }
         }

         if (pendingDrop) {
            // The drop waits 20 updates before spawning the type 24 bullets.
            ++this.dropTimer;
            if (this.dropTimer == 20) {
               this.dropTimer = 0;
               pendingDrop = false;
               this.spawnByType((byte)24);
               GameScreen.inputHandler.trackDrop((Bullet)this.bullets.elementAt(0));
            }
         }

         if (pendingSwap) {
            pendingSwap = false;
            this.spawnByType((byte)27);
            GameScreen.inputHandler.trackBullet((Bullet)this.bullets.elementAt(0));
         }

         if (pendingRefresh) {
            pendingRefresh = false;
            this.spawnByType((byte)29);
            GameScreen.inputHandler.trackGroup((Bullet)this.bullets.elementAt(0));
         }

         int originX;
         int originY;
         int sparkX;
         int sparkY;
         // Runs on every third gameTick. It emits particles along the first queued Region, creates
         // three Effects at its end point and at randomly offset points, and removes it. An empty
         // queue ends the sequence.
         if (spawnActive && GameCanvas.gameTick % 3 == 0) {
            if (sparkQueue.size() != 0) {
               Region region = (Region)sparkQueue.elementAt(0);
               GameScreen.particles.emit(region.x1, region.y1, region.x2, region.y2, 1);
               sparkX = region.x2 + GameUtil.random(-35, 35);
               sparkY = region.y2 + GameUtil.random(-10, 10);
               originX = region.x2;
               originY = region.y2;
               new Effect(originX, originY, (byte)9);
               new Effect(sparkX, sparkY, (byte)9);
               new Effect(sparkX + GameUtil.random(-30, 30), sparkY + GameUtil.random(-10, 10), (byte)9);
               sparkQueue.removeElement(region);
            } else {
               spawnActive = false;
            }
         }
      } catch (Exception e) {
         this.reset();
      }

   }

   /**
    * Prepares a shot. The tables are stored by reference, and index restarts at 0. isLastShot is
    * cleared so update can start shots, and homeX/homeY copy the current posX/posY. idle and
    * bulletsLeft are not touched here, so the first shot starts only when the previous turn left
    * them idle and at 0 or below.
    */
   public final void setup(byte variant, byte stage, byte shotType, short[][] xTable, short[][] yTable, byte shotCount, byte speed, short[][] altXTable, short[][] altYTable, int bulletId) {
      this.shotType = shotType;
      this.xTable = xTable;
      this.yTable = yTable;
      this.altXTable = altXTable;
      this.altYTable = altYTable;
      this.variant = variant;
      this.stage = stage;
      this.bulletId = bulletId;
      this.shotCount = shotCount;
      this.speed = speed;
      homeX = this.posX;
      homeY = this.posY;
      active = true;
      this.shotIndex = 1;
      this.index = 0;
      isLastShot = false;
      this.skipNext = false;
      isSpecialMode = false;
      if (shotType == 43) {
         isSpecialMode = true;
      }

   }

   /**
    * Called as each bullet ends. It hands the camera to the first remaining bullet (types 19 and
    * 43 are not tracked, and type 29 is tracked as a group). It records an impact slot and updates
    * posX/posY, then ends the turn and reports the coordinates once bulletsLeft and shotCount are
    * both at or below 0.
    */
   public final void removeBullet(Bullet bullet, boolean hit, int x, int y, int lastX, int lastY, byte shooter) {
      this.bullets.removeElement(bullet);
      if (bullet.type == 45) {
         this.reset();
      } else {
         if (this.bullets.size() > 0) {
            Bullet next = (Bullet)this.bullets.elementAt(0);
            if (next.type != 19 && next.type != 43) {
               if (next.type == 29) {
                  GameScreen.inputHandler.trackGroup(next);
               } else {
                  GameScreen.inputHandler.trackBullet(next);
               }
            }
         }

         // Non-trail bullets, and every bullet of a type 14 shot, take one boom slot. A hit stores
         // its coordinates and a miss stores -1.
         if (!Bullet.isTrailType(bullet.type) || this.shotType == 14) {
            ++boomCount;
            if (hit) {
               boomXs[boomCount - 1] = x;
               boomYs[boomCount - 1] = y;
               lastXs[boomCount - 1] = lastX;
               lastYs[boomCount - 1] = lastY;
            } else {
               boomXs[boomCount - 1] = -1;
               boomYs[boomCount - 1] = -1;
               lastXs[boomCount - 1] = -1;
               lastYs[boomCount - 1] = -1;
            }
         }

         // A trail bullet that hits moves the origin to its impact. One that misses forces
         // bulletsLeft to 1 so the decrement below brings it to 0. Example: with 3 left and no
         // shots remaining, a miss ends the turn now.
         if (Bullet.isTrailType(bullet.type) && hit) {
            this.posX = x;
            this.posY = y;
         } else if (Bullet.isTrailType(bullet.type)) {
            this.bulletsLeft = 1;
         }

         if (this.shotType == 19) {
            this.posX = homeX;
            this.posY = homeY;
         }

         --this.bulletsLeft;
         if (this.bulletsLeft <= 0 && this.shotCount <= 0) {
            // Only the local player's shot sets isLastShot, which stops update from starting
            // further shots until the next setup.
            if (shooter == GameScreen.playerIndex) {
               isLastShot = true;
            }

            this.reset();
            // reset leaves boomCount and the arrays alone, so the count sent is the one recorded
            // since this shot started.
            ServerMessenger.getInstance().sendCoordinates((byte)boomCount, lastXs, lastYs);
         }

         StringBuffer buffer = new StringBuffer("[o] REMOVE ");
         buffer.append(this.bullets.size());
         buffer.append(" nShoot= ");
         buffer.append(this.shotCount);
         buffer.append(" nBull= ");
         buffer.append(this.bulletsLeft);
         buffer.append(" nBoom= ");
         buffer.append(boomCount);
         buffer.append(" X= ");
         buffer.append(x);
         buffer.append(" Y= ");
         buffer.append(y);
         buffer.append(" lastX= ");
         buffer.append(lastX);
         buffer.append(" lastY= ");
         buffer.append(lastY);
      }
   }

   public final void draw(Graphics graphics) {
      for(int i = 0; i < this.bullets.size(); ++i) {
         Bullet bullet = (Bullet)this.bullets.elementAt(i);
         bullet.draw(graphics);
      }

      if (flashActive) {
         // Anchor 3 combines Graphics.HCENTER and VCENTER, and gameTick % 3 adds 0 to 2 px of
         // vertical jitter.
         graphics.drawImage(bulletImage, flashX, flashY + GameCanvas.gameTick % 3, 3);
      }

      if (hitActive && this.hitTimer > 5 && this.hitTimer < 20) {
         graphics.setColor(16771821);
         // A 4 px wide column centred on targetX, running from y -100 down to targetY.
         graphics.fillRect(targetX - 2, -100, 4, targetY + 100);
      }

      if (hasEffects) {
         for(int i = 0; i < effects.size(); ++i) {
            Effect effect = (Effect)effects.elementAt(i);
            effect.draw(graphics);
         }
      }

   }

   /**
    * The next update spawns the type 18 bullets, unless reset has set skipNext.
    */
   public final void requestPending(int x, int y) {
      pendingNotice = true;
      new StringBuffer("Apa arg=").append(GameUtil.angle(this.posX - x, this.posY - y));
   }

   /**
    * Moves the origin 500 px above the given point and spawns the type 12 bullets at once.
    * Example: (300, 700) sets posX 300 and posY 200.
    */
   public final void setOrigin(int x, int y) {
      this.posX = x;
      this.posY = y - 500;
      this.spawnByType((byte)12);
   }

   // ---- the names the bullets and packet handlers use ----
   /** Wind angle the server sent with the shot, and the number of paths. */
   public static byte angle;
   public static int pathCount;

   /**
    * Each of these forwards to the matching method above. strikeColumn fixes the column top at y
    * 100.
    */
   public static void burstAt(int x, int y) {
      startEffect(x, y);
   }

   public static void strikeColumn(int x) {
      startHit(x, 100);
   }

   public static void scatterAt(int x, int y) {
      requestAlert(x, y);
   }

   public static void startStarFall() {
      requestSwap();
   }

   public static void releaseDrop() {
      requestDrop();
   }

   public static void finishSquare() {
      requestRefresh();
   }

   public final void hammerAt(int x, int y) {
      setOrigin(x, y);
   }

   public final void splitAt(int x, int y) {
      requestPending(x, y);
   }

   public final void paint(Graphics g) {
      draw(g);
   }
}
