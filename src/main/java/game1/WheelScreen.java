/*
 * Prize wheel screen. The player charges a spin by holding the fire key or touching the screen,
 * and releasing sends a request code chosen by the stake. startSpin then runs a three-phase
 * animation that lands in the chosen slot, while showResult skips the animation and shows a
 * summary. update advances the shared phase flags, angle and charge on each call, and paint draws
 * the wheel, labels and charge gauge from the same fields. When the animation ends, the won reward
 * is shown, the soft keys come back and a thread waiting on PacketReceiver.waitLock is woken.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WheelScreen extends BaseScreen {
    public static WheelScreen instance;
    /**
     * Both images load once in the static block; a load failure is swallowed and leaves the image
     * null.
     */
    private static Image vongImage;
    private static Image kimImage;
    Command spinPanel;
    Command resultPanel;
    Command betPanel;
    private int wheelX;
    private int wheelY;
    private int wheelWidth;
    private int wheelHeight;
    /**
     * Wheel rotation in degrees, brought back into 0 to 359 by the loops in update and paint.
     */
    int angle;
    private int radius;
    int frameCounter;
    int spinStep;
    int spinSpeed;
    int spinDistance;
    private int resultIndex;
    /**
     * Stake; sendSpinResult maps it to a request code, and open resets it to startMoney.
     */
    public int money;
    /**
     * One RewardDescription per slot, used for labels; the element at resultIndex is the prize
     * that is won.
     */
    private Vector results;
    // stopping angle of each prize slot
    private int[] prizeOffsets;
    private int[] prizeColors;
    /**
     * Phase flags: stopping is the 10-frame lead-in, decelerating speeds up to 29 and holds, and
     * settling slows the wheel to rest; update moves from one to the next.
     */
    boolean stopping;
    boolean decelerating;
    boolean settling;
    /**
     * Set by paint when a slot edge crosses the vertical axis while moving, and consumed by
     * update.
     */
    private boolean flashing;
    int startMoney;
    int minBet;
    /**
     * These three values rest at 250, 290 and 270; edge crossings push them up and update pulls
     * them back by 2 per call.
     */
    private int barX;
    private int barY;
    private int barHeight;
    /**
     * Spin charge from 0 to 200: raised by 5 per input frame, drained by 2 per frame at full
     * speed, and drawn as the gauge width.
     */
    int pressHold;
    private RotatedSprite hud;
    /**
     * Window of angles in which the spin may start settling, taken from prizeOffsets for the
     * target slot.
     */
    private int rangeStart;
    private int rangeEnd;
    /**
     * Set while charging; sendSpinResult clears it when the press ends.
     */
    boolean pressed;
    /**
     * Blocks charging after a request is sent, until the spin or the result summary finishes.
     */
    boolean spinLocked;
    /**
     * Value sent with each spin code.
     */
    int quality;
    private String message;
    private int pending;

    static {
        // Any failure here is swallowed, so paint receives a null image.
        try {
            vongImage = Image.createImage("/vong.png");
            kimImage = Image.createImage("/kim.png");
        } catch (Exception e) {
        }
    }

    public WheelScreen() {
        // Offsets step down by 36 degrees and wrap from 23 to 311; slot 7 has offset 0 and gets
        // the special window in update.
        this.prizeOffsets = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
        // Five colors repeat, so slots i and i+5 share a color.
        this.prizeColors = new int[]{16315529, 9621318, 504643, 701933, 27571, 16315529, 9621318, 504643, 701933, 27571};
        // Centres the 170-pixel wheel; 85 is half its size.
        this.wheelX = GameCanvas.wdith / 2 - 85;
        this.wheelY = GameCanvas.hieght / 2 - 85;
        this.wheelWidth = 170;
        this.wheelHeight = 170;
        this.radius = this.wheelWidth / 2;
        this.spinStep = 0;
        this.spinSpeed = 0;
        this.spinDistance = 0;
        this.results = new Vector();
        this.quality = 1;
        this.message = null;
        this.pending = 0;
        this.startMoney = 1000;
        this.minBet = 1;
        this.barX = 250;
        this.barY = 290;
        this.barHeight = 270;
        this.hud = GameScreen.hudBar;
        this.money = this.startMoney;
        this.spinPanel = new Command(Strings.spinPanelLabel(), new SpinPanelAction());
        this.betPanel = new Command(Strings.betPanelLabel(), new SpinMenuAction(this));
        this.resultPanel = new Command(Strings.resultPanelLabel(), new ShowMainMenuAction());
        // On touch devices the left soft key stays unset; touches on the wheel area do the
        // charging instead.
        if (!GameCanvas.isTouch) {
            this.leftCommand = this.spinPanel;
        }

        this.rightCommand = this.resultPanel;
        this.centerCommand = this.betPanel;
        // If the wheel would reach into the command bar, it moves up to y 5.
        if (this.wheelY + this.wheelWidth > GameCanvas.hieght - BaseScreen.commandBarHeight) {
            this.wheelY = 5;
        }

    }

    /**
     * Called whenever no press is active, but it acts once per press because pressed is cleared
     * first. A charge of 20 or less sends nothing and is kept for the next press. Otherwise the
     * stake picks the code: startMoney 0, minBet 1, 10000 2, 100000 3, each sent with quality and
     * locking further charging. With the default startMoney 1000, a stake of 1000 sends code 0.
     */
    private void sendSpinResult() {
        if (this.pressed) {
            this.pressed = false;
            (new StringBuffer("[he] QUAY SO money= ")).append(this.money);
            if (this.pressHold > 20) {
                if (this.money == this.startMoney) {
                    ServerMessenger.getInstance().sendByteAndValue((byte) 0, this.quality);
                    this.spinLocked = true;
                }

                if (this.money == this.minBet) {
                    this.spinLocked = true;
                    ServerMessenger.getInstance().sendByteAndValue((byte) 1, this.quality);
                }

                if (this.money == 10000) {
                    this.spinLocked = true;
                    ServerMessenger.getInstance().sendByteAndValue((byte) 2, this.quality);
                }

                if (this.money == 100000) {
                    this.spinLocked = true;
                    ServerMessenger.getInstance().sendByteAndValue((byte) 3, this.quality);
                }
            }

        }
    }

    /**
     * The previous result list is emptied and the soft keys are removed so no command runs
     * mid-spin; stopping starts the lead-in counted by frameCounter in update.
     */
    public final void startSpin(Vector results, int resultIndex) {
        if (this.results != null) {
            this.results.removeAllElements();
        }

        this.results = results;
        this.resultIndex = resultIndex;
        this.leftCommand = null;
        this.rightCommand = null;
        this.centerCommand = null;
        this.stopping = true;
        this.angle = 0;
        this.spinSpeed = 0;
    }

    /**
     * Skips the animation: it resets the phase state, unlocks charging and builds a summary. text
     * starts as the spin-count header, and each reward with an amount above 0 is appended on its
     * own line. For spinCount 3, reward A with amount 5 and reward B with amount 0, the message is
     * the result label, then the header, then A. Closing the message runs SpinEndCallback.
     */
    public final void showResult(Vector results, int resultIndex, int spinCount) {
        this.stopping = false;
        this.decelerating = false;
        this.settling = false;
        this.angle = 0;
        this.frameCounter = 0;
        this.spinStep = 0;
        this.spinSpeed = 0;
        this.spinDistance = 0;
        this.pressHold = 0;
        if (this.results != null) {
            this.results.removeAllElements();
        }

        this.results = results;
        this.resultIndex = resultIndex;
        this.spinLocked = false;
        StringBuilder builder = new StringBuilder();
        String text = "Bạn đã quay " + spinCount + " lần\n\n";

        for (int i = 0; i < results.size(); ++i) {
            RewardDescription reward;
            if ((reward = (RewardDescription) results.elementAt(i)).amount > 0) {
                builder.append(text).append(reward.text).append("\n");
                text = builder.toString();
                builder.setLength(0);
            }
        }

        builder.append("Kết quả:").append(text);
        GameCanvas.showMessage(builder.toString(), new SpinEndCallback(this));
    }

    /**
     * update calls parent.update, so the parent stored here must be set before updating starts.
     */
    @Override
    public final void open(BaseScreen parent) {
        this.parent = parent;
        this.money = this.startMoney;
        this.spinLocked = false;
        this.stopping = false;
        this.decelerating = false;
        this.settling = false;
        this.angle = 0;
        this.frameCounter = 0;
        this.spinStep = 0;
        this.spinSpeed = 0;
        this.spinDistance = 0;
        this.pressHold = 0;
        if (this.results != null) {
            this.results.removeAllElements();
        }

        super.onEnter();
    }

    @Override
    public final void updateKey() {
        super.updateKey();
        // holding the fire key (or touching the screen) charges the spin power
        if (!GameCanvas.isTouch && !this.spinLocked && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
            this.pressed = true;
            // At 5 per call, the charge reaches the 200 cap after 40 calls.
            this.pressHold += 5;
            if (this.pressHold > 200) {
                this.pressHold = 200;
            }
        }

        // With the key neither down nor just released, the press counts as over and sendSpinResult
        // decides whether to send.
        if (!GameCanvas.isTouch && !GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5]) {
            this.sendSpinResult();
        }

        // Only touches above the command bar charge, so soft-key taps do not.
        if (GameCanvas.isTouch && !this.spinLocked && GameCanvas.onTouch && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
            this.pressed = true;
            this.pressHold += 5;
            if (this.pressHold > 200) {
                this.pressHold = 200;
            }
        }

        // Lifting the finger ends the press the same way.
        if (GameCanvas.isTouch && !GameCanvas.onTouch) {
            this.sendSpinResult();
        }

    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        g.setColor(5526612);
        byte border = 4;
        // Border disk 4 pixels wider than the wheel on each side.
        g.fillArc(this.wheelX - border, this.wheelY - border, this.wheelWidth + border * 2, this.wheelHeight + border * 2, 0, 360);
        int centerX = this.wheelX + this.wheelWidth / 2;
        int centerY = this.wheelY + this.wheelWidth / 2;

        int slotAngle;
        int slot;
        int offsetX;
        for (slot = 0; slot < 10; ++slot) {
            while (this.angle >= 360) {
                this.angle -= 360;
            }

            while (this.angle < 0) {
                this.angle += 360;
            }

            // edgeX is the horizontal offset of the slot's start edge at 80% of the radius: radius
            // 85 gives 68 times the cosine value, shifted right by 10 bits.
            slotAngle = this.angle + slot * 36;
            int edgeX = this.radius * 4 / 5 * MathUtil.cos(slotAngle) >> 10;
            g.setColor(this.prizeColors[slot]);
            // Each slot is a 36-degree sector starting at angle plus 36 per slot, so ten slots
            // cover the circle.
            g.fillArc(this.wheelX, this.wheelY, this.wheelWidth, this.wheelHeight, this.angle + slot * 36, 36);
            // The 90x90 corner image is drawn with four transforms to frame the four quadrants.
            g.drawRegion(vongImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
            g.drawRegion(vongImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
            g.drawRegion(vongImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
            g.drawRegion(vongImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);
            // While moving, flashing is set when an edge's x offset lies between -step and 0,
            // meaning the edge is crossing the vertical axis. step grows with speed, so fast
            // frames do not jump over the band.
            if (this.decelerating || this.settling) {
                int step = this.spinSpeed < 10 ? this.spinSpeed + 1 : 15;
                if (edgeX <= 0 && edgeX + step >= 0) {
                    this.flashing = true;
                }
            }
        }

        for (slot = 0; slot < 10; ++slot) {
            while (this.angle >= 360) {
                this.angle -= 360;
            }

            while (this.angle < 0) {
                this.angle += 360;
            }

            // Labels sit mid-slot, 18 degrees in and at 80% radius; the y offset is negated
            // because screen y grows downward.
            slotAngle = this.angle + slot * 36 + 18;
            offsetX = this.radius * 4 / 5 * MathUtil.cos(slotAngle) >> 10;
            int offsetY = -(this.radius * 4 / 5 * MathUtil.sin(slotAngle)) >> 10;
            int labelX = offsetX + (this.wheelX + this.wheelWidth / 2);
            int labelY = offsetY + (this.wheelY + this.wheelWidth / 2) - FontRenderer.defaultFont.getHeight() / 2;
            // Slots past the end of the result list get no label.
            if (this.results.size() != 0 && slot < this.results.size()) {
                RewardDescription reward;
                if ((reward = (RewardDescription) this.results.elementAt(slot)).type == 0) {
                    // Item icons are 16-pixel rows in itemImg at (index + 2) * 16; anchor 3
                    // centres both ways, and the amount goes 10 pixels lower.
                    g.drawRegion(GameScreen.itemImg, 0, reward.index + 2 << 4, 16, 16, 0, labelX, labelY, 3);
                    FontRenderer.defaultFont.drawString(g, String.valueOf(reward.amount), labelX, labelY + 10, 3);
                }

                if (reward.type == 1) {
                    FontRenderer.defaultFont.drawString(g, reward.amount + Strings.currencyName(), labelX, labelY, 3);
                }

                if (reward.type == 2) {
                    FontRenderer.defaultFont.drawString(g, reward.amount + "XP", labelX, labelY, 3);
                }
            }
        }

        g.setColor(16610328);
        // Hub disk of diameter radius/2, centred on the wheel, with kimImage centred over it.
        g.fillArc(this.wheelX + this.radius - this.radius / 4, this.wheelY + this.radius - this.radius / 4, this.radius * 2 / 4, this.radius * 2 / 4, 0, 360);
        g.drawImage(kimImage, centerX, centerY, 3);
        // Balances are drawn only on screens at least 200 pixels tall, in two rows above the
        // command bar.
        if (GameCanvas.hieght >= 200) {
            FontRenderer.defaultFont.drawString(g, TerrainMidlet.myInfo.money + " " + Strings.currencyName(), 5, GameCanvas.hieght - BaseScreen.commandBarHeight - 40, 0);
            FontRenderer.defaultFont.drawString(g, TerrainMidlet.myInfo.gold + " " + Strings.secondCurrencyName(), 5, GameCanvas.hieght - BaseScreen.commandBarHeight - 20, 0);
        }

        int gaugeX = GameCanvas.wdith / 2;
        int gaugeY;
        // The gauge goes at the top on screens taller than 220, otherwise at mid-height; screens
        // 320 or wider move it to x 35 at mid-height.
        if (GameCanvas.hieght > 220) {
            gaugeY = 10;
        } else {
            gaugeY = GameCanvas.hieght / 2 - 30;
        }

        if (GameCanvas.wdith >= 320) {
            gaugeY = GameCanvas.hieght / 2 - 30;
            gaugeX = 35;
        }

        // power gauge: the filled frame is clipped to the charged width
        this.hud.paintFrame(3, gaugeX, gaugeY, 0, 3, g);
        // The clip starts 27 pixels left of the gauge x and is pressHold*54/200 wide, so a charge
        // of 100 shows 27 of the 54 pixels.
        g.setClip(gaugeX - 27, gaugeY - 10, this.pressHold * 54 / 200, 80);
        this.hud.paintFrame(2, gaugeX, gaugeY, 0, 3, g);
        // A wide clip lets super.paint draw the soft keys unclipped.
        g.setClip(0, 0, 1000, 1000);
        super.paint(g);
    }

    @Override
    public final void update() {
        while (this.angle >= 360) {
            this.angle -= 360;
        }

        while (this.angle < 0) {
            this.angle += 360;
        }

        // Slot 7's offset is 0, so its window must also accept angles just below 360.
        int zeroSlot = 7;
        int slot;
        if (this.stopping) {
            ++this.frameCounter;
            // After 10 frames the wheel starts speeding up. The window is the slot's offset plus
            // 26 degrees, or plus 13 for slot 7; slot 0 gives 239 to 265.
            if (this.frameCounter == 10) {
                this.decelerating = true;
                this.stopping = false;
                this.frameCounter = 0;
                slot = this.resultIndex;
                this.rangeStart = Math.abs(this.prizeOffsets[slot]);
                this.rangeEnd = this.rangeStart + (this.resultIndex == zeroSlot ? 13 : 26);
                MathUtil.randomRange(15, 18);
            }
        }

        if (this.decelerating) {
            // Speed climbs 0, 2, ..., 28, then 30 is capped to 29, which marks full speed.
            if (this.spinSpeed != 29) {
                this.angle += this.spinSpeed;
                this.spinSpeed += 2;

                while (this.angle >= 360) {
                    this.angle -= 360;
                }

                if (this.spinSpeed >= 29) {
                    this.spinSpeed = 29;
                }
            } else {
                // At full speed the charge drains by 2 per call while the wheel turns 29 degrees,
                // so a full charge of 200 gives 100 calls of spinning.
                this.pressHold -= 2;
                if (this.pressHold > 0) {
                    this.angle += 29;

                    while (this.angle >= 360) {
                        this.angle -= 360;
                    }
                } else {
                    // Once the charge is spent, the angle is tested against the window on each
                    // call.
                    slot = this.angle;
                    // keep spinning until the angle falls inside the target slot's range
                    if (slot >= this.rangeStart && slot <= this.rangeEnd || this.resultIndex == zeroSlot && (slot >= this.rangeStart && slot <= this.rangeEnd || slot >= 347 && slot <= 360)) {
                        // Settling starts from speed 29 with the distance reset.
                        this.spinSpeed = 29;
                        this.spinDistance = 0;
                        this.decelerating = false;
                        this.settling = true;
                        this.pressHold = 0;
                    } else {
                        this.angle += 29;

                        while (this.angle >= 360) {
                            this.angle -= 360;
                        }
                    }
                }
            }
        }

        if (this.settling) {
            if (this.spinDistance >= 2850) {
                // Past 2850 the wheel creeps 1 degree per step: every 2nd tick for the first 15
                // steps, then every 4th tick.
                if (GameCanvas.gameTick % (byte) (this.frameCounter < 15 ? 2 : 4) == 0) {
                    ++this.frameCounter;
                    ++this.angle;
                    this.angle %= 360;
                }

                // After 30 creep steps the spin ends: charging unlocks, the soft keys return and
                // the won reward's text is shown.
                if (this.frameCounter == 30) {
                    this.frameCounter = 0;
                    this.spinDistance = 0;
                    this.spinSpeed = 0;
                    this.settling = false;
                    this.spinLocked = false;
                    this.leftCommand = this.spinPanel;
                    this.rightCommand = this.resultPanel;
                    this.centerCommand = this.betPanel;
                    GameCanvas.showMessage(((RewardDescription) this.results.elementAt(this.resultIndex)).text, new ResetFlagsAction(this));
                    // notify must run while holding the lock's monitor, hence the synchronized
                    // block.
                    synchronized (PacketReceiver.waitLock) {
                        PacketReceiver.waitLock.notify();
                    }
                }
            } else {
                // From speed 29 and spinStep 0, 15 calls at each speed from 29 to 23 cover 2730
                // degrees, and 6 more at 22 reach 2862, passing 2850.
                this.spinDistance += this.spinSpeed;
                this.angle += this.spinSpeed;

                while (this.angle >= 360) {
                    this.angle -= 360;
                }

                ++this.spinStep;
                // Speed drops by 1 every 15 calls and never goes below 1.
                if (this.spinStep == 15) {
                    this.spinStep = 0;
                    --this.spinSpeed;
                    if (this.spinSpeed < 1) {
                        this.spinSpeed = 1;
                    }
                }
            }
        }

        if (this.flashing) {
            this.flashing = false;
            // Crossings bump the three bar values by speed + 1, at least 3, capped at 260, 300 and
            // 280; at speed 29, barX goes from 250 to 260.
            if (this.spinDistance < 2850) {
                int boost;
                if ((boost = this.spinSpeed + 1) < 3) {
                    boost = 3;
                }

                int value;
                if ((value = this.barX + boost) > 260) {
                    value = 260;
                }

                this.barX = value;
                if ((value = this.barY + boost) >= 300) {
                    value = 300;
                }

                this.barY = value;
                if ((boost += this.barHeight) >= 280) {
                    boost = 280;
                }

                this.barHeight = boost;
            }
        }

        // Keeps the charge within 0 to 200 after the drain.
        if (this.pressHold < 0) {
            this.pressHold = 0;
        }

        if (this.pressHold > 200) {
            this.pressHold = 200;
        }

        // Each call pulls the bar values back by 2 toward 250, 290 and 270 without going below
        // them.
        if (this.barX != 250) {
            this.barX -= 2;
        }

        if (this.barX < 250) {
            this.barX = 250;
        }

        if (this.barY != 290) {
            this.barY -= 2;
        }

        if (this.barY < 290) {
            this.barY = 290;
        }

        if (this.barHeight != 270) {
            this.barHeight -= 2;
        }

        if (this.barHeight < 270) {
            this.barHeight = 270;
        }

        // The parent screen stored by open is updated on each call too.
        this.parent.update();
    }

    // ---- the names the packet handlers and spin menus use ----
    int pendingBet;
    int spinCount;
    boolean spinPending;

    /**
     * Same as startSpin; the byte index widens to int.
     */
    public final void showSpin(Vector results, byte resultIndex) {
        startSpin(results, resultIndex);
    }

    /**
     * Same as showResult, passing count as the spin count.
     */
    public final void showMultiSpin(Vector results, byte resultIndex, int count) {
        showResult(results, resultIndex, count);
    }
}
