package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SpinWheelScreen — shows the lucky wheel, sends spin requests and displays spin results.
 */
public final class SpinWheelScreen extends Screen {
   public int stateCode;

    /**
     * Set elsewhere; the constructor never assigns it.
     */
    public static SpinWheelScreen instance;

    // ── Images ────────────────────────────────────────────────────────────
    private static Image VongImg;   // corner decoration around the wheel
    private static Image KimImg;    // needle drawn at the wheel center

    // ── Commands ──────────────────────────────────────────────────────────
    Command touchControl;
    Command idleControl;
    Command resultControl;

    // ── Layout ────────────────────────────────────────────────────────────
    private int wheelX, wheelY;
    private int wheelWidth, wheelHeight;
    int wheelAngle;                  // current rotation angle (0–359)
    private int wheelRadius;
    /** frame counter for the start delay and the final slow creep */
    int tickCount;
    /** ticks since the last slow-down step */
    int stepCounter;
    /** distance turned while slowing down */
    int spinSpeed;
    /** angle added per tick */
    int spinDistance;
    /** index of the result sector on the wheel */
    private int resultIndex;

    // ── Money ─────────────────────────────────────────────────────────────
    public int money;

    // ── Result data ───────────────────────────────────────────────────────
    /** SpinResult items shown on the wheel sectors */
    private Vector results;
    /** target wheel angle for each result sector */
    private int[] slotAngles;
    /** fill color of each sector */
    private int[] slotColors;

    // ── Spin phases ───────────────────────────────────────────────────────
    /** waiting before the wheel starts turning */
    boolean spinning;
    /** turning at full speed until the result sector is reached */
    boolean stopping;
    /** slowing down to a stop */
    boolean finishing;
    /** set while painting when a sector passes the needle */
    private boolean wobble;

    // ── Spin parameters ───────────────────────────────────────────────────
    int power;
    int secondMoney;
    private int bounceY1;
    private int bounceY2;
    private int bounceY3;
    /** press-and-hold strength (0–200) */
    int pressPower;
    /** sprite of the power gauge */
    private RotatableSprite spinSprite;
    /** angle range in which the result sector is under the needle */
    private int minAngle;
    private int maxAngle;

    // ── Button-press flags ────────────────────────────────────────────────
    /** the spin key or screen is being held */
    boolean pressed;
    /** a spin request has been sent to the server */
    boolean spinRequested;
    int spinCount;

    // ── Subtitle ──────────────────────────────────────────────────────────
    private String subtitleText;

    // ── Animation frame ───────────────────────────────────────────────────
    private int lastFrame;

    static {
        // A missing image leaves the field null, and paint would then fail on drawRegion or
        // drawImage.
        try {
            VongImg = Image.createImage("/vong.png");
            KimImg  = Image.createImage("/kim.png");
        } catch (Exception ignored) {}
    }

    public SpinWheelScreen() {
        // Target angle per sector; index 7 sits at 0, so its winning range wraps past 360 and is
        // handled separately in tick.
        slotAngles = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};

        // Five sector colors, repeated twice
        slotColors = new int[]{
            0x00F8F489, 0x0092CF46, 0x0007B343, 0x000AB5ED, 0x00006BB3,
            0x00F8F489, 0x0092CF46, 0x0007B343, 0x000AB5ED, 0x00006BB3
        };

        // Centers the 170-pixel wheel: on a 240-wide screen wheelX = 120 - 85 = 35.
        wheelX = GameCanvas.wdith  / 2 - 85;
        wheelY = GameCanvas.hieght / 2 - 85;
        wheelWidth = wheelHeight = 170;
        wheelRadius = wheelWidth / 2;
        stepCounter = 0;
        spinSpeed = 0;
        spinDistance = 0;
        results = new Vector();

        spinCount = 1;
        subtitleText = null;
        lastFrame = 0;

        // Stake values: money must equal one of power, secondMoney, 10000 or 100000 for a spin
        // request to be sent.
        power = 1000;
        secondMoney = 1;
        bounceY1 = 250;
        bounceY2 = 290;
        bounceY3 = 270;

        // Shared sprite; paint uses it without a null check, so GameState.hudBar must exist
        // before this screen is built.
        spinSprite = GameState.hudBar;
        money = power;

        touchControl = new Command(Strings.spinOptionsLabel(), new TouchControlToggleAction());
        resultControl = new Command(Strings.spinMenuLabel(), new SpinMenuAction(this));
        idleControl = new Command(Strings.showMenuLabel(), new SpinWheelMenuAction());
        // Touch devices get no left command here, but tick and QuayResetCallback later set it to
        // touchControl regardless.
        if (!GameCanvas.isTouch) leftCommand = touchControl;
        centerCommand = idleControl;
        rightCommand = resultControl;

        // Move the wheel to the top when it would overlap the command bar.
        if (wheelY + wheelWidth > GameCanvas.hieght - Screen.commandBarHeight) wheelY = 5;
    }

    // ── Send the spin request once the key or touch is released ──────────
    private void sendSpinRequest() {
        // Runs every frame the key or touch is up, so the pressed flag keeps one release from
        // sending twice.
        if (pressed) {
            pressed = false;
            // A short tap (power of 20 or less) is dropped without a request.
            if (pressPower > 20) {
                if (money == power) {
                    // Each stake sends its own type byte 0 to 3; if two stake values were equal,
                    // two requests would go out.
                    ServerMessages.getInstance().sendWheelSpin((byte) 0, spinCount);
                    spinRequested = true;
                }
                if (money == secondMoney) {
                    spinRequested = true;
                    ServerMessages.getInstance().sendWheelSpin((byte) 1, spinCount);
                }
                if (money == 10000) {
                    spinRequested = true;
                    ServerMessages.getInstance().sendWheelSpin((byte) 2, spinCount);
                }
                if (money == 100000) {
                    spinRequested = true;
                    ServerMessages.getInstance().sendWheelSpin((byte) 3, spinCount);
                }
            }
        }
    }

    // ── Start spin animation ──────────────────────────────────────────────
    public final void setSpinResults(Vector results, int resultIndex) {
        // Empties the old Vector before replacing it, so any other holder of that Vector sees it
        // cleared.
        if (this.results != null) this.results.removeAllElements();
        this.results = results;
        this.resultIndex = resultIndex;

        // Commands are hidden for the whole spin and restored only when the creep phase ends.
        leftCommand = null; centerCommand = null; rightCommand = null;
        spinning = true;
        wheelAngle = 0;
        spinDistance = 0;
    }

    // ── Show the summary of several spins ─────────────────────────────────
    public final void showSpinResult(Vector optionList, int resultIndex, int totalGet) {
        // Resets every phase flag so tick stops animating while the summary message is shown.
        spinning = false;
        stopping = false;
        finishing = false;
        wheelAngle = 0;
        spinDistance = 0;
        stepCounter = 0;
        spinSpeed = 0;
        pressPower = 0;
        tickCount = 0;

        if (this.results != null) this.results.removeAllElements();
        this.results = optionList;
        this.resultIndex = resultIndex;
        spinRequested = false;

        // Build result summary message
        String msg = "B\u1ea1n \u0111\u00e3 quay " + totalGet + " l\u1ea7n\n\n";
        // Only results with a positive amount are listed; zero-amount sectors are left out of the
        // summary.
        for (int i = 0; i < optionList.size(); i++) {
            SpinResult r = (SpinResult) optionList.elementAt(i);
            if (r.amount > 0) msg = msg + r.message + "\n";
        }
        GameCanvas.showMessage(new StringBuilder()
                .append("K\u1ebft qu\u1ea3:").append(msg).toString(),
                new QuayResetCallback(this));
    }

    // ── Screen lifecycle ──────────────────────────────────────────────────
    @Override
    public final void enterScene(Screen prev) {
        // Stored before anything else because tick calls previous.tick() every frame and
        // needs it non-null.
        previous = prev;
        money = power;
        spinRequested = false;
        spinning = false;
        stopping = false;
        finishing = false;
        wheelAngle = 0;
        tickCount = 0;
        stepCounter = 0;
        spinDistance = 0;
        spinSpeed = 0;
        pressPower = 0;
        if (results != null) results.removeAllElements();
        super.show();
    }

    // ── Input ─────────────────────────────────────────────────────────────
    @Override
    public final void handleInput() {
        // Key 5 counts while held or on its release frame; pressPower rises 5 per frame, so 40
        // frames reach the 200 cap.
        super.handleInput();
        if (!GameCanvas.isTouch) {
            // Holding key 5 charges the spin
            if (!spinRequested && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
                pressed = true;
                pressPower += 5;
                if (pressPower > 200) pressPower = 200;
            }
            // On key release → send request
            if (!GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5]) { sendSpinRequest();}
        }
        if (GameCanvas.isTouch) {
            // Touch: holding anywhere above the command bar charges the spin
            if (!spinRequested && GameCanvas.onTouch) {
                // Touches on the command bar do not charge, so pressing a command does not start a
                // spin.
                if (GameCanvas.checkClick(0, 0,
                        GameCanvas.wdith,
                        GameCanvas.hieght - commandBarHeight)) {
                    pressed = true;
                    pressPower += 5;
                    if (pressPower > 200) pressPower = 200;
                }
            }
            // On touch release → send request
            if (!GameCanvas.onTouch) {
                sendSpinRequest();
            }
        }
    }

    // ── Render ────────────────────────────────────────────────────────────
    @Override
    public final void paint(Graphics g) {
        // ── 1. Background ──────────────────────────────────────────────
        Background.paint(g);

        // ── 2. Outer ring around wheel ─────────────────────────────────
        g.setColor(0x00545454);
        // Outer ring is 4 pixels wider on each side than the wheel.
        g.fillArc(wheelX - 4, wheelY - 4, wheelWidth + 8, wheelHeight + 8, 0, 360);

        // ── 3. Wheel sectors ───────────────────────────────────────────
        int centerX = wheelX + wheelWidth  / 2;
        int centerY = wheelY + wheelWidth / 2;

        for (int i = 0; i < 10; i++) {
            // Normalize angle to [0, 360)
            while (wheelAngle >= 360) wheelAngle -= 360;
            while (wheelAngle < 0)   wheelAngle += 360;

            // Ten sectors of 36 degrees each make the full 360.
            int pos = i * 36;

            // horizontal offset of the sector edge (fixed point, 10 bits)
            int dx = wheelRadius * 4 / 5 * GameUtils.cos(pos + wheelAngle) >> 10;

            g.setColor(slotColors[i]);
            g.fillArc(wheelX, wheelY, wheelWidth, wheelHeight,
                    wheelAngle + pos, 36);

            // corner decorations, one per corner with its own transform
            int off = 5;
            // The decorations are drawn inside the sector loop, so all four are painted again for
            // each of the ten sectors.
            g.drawRegion(VongImg, 0, 0, 90, 90, 0,
                    wheelX - off, wheelY - off, 0);
            g.drawRegion(VongImg, 0, 0, 90, 90, 2,
                    wheelX + 85, wheelY - off, 0);
            g.drawRegion(VongImg, 0, 0, 90, 90, 1,
                    wheelX - off, wheelY + 85, 0);
            g.drawRegion(VongImg, 0, 0, 90, 90, 7,
                    wheelX + 85, wheelY + 85, 0);
            // detect a sector edge passing the needle
            if (stopping || finishing) {
                // Tolerance grows with speed, up to 15, so a fast wheel that jumps past dx = 0
                // still sets wobble.
                int speed = spinDistance < 10 ? spinDistance + 1 : 15;
                if (dx <= 0 && (dx + speed) >= 0) {
                    wobble = true;
                }
            }
        }

        // ── 4. Reward labels in the middle of each sector ──────────────
        for (int i = 0; i < 10; i++) {
            while (wheelAngle >= 360) wheelAngle -= 360;
            while (wheelAngle < 0)   wheelAngle += 360;

            // Adding 18 puts the label at the middle of the 36-degree sector.
            int pos  = i * 36 + 18;
            int dx = wheelRadius * 4 / 5 * GameUtils.cos(pos + wheelAngle) >> 10;

            // Negated because screen y grows downward while sin grows upward.
            int dy = -(wheelRadius * 4 / 5 * GameUtils.sin(pos + wheelAngle)) >> 10;

            int tx = dx + wheelX + wheelWidth / 2;
            int ty = dy + wheelY + wheelWidth / 2 - TextRenderer.defaultFont.getHeight() / 2;
            // Sectors with no matching result get no label; results must not be null here.
            if (results.size() != 0 && i < results.size()) {
                SpinResult r = (SpinResult) results.elementAt(i);
                if (r.type == 0) {
                    // Icons are 16-pixel rows; the row is iconIndex + 2, so index 0 starts at y =
                    // 32.
                    g.drawRegion(GameState.itemImg, 0, (r.iconIndex + 2) << 4, 16, 16, 0,
                            tx, ty, 3);
                    TextRenderer.defaultFont.drawString(g, String.valueOf(r.amount),
                            tx, ty + 10, 3);
                }
                if (r.type == 1) {
                    TextRenderer.defaultFont.drawString(g, r.amount + Strings.moneyUnit(),
                            tx, ty, 3);
                }
                if (r.type == 2) {
                    TextRenderer.defaultFont.drawString(g, r.amount + "XP",
                            tx, ty, 3);
                }
            }
        }

        // ── 5. Center dot ──────────────────────────────────────────────
        g.setColor(0x00FD7418);
        // Center dot is half the radius across, centered by moving a quarter radius left and up.
        int dotR = wheelRadius * 2 / 4;
        g.fillArc(wheelX + wheelRadius - wheelRadius / 4,
                wheelY + wheelRadius - wheelRadius / 4, dotR,
                wheelRadius * 2 / 4, 0, 360);

        // ── 6. Needle and money display ────────────────────────────────
        g.drawImage(KimImg, centerX, centerY, 3);
        // Money lines are shown only on screens at least 200 pixels high.
        if (GameCanvas.hieght >= 200) {
            String infoStr2 = TerrainMidlet.myInfo.money + " " + Strings.moneyUnit();
            TextRenderer.defaultFont.drawString(g, infoStr2, 5, GameCanvas.hieght - commandBarHeight - 40, 0);
            String infoStr = TerrainMidlet.myInfo.luong + " " + Strings.secondaryMoneyUnit();
            TextRenderer.defaultFont.drawString(g, infoStr, 5, GameCanvas.hieght - commandBarHeight - 20, 0);
        }
        // ── 7. Power gauge, clipped to the hold strength ───────────────
        int barW = GameCanvas.wdith >> 1;
        // Gauge position: on screens wider than 319 it moves to x = 35, half height minus 30.
        int barH = GameCanvas.hieght > 220 ? 10 : (GameCanvas.hieght >> 1) - 30;
        if (GameCanvas.wdith >= 320) {
            barH = (GameCanvas.hieght >> 1) - 30;
            barW = 35;
        }
        spinSprite.drawFrame(3, barW, barH, 0,
                3, g);
        // Clip width follows pressPower: 200 shows the full 54 pixels, 100 shows 27.
        g.setClip(barW - 27, barH - 10, pressPower * 54 / 200, 80);
        spinSprite.drawFrame(2, barW, barH, 0,
                3, g);
        // Large clip undoes the gauge clip before the base screen paints its commands.
        g.setClip(0, 0, 1000, 1000);
        super.paint(g);
    }

    // ── Logic tick ────────────────────────────────────────────────────────
    @Override
    public final void tick() {
        // Normalize angle to [0, 360)
        while (wheelAngle >= 360) wheelAngle -= 360;
        while (wheelAngle < 0)   wheelAngle += 360;

        if (spinning) {
            // Ten frames of delay after the result arrives before the wheel turns.
            tickCount++;
            // After 10 ticks the wheel starts turning
            if (tickCount == 10) {
                spinning = false;
                stopping = true;
                tickCount = 0;

                // Get min and max range for winning slot
                minAngle = Math.abs(slotAngles[resultIndex]);
                // Winning range is 26 degrees wide, or 13 for index 7 whose target angle is 0.
                maxAngle = minAngle + (resultIndex == 7 ? 13 : 26);

                // Return value is unused.
                GameUtils.randomRange(15, 18);
            }
        }

        // ── Speed up to 29, then keep turning until the hold strength is used
        //    up and the result sector is under the needle ──────────────────
        if (stopping) {
            // Speed climbs 0, 2, 4 ... to 29; while held strength lasts, 2 is spent per frame.
            if (spinDistance == 29) {
                pressPower -= 2;
                if (pressPower > 0) {
                    wheelAngle += 29;
                    while (wheelAngle >= 360) wheelAngle -= 360;
                } else if ((wheelAngle < minAngle || wheelAngle > maxAngle)
                        && (resultIndex != 7
                            || (wheelAngle < minAngle || wheelAngle > maxAngle)
                                && (wheelAngle < 347 || wheelAngle > 360))) {
                    // not yet in the winning range
                    wheelAngle += 29;
                    while (wheelAngle >= 360) wheelAngle -= 360;
                } else {
                    // Leaves the fast phase at speed 29 once the angle is in range and strength is
                    // spent.
                    spinDistance = 29;
                    spinSpeed = 0;
                    stopping = false;
                    finishing = true;
                    pressPower = 0;
                }
            } else {
                wheelAngle += spinDistance;
                spinDistance += 2;
                // Normalize angle
                while (wheelAngle >= 360) wheelAngle -= 360;
                if (spinDistance >= 29) spinDistance = 29;
            }
        }

        // ── Slow down and stop ─────────────────────────────────────────
        if (finishing) {
            // Slow phase turns about 2850 degrees in total, speed dropping by 1 every 15 frames
            // down to 1.
            if (spinSpeed < 2850) {
                spinSpeed += spinDistance;
                wheelAngle += spinDistance;
                // Normalize angle
                while (wheelAngle >= 360) wheelAngle -= 360;
                // lower the speed every 15 ticks
                stepCounter++;
                if (stepCounter == 15) {
                    stepCounter = 0;
                    spinDistance--;
                    if (spinDistance < 1) spinDistance = 1;
                }
            } else {
                // Final creep: one degree every 2 ticks, every 4 ticks after 15 steps
                int locked = tickCount >= 15 ? 4 : 2;
                // tickCount is reused here to count creep degrees; 30 degrees are added before the
                // stop.
                if (GameCanvas.gameTick % locked == 0) {
                    tickCount++;
                    wheelAngle++;
                    // Normalize angle
                    while (wheelAngle >= 360) wheelAngle -= 360;
                }
                if (tickCount == 30) {
                    tickCount = 0;
                    spinSpeed = 0;
                    spinDistance = 0;
                    finishing = false;
                    spinRequested = false;
                    leftCommand = touchControl;
                    centerCommand = idleControl;
                    rightCommand = resultControl;
                    // Show the won item
                    GameCanvas.showMessage(
                            ((SpinResult) results.elementAt(resultIndex)).message,
                            new SpinDoneCallback(this));
                    // Wakes the thread waiting on the packet lock, which must run after the result
                    // message is queued.
                    synchronized (PacketDispatcher.lock) { PacketDispatcher.lock.notify(); }
                }
            }
        }

        // ── Bounce when a sector edge passes the needle ──────────────────
        if (wobble) {
            wobble = false;
            if (spinSpeed < 2850) {
                // Bounce step is at least 3, so slow movement still shows a bump.
                int step = spinDistance + 1 < 3 ? 3 : spinDistance + 1;
                bounceY1 += step;  if (bounceY1 > 260) bounceY1 = 260;
                bounceY2 += step;  if (bounceY2 >= 300) bounceY2 = 300;
                bounceY3 += step;  if (bounceY3 >= 280) bounceY3 = 280;
            }
        }

        // ── Hold strength clamp ─────────────────────────────────────────
        if (pressPower < 0)        pressPower = 0;
        if (pressPower > 200) pressPower = 200;

        // ── Bounce values return to rest ─────────────────────────────────
        if (bounceY1 != 250) bounceY1 -= 2;
        if (bounceY1 < 250) bounceY1 = 250;
        if (bounceY2 != 290) bounceY2 -= 2;
        if (bounceY2 < 290) bounceY2 = 290;
        if (bounceY3 != 270) bounceY3 -= 2;
        if (bounceY3 < 270) bounceY3 = 270;

        // The screen below keeps ticking while the wheel is shown.
        previous.tick();
    }
}
