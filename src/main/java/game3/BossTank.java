/*
 * Animates and draws boss-type tanks. The constructor sets up per-type state, update advances one
 * step of movement or animation, and render draws it; both switch on gunType, and render hands any
 * value without its own case to Tank. Instances share static fields: the 0x11 case of update sets
 * cameraOffset and dropOffset, render applies cameraOffset to the 0x11 to 0x15 cases, and the same
 * update pins the PlayerSlots tanks of types 0x12 to 0x15 to points on its hull. The 0x17 and 0x18
 * cases notify PacketDispatcher.lock when a waiting dispatcher forces their box down, and 0x19 and
 * 0x1a do so when an attack ends. Render also advances several animation counters, so their speed
 * follows how often it is called.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossTank extends Tank {

    /**
     * Shared by every instance. Case 0x11 of update sets it to PlayerSlots.spawnLimit while alive
     * and to 0 once destroyed. Render adds it to the draw y of the 0x11 and 0x15 cases, and of the
     * 0x12 to 0x14 cases while their actionState is not 5.
     */
    private static int cameraOffset;
    /**
     * Reset to 0 while the 0x11 hull is alive. It grows by 2 in each update where the destroyed
     * hull has stateTimer 43, and the camera then centres that far below y.
     */
    public static int dropOffset;
    /**
     * Read by the 0x12 case of render, which compares it with x to choose the cannon frame and
     * facing.
     */
    public static int cannonTargetX;

    /**
     * Six cloud positions, filled only for gunType 0x16. Render draws just the first three.
     */
    private int[] slotX;
    private int[] slotY;
    private boolean attackHeld;
    private boolean boxLanded;
    private boolean boxSettled;
    private boolean movingUp;
    private boolean movingDown;
    /**
     * Grows by one in each update until the first box settles, so the box falls faster every step.
     */
    private int fallSpeed;
    /**
     * Toggled between 0 and 1 on each 0x11 render, which switches the piston image between its two
     * 23-pixel rows.
     */
    private int flapState;
    /**
     * Counts 0 to 19 on every second game tick. Its first ten counts push shakeX up and the last
     * ten pull it back.
     */
    private int wobbleTick;
    /**
     * Counts 0 to 9 beside wobbleTick, so shakeY swings twice as fast as shakeX.
     */
    private int wobbleCounter;
    /**
     * Number of vertical lines in the tractor beam. It starts at 8 and bounces between 8 and 0.
     */
    private int ropeSegments;
    private boolean ropeDirUp;
    /**
     * Arm offsets from x and y for the 0x0d case. They change only when frame is 1, 2 or 3, so
     * other frames keep the last values.
     */
    private int dirX;
    private int dirY;

    /**
     * Counts updates since an 0x19 or 0x1a attack began, and stays 0 while idle.
     */
    private int actionTimer;
    private int turretFrame;
    private int animTimer;
    /**
     * Keeps the bullet that a box spawns on reaching actionState 5 to a single one per instance.
     */
    private boolean spawned;
    private int bongFrame;
    private int bongTimer;
    private int cycleCounter;
    private int shakeX;
    private int shakeY;
    /**
     * Starts at 0 and falls until it passes y.
     */
    private int boxY;
    /**
     * Starts 30 past ObjectManager.height and climbs 9 per update until it passes y.
     */
    private int secondBoxY;
    /**
     * A one-pixel vertical bob, 1 for half of each 10-update cycle and 0 for the other half.
     */
    private int bobOffset;
    private int bobCounter;

    /**
     * Per-update climb step while rising. It starts at 18, so a full climb of 18, 17 and so on
     * down to 1 totals 171.
     */
    private int waitTimer;
    private int drawOffsetX;
    private int sparkFrame;
    private int sparkTimer;

    /**
     * Loaded once in the static block at the end of the class.
     */
    public static Image boxImage;
    private static Image bongBongImage;
    private static Image box2Image;

    public BossTank(int userId, byte slot, long startX, long startY, boolean remote, int facing, byte kind, long hp) {
        // gunType is read only after this call, so every check below sees the value Tank's
        // constructor left.
        super(userId, slot, startX, startY, remote, facing, kind, null, hp);
        slotX = new int[6];
        slotY = new int[6];
        attackHeld = false;
        boxSettled = false;
        boxLanded = false;
        movingUp = true;
        movingDown = false;
        boxY = 0;
        // Starting beyond ObjectManager.height lets the second box enter from that edge and rise
        // into place.
        secondBoxY = ObjectManager.height + 30;
        ropeSegments = 8;
        dirX = 0;
        dirY = 0;
        drawOffsetX = 0;
        waitTimer = 0x12;

        if (gunType == 11) {
            new Bullet(x, y, (byte) 1);
        }

        if (gunType == 13 || gunType == 14) {
            frozen = true;
        }

        // The listed values are 0x10 to 0x16, 0x18, 0x19 and 0x1a; 0x17 is not marked flying.
        if (gunType == 16 || gunType == 17 || gunType == 19 || gunType == 18
                || gunType == 21 || gunType == 20 || gunType == 0x16 || gunType == 0x18
                || gunType == 0x19 || gunType == 0x1a) {
            flying = true;
        }

        if (gunType == 0x16) {
            // The first cloud gets an x between 20 and GameCanvas.wdith / 3. Each later cloud sits
            // at least 25 to the right of the one before, plus up to ObjectManager.width / 3 - 20
            // more. For a width of 240 the step is 25 to 85, so after a cloud at 30 the next lands
            // between 55 and 115. Every y falls between y - 44 and y.
            for (int i = 0; i < 6; ++i) {
                if (i == 0) {
                    slotX[i] = GameUtils.randomRange(20, GameCanvas.wdith / 3);
                    slotY[i] = GameUtils.randomRange(y - 44, y);
                } else {
                    slotX[i] = slotX[i - 1] + 25 + GameUtils.randomRange(0, ObjectManager.width / 3 - 20);
                    slotY[i] = GameUtils.randomRange(y - 44, y);
                }
            }
        }

        if (gunType == 0x17) {
            // boxY is still 0 here, so this bullet starts at the top of the box's fall rather than
            // at y.
            new Bullet(x, boxY, (byte) 1);
        }

        if (gunType == 0x19 || gunType == 0x1a) {
            new Bullet(x, y, (byte) 1);
        }
    }

    @Override
    public final void update() {
        // Tank's general update runs first, and the case below then adds the type's own step.
        // Every case returns, so there is no fall-through.
        super.update();

        switch (gunType) {
            case 0x0b:
            case 0x0c:
                // actionState 5 pins frame 3 and skips walking, the attack pose and the idle
                // cycle.
                if (actionState == 0x05) {
                    frame = 3;
                    return;
                }

                // Moves at most one walk step toward nextX per update, and only on this tank's own
                // turn while not frozen.
                if (ownTurn && !frozen) {
                    if (nextX < x && !inMotion) {
                        walk(false);
                        advanceWalkFrame();
                        return;
                    }

                    if (nextX > x && !inMotion) {
                        walk(true);
                        advanceWalkFrame();
                        return;
                    }

                    // Once x matches, a differing y jumps straight to nextY, but only while
                    // actionState is 0 and nothing is in motion.
                    if (nextX == x && nextY != y && actionState == 0 && !inMotion) {
                        y = nextY;
                    }
                }

                // Only 0x0c ever sets attackHeld, so 0x0b never reaches the frame-4 pose. Losing
                // active clears it again.
                if (active) {
                    if (gunType == 0x0c) {
                        attackHeld = true;
                    }
                } else {
                    attackHeld = false;
                }

                if (attackHeld) {
                    frame = 4;
                    return;
                }

                // cycleCounter is shared with advanceWalkFrame. Counts 0 to 4 show frame 0 and
                // counts 5 to 9 show frame 1, so the idle pose flips every five updates.
                cycleCounter++;
                if (cycleCounter == 10) {
                    cycleCounter = 0;
                }

                if (cycleCounter < 5) {
                    frame = 0;
                } else {
                    frame = 1;
                }
                return;

            case 0x0d:
                if (actionState == 0x05) {
                    lowerFrame = 2;
                    upperFrame = 1;
                    frame = 0;
                    return;
                }

                // moveAccum climbs by 2 toward zero and is clamped there, for example -5, -3, -1,
                // then 0. slotIndex falls by 1 to 0. Render adds both to the head and arm
                // positions.
                moveAccum = (moveAccum < 0) ? (moveAccum + 2) : moveAccum;
                moveAccum = (moveAccum > 0) ? 0 : moveAccum;
                slotIndex = (slotIndex > 0) ? (slotIndex - 1) : slotIndex;
                slotIndex = (slotIndex < 0) ? 0 : slotIndex;

                // bobOffset turns 1 when the counter reaches 5 and 0 when it wraps to 0. State 4
                // holds both at 0.
                if (actionState != 0x04) {
                    bobCounter++;
                    if (bobCounter == 10) bobCounter = 0;
                    if (bobCounter == 5) bobOffset = 1;
                    if (bobCounter == 0) bobOffset = 0;
                }

                if (actionState == 0x04) {
                    bobCounter = 0;
                    bobOffset = 0;
                }

                // With a nonzero lowerFrame the tank turns toward aimX: facing 2 if aimX is
                // greater than x, and 0 otherwise.
                if (lowerFrame != 0) {
                    if (x < aimX) {
                        facing = 2;
                    } else {
                        facing = 0;
                    }
                }
                return;

            case 0x0e:
                // y drops by the shrinking waitTimer, so the climb slows to a stop after 18
                // updates. The timer then resets to 18 and inMotion is set.
                if (rising) {
                    y -= waitTimer;
                    waitTimer--;
                    if (waitTimer == 0) {
                        rising = false;
                        waitTimer = 0x12;
                        if (!inMotion) {
                            inMotion = true;
                        }
                    }
                }
                return;

            case 0x0f:
                if (actionState != 0x04) {
                    bobCounter++;
                    if (bobCounter == 10) bobCounter = 0;
                    if (bobCounter == 5) bobOffset = 1;
                    if (bobCounter == 0) bobOffset = 0;
                }

                // Here waitTimer is not reset at 0 and keeps counting below zero. After the climb,
                // y grows again by 1, 2, 3 and so on per update until ObjectManager.isHit reports
                // a hit.
                if (rising) {
                    y -= waitTimer;
                    waitTimer--;
                    if (waitTimer == 0 && !inMotion) {
                        inMotion = true;
                    }
                }

                // A hit during the jump ends it and rearms waitTimer at 18 for the next jump.
                if (rising && ObjectManager.isHit(x, y)) {
                    impact = true;
                    waitTimer = 0x12;
                    rising = false;
                }

                if (impact) {
                    impact = false;
                    // Spawns pieces in pairs at x minus and plus 0, 20, 40 and 60, eight in all,
                    // two of them at x. Both random ranges widen with power: a power of 30 gives
                    // randomInt(14) and a range of -18 to -15.
                    for (int i = 0; i < 4; ++i) {
                        GameState.playerFx.spawnDebris(x - i * 20, y, GameUtils.randomInt(power / 3 + 4), GameUtils.randomRange(-8 - power / 3, -5 - power / 3), (byte) 3);
                        GameState.playerFx.spawnDebris(x + i * 20, y, GameUtils.randomInt(power / 3 + 4), GameUtils.randomRange(-8 - power / 3, -5 - power / 3), (byte) 3);
                    }
                    Camera.shakeLevel = 3;
                }
                return;

            case 0x10:
                if (destroyed) {
                    explode(10);
                    return;
                }

                // Outside states 4 and 5, the wobble advances only on even game ticks, so one full
                // shakeX swing takes 40 ticks. Those states zero both shakes, and drawHpBar reads
                // them too.
                if (actionState != 0x04 && actionState != 0x05) {
                    if (GameCanvas.gameTick % 2 == 0) {
                        wobbleTick++;
                        if (wobbleTick == 20) wobbleTick = 0;
                        if (wobbleTick < 10) {
                            shakeX++;
                        } else {
                            shakeX--;
                        }

                        wobbleCounter++;
                        if (wobbleCounter == 10) wobbleCounter = 0;
                        if (wobbleCounter < 5) {
                            shakeY--;
                        } else {
                            shakeY++;
                        }
                    }
                    return;
                }

                shakeX = 0;
                shakeY = 0;
                return;

            case 0x11:
                // A sinking wreck moves down one pixel per update. Every fifth game tick it spawns
                // a bullet at a random point within 50 of x and up to 40 above y.
                if (actionState == 0x05) {
                    y += 1;
                    inMotion = false;

                    if (GameCanvas.gameTick % 5 == 0) {
                        new Bullet(GameUtils.randomRange(x - 50, x + 50), GameUtils.randomRange(y - 40, y), (byte) 0);
                    }
                }

                if (destroyed) {
                    explode(10);
                    BossTank.cameraOffset = 0;
                    if (stateTimer == 43) {
                        BossTank.dropOffset += 2;
                        GameState.camera.centerOn(x, y + BossTank.dropOffset);
                    }
                } else {
                    BossTank.dropOffset = 0;
                    BossTank.cameraOffset = PlayerSlots.spawnLimit;
                }

                // keep the attached parts in place on the hull
                for (int i = 0; i < PlayerSlots.slots.length; ++i) {
                    // Slots of types 0x12 to 0x14 are pinned only until their own actionState
                    // becomes 5, after which they stay where they were. Type 0x15 is pinned at all
                    // times. The hull itself, being 0x11, matches none of these.
                    Tank tank = PlayerSlots.slots[i];
                    if (tank == null) {
                        continue;
                    }

                    if (tank.actionState != 0x05) {
                        if (tank.gunType == 0x12) {
                            tank.x = x + 51;
                            tank.y = y + 10;
                        }
                        if (tank.gunType == 0x13) {
                            tank.x = x - 10;
                            tank.y = y + 30;
                        }
                        if (tank.gunType == 0x14) {
                            tank.x = x - 60;
                            tank.y = y - 13;
                        }
                    }

                    if (tank.gunType == 0x15) {
                        tank.x = x + 53;
                        tank.y = y - 24;
                    }
                }
                return;

            case 0x16:
                // hitType is rewritten to 5 on every update of this case.
                hitType = (byte) 5;

                // While destroyed, pillarFrame alternates 0 and 1 every two updates, since
                // cycleCounter runs 0 to 3. Otherwise state 5 shows 3, state 8 shows 2 and
                // anything else shows 0.
                if (destroyed) {
                    cycleCounter++;
                    if (cycleCounter == 4) cycleCounter = 0;
                    if (cycleCounter >= 2) {
                        pillarFrame = 1;
                    } else {
                        pillarFrame = 0;
                    }
                } else if (actionState == 0x05) {
                    pillarFrame = 3;
                } else if (actionState == 0x08) {
                    pillarFrame = 2;
                } else {
                    pillarFrame = 0;
                }

                if (destroyed) {
                    explode(8);
                }

                if (beamActive) {
                    updateBeam();
                }
                return;

            case 0x17:
                // When the map screen is in mode 7 and the dispatcher waits, the box is placed at
                // y at once. notify, called while holding the lock's monitor, wakes one thread
                // waiting on PacketDispatcher.lock.
                if (PlayerMapScreen.screenMode == 7 && PacketDispatcher.waiting) {
                    boxY = y;
                    boxSettled = true;
                    synchronized (PacketDispatcher.lock) {
                        PacketDispatcher.lock.notify();
                    }
                }

                if (!boxSettled) {
                    // fallSpeed runs 1, 2, 3 and so on, so boxY after n steps is n(n+1)/2: 1, 3,
                    // 6, 10. The camera follows it down.
                    fallSpeed += 1;
                    boxY += fallSpeed;
                    GameState.camera.centerOn(x, boxY);

                    // Overshooting y clamps the box to y and triggers the landing shake and flash
                    // once, since boxSettled stops further falls.
                    if (boxY > y) {
                        boxSettled = true;
                        boxY = y;
                        Camera.shakeLevel += 2;
                        GameCanvas.flashTimer = 0;
                        GameCanvas.flashActive = true;
                    }
                }

                // Only the first update in state 5 spawns this bullet.
                if (actionState == 0x05 && !spawned) {
                    spawned = true;
                    new Bullet(x, y, (byte) 1);
                }
                return;

            case 0x18:
                if (PlayerMapScreen.screenMode == 7 && PacketDispatcher.waiting) {
                    secondBoxY = y;
                    boxLanded = true;
                    synchronized (PacketDispatcher.lock) {
                        PacketDispatcher.lock.notify();
                    }
                }

                if (!boxLanded) {
                    // Rises a fixed 9 pixels per update with the camera following. The first step
                    // past y clamps it to y and triggers the same shake and flash as the falling
                    // box.
                    secondBoxY -= 9;
                    GameState.camera.centerOn(x, secondBoxY);

                    if (secondBoxY < y) {
                        boxLanded = true;
                        secondBoxY = y;
                        Camera.shakeLevel += 2;
                        GameCanvas.flashTimer = 0;
                        GameCanvas.flashActive = true;
                    }
                } else {
                    // After landing, the box bobs around y. The direction flips only once it is
                    // more than 3 pixels past y, so secondBoxY swings between y-4 and y+4.
                    if (movingUp) secondBoxY -= 1;
                    if (movingDown) secondBoxY += 1;

                    if (secondBoxY < y - 3) {
                        movingDown = true;
                        movingUp = false;
                    }
                    if (secondBoxY > y + 3) {
                        movingDown = false;
                        movingUp = true;
                    }
                }

                if (actionState == 0x05 && !spawned) {
                    spawned = true;
                    new Bullet(x, y, (byte) 1);
                }
                return;

            case 0x19:
            case 0x1a:
                // While idle, turret frames 0 and 1 alternate every five updates. Holding
                // actionTimer at 0 makes every attack start its count from 1.
                if (!attacking) {
                    animTimer++;
                    if (animTimer == 10) animTimer = 0;
                    if (animTimer < 5) {
                        turretFrame = 0;
                    } else {
                        turretFrame = 1;
                    }
                    actionTimer = 0;
                } else {
                    // An attack runs on fixed counts: frame 2 at 5, frame 3 plus the knock-back at
                    // 10, and the end at 18 (0x12).
                    actionTimer++;

                    if (actionTimer == 5) {
                        turretFrame = 2;
                    }

                    if (actionTimer == 10) {
                        turretFrame = 3;
                        // The slot at targetIndex is used without a null check, so it must hold a
                        // tank when the count reaches 10.
                        Tank tank = PlayerSlots.slots[targetIndex];
                        // Passes 0 when facing is 2 and 2 otherwise, the reverse of a facing of 0
                        // or 2.
                        int dirSign = 2;
                        if (facing == 2) {
                            dirSign = 0;
                        }
                        tank.knockBack(dirSign);
                        GameState.playerFx.spawnEffect(PlayerSlots.slots[targetIndex].x, PlayerSlots.slots[targetIndex].y, (byte) 22);
                    }

                    // Clearing attacking returns the turret to its idle frames, and the notify
                    // wakes a thread waiting on PacketDispatcher.lock.
                    if (actionTimer == 0x12) {
                        attacking = false;
                        synchronized (PacketDispatcher.lock) {
                            PacketDispatcher.lock.notify();
                        }
                    }
                }

                if (destroyed) {
                    explode(10);
                }
                return;

            default:
                return;
        }
    }

    @Override
    public final void render(Graphics g) {
        // An invisible tank draws nothing, and the counters that render advances also stop.
        if (!visible) return;

        switch (gunType) {
            case 0x0d: {
                // Facing 2 uses transform 0 (no change) with positive arm offsets. Any other
                // facing uses transform 2, a mirror, with the offsets negated.
                int transform;
                if (facing == 2) {
                    if (frame == 1) {
                        dirX = 15;
                        dirY = 0;
                    }
                    if (frame == 2) {
                        dirX = 15;
                        dirY = -5;
                    }
                    if (frame == 3) {
                        dirX = 7;
                        dirY = -12;
                    }
                    drawOffsetX = 4;
                    transform = 0;
                } else {
                    if (frame == 1) {
                        dirX = -15;
                        dirY = 0;
                    }
                    if (frame == 2) {
                        dirX = -15;
                        dirY = -5;
                    }
                    if (frame == 3) {
                        dirX = -7;
                        dirY = -12;
                    }
                    drawOffsetX = -4;
                    transform = 2;
                }

                if (facing == 0) {
                    // The negated value is written back to the field, and update then moves it
                    // toward zero again.
                    moveAccum = -moveAccum;
                }

                // recoil shifts horizontally in frames 1-2 and vertically in frames 2-3
                boolean shiftX = frame == 1 || frame == 2;
                boolean shiftY = frame == 2 || frame == 3;
                // Example with facing 2, frame 2, x 100 and moveAccum -4: headX is 100 - 4 - 4 =
                // 92 and armX is 100 + 15 - 4 = 111.
                int headX = x - drawOffsetX + (shiftX ? moveAccum : 0);
                int headY = y - 10 + bobOffset + (shiftY ? slotIndex : 0);
                int armX = x + dirX + (shiftX ? moveAccum : 0);
                int armY = y - 15 + bobOffset + dirY + (shiftY ? slotIndex : 0);

                // upperFrame picks a 30-pixel row and lowerFrame a 25-pixel row. Anchor 0x21 is
                // HCENTER plus BOTTOM.
                g.drawRegion(Tank.upperBodyImage, 0, upperFrame * 30, 42, 30, transform, headX, headY, 0x21);
                g.drawRegion(Tank.lowerBodyImage, 0, lowerFrame * 25, 44, 25, transform, x, y, 0x21);

                // Frames 0 and 6 are replaced by 1 in the field itself before the arm is drawn.
                if (frame == 0 || frame == 6) {
                    frame = 1;
                }

                sprite.drawFrame(frame, armX, armY, facing, 0x21, g);
                drawHpBar(g, 50);
                drawOverlay(g);
                return;
            }

            case 0x0f:
                if (actionState == 5) {
                    g.drawImage(Tank.wreckImage, x, y, 0x21);
                } else {
                    // Any frame above 3 is stored back as 1. Frame 3 passes 0x21 as the last
                    // drawFrame option and the others pass 3.
                    if (frame > 3) frame = 1;
                    g.drawImage(Tank.hullImage, x, y, 0x21);
                    byte flip = (frame == 3) ? (byte) 0x21 : (byte) 3;
                    if (frame == 2 || frame == 3) {
                        dirX = -15;
                    } else {
                        dirX = -20;
                    }
                    sprite.drawFrame(frame, x + dirX, y - 0x16 + bobOffset, 0, flip, g);
                    g.drawImage(Tank.cabinImage, x - 1, y - 10 + bobOffset, 0x21);
                    sprite.drawFrame(frame, x, y - 20 + bobOffset, 0, flip, g);

                    // sparkFrame is 1 for counts 6 to 9 and 0 for 0 to 5. Four flames hang
                    // top-centred at y, at 10 and 15 pixels either side of x.
                    if (rising) {
                        sparkTimer++;
                        if (sparkTimer == 10) sparkTimer = 0;
                        if (sparkTimer > 5) {
                            sparkFrame = 1;
                        } else {
                            sparkFrame = 0;
                        }
                        g.drawRegion(Tank.flameImage, 0, 10 * sparkFrame, 5, 10, 0, x - 10, y, 0x11);
                        g.drawRegion(Tank.flameImage, 0, 10 * sparkFrame, 5, 10, 0, x + 10, y, 0x11);
                        g.drawRegion(Tank.flameImage, 0, 10 * sparkFrame, 5, 10, 0, x - 15, y, 0x11);
                        g.drawRegion(Tank.flameImage, 0, 10 * sparkFrame, 5, 10, 0, x + 15, y, 0x11);
                    }
                }

                drawHpBar(g, 60);
                drawOverlay(g);
                return;

            case 0x10:
                // The saucer strip has 46-pixel rows: row 0 normally, the row at 46 for state 8,
                // and the row at 92 for state 5.
                if (actionState == 8) {
                    g.drawRegion(Tank.saucerImage, 0, 0x2e, 0x33, 0x2e, 0, x + shakeX, y + shakeY, 0x21);
                } else if (actionState == 5) {
                    g.drawRegion(Tank.saucerImage, 0, 0x5c, 0x33, 0x2e, 0, x + shakeX, y + shakeY, 0x21);
                } else {
                    g.drawRegion(Tank.saucerImage, 0, 0, 0x33, 0x2e, 0, x + shakeX, y + shakeY, 0x21);
                }

                if (actionState != 5) {
                    // The light shows its first 11-pixel row on ticks divisible by 3 and its
                    // second row otherwise.
                    if (GameCanvas.gameTick % 3 == 0) {
                        g.drawRegion(Tank.saucerLightImage, 0, 0, 16, 11, 0, x + shakeX, y + shakeY - 5, 0x11);
                    } else {
                        g.drawRegion(Tank.saucerLightImage, 0, 11, 16, 11, 0, x + shakeX, y + shakeY - 5, 0x11);
                    }

                    if (tractorActive) {
                        g.setColor(0x024991);
                        int i = 0;
                        while (i < ropeSegments) {
                            if (i < ropeSegments / 2 + ropeSegments / 3 && i > ropeSegments / 2 - ropeSegments / 3) {
                                g.setColor(0xffffff);
                            } else {
                                g.setColor(0x59bbbb);
                            }
                            g.drawLine(x - ropeSegments / 2 + i + shakeX, y + shakeY, x - ropeSegments / 2 + i + shakeX, tractorEndY);
                            i++;
                        }

                        // The beam narrows from 8 to 0 and widens back, changing one step on every
                        // even game tick.
                        if (ropeSegments == 0) {
                            ropeDirUp = true;
                        }
                        if (ropeSegments == 8) {
                            ropeDirUp = false;
                        }

                        if (GameCanvas.gameTick % 2 == 0) {
                            if (!ropeDirUp) {
                                ropeSegments--;
                            } else {
                                ropeSegments++;
                            }
                        }
                    }
                }

                drawHpBar(g, 0x37);
                drawOverlay(g);
                return;

            case 0x11:
                g.drawImage(Tank.fortressImage, x, y + cameraOffset, 0x21);
                g.drawRegion(Tank.pistonImage, 0, flapState * 23, 4, 23, 0, x - 8, y - 18 + cameraOffset, 0x21);

                // Toggling here means the piston flickers between its two rows on every render
                // call.
                if (flapState == 0) {
                    flapState = 1;
                } else if (flapState == 1) {
                    flapState = 0;
                }

                // Smoke is drawn only on even ticks, so it blinks.
                if (GameCanvas.gameTick % 2 == 0) {
                    g.drawImage(Tank.smokeImage, x + 10, y - 35 + cameraOffset, 0x21);
                    g.drawImage(Tank.smokeImage, x + 34, y - 35 + cameraOffset, 0x21);
                }

                g.drawImage(Tank.hatchImage, x - 5, y - 43 + cameraOffset, 0x21);
                g.drawRegion(Tank.pistonImage, 0, flapState * 23, 4, 23, 0, x, y - 46 + cameraOffset, 0x21);

                int[] offsetsX = new int[]{0, -30, 20};
                int[] offsetsY = new int[]{-20, -35, -25};

                // A sinking fortress shows three 12-pixel debris rows. Anchor 0 is treated as TOP
                // plus LEFT.
                if (actionState == 5) {
                    for (int i = 0; i < 3; ++i) {
                        g.drawRegion(Tank.debrisImage, 0, i * 12, 14, 12, 0, x + offsetsX[i], y + offsetsY[i] + cameraOffset, 0);
                    }
                }
                return;

            case 0x12:
                // Within 50 pixels either side of cannonTargetX, the cannon shows frame 1. Beyond that,
                // it turns toward the target with frame 0.
                if (cannonTargetX <= x + 50 && cannonTargetX >= x - 50) {
                    frame = 1;
                } else if (cannonTargetX > x + 50) {
                    frame = 0;
                    facing = 0;
                } else if (cannonTargetX < x - 50) {
                    frame = 0;
                    facing = 2;
                }

                if (frame > 1) frame = 0;

                // Once a part reaches state 5, it stops following cameraOffset and draws at its
                // own y.
                g.drawImage(Tank.cannonMountImage, x, y - 7 + (actionState == 5 ? 0 : cameraOffset), 0x21);
                sprite.drawFrame(frame, x + 2, y + (actionState == 5 ? 0 : cameraOffset) - 7, facing, 3, g);
                drawHpBar(g, -7);
                drawOverlay(g);
                return;

            case 0x13:
                g.drawImage(Tank.sideCannonImage, x, y + (actionState == 5 ? 0 : cameraOffset), 0x21);
                drawHpBar(g, -7);
                drawOverlay(g);
                return;

            case 0x14:
                g.drawImage(Tank.rearCannonImage, x, y + (actionState == 5 ? 0 : cameraOffset), 0x21);
                drawHpBar(g, 30);
                drawOverlay(g);
                return;

            case 0x15:
                if (actionState == 5) {
                    // The part shows frame 2 in state 5; otherwise frames 0 and 1 alternate on
                    // each tick.
                    sprite.drawFrame(2, x + 2, y + cameraOffset - 1, 0, 0x21, g);
                } else {
                    if (GameCanvas.gameTick % 2 == 0) {
                        sprite.drawFrame(0, x + 2, y + cameraOffset - 1, 0, 0x21, g);
                    } else {
                        sprite.drawFrame(1, x + 2, y + cameraOffset - 1, 0, 0x21, g);
                    }
                }
                drawHpBar(g, 15);
                drawOverlay(g);
                return;

            case 0x16:
                g.setColor(8026746);
                // Three horizontal lines, 22 pixels apart, end at beamY and span the full
                // ObjectManager.width.
                for (int i = 0; i < 3; ++i) {
                    g.drawLine(0, beamY + 22 * i - 44, ObjectManager.width, beamY + 22 * i - 44);
                }

                for (int i = 0; i < 3; ++i) {
                    g.drawImage(Tank.cloudImage, slotX[i], slotY[i], 3);
                }

                // The two 22-pixel pillar pieces are stacked vertically for orientations 0 and 1.
                // Orientations 2 and 3 rotate each piece a quarter turn (transforms 4 to 7),
                // anchor them bottom-right and place the second one 22 to the right.
                if (orientation == 0) {
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 1, x + 1, y, 0x21);
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 0, x, y - 22, 0x21);
                } else if (orientation == 1) {
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 3, x, y, 0x21);
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 2, x, y - 22, 0x21);
                } else if (orientation == 2) {
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 4, x, y, 0x28);
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 5, x + 22, y, 0x28);
                } else if (orientation == 3) {
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 6, x, y, 0x28);
                    g.drawRegion(Tank.pillarImage, 0, pillarFrame * 22, 41, 22, 7, x + 22, y, 0x28);
                }

                if (beamActive) {
                    g.setColor(5395026);
                    // The beam is one pixel wide from beamY - 41 down to y - 41. It draws nothing
                    // when y is not below beamY.
                    g.fillRect(beamX, beamY - 41, 1, y - beamY);
                }

                drawHpBar(g, 0x30);
                drawOverlay(g);
                return;

            default:
                // Gun type 0x0e shows two flames at x ± 5 while thrusting or rising, with the same
                // 10-count flicker as the 0x0f flames.
                if (gunType == 0x0e && (thrusting || rising)) {
                    sparkTimer++;
                    if (sparkTimer == 10) sparkTimer = 0;
                    if (sparkTimer > 5) {
                        sparkFrame = 1;
                    } else {
                        sparkFrame = 0;
                    }
                    g.drawRegion(Tank.flameImage, 0, 10 * sparkFrame, 5, 10, 0, x - 5, y + 2, 0x11);
                    g.drawRegion(Tank.flameImage, 0, 10 * sparkFrame, 5, 10, 0, x + 5, y + 2, 0x11);
                }

                if (gunType == 0x19) {
                    drawTurret(g, 0);
                    drawHpBar(g, 40);
                    drawOverlay(g);
                } else if (gunType == 0x1a) {
                    drawTurret(g, 1);
                    drawHpBar(g, 40);
                    drawOverlay(g);
                } else if (gunType == 0x17) {
                    // Neither box type draws an HP bar. This box is hidden once its hp is gone or
                    // it reaches state 5.
                    if (actionState != 5 && hp > 0L) {
                        g.drawImage(BossTank.boxImage, x, boxY, 0x21);
                    }
                } else if (gunType == 0x18) {
                    if (actionState != 5) {
                        // bongFrame alternates every five renders, choosing a 35-pixel row. box2
                        // sits 8 pixels above the bobbing secondBoxY.
                        bongTimer++;
                        if (bongTimer == 10) bongTimer = 0;
                        if (bongTimer < 5) {
                            bongFrame = 0;
                        } else {
                            bongFrame = 1;
                        }
                        g.drawImage(BossTank.box2Image, x, secondBoxY - 8, 0x21);
                        g.drawRegion(BossTank.bongBongImage, 0, 35 * bongFrame, 35, 35, 0, x, secondBoxY, 0x21);
                    }
                } else {
                    // Any gun type without its own drawing here uses Tank's rendering.
                    super.render(g);
                }
        }
    }

    /**
     * Shares cycleCounter with the idle cycle. Counts 0 to 4 give frame 1 and counts 5 to 9 give
     * frame 2.
     */
    private void advanceWalkFrame() {
        cycleCounter++;
        if (cycleCounter == 10) cycleCounter = 0;
        if (cycleCounter < 5) {
            frame = 1;
        } else {
            frame = 2;
        }
    }

    private void drawHpBar(Graphics g, int yOffset) {
        // yOffset moves the bar up from y + 5: 50 puts its top at y - 45, while -7 puts it at y +
        // 12. The shake offsets let the bar follow the saucer's wobble.
        if (actionState != 5 && hp > 0L) {
            g.setColor(0xffffff);
            g.fillRect(x - 15 + shakeX, y + 5 - yOffset + shakeY, 25, 4);

            // The colour steps down at thresholds: above 16, then 9 to 16, then 8 or less. It is
            // chosen before the clamp below, which writes 25 back into hpBarWidth for wider
            // values.
            if (hpBarWidth > 16) {
                g.setColor(65280);
            } else if (hpBarWidth > 8) {
                g.setColor(16744512);
            } else {
                g.setColor(16711680);
            }

            if (hpBarWidth > 25) {
                hpBarWidth = 25;
            }

            g.fillRect(x - 15 + shakeX, y + 5 - yOffset + shakeY, hpBarWidth, 4);
            g.setColor(0);
            g.drawRect(x - 15 + shakeX, y + 5 - yOffset + shakeY, 25, 4);

            // The text line sits 23 pixels above the top of the bar.
            TextRenderer.instance.drawText(g, "HP: " + hp + "/" + maxHp, x, y + 5 - yOffset - 23, 2);
        }
    }

    private void drawTurret(Graphics g, int variant) {
        // facing is passed as the transform, so 0 draws unchanged and 2 draws mirrored.
        if (variant != 0) {
            // Each turret frame is a 32-pixel-high row, so turretFrame << 5 gives its top, for
            // example 64 for frame 2.
            g.drawRegion(Tank.ma2Texture, 0, turretFrame << 5, 35, 32, facing, x, y, 0x21);
        } else {
            g.drawRegion(Tank.maTexture, 0, turretFrame << 5, 35, 32, facing, x, y, 0x21);
        }
    }

    static {
        // If any load throws, it and the images after it stay null, and the exception is dropped.
        try {
            BossTank.boxImage = Image.createImage("/item/box.png");
            BossTank.bongBongImage = Image.createImage("/item/bongbong.png");
            BossTank.box2Image = Image.createImage("/item/box2.png");
        } catch (Exception e) {
        }
    }
}
