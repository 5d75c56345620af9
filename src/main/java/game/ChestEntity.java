/*
 * Updates and draws a set of special units, with the variant chosen by gunType. update() runs the
 * superclass step, then advances that type's timers and positions. draw() reads the results
 * (animState, frame, bobY, sway, topY, bottomY, scrollY) to pick sprite rows and offsets. Static
 * fields hold the images and let one unit steer others: a type-17 unit moves the live units of
 * types 18 to 21 and sets scrollY, which those types add to their drawing height. Some types wake
 * a thread waiting on PacketHandler.lock when an animation ends or when a reload snaps them to
 * rest.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class ChestEntity extends Unit {
    /** A dying chest flies back to where it came from. */
    private void updateReturn() {
        // moveSpeed is only nonzero once the type-22 branch of update has set it to 5, and that
        // branch is the only caller here.
        stepToTarget(moveSpeed);
    }
    // A beam the chest casts down while it is carried, and the anchor of its rope.
    private boolean beaming;
    private int beamEndY, anchorX;

    /**
     * Loaded once when the class loads and shared by every instance; drawn for type 23 at the
     * box's falling height.
     */
    public static Image boxImage;
    private static Image box2Image;
    private static Image bongImage;
    /**
     * Static, so one value is shared by all units. Types 17 to 21 add it to their drawing height,
     * and only the type-17 update writes it: 0 while homing, PlayerRoster.entityLimit otherwise.
     */
    private static int scrollY;
    /**
     * Static horizontal target read by type 18 when drawing, to turn its gun toward it.
     */
    public static int targetX2;
    /**
     * Static drop distance that a homing type-17 unit with weapon 43 grows by 2 each update. It is
     * reset to 0 when the unit is not homing.
     */
    public static int dropY;
    private int offsetX;
    private int frame;
    private int animTick, hitTick;
    private int sparkFrame, sparkTick, stateTick;
    /**
     * Per-update rise for types 14 and 15. It starts at 18 and drops by 1 each update, so a full
     * jump climbs 18+17+...+1 = 171 pixels.
     */
    private int jumpTimer = 18;

    private boolean exitTriggered;
    /**
     * Six slot positions filled once by the constructor for type 22; the draw only shows the first
     * three.
     */
    private int[] slotX = new int[6];
    private int[] slotY = new int[6];
    private boolean pressed;
    private boolean reachedTop;
    private boolean reachedBottom;
    private boolean movingUp = true;
    private boolean movingDown;
    private int topY = 0;
    /**
     * Starting height for type 24, which rises from 30 pixels below the map bottom.
     */
    private int bottomY = MapManager.mapHeight + 30;
    private int fallSpeed;
    private int bobOffset;
    private int blinkCounter;
    private int swingPhase;

    private int swayX;
    private int swayY;
    private int swayTick,  swayCounter;
    private int barWidth = 8;
    private boolean barDirection;
    private int bobY;
    private int bobTick;
    private int arrowX, arrowY;
    private int animState;
    private int extraValue;
    private int fireDelay, fadeTimer, orientation, anchorY, targetLimit;
    private int score, moveSpeed;
    private boolean hit, fired, dying, launching, immobile;
    private static Image hoverbotImage, slotImage, expressImage;

    static {
        // The loads share one try, so the first failure skips every load after it and those images
        // stay null too.
        try {
            boxImage = Image.createImage("/item/box.png");
            bongImage = Image.createImage("/item/bongbong.png");
            box2Image = Image.createImage("/item/box2.png");
            hoverbotImage = Image.createImage("/item/segment.png");
            expressImage = Image.createImage("/item/ship.png");
            slotImage = Image.createImage("/npc/slot.png");
        } catch (Exception e) {
            // a missing image leaves its field null
        }
    }

    public ChestEntity(int x, byte gunType, long maxHealth, long rotation, boolean flag, int y, byte subType, long extraValue) {
        // The superclass receives a null in place of one argument. The type checks below read
        // this.gunType as the superclass stored it.
        super(x, gunType, maxHealth, rotation, flag, y, subType, null, extraValue);
        // Types 11, 23, 25 and 26 each create a burst when they spawn. Type 23 places its burst at
        // topY, which starts at 0, not at y.
        if (this.gunType == 11) {
            new Burst(x, y, (byte) 1);
        }
        if (this.gunType == 13 || this.gunType == 14) {
            exploding = true;
        }
        if (this.gunType == 16 || this.gunType == 17 || this.gunType == 19 || this.gunType == 18 || this.gunType == 21
                || this.gunType == 20 || this.gunType == 22 || this.gunType == 24 || this.gunType == 25
                || this.gunType == 26) {
            // Types 16 to 22 and 24 to 26 are marked immobile; type 23 is not.
            immobile = true;
        }
        // Type 22 picks six slot positions. Each x lies at least 25 past the previous one, and
        // each y falls within the 44 pixels above y.
        if (this.gunType == 22) {
            for (int n = 0; n < 6; n++) {
                if (n == 0) {
                    // The first slot's x is drawn from a range bounded by a third of the screen
                    // width. Each later slot builds on the previous slot's x, so the positions
                    // increase left to right.
                    slotX[n] = GameUtils.randomRange(20, GameCanvas.wdith / 3);
                    slotY[n] = GameUtils.randomRange(y - 44, y);
                } else {
                    slotX[n] = slotX[n - 1] + 25 + GameUtils.randomRange(0, MapManager.mapWidth / 3 - 20);
                    slotY[n] = GameUtils.randomRange(y - 44, y);
                }
            }
        }
        if (this.gunType == 23) {
            new Burst(x, topY, (byte) 1);
        }
        if (this.gunType == 25 || this.gunType == 26) {
            new Burst(x, y, (byte) 1);
        }
    }

    /**
     * Cycles stateTick through 0 to 9, one step per call, giving animState 1 for five calls and
     * then 2 for five. It shares stateTick with the idle cycle in the type 11/12 branch, so
     * switching between walking and idling continues the count rather than restarting it.
     */
    private void clampAngle() {

        stateTick++;
        if (stateTick == 10) {
            stateTick = 0;
        }
        if (stateTick < 5) {
            animState = 1;
        } else {
            animState = 2;
        }
    }

    /**
     * Skipped for dead units (state 5 or health 0). The bar is a 25-pixel white track filled to
     * hpBar pixels (the server's bar width), then outlined in black. The offset lifts it above
     * the sprite.
     */
    private void drawHealthBar(Graphics g, int offset) {
        if (state == 5 || health <= 0L) {
            return;
        }
        // hpBar is copied into fadeTimer so the width can be clamped without changing the stored
        // value.
        fadeTimer = hpBar;
        g.setColor(16777215);
        g.fillRect(x - 15 + swayX, y + 5 - offset + swayY, 25, 4);
        // The fill colour steps down at two thresholds: above 16, from 9 to 16, and 8 or below.
        if (fadeTimer > 16) {
            g.setColor(65280);
        } else if (fadeTimer > 8) {
            g.setColor(16744512);
        } else {
            g.setColor(16711680);
        }
        // Clamping to 25 keeps the fill inside the 25-pixel track, so an hpBar of 40 still draws a
        // full 25-pixel fill.
        if (fadeTimer > 25) {
            fadeTimer = 25;
        }
        g.fillRect(x - 15 + swayX, y + 5 - offset + swayY, fadeTimer, 4);
        g.setColor(0);
        g.drawRect(x - 15 + swayX, y + 5 - offset + swayY, 25, 4);

        // The HP text ignores the sway offsets, so it stays put while the bar moves with a swaying
        // type-16 unit.
        TextRenderer.instance.drawString(g, "HP: " + health + "/" + maxHealth, x, (y + 5 - offset) - 23, 2);
    }

    /**
     * Draws one 35x32 cell of the body sheet. Row frame<<5 is frame*32, so frame 3 reads from y
     * 96. direction is used as the drawRegion transform and the anchor is bottom-centre. variant 0
     * picks maImage and any other value picks ma2Image.
     */
    private void drawBody(Graphics g, int variant) {
        Image image;
        if (variant != 0) {
            image = ma2Image;
        } else {
            image = maImage;
        }
        g.drawRegion(image, 0, frame << 5, 35, 32, direction, x, y, 33);
    }

    @Override
    public final void update() {

        // The superclass update runs first, so each branch below sees this tick's state, x, y and
        // flags.
        super.update();
        switch (gunType) {

            case 11:
            case 12:
            {
                // A dead unit keeps animState 3 and skips both walking and the idle cycle.
                if (state == 5) {
                    animState = 3;
                    return;
                }
                // A player unit that is not exploding walks one step toward nextX per update and
                // returns early. Once x equals nextX, it snaps y to nextY, but only in state 0
                // with no move pending.
                if (isPlayer && !exploding) {
                    if (nextX < x && !moveRequested) {
                        walk(false);
                        clampAngle();
                        return;
                    } else if (nextX > x && !moveRequested) {
                        walk(true);
                        clampAngle();
                        return;
                    }
                    if (nextX == x) {
                        if (nextY != y && state == 0 && !moveRequested) {
                            y = nextY;
                        }
                    }
                }

                // pressed becomes true only for type 12 while ready, and it clears whenever ready
                // is false. Type 11 therefore always takes the idle cycle.
                if (ready) {

                    if (gunType == 12) {
                        pressed = true;
                    }
                } else {
                    pressed = false;
                }
                if (pressed) {
                    animState = 4;
                } else {
                    // Idle cycle over 10 updates: animState 0 for stateTick 0 to 4, then 1 for 5
                    // to 9.
                    stateTick++;
                    if (stateTick == 10) {
                        stateTick = 0;
                    }
                    if (stateTick < 5) {
                        animState = 0;
                    } else {
                        animState = 1;
                    }
                }
                break;
            }

            case 13:
            {
                // Death sets kills to 2 and score to 1. draw uses these as the row indices of the
                // leg and body sheets, so they select the dead frames.
                if (state == 5) {
                    kills = 2;
                    score = 1;
                    animState = 0;
                    return;
                }

                // fireDelay recovers toward 0 by 2 per update and is held at 0 once it would go
                // past it. For example, -5 becomes -3, then -1, then 0.
                if (fireDelay < 0) {
                    fireDelay += 2;
                }
                if (fireDelay > 0) {
                    fireDelay = 0;
                }

                // moveStep counts down by one per update and never goes below 0. draw adds it to
                // the body and arm height as a recoil.
                if (moveStep > 0) {
                    moveStep--;
                }
                if (moveStep < 0) {
                    moveStep = 0;
                }
                if (state != 4) {
                    // bobTick cycles through 0 to 9. bobY is 1 for ticks 5 to 9 and 0 for ticks 0
                    // to 4, which gives a one-pixel bob every ten updates.
                    bobTick++;

                    if (bobTick == 10) {
                        bobTick = 0;
                    }
                    if (bobTick == 5) {

                        bobY = 1;
                    }

                    if (bobTick == 0) {

                        bobY = 0;
                    }
                }
                if (state == 4) {
                    // In state 4 the bob is frozen at rest.
                    bobTick = 0;
                    bobY = 0;

                }
                // Faces toward landingX, using facing 2 when it lies to the right and 0
                // otherwise.
                if (kills != 0) {
                    if (x < landingX) {
                        direction = 2;
                    } else {
                        direction = 0;
                    }
                }
            }
            break;

            case 14:
            {

                if (triggered) {
                    // Rises by the current jumpTimer and then lowers it. After 18 updates
                    // jumpTimer reaches 0, the jump ends, and a move request is raised.
                    y -= jumpTimer;

                    jumpTimer--;

                    if (jumpTimer == 0) {
                        triggered = false;
                        jumpTimer = 18;
                        if (!moveRequested) {
                            moveRequested = true;
                        }
                    }
                }
            }
            break;

            case 15:
            {

                if (state != 4) {
                    bobTick++;

                    if (bobTick == 10) {
                        bobTick = 0;
                    }

                    if (bobTick == 5) {
                        bobY = 1;
                    }

                    if (bobTick == 0) {

                        bobY = 0;
                    }
                }
                if (this.triggered) {
                    // Same rise as type 14. Here the jump normally ends when the unit touches a
                    // map piece: hit is set and the timer reset.
                    y -= this.jumpTimer;
                    jumpTimer--;
                    if (jumpTimer == 0 && !moveRequested) {
                        moveRequested = true;
                    }
                }
                if (this.triggered) {
                    GameState x = GameState.instance;
                    if (MapManager.hitsPiece(this.x, this.y)) {
                        this.hit = true;
                        jumpTimer = 18;
                        triggered = false;
                    }
                }

                if (this.hit) {
                    this.hit = false;
                    // On impact, four pairs of particles spread 20 pixels apart to each side.
                    // Their speeds grow with chargeTicks/3, so 9 charge ticks give a horizontal
                    // range bound of 7 and vertical bounds of -11 to -8.
                    for (int g = 0; g < 4; g++) {

                        GameState.particleSystem.addChecked(this.x - g * 20, this.y, GameUtils.randomBelow((this.chargeTicks / 3) + 4), GameUtils.randomRange(-8 - this.chargeTicks / 3, -5 - this.chargeTicks / 3), (byte) 3);
                        GameState.particleSystem.addChecked(this.x + g * 20, this.y, GameUtils.randomBelow((this.chargeTicks / 3) + 4), GameUtils.randomRange(-8 - this.chargeTicks / 3, -5 - this.chargeTicks / 3), (byte) 3);
                    }
                    // Raises the effect level in ActionQueueView after the impact particles.
                    ActionQueueView.effectLevel = 3;
                }
            }
            break;

            case 16:
            {
                // A homing unit only moves toward its target, at 10 per step, and keeps its sway
                // offsets unchanged.
                if (homing) {
                    stepToTarget(10);
                    return;
                }
                if (state == 4 || state == 5) {
                    swayX = 0;
                    swayY = 0;
                    return;
                }
                // Sway advances only on even game ticks, so it runs at half speed.
                if (GameCanvas.gameTick % 2 != 0) {
                    return;
                }
                // swayX climbs for 10 steps and falls for 10, and swayY falls for 5 and climbs for
                // 5. Each therefore returns to its start, after 20 and 10 steps.
                swayTick++;
                if (swayTick == 20) {
                    swayTick = 0;
                }

                if (swayTick < 10) {
                    swayX++;

                } else {
                    swayX--;
                }
                swayCounter++;
                if (swayCounter == 10) {
                    swayCounter = 0;
                }
                if (swayCounter < 5) {
                    swayY--;
                } else {
                    swayY++;
                }
            }
            break;

            case 17:

                if (state == 5) {
                    // While dead it sinks one pixel per update. Every fifth game tick it adds a
                    // burst within 50 pixels to either side and up to 40 pixels above.
                    y += 1;
                    moveRequested = false;
                    if (GameCanvas.gameTick % 5 == 0) {
                        new Burst(GameUtils.randomRange(this.x - 50, this.x + 50), GameUtils.randomRange(this.y - 40, this.y), (byte) 0);
                    }
                }
                if (homing) {
                    stepToTarget(10);

                    scrollY = 0;
                    // Only with weapon 43 does it queue an action below itself, 2 pixels further
                    // down each update.
                    if (currentWeapon == 43) {
                        dropY += 2;
                        GameState.actionQueue.add(x, y + dropY);
                    }
                } else {
                    dropY = 0;
                    scrollY = PlayerRoster.entityLimit;
                }
                // carry the attached parts along with this unit
                for (int n = 0; n < PlayerRoster.players.length; n++) {
                    if (PlayerRoster.players[n] == null) {
                        continue;
                    }
                    // Attached units of types 18, 19 and 20 follow at fixed offsets only while
                    // alive. Their draw code then applies the shared scrollY on top.
                    if (PlayerRoster.players[n].state != 5)
                    {
                        if (PlayerRoster.players[n].gunType == 18) {
                            PlayerRoster.players[n].x = x + 51;
                            PlayerRoster.players[n].y = y + 10;
                        }
                         if (PlayerRoster.players[n].gunType == 19) {
                              PlayerRoster.players[n].x = x - 10;
                            PlayerRoster.players[n].y = y + 30;
                        }
                        if (PlayerRoster.players[n].gunType == 20) {
                            PlayerRoster.players[n].x = x - 60;
                            PlayerRoster.players[n].y = y - 13;
                        }
                    }
                    // This check sits outside the alive test, so a type-21 unit keeps following
                    // after it dies.
                    if (PlayerRoster.players[n].gunType == 21) {
                        PlayerRoster.players[n].x = x + 53;
                        PlayerRoster.players[n].y = y - 24;
                    }
                }
                break;

            case 22:
            {
                // Set every update so updateReturn moves at 5 per step.
                moveSpeed = 5;
                if (homing) {
                    // While homing, extraValue alternates every two updates between rows 0 and 1
                    // of the hoverbot sheet. Otherwise state 5 picks row 3, state 8 picks row 2,
                    // and anything else picks row 0.
                    stateTick++;
                    if (stateTick == 4) {
                        stateTick = 0;
                    }
                    if (stateTick >= 2) {
                        extraValue = 1;
                    } else {
                        extraValue = 0;
                    }
                    stepToTarget(8);
                } else if (state == 5) {
                    extraValue = 3;
                } else if (state == 8) {
                    extraValue = 2;
                } else {
                    extraValue = 0;
                }
                if (dying) {
                    updateReturn();
                }
            }
            break;

            case 23:
            {
                // During a reload in game mode 7, the box skips its fall and lands at y at once.
                // It then wakes the thread waiting on PacketHandler.lock; the notify must be
                // inside a synchronized block on that same object or Java throws
                // IllegalMonitorStateException.
                if (LobbyScreen.gameMode == 7 && PacketHandler.reloading) {
                    topY = y;
                    reachedTop = true;
                    synchronized (PacketHandler.lock) {
                        PacketHandler.lock.notify();
                    }
                }
                // The box falls from topY 0 with speed growing by 1 each update, so after n
                // updates it has fallen n(n+1)/2 pixels. On landing it is clamped to y and
                // shakes and vibrates the screen.
                if (!reachedTop) {

                    // With y = 100, the running total first passes 100 after 14 updates, at 105.
                    // It is then set back to 100.
                    topY += (++fallSpeed);
                    GameState.actionQueue.add(x, topY);
                    if (topY > y) {

                        reachedTop = true;
                        topY = y;
                        // Landing adds 2 to the shaker's duration and sets the sync flag with a
                        // zeroed counter.
                        GameState.shaker.seconds += 2;
                        GameCanvas.syncTicks = 0;
                        GameCanvas.syncPending = true;
                    }
                }
                // exitTriggered makes the death burst happen once, not on every update in state 5.
                if (state == 5 && !exitTriggered) {
                    exitTriggered = true;
                    new Burst(x, y, (byte) 1);
                }
                break;
            }

            case 24:
            {
                if (LobbyScreen.gameMode == 7 && PacketHandler.reloading) {
                    bottomY = y;
                    reachedBottom = true;
                    synchronized (PacketHandler.lock) {
                        PacketHandler.lock.notify();
                    }
                }
                // Rises 9 pixels per update from below the map until it passes y. Afterwards it
                // bobs between y-3 and y+3, one pixel per update.
                if (!reachedBottom) {
                    this.bottomY -= 9;
                    GameState.actionQueue.add(x, bottomY);
                    // Example: starting at mapHeight+30 = 330 with y = 200, the unit passes y
                    // after 15 updates (at 195) and is set to 200.
                    if (bottomY < y) {
                        reachedBottom = true;
                        bottomY = y;
                        GameState.shaker.seconds += 2;
                        GameCanvas.syncTicks = 0;
                        GameCanvas.syncPending = true;
                    }
                } else {
                    // movingUp starts true, so the bob first moves up. It turns down once bottomY
                    // reaches y-4 and up again at y+4.
                    if (movingUp) {
                        bottomY--;
                    }
                    if (movingDown) {
                        bottomY++;
                    }
                    if (bottomY < y - 3) {
                        movingDown = true;
                        movingUp = false;
                    }
                    if (bottomY > y + 3) {
                        movingDown = false;
                        movingUp = true;
                    }
                }
                if (state == 5 && !exitTriggered) {
                    exitTriggered = true;
                    new Burst(x, y, (byte) 1);
                }
            }
            break;

            case 25:
            case 26:
            {
                if (fired) {
                    // Firing runs over 18 updates. At 5 the frame becomes 2. At 10 the frame
                    // becomes 3, and the target at index targetLimit gets an attack facing
                    // opposite to this unit plus a hit particle. At 18 firing ends and the waiting
                    // thread is woken.
                    ++hitTick;
                    if (hitTick == 5) {
                        this.frame = 2;
                    }
                    if (hitTick == 10) {
                        frame = 3;
                        PlayerRoster.players[targetLimit].beginAttack(direction == 2 ? 0 : 2);
                        GameState.particleSystem.add(PlayerRoster.players[targetLimit].x, PlayerRoster.players[targetLimit].y, (byte) 22);
                    }
                    if (hitTick == 18) {
                        fired = false;
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.notify();
                        }
                    }

                } else {
                    // While not firing, the frame alternates 0 and 1 every five updates, and
                    // hitTick returns to 0 so the next shot starts its count from the beginning.
                    animTick++;
                    if (animTick == 10) {
                        animTick = 0;
                    }
                    if (animTick < 5) {
                        frame = 0;
                    } else {
                        frame = 1;
                    }
                    hitTick = 0;
                }
                if (homing) {
                    stepToTarget(10);
                }
                return;
            }

            default:
                return;
        }
    }

    @Override
    public final void draw(Graphics g) {
        if (!enabled) {
            return;
        }
        // Type 15 draws its legs, then an arm, its body and a second arm at bob-adjusted heights.
        // Flame sprites are added under it while it is jumping.
        if (gunType == 15) {
            if (state == 5) {
                g.drawImage(injuredBodyImage, x, y, 33);
            } else {
                // Values above 3 come from other types' cycles; they fall back to frame 1.
                if (animState > 3) {
                    animState = 1;
                }

                g.drawImage(legImage, x, y, 33);

                byte b;
                // Anchor 33 is BOTTOM|HCENTER and 3 is VCENTER|HCENTER, so animState 3 pins the
                // arm frame by its bottom edge instead of its centre.
                if (animState == 3) {
                    b = 33;
                } else {
                    b = 3;
                }
                if (animState == 2 || animState == 3) {
                    arrowX = -15;
                } else {
                    arrowX = -20;
                }
                sprite.drawFrame(animState, x + arrowX, y - 22 + bobY, 0, b, g);
                g.drawImage(bodyImage, x - 1, y - 10 + bobY, 33);

                sprite.drawFrame(animState, x, y - 20 + bobY, 0, b, g);

                if (triggered) {
                    // sparkTick cycles through 0 to 9. Flame row 0 shows for ticks 0 to 5 and row
                    // 1 for ticks 6 to 9.
                    ++sparkTick;
                    if (sparkTick == 10) {
                        sparkTick = 0;
                    }
                    if (sparkTick <= 5) {
                        sparkFrame = 0;
                    } else {
                        sparkFrame = 1;
                    }
                    g.drawRegion(fireImage, 0, sparkFrame * 10, 5, 10, 0, x - 10, y, 17);
                    g.drawRegion(fireImage, 0, sparkFrame * 10, 5, 10, 0, x + 10, y, 17);
                    g.drawRegion(fireImage, 0, sparkFrame * 10, 5, 10, 0, x - 15, y, 17);
                    g.drawRegion(fireImage, 0, sparkFrame * 10, 5, 10, 0, x + 15, y, 17);
                }

            }
            drawHealthBar(g, 60);
            drawHpChange(g);
            return;
        }
        if (gunType == 13) {
            int ox, oh = 33;
            // Facing 2 draws the sheets untransformed (transform 0). Other facings use transform
            // 2, a mirror, and the arm offsets are negated to match.
            if (direction == 2) {
                ox = 0;
                if (animState == 1) {
                    arrowX = 15;
                    arrowY = 0;
                }
                if (animState == 2) {
                    arrowX = 15;
                    arrowY = -5;
                }
                if (animState == 3) {
                    arrowX = 7;
                    arrowY = -12;
                }
                offsetX = 4;
            } else {
                ox = 2;
                if (animState == 1) {
                    arrowX = -15;
                    arrowY = 0;
                }
                if (animState == 2) {
                    arrowX = -15;
                    arrowY = -5;
                }
                if (animState == 3) {
                    arrowX = -7;
                    arrowY = -12;
                }
                offsetX = -4;
            }
            if (direction == 0) {
                // For facing 0 the sign of fireDelay flips on every draw.
                fireDelay = -fireDelay;
            }
            // The body recoils horizontally by fireDelay in arm frames 1 and 2, and vertically by
            // moveStep in frames 2 and 3. The arm gets the same shifts plus the bob and a 15-pixel
            // lift.
            int o = (animState == 1 || animState == 2) ? fireDelay : 0,
                    d = (animState == 2 || animState == 3) ? moveStep : 0,
                    h = (animState == 1 || animState == 2) ? fireDelay : 0,
                    i = -15 + bobY + ((animState == 2 || animState == 3) ? moveStep : 0);

            // The body row is score*30 and the leg row is kills*25. The values set on death (score
            // 1, kills 2) pick rows at y 30 and 50.
            g.drawRegion(bugBodyImage, 0, score * 30, 42, 30, ox, x - offsetX + o, y - 10 + bobY + d, oh);
            g.drawRegion(bugLegImage, 0, kills * 25, 44, 25, ox, x, y, oh);

            // Frames 0 and 6 are not drawn as arms; they are shown as frame 1.
            if (animState == 0 || animState == 6) {
                animState = 1;
            }
            sprite.drawFrame(animState, x + h + arrowX, y + i + arrowY, direction, oh, g);

            drawHealthBar(g, 50);
            drawHpChange(g);
            return;
        }
        if (gunType == 16) {
            // Three 46-pixel rows of ufoImage: row 0 for normal, y 46 for state 8, and y 92 for
            // state 5.
            if (state == 8) {
                g.drawRegion(ufoImage, 0, 46, 51, 46, 0, x + swayX, y + swayY, 33);
            } else if (state == 5) {
                g.drawRegion(ufoImage, 0, 92, 51, 46, 0, x + swayX, y + swayY, 33);
            } else {
                g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x + swayX, y + swayY, 33);
            }
            if (state != 5) {
                // The thruster flame shows row 0 on every third game tick and row 1 otherwise.
                if (GameCanvas.gameTick % 3 == 0) {
                    g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x + swayX, y + swayY - 5, 17);
                } else {
                    g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x + swayX, y + swayY - 5, 17);
                }
                if (beaming) {
                    g.setColor(149905);
                    // the beam's middle lines are drawn white
                    for (int n = 0; n < barWidth; n++) {
                        if (n < barWidth / 2 + barWidth / 3 && n > barWidth / 2 - barWidth / 3) {
                            g.setColor(16777215);
                        } else {
                            g.setColor(5880763);
                        }
                        g.drawLine(x - barWidth / 2 + n + swayX, y + swayY, x - barWidth / 2 + n + swayX, beamEndY);
                    }
                    // barWidth shrinks from 8 to 0 and grows back, changing by 1 on even game
                    // ticks, so the beam pulses.
                    if (barWidth == 0) {
                        barDirection = true;
                    }
                    if (barWidth == 8) {
                        barDirection = false;
                    }
                    if (GameCanvas.gameTick % 2 == 0) {
                        if (!barDirection) {
                            barWidth--;
                        } else {
                            barWidth++;
                        }
                    }
                }
            }
            drawHealthBar(g, 55);
            drawHpChange(g);
            return;
        }
        if (gunType == 17) {
            // The ship body and fans share the scrollY offset, so they move together when it
            // changes.
            g.drawImage(expressImage, x, y + scrollY, 33);
            g.drawRegion(fan1Image, 0, swingPhase * 23, 4, 23, 0, x - 8, y - 18 + scrollY, 33);

            // The small fan swaps between its two 23-pixel rows on every draw, and the top fans
            // appear only on even game ticks, which makes them flicker.
            if (swingPhase == 0) {
                swingPhase = 1;
            } else if (swingPhase == 1) {
                swingPhase = 0;
            }

            if (GameCanvas.gameTick % 2 == 0) {
                g.drawImage(fan2Image, x + 10, y - 35 + scrollY, 33);
                g.drawImage(fan2Image, x + 34, y - 35 + scrollY, 33);
            }
            g.drawImage(frontFanImage, x - 5, y - 43 + scrollY, 33);
            g.drawRegion(fan1Image, 0, swingPhase * 23, 4, 23, 0, x, y - 46 + scrollY, 33);

            // These local arrays hide the fields x and y inside this block. They hold three fixed
            // points for the damage marks, drawn with anchor 0 (top-left).
            int[] x = {this.x, this.x - 30, this.x + 20};
            int[] y = {this.y - 20, this.y - 35, this.y - 25};
            if (state == 5) {
                for (int i = 0; i < 3; i++) {
                    g.drawRegion(injuredImage, 0, i * 12, 14, 12, 0, x[i], y[i] + scrollY, 0);
                }
            }
            return;
        }
        if (gunType == 18) {
            // Within 50 pixels of targetX2 the gun uses frame 1. Further away it uses frame 0 and
            // faces the target: facing 0 when the target is right, facing 2 when left.
            if (targetX2 <= x + 50 && targetX2 >= x - 50) {
                animState = 1;
            } else if (targetX2 > x + 50) {
                animState = 0;
                direction = 0;
            } else if (targetX2 < x - 50) {
                animState = 0;
                direction = 2;
            }
            if (animState > 1) {
                animState = 0;
            }
            int offset;
            // A dead gun drops the shared scrollY and is drawn at its own y.
            if (state != 5) {
                offset = scrollY;
            } else {
                offset = 0;
            }
            g.drawImage(gunImage, x, y - 7 + offset, 33);
            sprite.drawFrame(animState, x + 2, y + offset - 7, direction, 3, g);
            drawHealthBar(g, -7);
            drawHpChange(g);
            return;
        }
        if (gunType == 21) {
            // Frame 2 when dead; otherwise frames 0 and 1 alternate on even and odd game ticks.
            if (state == 5) {
                sprite.drawFrame(2, x + 2, y + scrollY - 1, 0, 33, g);
            } else if (GameCanvas.gameTick % 2 == 0) {
                sprite.drawFrame(0, x + 2, y + scrollY - 1, 0, 33, g);
            } else {
                sprite.drawFrame(1, x + 2, y + scrollY - 1, 0, 33, g);
            }
            drawHealthBar(g, 15);
            drawHpChange(g);
            return;
        }
        if (gunType == 19) {
            if (state == 5) {
                g.drawImage(bigGunImage, x, y, 33);
            } else {
                g.drawImage(bigGunImage, x, y + scrollY, 33);
            }
            drawHealthBar(g, -7);
            drawHpChange(g);
            return;
        }
        if (gunType == 20) {
            if (state == 5) {
                g.drawImage(backFanImage, x, y, 33);
            } else {
                g.drawImage(backFanImage, x, y + scrollY, 33);
            }
            drawHealthBar(g, 30);
            drawHpChange(g);
            return;
        }
        if (gunType == 22) {
            g.setColor(8026746);
            for (int n = 0; n < 3; n++) {
                g.drawLine(0, anchorY + n * 22 - 44, MapManager.mapWidth, anchorY + n * 22 - 44);
            }
            for (int n = 0; n < 3; n++) {
                g.drawImage(slotImage, slotX[n], slotY[n], 3);
            }
            // Each orientation draws two 41x22 segments of the same sheet row, with a different
            // pair of transforms. Orientations 2 and 3 place them side by side with anchor 40
            // (BOTTOM|RIGHT); 0 and 1 stack them vertically.
            if (orientation == 0) {
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 1, x + 1, y, 33);
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 0, x, y - 22, 33);
            }
            if (orientation == 1) {
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 3, x, y, 33);
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 2, x, y - 22, 33);
            }
            if (orientation == 2) {
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 4, x, y, 40);
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 5, x + 22, y, 40);
            }
            if (orientation == 3) {
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 6, x, y, 40);
                g.drawRegion(hoverbotImage, 0, extraValue * 22, 41, 22, 7, x + 22, y, 40);
            }
            // While dying, a one-pixel rope runs from anchorX down to the unit's height.
            if (dying) {
                g.setColor(5395026);
                g.fillRect(anchorX, anchorY - 41, 1, y - anchorY);
            }
            drawHealthBar(g, 48);
            drawHpChange(g);
            return;
        }
        // Type 14 has no return here: after drawing its two jump flames it falls through to
        // super.draw at the end.
        if (gunType == 14 && (launching || triggered)) {
            ++sparkTick;
            if (sparkTick == 10) {
                sparkTick = 0;
            }
            if (sparkTick <= 5) {
                sparkFrame = 0;
            } else {
                sparkFrame = 1;
            }
            g.drawRegion(fireImage, 0, sparkFrame * 10, 5, 10, 0, x - 5, y + 2, 17);
            g.drawRegion(fireImage, 0, sparkFrame * 10, 5, 10, 0, x + 5, y + 2, 17);
        }
        if (gunType == 25) {
            drawBody(g, 0);
            drawHealthBar(g, 40);
            drawHpChange(g);
            return;
        }
        if (gunType == 26) {
            drawBody(g, 1);
            drawHealthBar(g, 40);
            drawHpChange(g);
            return;
        }
        if (gunType == 23) {
            // The box is drawn at its falling height topY rather than y.
            if (state != 5 && health > 0L) {
                g.drawImage(boxImage, x, topY, 33);
            }
            return;
        }
        if (gunType == 24) {
            if (state != 5) {
                // blinkCounter picks row 0 of the bong sheet for five draws and the row at y 35
                // for the next five. Both sprites follow bottomY, so they rise and bob with the
                // unit.
                blinkCounter++;
                if (blinkCounter == 10) {
                    blinkCounter = 0;
                }
                if (blinkCounter < 5) {
                    bobOffset = 0;
                } else {
                    bobOffset = 1;
                }
                g.drawImage(box2Image, x, bottomY - 8, 33);
                g.drawRegion(bongImage, 0, bobOffset * 35, 35, 35, 0, x, bottomY, 33);
            }
            return;
        }
        // Types without a branch of their own above, such as 11, 12 and 14, use the superclass
        // drawing.
        super.draw(g);
    }
}
