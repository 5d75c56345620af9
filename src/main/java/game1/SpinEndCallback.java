/*
 * Runs when the spin summary message closes. It clears the spin phase flags, counters and charge,
 * restores the stake to startMoney, resets quality to 1 and puts the three wheel commands back on
 * the soft keys, leaving the screen ready for a new charge.
 */
package game1;

final class SpinEndCallback implements Action {
    private WheelScreen screen;

    SpinEndCallback(WheelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.stopping = false;
        this.screen.decelerating = false;
        this.screen.settling = false;
        this.screen.spinLocked = false;
        this.screen.angle = 0;
        this.screen.frameCounter = 0;
        this.screen.spinStep = 0;
        this.screen.spinSpeed = 0;
        this.screen.spinDistance = 0;
        this.screen.pressHold = 0;
        this.screen.quality = 1;
        this.screen.money = this.screen.startMoney;
        this.screen.pressed = false;
        this.screen.leftCommand = this.screen.spinPanel;
        this.screen.rightCommand = this.screen.resultPanel;
        this.screen.centerCommand = this.screen.betPanel;
    }
}
