/*
 * A battle entity built on Player whose update and render branch on gunType; any type without a
 * branch of its own keeps Player's behaviour. Types 11 and 12 walk step by step toward nextX.
 * Types 14 and 15 rise while active, type 16 hovers with a beam, and types 23 and 24 drop or rise
 * into place. Type 17 carries the entities of types 18 to 21: each tick it pins them at fixed
 * offsets, and it shares baseOffsetY with them through a static field. Types 23 to 26 can notify
 * PacketReceiver.waitLock so that a reader blocked on it goes on.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemEntity extends Player {
  /**
   * Shared by all instances; a type 18 part compares it with its own x to pick its frame and
   * facing.
   */
  public static int targetX4;
  /**
   * Grows by 2 each tick while a type 17 with a target has aimAngle 43, and the camera is placed
   * that far below it; it goes back to 0 when there is no target.
   */
  public static int dropOffset;
  public static int pathIndex;
  private int offsetX5;
  private int frameIndex;
  private int blinkCounter2;
  private int actionCounter;
  private int flashFrame;
  private int flashCounter;
  private int stateCounter;
  private int moveCountdown;
  private boolean landed;
  /**
   * Six positions, filled only for type 22 in the constructor; render draws the first three.
   */
  private int[] slotX;
  private int[] slotY;
  private boolean hitFlag;
  private boolean fallingFlag;
  private boolean settledFlag;
  private boolean swayLeft;
  private boolean swayRight;
  private int fallY;
  private int bounceY;
  private int fallTicks;
  private int imageIndex;
  private int spinTicks;
  private int bobState;
  private int shakeX;
  private int shakeY;
  private int animTick;
  private int wobbleTick;
  private int barWidth;
  private boolean barGrowing;
  private int bounceOffset;
  private int pulseTick;
  private int iconOffsetX;
  private int iconOffsetY;
  /**
   * These three images are loaded in the static block below; if loading throws, they stay null.
   */
  public static Image boxImage;
  private static Image box2Image;
  private static Image bongbongImage;
  /**
   * Vertical offset written by type 17 (0 while it has a target, otherwise
   * EntityManager.bossIndex) and added by it and its parts when drawing.
   */
  private static int baseOffsetY;
  private boolean isPaused;
  // The boss's own art.
  private static Image npcImageLeft = BaseScreen.load("/npc/left.png");
  private static Image npcImageRight = BaseScreen.load("/npc/right.png");
  private static Image dotImage = BaseScreen.load("/npc/dot.png");
  private static Image shadowImage = BaseScreen.load("/npc/shadow.png");
  private static Image sparkImage = BaseScreen.load("/npc/spark.png");
  private static Image gunBarrelImage = BaseScreen.load("/npc/gunbarrel.png");
  private static Image legSegmentImage = BaseScreen.load("/npc/leg.png");
  private static Image iconImage = BaseScreen.load("/npc/icon.png");
  private static Image altIconImage = BaseScreen.load("/npc/icon2.png");
  private static Image slotImage = BaseScreen.load("/npc/slot.png");
  private static Image barrelImage = BaseScreen.load("/npc/barrel.png");
  // Motion state of the boss's attacks.
  private int power;
  private int pushOffset;
  private int recoilOffset;
  private int startAngle;
  private int targetRange;
  private int turnCount;
  private boolean hasPendingAction;
  private boolean isWaiting;
  private boolean notOnGround;

  static {
    try {
      boxImage = Image.createImage("/item/box.png");
      bongbongImage = Image.createImage("/item/bongbong.png");
      box2Image = Image.createImage("/item/box2.png");
    } catch (Exception e) {
    }
  }

  /**
   * The type-specific setup below reads gunType after the Player constructor has run.
   */
  public ItemEntity(int x, byte kind, long hp, long maxHp, boolean active, int y, byte team, long tag) {
    super(x, kind, hp, maxHp, active, y, team, null, tag);
    this.slotX = new int[6];
    this.slotY = new int[6];
    this.hitFlag = false;
    this.fallingFlag = false;
    this.settledFlag = false;
    this.swayLeft = true;
    this.swayRight = false;
    this.fallY = 0;
    // Starts 30 pixels below the map bottom, so a type 24 rises into view from off the map.
    this.bounceY = MapManager.mapHeight + 30;
    this.barWidth = 8;
    this.iconOffsetX = 0;
    this.iconOffsetY = 0;
    this.offsetX5 = 0;
    // Step size of the rise for types 14 and 15: y drops by 18, 17, ... 1, which is 171 pixels
    // over 18 ticks.
    this.moveCountdown = 18;
    if (this.gunType == 11) {
      new Effect(this.x, this.y, (byte)1);
    }

    if (this.gunType == 13 || this.gunType == 14) {
      this.hasAction = true;
    }

    if (this.gunType == 16 || this.gunType == 17 || this.gunType == 19 || this.gunType == 18 || this.gunType == 21 || this.gunType == 20 || this.gunType == 22 || this.gunType == 24 || this.gunType == 25 || this.gunType == 26) {
      this.isPaused = true;
    }

    if (this.gunType == 22) {
      // Type 22 spreads its slots left to right: the first x lies between 20 and a third of the
      // screen width, and each later one is at least 25 past the one before plus a random amount.
      // Every y lies within 44 pixels above the entity.
      for(int i = 0; i < 6; ++i) {
        if (i == 0) {
          this.slotX[i] = GameUtil.randomRange(20, GameCanvas.wdith / 3);
          this.slotY[i] = GameUtil.randomRange(this.y - 44, this.y);
        } else {
          this.slotX[i] = this.slotX[i - 1] + 25 + GameUtil.randomRange(0, MapManager.mapWidth / 3 - 20);
          this.slotY[i] = GameUtil.randomRange(this.y - 44, this.y);
        }
      }
    }

    if (this.gunType == 23) {
      // fallY is still 0 here, so this effect appears at the top of the map above x.
      new Effect(this.x, this.fallY, (byte)1);
    }

    if (this.gunType == 25 || this.gunType == 26) {
      new Effect(this.x, this.y, (byte)1);
    }

  }

  /**
   * Drives stateCounter around 0..9 and shows frame 1 for its first five ticks and frame 2 for the
   * other five, giving a walk cycle of 10 ticks.
   */
  private void clampAimUp() {
    ++this.stateCounter;
    if (this.stateCounter == 10) {
      this.stateCounter = 0;
    }

    if (this.stateCounter < 5) {
      this.frame = 1;
    } else {
      this.frame = 2;
    }

  }

  /**
   * Draws a 25-pixel bar starting 15 pixels left of x, with offset pixels of lift (a negative
   * offset lowers it). The fill is green above 16, orange above 8 and red otherwise. It is skipped
   * in state 5 or when hp is not positive.
   */
  private void drawHpBar(Graphics g, int offset) {
    if (this.state != 5 && this.hp > 0L) {
      g.setColor(16777215);
      g.fillRect(this.x - 15 + this.shakeX, this.y + 5 - offset + this.shakeY, 25, 4);
      if (this.hpBarWidth > 16) {
        g.setColor(65280);
      } else if (this.hpBarWidth > 8) {
        g.setColor(16744512);
      } else {
        g.setColor(16711680);
      }

      // The clamp writes back to the field, so a width above 25 stays capped on later frames too.
      if (this.hpBarWidth > 25) {
        this.hpBarWidth = 25;
      }

      g.fillRect(this.x - 15 + this.shakeX, this.y + 5 - offset + this.shakeY, this.hpBarWidth, 4);
      g.setColor(0);
      g.drawRect(this.x - 15 + this.shakeX, this.y + 5 - offset + this.shakeY, 25, 4);
      // The HP text sits 23 pixels above the bar.
      TextRenderer.instance.draw(g, "HP: " + this.hp + "/" + this.maxHp, this.x, this.y + 5 - offset - 23, 2);
    }

  }

  private void drawBody(Graphics g, int variant) {
    // Frames are stacked 32 pixels apart in the sheet (frameIndex << 5), each 35 by 32. facing is
    // used as the drawRegion transform, and anchor 33 is bottom plus horizontal centre.
    g.drawRegion(variant != 0 ? npcImageRight : npcImageLeft, 0, this.frameIndex << 5, 35, 32, this.facing, this.x, this.y, 33);
  }

  @Override
  public final void update() {
    // Player's own update runs first; the type branches then adjust its result.
    super.update();
    switch (this.gunType) {
      case 11:
      case 12:
        // State 5 is the state in which drawHpBar hides the bar; the walker holds frame 3 and does
        // nothing else.
        if (this.state == 5) {
          this.frame = 3;
          return;
        } else {
          // A controlled walker that is not busy takes one step per tick toward nextX and returns
          // at once. Its y snaps to nextY only once x has arrived.
          if (this.isPlayerControlled && !this.hasAction) {
            if (this.nextX < this.x && !this.moving) {
              this.moveStep(false);
              this.clampAimUp();
              return;
            }

            if (this.nextX > this.x && !this.moving) {
              this.moveStep(true);
              this.clampAimUp();
              return;
            }

            if (this.nextX == this.x && this.nextY != this.y && this.state == 0 && !this.moving) {
              this.y = this.nextY;
            }
          }

          // hitFlag is raised only for type 12 while isReady and drops whenever isReady is false;
          // while raised, frame 4 replaces the idle cycle.
          if (this.isReady) {
            if (this.gunType == 12) {
              this.hitFlag = true;
            }
          } else {
            this.hitFlag = false;
          }

          if (this.hitFlag) {
            this.frame = 4;
            return;
          }

          // The idle cycle alternates frames 0 and 1 every five ticks.
          ++this.stateCounter;
          if (this.stateCounter == 10) {
            this.stateCounter = 0;
          }

          if (this.stateCounter < 5) {
            this.frame = 0;
          } else {
            this.frame = 1;
          }
          break;
        }
      case 13:
        if (this.state == 5) {
          // lastX and lastY choose the rows of the body and leg sheets in render (30 and 25 pixels
          // per row).
          this.lastY = 2;
          this.lastX = 1;
          this.frame = 0;
          return;
        } else {
          // The push eases back toward 0 by 2 per tick and any positive value is cut to 0. For
          // example, -5 becomes -3, then -1, then +1, which is clamped to 0.
          if (this.pushOffset < 0) {
            this.pushOffset += 2;
          }

          if (this.pushOffset > 0) {
            this.pushOffset = 0;
          }

          // The recoil falls by 1 per tick and never goes below 0.
          if (this.recoilOffset > 0) {
            --this.recoilOffset;
          }

          if (this.recoilOffset < 0) {
            this.recoilOffset = 0;
          }

          // pulseTick runs 0..9; bounceOffset is 1 from tick 5 until it wraps to 0, so the body
          // sits a pixel lower for half of each cycle.
          if (this.state != 4) {
            ++this.pulseTick;
            if (this.pulseTick == 10) {
              this.pulseTick = 0;
            }

            if (this.pulseTick == 5) {
              this.bounceOffset = 1;
            }

            if (this.pulseTick == 0) {
              this.bounceOffset = 0;
            }
          }

          // In state 4 the pulse is frozen at rest.
          if (this.state == 4) {
            this.pulseTick = 0;
            this.bounceOffset = 0;
          }

          // While a leg row other than 0 is in use, the body faces toward turnCount: facing 2 when
          // x is left of it, otherwise 0.
          if (this.lastY != 0) {
            if (this.x < this.turnCount) {
              this.facing = 2;
              return;
            }

            this.facing = 0;
            return;
          }
          break;
        }
      case 14:
        // The rise ends after 18 ticks (171 pixels); the countdown is then reset for the next rise
        // and moving is set.
        if (this.isActive) {
          this.y -= this.moveCountdown;
          --this.moveCountdown;
          if (this.moveCountdown == 0) {
            this.isActive = false;
            this.moveCountdown = 18;
            if (!this.moving) {
              this.moving = true;
            }

            return;
          }
        }
        break;
      case 15:
        if (this.state != 4) {
          ++this.pulseTick;
          if (this.pulseTick == 10) {
            this.pulseTick = 0;
          }

          if (this.pulseTick == 5) {
            this.bounceOffset = 1;
          }

          if (this.pulseTick == 0) {
            this.bounceOffset = 0;
          }
        }

        // Here the countdown is not reset at 0, so it goes negative and y starts to grow. The
        // entity rises 171 pixels and then falls back ever faster until MapManager.isHit stops it.
        if (this.isActive) {
          this.y -= this.moveCountdown;
          --this.moveCountdown;
          if (this.moveCountdown == 0 && !this.moving) {
            this.moving = true;
          }
        }

        // Touching the terrain ends the jump and arms the landing burst for this same tick.
        if (this.isActive && MapManager.isHit(this.x, this.y)) {
          this.isWaiting = true;
          this.moveCountdown = 18;
          this.isActive = false;
        }

        if (this.isWaiting) {
          this.isWaiting = false;

          // Eight debris particles, in pairs at 0, 20, 40 and 60 pixels on each side (the pair at
          // 0 both at x), thrown upward faster with more power.
          for(int i = 0; i < 4; ++i) {
            GameScreen.particles.spawnWith(this.x - i * 20, this.y, GameUtil.randomInt(4 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)3);
            GameScreen.particles.spawnWith(this.x + i * 20, this.y, GameUtil.randomInt(4 + this.power / 3), GameUtil.randomRange(-8 - this.power / 3, -5 - this.power / 3), (byte)3);
          }

          GameSettings.hudMode = 3;
          return;
        }
        break;
      case 16:
        // With a target it only moves, at speed 10, and the hover is skipped.
        if (this.hasTarget) {
          this.moveTowardTarget(10);
          return;
        }

        if (this.state != 4 && this.state != 5) {
          // The hover advances on even game ticks only, so one full sideways sway takes 40 game
          // ticks.
          if (GameCanvas.gameTick % 2 != 0) {
            return;
          }

          // shakeX climbs for 10 steps and falls for 10, drifting up to 10 pixels sideways and
          // back.
          ++this.animTick;
          if (this.animTick == 20) {
            this.animTick = 0;
          }

          if (this.animTick < 10) {
            ++this.shakeX;
          } else {
            --this.shakeX;
          }

          // shakeY falls for 5 steps and climbs for 5, a bob of up to 5 pixels.
          ++this.wobbleTick;
          if (this.wobbleTick == 10) {
            this.wobbleTick = 0;
          }

          if (this.wobbleTick < 5) {
            --this.shakeY;
            return;
          }

          ++this.shakeY;
          return;
        }

        // In states 4 and 5 the hover offsets are reset so the art sits at its true position.
        this.shakeX = 0;
        this.shakeY = 0;
        break;
      case 17:
        // Once in state 5 it sinks a pixel per tick. Every fifth game tick it also spawns a type 0
        // effect at random, within 50 pixels to each side and up to 40 above.
        if (this.state == 5) {
          ++this.y;
          this.moving = false;
          if (GameCanvas.gameTick % 5 == 0) {
            new Effect(GameUtil.randomRange(this.x - 50, this.x + 50), GameUtil.randomRange(this.y - 40, this.y), (byte)0);
          }
        }

        if (this.hasTarget) {
          this.moveTowardTarget(10);
          baseOffsetY = 0;
          // At aimAngle 43 the camera follows a point that drops 2 pixels further below each tick.
          if (this.aimAngle == 43) {
            dropOffset += 2;
            GameScreen.inputHandler.setPosition(this.x, this.y + dropOffset);
          }
        } else {
          dropOffset = 0;
          baseOffsetY = EntityManager.bossIndex;
        }

        // Pins the parts to this entity each tick: type 18 at (+51, +10), 19 at (-10, +30), 20 at
        // (-60, -13), and 21 at (+53, -24). Parts 18 to 20 stop following once in state 5, while
        // 21 always follows.
        for(int i = 0; i < EntityManager.entities.length; ++i) {
          Player part = EntityManager.entities[i];
          if (part != null) {
            if (part.state != 5) {
              if (part.gunType == 18) {
                part.x = this.x + 51;
                part.y = this.y + 10;
              }

              if (part.gunType == 19) {
                part.x = this.x - 10;
                part.y = this.y + 30;
              }

              if (part.gunType == 20) {
                part.x = this.x - 60;
                part.y = this.y - 13;
              }
            }

            if (part.gunType == 21) {
              part.x = this.x + 53;
              part.y = this.y - 24;
            }
          }
        }

        return;
      // Types 18 to 21 get no motion of their own here; their positions come from the type 17 loop
      // above.
      case 18:
      case 19:
      case 20:
      case 21:
      default:
        return;
      case 22:
        // startAngle picks the row of barrelImage. With a target it alternates 0, 0, 1, 1 over a
        // four-tick cycle; otherwise it is 3 in state 5, 2 in state 8, and 0 in any other state.
        this.moveSpeed = 5;
        if (this.hasTarget) {
          ++this.stateCounter;
          if (this.stateCounter == 4) {
            this.stateCounter = 0;
          }

          if (this.stateCounter >= 2) {
            this.startAngle = 1;
          } else {
            this.startAngle = 0;
          }
        } else if (this.state == 5) {
          this.startAngle = 3;
        } else if (this.state == 8) {
          this.startAngle = 2;
        } else {
          this.startAngle = 0;
        }

        if (this.hasTarget) {
          this.moveTowardTarget(8);
        }

        if (this.dropping) {
          this.updateBlink();
        }
        break;
      case 23:
        // In game mode 7, while the packet reader is waiting, the fall is skipped: the box is
        // placed at rest and the lock is notified. notify needs the lock's monitor held, which the
        // synchronized block provides.
        if (BoardRoomScreen.gameMode == 7 && PacketReceiver.isWaiting) {
          this.fallY = this.y;
          this.fallingFlag = true;
          synchronized(PacketReceiver.waitLock) {
            PacketReceiver.waitLock.notify();
          }
        }

        if (!this.fallingFlag) {
          // falls faster every tick until it reaches its resting y
          ++this.fallTicks;
          // The fall speeds up by one each tick, so fallY gains 1, 2, 3 ... pixels. After n ticks
          // it has moved n(n+1)/2 pixels, for example 55 after 10 ticks.
          this.fallY += this.fallTicks;
          GameScreen.inputHandler.setPosition(this.x, this.fallY);
          if (this.fallY > this.y) {
            this.fallingFlag = true;
            this.fallY = this.y;
            // Landing restarts the screen shake: shakeTicks ends at 0 and shaking is on.
            GameCanvas.shakeTicks += 2;
            GameCanvas.shakeTicks = 0;
            GameCanvas.shaking = true;
          }
        }

        // landed makes sure the destruction effect is spawned only once.
        if (this.state == 5 && !this.landed) {
          this.landed = true;
          new Effect(this.x, this.y, (byte)1);
          return;
        }
        break;
      case 24:
        // Same waiting shortcut as type 23, except that the rise is what is skipped.
        if (BoardRoomScreen.gameMode == 7 && PacketReceiver.isWaiting) {
          this.bounceY = this.y;
          this.settledFlag = true;
          synchronized(PacketReceiver.waitLock) {
            PacketReceiver.waitLock.notify();
          }
        }

        if (!this.settledFlag) {
          // Rises 9 pixels per tick from below the map until it passes y, where it snaps to y.
          this.bounceY -= 9;
          GameScreen.inputHandler.setPosition(this.x, this.bounceY);
          if (this.bounceY < this.y) {
            this.settledFlag = true;
            this.bounceY = this.y;
            GameCanvas.shakeTicks += 2;
            GameCanvas.shakeTicks = 0;
            GameCanvas.shaking = true;
          }
        } else {
          // sways up and down around the resting y
          if (this.swayLeft) {
            // After settling, bounceY moves between y-4 and y+4: it falls to y-4, turns and climbs
            // to y+4, then turns again.
            --this.bounceY;
          }

          if (this.swayRight) {
            ++this.bounceY;
          }

          if (this.bounceY < this.y - 3) {
            this.swayRight = true;
            this.swayLeft = false;
          }

          if (this.bounceY > this.y + 3) {
            this.swayRight = false;
            this.swayLeft = true;
          }
        }

        if (this.state == 5 && !this.landed) {
          this.landed = true;
          new Effect(this.x, this.y, (byte)1);
          return;
        }
        break;
      case 25:
      case 26:
        // Idle, frameIndex alternates 0 and 1 every five ticks, and actionCounter stays at 0 so
        // the next action starts from the beginning.
        if (!this.hasPendingAction) {
          ++this.blinkCounter2;
          if (this.blinkCounter2 == 10) {
            this.blinkCounter2 = 0;
          }

          if (this.blinkCounter2 < 5) {
            this.frameIndex = 0;
          } else {
            this.frameIndex = 1;
          }

          this.actionCounter = 0;
        } else {
          ++this.actionCounter;
          // The action plays over 18 ticks. Tick 5 shows frame 2. Tick 10 shows frame 3, sets the
          // state of the entity at index targetRange and spawns a particle on it, so that index
          // must hold an entity. Tick 18 ends the action and wakes the waiting packet reader.
          if (this.actionCounter == 5) {
            this.frameIndex = 2;
          }

          if (this.actionCounter == 10) {
            this.frameIndex = 3;
            // The state given to the target depends on which way this entity faces: 0 when facing
            // 2, otherwise 2.
            EntityManager.entities[this.targetRange].setState(this.facing == 2 ? 0 : 2);
            GameScreen.particles.spawn(EntityManager.entities[this.targetRange].x, EntityManager.entities[this.targetRange].y, (byte)22);
          }

          if (this.actionCounter == 18) {
            this.hasPendingAction = false;
            synchronized(PacketReceiver.waitLock) {
              PacketReceiver.waitLock.notify();
            }
          }
        }

        if (this.hasTarget) {
          this.moveTowardTarget(10);
        }
    }
  }

  @Override
  public final void render(Graphics g) {
    // Nothing is drawn while isVisible is false.
    if (this.isVisible) {
      if (this.gunType == 13) {
        int flip;
        // Facing 2 draws unflipped, with the gun icon to the right. Otherwise transform 2 (mirror)
        // is used and the offsets change sign.
        if (this.facing == 2) {
          if (this.frame == 1) {
            this.iconOffsetX = 15;
            this.iconOffsetY = 0;
          }

          if (this.frame == 2) {
            this.iconOffsetX = 15;
            this.iconOffsetY = -5;
          }

          if (this.frame == 3) {
            this.iconOffsetX = 7;
            this.iconOffsetY = -12;
          }

          this.offsetX5 = 4;
          flip = 0;
        } else {
          if (this.frame == 1) {
            this.iconOffsetX = -15;
            this.iconOffsetY = 0;
          }

          if (this.frame == 2) {
            this.iconOffsetX = -15;
            this.iconOffsetY = -5;
          }

          if (this.frame == 3) {
            this.iconOffsetX = -7;
            this.iconOffsetY = -12;
          }

          this.offsetX5 = -4;
          flip = 2;
        }

        if (this.facing == 0) {
          this.pushOffset = -this.pushOffset;
        }

        // icon position is taken from the frame before it is normalised below
        int iconX = this.x + this.iconOffsetX + (this.frame != 1 && this.frame != 2 ? 0 : this.pushOffset);
        // Push moves the art only in frames 1 and 2, and recoil only in frames 2 and 3.
        int iconY = this.y - 15 + this.bounceOffset + this.iconOffsetY + (this.frame != 2 && this.frame != 3 ? 0 : this.recoilOffset);
        // The body is taken from row lastX of a 42-by-30 sheet and the legs from row lastY of a
        // 44-by-25 sheet; both are bottom-centre anchored.
        g.drawRegion(bugBodyImage, 0, this.lastX * 30, 42, 30, flip, this.x - this.offsetX5 + (this.frame != 1 && this.frame != 2 ? 0 : this.pushOffset), this.y - 10 + this.bounceOffset + (this.frame != 2 && this.frame != 3 ? 0 : this.recoilOffset), 33);
        g.drawRegion(bugLegImage, 0, this.lastY * 25, 44, 25, flip, this.x, this.y, 33);
        // Frames 0 and 6 are drawn as frame 1, after the positions above have been worked out from
        // the unmapped frame.
        if (this.frame == 0 || this.frame == 6) {
          this.frame = 1;
        }

        this.drawer.paintFrame(this.frame, iconX, iconY, this.facing, 33, g);
        this.drawHpBar(g, 50);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 15) {
        // In state 5 only the injured body is drawn; otherwise frames above 3 fall back to 1.
        if (this.state == 5) {
          g.drawImage(bodyInjuredImage, this.x, this.y, 33);
        } else {
          if (this.frame > 3) {
            this.frame = 1;
          }

          g.drawImage(legImage, this.x, this.y, 33);
          // Anchor 33 is bottom-centre for frame 3; 3 centres the frame on the point.
          byte anchor = (byte)(this.frame == 3 ? 33 : 3);
          if (this.frame != 2 && this.frame != 3) {
            this.iconOffsetX = -20;
          } else {
            this.iconOffsetX = -15;
          }

          // The gun frame is drawn twice, once behind the body, 20 or 15 pixels to the left, and
          // once over it at x.
          this.drawer.paintFrame(this.frame, this.x + this.iconOffsetX, this.y - 22 + this.bounceOffset, 0, anchor, g);
          g.drawImage(bodyImage, this.x - 1, this.y - 10 + this.bounceOffset, 33);
          this.drawer.paintFrame(this.frame, this.x, this.y - 20 + this.bounceOffset, 0, anchor, g);
          // While active, four flashing dots are drawn under it. flashFrame is 0 for counter
          // values 0..5 and 1 for 6..9, each naming a 10-pixel row of dotImage.
          if (this.isActive) {
            ++this.flashCounter;
            if (this.flashCounter == 10) {
              this.flashCounter = 0;
            }

            if (this.flashCounter <= 5) {
              this.flashFrame = 0;
            } else {
              this.flashFrame = 1;
            }

            g.drawRegion(dotImage, 0, this.flashFrame * 10, 5, 10, 0, this.x - 10, this.y, 17);
            g.drawRegion(dotImage, 0, this.flashFrame * 10, 5, 10, 0, this.x + 10, this.y, 17);
            g.drawRegion(dotImage, 0, this.flashFrame * 10, 5, 10, 0, this.x - 15, this.y, 17);
            g.drawRegion(dotImage, 0, this.flashFrame * 10, 5, 10, 0, this.x + 15, this.y, 17);
          }
        }

        this.drawHpBar(g, 60);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 16) {
        if (this.state == 8) {
          // The ufo sheet holds 46-pixel rows: row 0 normal, row 46 in state 8, row 92 in state 5.
          g.drawRegion(ufoImage, 0, 46, 51, 46, 0, this.x + this.shakeX, this.y + this.shakeY, 33);
        } else if (this.state == 5) {
          g.drawRegion(ufoImage, 0, 92, 51, 46, 0, this.x + this.shakeX, this.y + this.shakeY, 33);
        } else {
          g.drawRegion(ufoImage, 0, 0, 51, 46, 0, this.x + this.shakeX, this.y + this.shakeY, 33);
        }

        if (this.state != 5) {
          // The exhaust uses its first row every third game tick and its second row otherwise.
          if (GameCanvas.gameTick % 3 == 0) {
            g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, this.x + this.shakeX, this.y + this.shakeY - 5, 17);
          } else {
            g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, this.x + this.shakeX, this.y + this.shakeY - 5, 17);
          }

          // The beam runs from the body down to groundY, barWidth columns wide. Columns strictly
          // inside half plus or minus a third of the width are white. For width 8 that is columns
          // 3, 4 and 5; the rest use the outer colour.
          if (this.notOnGround) {
            g.setColor(149905);

            for(int i = 0; i < this.barWidth; ++i) {
              if (i < this.barWidth / 2 + this.barWidth / 3 && i > this.barWidth / 2 - this.barWidth / 3) {
                g.setColor(16777215);
              } else {
                g.setColor(5880763);
              }

              g.drawLine(this.x - this.barWidth / 2 + i + this.shakeX, this.y + this.shakeY, this.x - this.barWidth / 2 + i + this.shakeX, this.groundY);
            }

            // On even game ticks the width swings between 0 and 8: it shrinks from 8 and grows
            // again from 0.
            if (this.barWidth == 0) {
              this.barGrowing = true;
            }

            if (this.barWidth == 8) {
              this.barGrowing = false;
            }

            if (GameCanvas.gameTick % 2 == 0) {
              if (!this.barGrowing) {
                this.barWidth = this.barWidth - 1;
              } else {
                this.barWidth = this.barWidth + 1;
              }
            }
          }
        }

        this.drawHpBar(g, 55);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 17) {
        // Every part of this carrier is drawn baseOffsetY lower, and no HP bar is drawn for it.
        g.drawImage(shadowImage, this.x, this.y + baseOffsetY, 33);
        g.drawRegion(gunImage, 0, this.bobState * 23, 4, 23, 0, this.x - 8, this.y - 18 + baseOffsetY, 33);
        // bobState flips on each render, alternating the 23-pixel rows of the gun sheet.
        if (this.bobState == 0) {
          this.bobState = 1;
        } else if (this.bobState == 1) {
          this.bobState = 0;
        }

        if (GameCanvas.gameTick % 2 == 0) {
          g.drawImage(sparkImage, this.x + 10, this.y - 35 + baseOffsetY, 33);
          g.drawImage(sparkImage, this.x + 34, this.y - 35 + baseOffsetY, 33);
        }

        g.drawImage(gunBarrelImage, this.x - 5, this.y - 43 + baseOffsetY, 33);
        g.drawRegion(gunImage, 0, this.bobState * 23, 4, 23, 0, this.x, this.y - 46 + baseOffsetY, 33);
        int[] xs = new int[]{this.x, this.x - 30, this.x + 20};
        int[] ys = new int[]{this.y - 20, this.y - 35, this.y - 25};
        // In state 5, three leg segments are drawn top-left anchored at fixed points around the
        // body.
        if (this.state == 5) {
          for(int i = 0; i < 3; ++i) {
            g.drawRegion(legSegmentImage, 0, i * 12, 14, 12, 0, xs[i], ys[i] + baseOffsetY, 0);
          }
        }
        return;
      } else if (this.gunType == 18) {
        // More than 50 pixels from targetX4, the part turns toward it with frame 0 (facing 0 to
        // the right, 2 to the left); within that range it shows frame 1.
        if (targetX4 > this.x + 50 || targetX4 < this.x - 50) {
          if (targetX4 > this.x + 50) {
            this.frame = 0;
            this.facing = 0;
          } else if (targetX4 < this.x - 50) {
            this.frame = 0;
            this.facing = 2;
          }
        } else {
          this.frame = 1;
        }

        if (this.frame > 1) {
          this.frame = 0;
        }

        // baseOffsetY applies only while not in state 5, matching the carrier, which stops moving
        // parts in that state.
        g.drawImage(aimImage, this.x, this.y - 7 + (this.state != 5 ? baseOffsetY : 0), 33);
        this.drawer.paintFrame(this.frame, this.x + 2, this.y + (this.state != 5 ? baseOffsetY : 0) - 7, this.facing, 3, g);
        this.drawHpBar(g, -7);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 21) {
        // Frame 2 is the destroyed look; otherwise frames 0 and 1 alternate each game tick.
        if (this.state == 5) {
          this.drawer.paintFrame(2, this.x + 2, this.y + baseOffsetY - 1, 0, 33, g);
        } else if (GameCanvas.gameTick % 2 == 0) {
          this.drawer.paintFrame(0, this.x + 2, this.y + baseOffsetY - 1, 0, 33, g);
        } else {
          this.drawer.paintFrame(1, this.x + 2, this.y + baseOffsetY - 1, 0, 33, g);
        }

        this.drawHpBar(g, 15);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 19) {
        g.drawImage(iconImage, this.x, this.y + (this.state != 5 ? baseOffsetY : 0), 33);
        this.drawHpBar(g, -7);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 20) {
        g.drawImage(altIconImage, this.x, this.y + (this.state != 5 ? baseOffsetY : 0), 33);
        this.drawHpBar(g, 30);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 22) {
        g.setColor(8026746);

        for(int i = 0; i < 3; ++i) {
          // Three guide lines, 22 pixels apart, cross the whole map ending at spawnY.
          g.drawLine(0, this.spawnY + i * 22 - 44, MapManager.mapWidth, this.spawnY + i * 22 - 44);
        }

        for(int i = 0; i < 3; ++i) {
          g.drawImage(slotImage, this.slotX[i], this.slotY[i], 3);
        }

        // The barrel is drawn as two halves. Directions 0 and 1 stack them 22 pixels apart with
        // flip transforms; directions 2 and 3 place them side by side with rotating transforms and
        // a bottom-right anchor (40).
        if (this.direction == 0) {
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 1, this.x + 1, this.y, 33);
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 0, this.x, this.y - 22, 33);
        }

        if (this.direction == 1) {
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 3, this.x, this.y, 33);
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 2, this.x, this.y - 22, 33);
        }

        if (this.direction == 2) {
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 4, this.x, this.y, 40);
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 5, this.x + 22, this.y, 40);
        }

        if (this.direction == 3) {
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 6, this.x, this.y, 40);
          g.drawRegion(barrelImage, 0, this.startAngle * 22, 41, 22, 7, this.x + 22, this.y, 40);
        }

        // While dropping, a one-pixel line runs down from spawnX, 41 pixels above spawnY, with a
        // height of y - spawnY.
        if (this.dropping) {
          g.setColor(5395026);
          g.fillRect(this.spawnX, this.spawnY - 41, 1, this.y - this.spawnY);
        }

        this.drawHpBar(g, 48);
        this.drawFloatText(g);
        return;
      } else if (this.gunType == 14 && (this.isMoving || this.isActive)) {
        ++this.flashCounter;
        if (this.flashCounter == 10) {
          this.flashCounter = 0;
        }

        if (this.flashCounter <= 5) {
          this.flashFrame = 0;
        } else {
          this.flashFrame = 1;
        }

        g.drawRegion(dotImage, 0, this.flashFrame * 10, 5, 10, 0, this.x - 5, this.y + 2, 17);
        g.drawRegion(dotImage, 0, this.flashFrame * 10, 5, 10, 0, this.x + 5, this.y + 2, 17);
      }

      // Types 25 and 26 share drawBody and differ only in which sheet they use.
      if (this.gunType == 25) {
        this.drawBody(g, 0);
        this.drawHpBar(g, 40);
        this.drawFloatText(g);
      } else if (this.gunType == 26) {
        this.drawBody(g, 1);
        this.drawHpBar(g, 40);
        this.drawFloatText(g);
      } else if (this.gunType == 23) {
        if (this.state != 5 && this.hp > 0L) {
          // The box is drawn at fallY, where it is while falling, not at its resting y.
          g.drawImage(boxImage, this.x, this.fallY, 33);
        }
      } else if (this.gunType == 24) {
        if (this.state != 5) {
          // The balloon cycles two 35-pixel frames five ticks each, with the box drawn 8 pixels
          // above bounceY.
          ++this.spinTicks;
          if (this.spinTicks == 10) {
            this.spinTicks = 0;
          }

          if (this.spinTicks < 5) {
            this.imageIndex = 0;
          } else {
            this.imageIndex = 1;
          }

          g.drawImage(box2Image, this.x, this.bounceY - 8, 33);
          g.drawRegion(bongbongImage, 0, this.imageIndex * 35, 35, 35, 0, this.x, this.bounceY, 33);
        }
      } else {
        // Types with no art of their own here are drawn by Player.
        super.render(g);
      }

    }
  }

  /**
   * Draws the floating text the same way for every type branch above by handing off to
   * renderFloatText.
   */
  private void drawFloatText(Graphics g) {
    renderFloatText(g);
  }
}
