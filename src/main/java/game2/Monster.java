/*
 * Gives special monster kinds, chosen by gunType values 11 to 26, their own per-tick behaviour and
 * drawing on top of game2.Character. update() runs the base update first and then one gunType
 * branch, which advances animation counters, moves the body and sometimes spawns effects, queues
 * commands or wakes a thread waiting on PacketReceiver.lock. draw() reads those same fields to
 * pick sprite rows, offsets and transforms, and also advances a few purely visual counters of its
 * own. Static fields are shared by every Monster: the images loaded once in the static block, and
 * screenOffset, fallOffset and targetX5, which tie the type 17 body to its attached parts of types
 * 18 to 21.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Monster extends game2.Character {
    private int anchorX;
    private int anchorY;
    private int beamY;
    /**
     * While set, type 14 draw shows its two exhaust flames even when moved is false.
     */
    private boolean boosting;
    /**
     * While set, type 25/26 update runs the strike sequence on EntityList.entities[targetIndex]
     * instead of the idle animation.
     */
    private boolean hasTarget;
    /**
     * Row index into the segment strip for type 22: 0 normal, 1 alternate flight frame, 2 for
     * state 8, 3 for state 5; the row starts at hitCount * 22 px.
     */
    private int hitCount;
    private int ownTeam;
    /**
     * Selects which of four transform pairs draws the two type 22 segments, values 0 to 3; any
     * other value draws no segments.
     */
    private int rotation;
    /**
     * While set, type 16 draw paints the beam from the body down to beamY.
     */
    private boolean showBeam;
    /**
     * While set, types 16, 17, 22, 25 and 26 call flyToTarget each tick instead of (or besides)
     * their idle motion.
     */
    private boolean skipTurn;
    /**
     * Index into EntityList.entities of the character a type 25/26 monster stuns at animCount 10.
     */
    private int targetIndex;
    public static Image boxImage = null;
    private static Image box2Image = null;
    private static Image bongImage = null;
    private static Image segmentImage;
    private static Image shipImage;
    /**
     * Vertical shift shared by all Monsters: type 17 update writes it, and the draw code of types
     * 17 to 21 adds it so the ship and its parts move together.
     */
    private static int screenOffset = 0;
    /**
     * X position that type 18 draw turns to face when it is more than 50 px away.
     */
    public static int targetX5 = 0;
    /**
     * Extra depth added to each command queued by a flying type 17; grows by 2 per queued command
     * and is reset to 0 when the ship is not flying.
     */
    public static int fallOffset = 0;
    /**
     * Horizontal shift of the type 13 spider body, +4 or -4 depending on facing.
     */
    private int drawOffsetX;
    /**
     * Row index into the type 25/26 body strip, 0 and 1 for idle, 2 and 3 for the strike.
     */
    private int frame2;

    private int animTick;
    private int animCount;
    private int flashFrame;
    private int flashTick;
    private int cycleCounter;
    /**
     * Pixels the type 14/15 body rises on the current tick; starts at 18 and drops by 1 per tick,
     * so a full climb rises 18+17+...+1 = 171 px.
     */
    private int countdown;
    /**
     * Guards the type 23/24 death effect so it is spawned only once.
     */
    private boolean movingUp;
    /**
     * Six x positions generated for type 22; draw uses only the first three.
     */
    private int[] slotX;
    private int[] slotY;
    private boolean attacking;
    private boolean dropping2;
    private boolean landed2;
    private boolean bobUp;
    private boolean bobDown;
    /**
     * Current y of the falling type 23 box; begins at 0 (the top) and is snapped to posY on
     * landing.
     */
    private int dropY;
    /**
     * Current y of the rising type 24 box; once it has arrived it bobs within 4 px of posY.
     */
    private int landY;
    /**
     * Fall speed of the type 23 box; it grows by 1 each tick, so after n ticks the box has fallen
     * n(n+1)/2 px (1, 3, 6, 10, ...).
     */
    private int dropTick;
    private int shakeFrame;
    private int shakeTick;
    private int swayPhase;
    private int swayX;
    private int swayY;
    private int swayTick;
    private int swayCount;
    /**
     * Width in pixels of the type 16 beam; draw moves it back and forth between 8 and 0.
     */
    private int waveWidth;
    private boolean waveDir;
    /**
     * Vertical bounce of 0 or 1 px used by types 13 and 15, flipped every 5 ticks.
     */
    private int bounceY;
    private int bounceTick;
    private int aimX;
    private int aimY;

    static {
        // Loads run in order inside one try, so if one load throws, that image and every image
        // after it stay null.
        try {
            boxImage = Image.createImage("/item/box.png");
            bongImage = Image.createImage("/item/bongbong.png");
            box2Image = Image.createImage("/item/box2.png");
            segmentImage = Image.createImage("/item/segment.png");
            shipImage = Image.createImage("/item/ship.png");
        } catch (Exception e) {
        }
    }

    /**
     * Passes null as the eighth argument to the base constructor; everything below only sets up
     * per-type starting state.
     */
    public Monster(int id, byte ownTeam, long hp, long maxHp, boolean isBot, int direction, byte type, long powerTicks) {
        super(id, ownTeam, hp, maxHp, isBot, direction, type, null, powerTicks);
        this.slotX = new int[6];
        this.slotY = new int[6];
        this.attacking = false;
        this.dropping2 = false;
        this.landed2 = false;
        this.bobUp = true;
        this.bobDown = false;
        this.dropY = 0;
        // The type 24 box starts 30 px below the map bottom and rises into place from there.
        this.landY = StageManager.mapHeight + 30;
        this.waveWidth = 8;
        this.aimX = 0;
        this.aimY = 0;
        this.drawOffsetX = 0;
        // Matches the reset value used by types 14 and 15 after a climb.
        this.countdown = 18;
        // Types 11, 25 and 26 spawn effect 1 at their spawn point; type 23 spawns it at dropY,
        // which is still 0 here, so at the top of the map.
        if (this.gunType == 11) {
            new Effect(this.posX, this.posY, (byte)1);
        }

        if (this.gunType == 13 || this.gunType == 14) {
            this.idle = true;
        }

        if (this.gunType == 16 || this.gunType == 17 || this.gunType == 19 || this.gunType == 18 || this.gunType == 21 || this.gunType == 20 || this.gunType == 22 || this.gunType == 24 || this.gunType == 25 || this.gunType == 26) {
            this.remote = true;
        }

        // Spreads the six type 22 slots left to right: the first x lies between 20 and a third of
        // the canvas width, each later x is at least 25 px past the previous one plus up to
        // mapWidth/3 - 20 more, and every y lies within 44 px above posY. For example, with
        // mapWidth 300 each gap is 25 to 105 px.
        if (this.gunType == 22) {
            for(int i = 0; i < 6; ++i) {
                if (i == 0) {
                    this.slotX[i] = GameUtil.randomBetween(20, GameCanvas.wdith / 3);
                    this.slotY[i] = GameUtil.randomBetween(this.posY - 44, this.posY);
                } else {
                    this.slotX[i] = this.slotX[i - 1] + 25 + GameUtil.randomBetween(0, StageManager.mapWidth / 3 - 20);
                    this.slotY[i] = GameUtil.randomBetween(this.posY - 44, this.posY);
                }
            }
        }

        if (this.gunType == 23) {
            new Effect(this.posX, this.dropY, (byte)1);
        }

        if (this.gunType == 25 || this.gunType == 26) {
            new Effect(this.posX, this.posY, (byte)1);
        }

    }

    /**
     * Alternates frame between 1 and 2, five ticks each: after the increment the counter runs 1..9
     * then 0, so values 0 to 4 give frame 1 and 5 to 9 give frame 2.
     */
    private void clampAngle() {
        ++this.cycleCounter;
        if (this.cycleCounter == 10) {
            this.cycleCounter = 0;
        }

        if (this.cycleCounter < 5) {
            this.frame = 1;
        } else {
            this.frame = 2;
        }

    }

    /**
     * Draws a 25 by 4 px bar whose left edge is 15 px left of posX, shifted by the type 16 sway,
     * with yOffset raising it; the HP text sits 23 px above the bar. Nothing is drawn when state
     * is 5 or hp is 0 or less.
     */
    private void drawHpBar(Graphics g, int yOffset) {
        if (this.state != 5 && this.hp > 0L) {
            g.setColor(16777215);
            g.fillRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, 25, 4);
            // Colour is picked from the unclamped width: above 16 green, 9 to 16 orange, 8 or less
            // red. A width of 30 is therefore green and then cut to 25 below.
            if (this.hpBarWidth > 16) {
                g.setColor(65280);
            } else if (this.hpBarWidth > 8) {
                g.setColor(16744512);
            } else {
                g.setColor(16711680);
            }

            if (this.hpBarWidth > 25) {
                this.hpBarWidth = 25;
            }

            g.fillRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, this.hpBarWidth, 4);
            g.setColor(0);
            g.drawRect(this.posX - 15 + this.swayX, this.posY + 5 - yOffset + this.swayY, 25, 4);
            TextRenderer renderer = TextRenderer.instance;
            StringBuilder builder = new StringBuilder();
            builder.append("HP: ");
            builder.append(this.hp);
            builder.append("/");
            builder.append(this.maxHp);
            // The label reads as "HP: hp/maxHp", centred by the renderer's alignment argument 2.
            renderer.drawString(g, builder.toString(), this.posX, this.posY + 5 - yOffset - 23, 2);
        }

    }

    /**
     * Picks maImage for variant 0 and ma2Image otherwise, cuts the 35 by 32 cell at row frame2 *
     * 32, uses direction as the sprite transform (0 none, 2 mirror) and anchors at horizontal
     * centre and bottom (33).
     */
    private void drawBody(Graphics g, int variant) {
        g.drawRegion(variant != 0 ? ma2Image : maImage, 0, this.frame2 << 5, 35, 32, this.direction, this.posX, this.posY, 33);
    }

    @Override
    public final void update() {
        // The base update runs first so every branch below sees this tick's state, position and
        // flags.
        super.update();
        switch (this.gunType) {
            case 11:
            case 12:
                // State 5 shows the dead frame 3 and skips all movement.
                if (this.state == 5) {
                    this.frame = 3;
                    return;
                }

                // NPC walkers step one walk() per tick toward pendingX and return; only once x
                // matches, the body is at rest in state 0 and y differs, posY is snapped straight
                // to pendingY.
                if (this.isNpc && !this.idle) {
                    if (this.pendingX < this.posX && !this.moving) {
                        this.walk(false);
                        this.clampAngle();
                        return;
                    }

                    if (this.pendingX > this.posX && !this.moving) {
                        this.walk(true);
                        this.clampAngle();
                        return;
                    }

                    if (this.pendingX == this.posX && this.pendingY != this.posY && (this.state == 0 && !this.moving)) {
                        this.posY = this.pendingY;
                    }
                }

                // Only type 12 enters the attack pose while ready; losing ready clears it for both
                // types.
                if (this.ready) {
                    if (this.gunType == 12) {
                        this.attacking = true;
                    }
                } else {
                    this.attacking = false;
                }

                if (this.attacking) {
                    this.frame = 4;
                    return;
                }

                // Idle frames 0 and 1 alternate every 5 ticks, on the same counter scheme as
                // clampAngle.
                ++this.cycleCounter;
                if (this.cycleCounter == 10) {
                    this.cycleCounter = 0;
                }

                if (this.cycleCounter < 5) {
                    this.frame = 0;
                    return;
                }

                this.frame = 1;
                return;
            case 13:
                // Dead pose: these values choose the dead rows of the spider and leg strips in
                // draw (ticks * 30 and jumpHeight * 25).
                if (this.state == 5) {
                    this.jumpHeight = 2;
                    this.ticks = 1;
                    this.frame = 0;
                    return;
                }

                // Recoil offset waitTicks moves back toward 0 by 2 per tick and is clamped there,
                // e.g. -5, -3, -1, then +1 clamped to 0; waitStep moves down by 1 to 0.
                if (this.waitTicks < 0) {
                    this.waitTicks += 2;
                }

                if (this.waitTicks > 0) {
                    this.waitTicks = 0;
                }

                if (this.waitStep > 0) {
                    --this.waitStep;
                }

                if (this.waitStep < 0) {
                    this.waitStep = 0;
                }

                // bounceTick runs 1..9 then 0; bounceY becomes 1 at 5 and 0 at 0, giving a 1 px
                // bob every 5 ticks. State 4 holds the body still.
                if (this.state != 4) {
                    ++this.bounceTick;
                    if (this.bounceTick == 10) {
                        this.bounceTick = 0;
                    }

                    if (this.bounceTick == 5) {
                        this.bounceY = 1;
                    }

                    if (this.bounceTick == 0) {
                        this.bounceY = 0;
                    }
                }

                if (this.state == 4) {
                    this.bounceTick = 0;
                    this.bounceY = 0;
                }

                // While jumpHeight is non-zero, direction is set to 2 when posX is less than
                // score, otherwise to 0.
                if (this.jumpHeight != 0) {
                    if (this.posX < this.score) {
                        this.direction = 2;
                        return;
                    }

                    this.direction = 0;
                }
                break;
            case 14:
                // Climbs 171 px over 18 ticks, then resets the countdown, clears moved and sets
                // moving.
                if (this.moved) {
                    this.posY -= this.countdown;
                    --this.countdown;
                    if (this.countdown == 0) {
                        this.moved = false;
                        this.countdown = 18;
                        if (!this.moving) {
                            this.moving = true;
                        }
                    }
                }
                break;
            case 15:
                if (this.state != 4) {
                    ++this.bounceTick;
                    if (this.bounceTick == 10) {
                        this.bounceTick = 0;
                    }

                    if (this.bounceTick == 5) {
                        this.bounceY = 1;
                    }

                    if (this.bounceTick == 0) {
                        this.bounceY = 0;
                    }
                }

                // Unlike type 14, the countdown is not reset at 0, so it goes negative and posY
                // starts to grow: the body climbs 171 px and then falls faster each tick until the
                // terrain test below hits.
                if (this.moved) {
                    this.posY -= this.countdown;
                    --this.countdown;
                    if (this.countdown == 0 && !this.moving) {
                        this.moving = true;
                    }
                }

                if (this.moved) {
                    BattleScreen screen = BattleScreen.instance;
                    // Landing on terrain ends the flight and arms the blast for this same tick.
                    if (StageManager.isPointHit(this.posX, this.posY)) {
                        this.fired = true;
                        this.countdown = 18;
                        this.moved = false;
                    }
                }

                if (this.fired) {
                    this.fired = false;

                    // Spawns eight debris pieces, four toward each side at 0, 20, 40 and 60 px
                    // (two sit at posX). With powerTicks 9 each gets an x speed below 7 and a y
                    // speed between -11 and -8, so stronger shots throw debris higher.
                    for(int i = 0; i < 4; ++i) {
                        BattleScreen.effectManager.spawnLimitedEffect(this.posX - i * 20, this.posY, GameUtil.randomBelow(this.powerTicks / 3 + 4), GameUtil.randomBetween(-8 - this.powerTicks / 3, -5 - this.powerTicks / 3), (byte)3);
                        BattleScreen.effectManager.spawnLimitedEffect(this.posX + i * 20, this.posY, GameUtil.randomBelow(this.powerTicks / 3 + 4), GameUtil.randomBetween(-8 - this.powerTicks / 3, -5 - this.powerTicks / 3), (byte)3);
                    }

                    Camera.shake = 3;
                }
                break;
            case 16:
                // Flying overrides the sway; the return also skips the dead-state reset below.
                if (this.skipTurn) {
                    this.flyToTarget(10);
                    return;
                }

                if (this.state == 4 || this.state == 5) {
                    this.swayX = 0;
                    this.swayY = 0;
                    return;
                }

                // Sway advances every second game tick. swayX climbs for 10 steps and falls for
                // 10, swayY falls for 5 steps and climbs for 5, so the body traces a loop that
                // returns to its start every 40 game ticks.
                if (GameCanvas.gameTick % 2 == 0) {
                    ++this.swayTick;
                    if (this.swayTick == 20) {
                        this.swayTick = 0;
                    }

                    if (this.swayTick < 10) {
                        ++this.swayX;
                    } else {
                        --this.swayX;
                    }

                    ++this.swayCount;
                    if (this.swayCount == 10) {
                        this.swayCount = 0;
                    }

                    if (this.swayCount < 5) {
                        --this.swayY;
                    } else {
                        ++this.swayY;
                    }
                }
                break;
            case 17:
                // A dead type 17 sinks 1 px per tick and spawns an explosion every 5th tick
                // somewhere within 50 px left or right and 40 px above.
                if (this.state == 5) {
                    ++this.posY;
                    this.moving = false;
                    if (GameCanvas.gameTick % 5 == 0) {
                        int effectX = GameUtil.randomBetween(this.posX - 50, this.posX + 50);
                        new Effect(effectX, GameUtil.randomBetween(this.posY - 40, this.posY), (byte)0);
                    }
                }

                if (this.skipTurn) {
                    this.flyToTarget(10);
                    screenOffset = 0;
                    // While flying, a command is queued when delay equals 43, each one 2 px deeper
                    // than the last.
                    if (this.delay == 43) {
                        fallOffset += 2;
                        BattleScreen.commandQueue.add(this.posX, this.posY + fallOffset);
                    }
                } else {
                    // When not flying the body floats with EntityList.floatOffset, which draw
                    // applies through screenOffset.
                    fallOffset = 0;
                    screenOffset = EntityList.floatOffset;
                }

                // Keeps the attached parts positioned relative to this body
                for(int i = 0; i < EntityList.entities.length; ++i) {
                    // Parts of types 18, 19 and 20 are snapped to fixed offsets only while alive,
                    // so a destroyed part stays where it fell; a type 21 part follows even in
                    // state 5.
                    game2.Character part = EntityList.entities[i];
                    if (part != null) {
                        if (part.state != 5) {
                            if (part.gunType == 18) {
                                part.posX = this.posX + 51;
                                part.posY = this.posY + 10;
                            }

                            if (part.gunType == 19) {
                                part.posX = this.posX - 10;
                                part.posY = this.posY + 30;
                            }

                            if (part.gunType == 20) {
                                part.posX = this.posX - 60;
                                part.posY = this.posY - 13;
                            }
                        }

                        if (part.gunType == 21) {
                            part.posX = this.posX + 53;
                            part.posY = this.posY - 24;
                        }
                    }
                }
                return;
            case 22:
                // ownTeam is forced to 5 on every tick.
                this.ownTeam = 5;
                if (this.skipTurn) {
                    // During flight the counter runs 1, 2, 3, 0, giving hitCount 0, 1, 1, 0: each
                    // flight frame lasts two ticks.
                    ++this.cycleCounter;
                    if (this.cycleCounter == 4) {
                        this.cycleCounter = 0;
                    }

                    if (this.cycleCounter >= 2) {
                        this.hitCount = 1;
                    } else {
                        this.hitCount = 0;
                    }
                } else if (this.state == 5) {
                    this.hitCount = 3;
                } else if (this.state == 8) {
                    this.hitCount = 2;
                } else {
                    this.hitCount = 0;
                }

                if (this.skipTurn) {
                    this.flyToTarget(8);
                }

                // While dragged, only updateRespawn runs for the rest of the tick.
                if (this.dragged) {
                    this.updateRespawn();
                    return;
                }
                break;
            case 23:
                // On map type 7 with a pending reload the box lands at once, and notify wakes the
                // thread waiting on PacketReceiver.lock.
                if (MapScreen.mapType == 7 && PacketReceiver.pendingReload) {
                    this.dropY = this.posY;
                    this.dropping2 = true;
                    synchronized(PacketReceiver.lock) {
                        PacketReceiver.lock.notify();
                    }
                }

                // Each falling tick queues a command at the box's current position; on passing
                // posY the box is snapped to it, two seconds are added to the frame clock and the
                // alert restarts from tick 0.
                if (!this.dropping2) {
                    ++this.dropTick;
                    this.dropY += this.dropTick;
                    BattleScreen.commandQueue.add(this.posX, this.dropY);
                    if (this.dropY > this.posY) {
                        this.dropping2 = true;
                        this.dropY = this.posY;
                        BattleScreen.frameClock.seconds += 2;
                        GameCanvas.alertTick = 0;
                        GameCanvas.alertActive = true;
                    }
                }

                // The death effect fires once; the return skips the rest of this tick.
                if (this.state == 5 && !this.movingUp) {
                    this.movingUp = true;
                    new Effect(this.posX, this.posY, (byte)1);
                    return;
                }
                break;
            case 24:
                // Same immediate-landing shortcut as type 23, here for the rising box.
                if (MapScreen.mapType == 7 && PacketReceiver.pendingReload) {
                    this.landY = this.posY;
                    this.landed2 = true;
                    synchronized(PacketReceiver.lock) {
                        PacketReceiver.lock.notify();
                    }
                }

                // Rises 9 px per tick, queuing a command at each new height, then snaps to posY
                // with the same clock and alert change as type 23.
                if (!this.landed2) {
                    this.landY -= 9;
                    BattleScreen.commandQueue.add(this.posX, this.landY);
                    if (this.landY < this.posY) {
                        this.landed2 = true;
                        this.landY = this.posY;
                        BattleScreen.frameClock.seconds += 2;
                        GameCanvas.alertTick = 0;
                        GameCanvas.alertActive = true;
                    }
                } else {
                    // After landing the box bobs: it moves up 1 px per tick until it is below posY
                    // - 3, then down until it passes posY + 3, so it swings between posY - 4 and
                    // posY + 4.
                    if (this.bobUp) {
                        --this.landY;
                    }

                    if (this.bobDown) {
                        ++this.landY;
                    }

                    if (this.landY < this.posY - 3) {
                        this.bobDown = true;
                        this.bobUp = false;
                    }

                    if (this.landY > this.posY + 3) {
                        this.bobDown = false;
                        this.bobUp = true;
                    }
                }

                if (this.state == 5 && !this.movingUp) {
                    this.movingUp = true;
                    new Effect(this.posX, this.posY, (byte)1);
                    return;
                }
                break;
            case 25:
            case 26:
                // Idle: frame2 alternates 0 and 1 every 5 ticks and the strike counter is held at
                // 0.
                if (!this.hasTarget) {
                    ++this.animTick;
                    if (this.animTick == 10) {
                        this.animTick = 0;
                    }

                    if (this.animTick < 5) {
                        this.frame2 = 0;
                    } else {
                        this.frame2 = 1;
                    }
                    this.animCount = 0;
                } else {
                    // Strike sequence: frame2 becomes 2 at tick 5 and 3 at tick 10, when the
                    // target is stunned; at tick 18 the sequence ends and the thread waiting on
                    // PacketReceiver.lock is woken.
                    ++this.animCount;
                    if (this.animCount == 5) {
                        this.frame2 = 2;
                    }

                    if (this.animCount == 10) {
                        this.frame2 = 3;
                        game2.Character target = EntityList.entities[this.targetIndex];
                        // The stun direction is 0 when this monster faces 2 and 2 otherwise.
                        int stunDirection = 2;
                        if (this.direction == 2) {
                            stunDirection = 0;
                        }

                        target.stun(stunDirection);
                        BattleScreen.effectManager.spawnEffect(EntityList.entities[this.targetIndex].posX, EntityList.entities[this.targetIndex].posY, (byte)22);
                    }

                    if (this.animCount == 18) {
                        this.hasTarget = false;
                        synchronized(PacketReceiver.lock) {
                            PacketReceiver.lock.notify();
                        }
                    }
                }

                if (this.skipTurn) {
                    this.flyToTarget(10);
                    return;
                }
                break;
            // All other gunTypes get only the base update.
            default:
                return;
        }

    }

    @Override
    public final void draw(Graphics g) {
        // Nothing is drawn for a character that is not alive.
        if (this.alive) {
            switch (this.gunType) {
                case 13: {
                    int transform;
                    // Facing 2 places the arm to the right with no transform; other facings mirror
                    // both the offsets and the image (transform 2). Frames 1, 2 and 3 lift the arm
                    // 0, 5 and 12 px.
                    if (this.direction == 2) {
                        int frameNow = this.frame;
                        if (frameNow == 1) {
                            this.aimX = 15;
                            this.aimY = 0;
                        }

                        if (frameNow == 2) {
                            this.aimX = 15;
                            this.aimY = -5;
                        }

                        if (frameNow == 3) {
                            this.aimX = 7;
                            this.aimY = -12;
                        }

                        this.drawOffsetX = 4;
                        transform = 0;
                    } else {
                        int frameNow = this.frame;
                        if (frameNow == 1) {
                            this.aimX = -15;
                            this.aimY = 0;
                        }

                        if (frameNow == 2) {
                            this.aimX = -15;
                            this.aimY = -5;
                        }

                        if (frameNow == 3) {
                            this.aimX = -7;
                            this.aimY = -12;
                        }

                        this.drawOffsetX = -4;
                        transform = 2;
                    }

                    // Flips the sign of waitTicks on each draw while facing 0, so the recoil
                    // shifts the body the other way.
                    if (this.direction == 0) {
                        this.waitTicks = -this.waitTicks;
                    }

                    // Frames 1 and 2 shift body and arm by the horizontal recoil; frames 2 and 3
                    // add the vertical waitStep.
                    int bodyX = this.posX - this.drawOffsetX;
                    if (this.frame == 1 || this.frame == 2) {
                        bodyX += this.waitTicks;
                    }

                    int bodyY = this.posY - 10 + this.bounceY;
                    if (this.frame == 2 || this.frame == 3) {
                        bodyY += this.waitStep;
                    }

                    int armX = this.posX + this.aimX;
                    if (this.frame == 1 || this.frame == 2) {
                        armX += this.waitTicks;
                    }

                    int armY = this.posY - 15 + this.bounceY + this.aimY;
                    if (this.frame == 2 || this.frame == 3) {
                        armY += this.waitStep;
                    }

                    g.drawRegion(spiderImage, 0, this.ticks * 30, 42, 30, transform, bodyX, bodyY, 33);
                    g.drawRegion(bugLegImage, 0, this.jumpHeight * 25, 44, 25, transform, this.posX, this.posY, 33);
                    // Frames 0 and 6 are drawn as frame 1, and frame is stored as 1.
                    if (this.frame != 0) {
                        if (this.frame == 6) {
                            this.frame = 1;
                        }
                    } else {
                        this.frame = 1;
                    }

                    this.sprite.drawFrame(this.frame, armX, armY, this.direction, 33, g);
                    this.drawHpBar(g, 50);
                    this.drawMessage(g);
                    return;
                }
                case 15:
                    // Dead state replaces the whole body with khicauImage and only the HP bar and
                    // message follow.
                    if (this.state == 5) {
                        g.drawImage(khicauImage, this.posX, this.posY, 33);
                    } else {
                        if (this.frame > 3) {
                            this.frame = 1;
                        }

                        g.drawImage(legImage, this.posX, this.posY, 33);
                        int armFrame = this.frame;
                        int anchorValue;
                        // Frame 3 anchors the arm by horizontal centre and bottom (33); other
                        // frames use horizontal and vertical centre (3).
                        if (armFrame == 3) {
                            anchorValue = 33;
                        } else {
                            anchorValue = 3;
                        }

                        byte anchor = (byte)anchorValue;
                        if (armFrame == 2 || armFrame == 3) {
                            this.aimX = -15;
                        } else {
                            this.aimX = -20;
                        }

                        this.sprite.drawFrame(armFrame, this.posX + this.aimX, this.posY - 22 + this.bounceY, 0, anchor, g);
                        g.drawImage(bodyImage, this.posX - 1, this.posY - 10 + this.bounceY, 33);
                        this.sprite.drawFrame(this.frame, this.posX, this.posY - 20 + this.bounceY, 0, anchor, g);
                        // Flames flicker while moving: flashTick values 0 to 5 show row 0 and 6 to
                        // 9 show row 1, so six ticks of one and four of the other.
                        if (this.moved) {
                            ++this.flashTick;
                            if (this.flashTick == 10) {
                                this.flashTick = 0;
                            }

                            if (this.flashTick <= 5) {
                                this.flashFrame = 0;
                            } else {
                                this.flashFrame = 1;
                            }

                            g.drawRegion(fireImage, 0, this.flashFrame * 10, 5, 10, 0, this.posX - 10, this.posY, 17);
                            g.drawRegion(fireImage, 0, this.flashFrame * 10, 5, 10, 0, this.posX + 10, this.posY, 17);
                            g.drawRegion(fireImage, 0, this.flashFrame * 10, 5, 10, 0, this.posX - 15, this.posY, 17);
                            g.drawRegion(fireImage, 0, this.flashFrame * 10, 5, 10, 0, this.posX + 15, this.posY, 17);
                        }
                    }

                    this.drawHpBar(g, 60);
                    this.drawMessage(g);
                    return;
                case 16:
                    // The UFO strip holds three 46 px rows: 0 for normal, 46 for state 8 and 92
                    // for state 5.
                    if (this.state == 8) {
                        g.drawRegion(ufoImage, 0, 46, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
                    } else if (this.state == 5) {
                        g.drawRegion(ufoImage, 0, 92, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
                    } else {
                        g.drawRegion(ufoImage, 0, 0, 51, 46, 0, this.posX + this.swayX, this.posY + this.swayY, 33);
                    }

                    if (this.state != 5) {
                        // The exhaust switches to its second 11 px row on two of every three game
                        // ticks.
                        if (GameCanvas.gameTick % 3 == 0) {
                            g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, this.posX + this.swayX, this.posY + this.swayY - 5, 17);
                        } else {
                            g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, this.posX + this.swayX, this.posY + this.swayY - 5, 17);
                        }

                        if (this.showBeam) {
                            g.setColor(149905);

                            // Beam lines, brighter in the middle band
                            for(int i = 0; i < this.waveWidth; ++i) {
                                // The middle third of the beam is white: with width 8 the band is
                                // i from 3 to 5 (4 - 2 < i < 4 + 2), and the other lines use the
                                // blue-green colour.
                                if (i < this.waveWidth / 2 + this.waveWidth / 3 && i > this.waveWidth / 2 - this.waveWidth / 3) {
                                    g.setColor(16777215);
                                } else {
                                    g.setColor(5880763);
                                }

                                int lineX = this.posX - this.waveWidth / 2 + i + this.swayX;
                                g.drawLine(lineX, this.posY + this.swayY, lineX, this.beamY);
                            }

                            // Width reverses at 0 and at 8 and changes by 1 every second game
                            // tick, so the beam pulses.
                            if (this.waveWidth == 0) {
                                this.waveDir = true;
                            }

                            if (this.waveWidth == 8) {
                                this.waveDir = false;
                            }

                            if (GameCanvas.gameTick % 2 == 0) {
                                if (!this.waveDir) {
                                    --this.waveWidth;
                                } else {
                                    ++this.waveWidth;
                                }
                            }
                        }
                    }

                    this.drawHpBar(g, 55);
                    this.drawMessage(g);
                    return;
                case 17: {
                    // Every ship image is shifted by screenOffset so the body floats or settles
                    // together with the parts of types 18 to 21.
                    g.drawImage(shipImage, this.posX, this.posY + screenOffset, 33);
                    g.drawRegion(fan1Image, 0, this.swayPhase * 23, 4, 23, 0, this.posX - 8, this.posY - 18 + screenOffset, 33);
                    // Toggling swayPhase on each draw switches between the two 23 px propeller
                    // rows every frame.
                    if (this.swayPhase == 0) {
                        this.swayPhase = 1;
                    } else if (this.swayPhase == 1) {
                        this.swayPhase = 0;
                    }

                    if (GameCanvas.gameTick % 2 == 0) {
                        g.drawImage(fan2Image, this.posX + 10, this.posY - 35 + screenOffset, 33);
                        g.drawImage(fan2Image, this.posX + 34, this.posY - 35 + screenOffset, 33);
                    }

                    g.drawImage(frontFanImage, this.posX - 5, this.posY - 43 + screenOffset, 33);
                    g.drawRegion(fan1Image, 0, this.swayPhase * 23, 4, 23, 0, this.posX, this.posY - 46 + screenOffset, 33);
                    int[] injuredX = new int[]{this.posX, this.posX - 30, this.posX + 20};
                    int[] injuredY = new int[]{this.posY - 20, this.posY - 35, this.posY - 25};
                    // In state 5 three damage marks are drawn at fixed points on the hull.
                    if (this.state == 5) {
                        for(int i = 0; i < 3; ++i) {
                            g.drawRegion(injuredImageOld, 0, i * 12, 14, 12, 0, injuredX[i], injuredY[i] + screenOffset, 0);
                        }
                    }

                    return;
                }
                case 18: {
                    // More than 50 px from targetX5 the gun shows frame 0 and turns toward it;
                    // within 50 px it shows frame 1.
                    if (targetX5 > this.posX + 50 || targetX5 < this.posX - 50) {
                        if (targetX5 > this.posX + 50) {
                            this.frame = 0;
                            this.direction = 0;
                        } else if (targetX5 < this.posX - 50) {
                            this.frame = 0;
                            this.direction = 2;
                        }
                    } else {
                        this.frame = 1;
                    }

                    if (this.frame > 1) {
                        this.frame = 0;
                    }

                    // A dead part ignores screenOffset so it stays put instead of floating with
                    // the ship.
                    int offsetY = this.state != 5 ? screenOffset : 0;
                    g.drawImage(gunImage, this.posX, this.posY - 7 + offsetY, 33);
                    this.sprite.drawFrame(this.frame, this.posX + 2, this.posY + offsetY - 7, this.direction, 3, g);
                    this.drawHpBar(g, -7);
                    this.drawMessage(g);
                    return;
                }
                case 19: {
                    int offsetY = this.state != 5 ? screenOffset : 0;
                    g.drawImage(gunBigImage, this.posX, this.posY + offsetY, 33);
                    this.drawHpBar(g, -7);
                    this.drawMessage(g);
                    return;
                }
                case 20: {
                    int offsetY = this.state != 5 ? screenOffset : 0;
                    g.drawImage(backFanImage, this.posX, this.posY + offsetY, 33);
                    this.drawHpBar(g, 30);
                    this.drawMessage(g);
                    return;
                }
                case 21:
                    // State 5 shows frame 2; otherwise frames 0 and 1 alternate on each game tick.
                    if (this.state == 5) {
                        this.sprite.drawFrame(2, this.posX + 2, this.posY + screenOffset - 1, 0, 33, g);
                    } else if (GameCanvas.gameTick % 2 == 0) {
                        this.sprite.drawFrame(0, this.posX + 2, this.posY + screenOffset - 1, 0, 33, g);
                    } else {
                        this.sprite.drawFrame(1, this.posX + 2, this.posY + screenOffset - 1, 0, 33, g);
                    }

                    this.drawHpBar(g, 15);
                    this.drawMessage(g);
                    return;
                case 22:
                    g.setColor(8026746);

                    for(int i = 0; i < 3; ++i) {
                        g.drawLine(0, this.anchorY + i * 22 - 44, StageManager.mapWidth, this.anchorY + i * 22 - 44);
                    }

                    for(int i = 0; i < 3; ++i) {
                        g.drawImage(unusedImage, this.slotX[i], this.slotY[i], 3);
                    }

                    // Each rotation draws two 41 by 22 segments with a pair of sprite transforms:
                    // 0 uses mirror-rotate-180 and none, 1 uses rotate-180 and mirror, 2 and 3 lay
                    // them side by side 22 px apart anchored right and bottom (40).
                    if (this.rotation == 0) {
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 1, this.posX + 1, this.posY, 33);
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 0, this.posX, this.posY - 22, 33);
                    }

                    if (this.rotation == 1) {
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 3, this.posX, this.posY, 33);
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 2, this.posX, this.posY - 22, 33);
                    }

                    if (this.rotation == 2) {
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 4, this.posX, this.posY, 40);
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 5, this.posX + 22, this.posY, 40);
                    }

                    if (this.rotation == 3) {
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 6, this.posX, this.posY, 40);
                        g.drawRegion(segmentImage, 0, this.hitCount * 22, 41, 22, 7, this.posX + 22, this.posY, 40);
                    }

                    // While dragged, a 1 px line is drawn from anchorX down toward the body.
                    if (this.dragged) {
                        g.setColor(5395026);
                        g.fillRect(this.anchorX, this.anchorY - 41, 1, this.posY - this.anchorY);
                    }

                    this.drawHpBar(g, 48);
                    this.drawMessage(g);
                    return;
                case 14:
                    // Flames are drawn first so the body drawn by the base class sits on top of
                    // them.
                    if (this.boosting || this.moved) {
                        ++this.flashTick;
                        if (this.flashTick == 10) {
                            this.flashTick = 0;
                        }

                        if (this.flashTick <= 5) {
                            this.flashFrame = 0;
                        } else {
                            this.flashFrame = 1;
                        }

                        g.drawRegion(fireImage, 0, this.flashFrame * 10, 5, 10, 0, this.posX - 5, this.posY + 2, 17);
                        g.drawRegion(fireImage, 0, this.flashFrame * 10, 5, 10, 0, this.posX + 5, this.posY + 2, 17);
                    }

                    super.draw(g);
                    return;
                case 23:
                    // The box is hidden once the monster is dead or its hp reaches 0.
                    if (this.state != 5 && this.hp > 0L) {
                        g.drawImage(boxImage, this.posX, this.dropY, 33);
                    }
                    return;
                case 24:
                    // The bong sprite flips between its two 35 px rows every 5 draws; box2 sits 8
                    // px above the bobbing landY.
                    if (this.state != 5) {
                        ++this.shakeTick;
                        if (this.shakeTick == 10) {
                            this.shakeTick = 0;
                        }

                        if (this.shakeTick < 5) {
                            this.shakeFrame = 0;
                        } else {
                            this.shakeFrame = 1;
                        }

                        g.drawImage(box2Image, this.posX, this.landY - 8, 33);
                        g.drawRegion(bongImage, 0, this.shakeFrame * 35, 35, 35, 0, this.posX, this.landY, 33);
                    }
                    return;
                case 25:
                    // Type 25 uses maImage and type 26 uses ma2Image, both cut at the frame2 row
                    // set by update.
                    this.drawBody(g, 0);
                    this.drawHpBar(g, 40);
                    this.drawMessage(g);
                    return;
                case 26:
                    this.drawBody(g, 1);
                    this.drawHpBar(g, 40);
                    this.drawMessage(g);
                    return;
                default:
                    super.draw(g);
            }
        }

    }
}
