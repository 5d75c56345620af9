/*
 * Command action that returns a spin wheel screen to idle after a result. It clears every spin
 * phase flag, angle, counter and hold strength, sets spinCount to 1 and money back to power, and
 * restores the three soft keys.
 */
package game3;

final class QuayResetCallback implements CommandAction {

    private SpinWheelScreen owner;

    QuayResetCallback(SpinWheelScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.spinning = false;
        owner.stopping = false;
        owner.finishing = false;
        owner.spinRequested = false;
        owner.wheelAngle = 0;
        owner.tickCount = 0;
        owner.stepCounter  = 0;
        owner.spinDistance  = 0;
        owner.spinSpeed = 0;
        owner.pressPower = 0;
        owner.spinCount = 1;
        owner.money = owner.power;
        owner.pressed = false;
        // The left command is restored even on touch devices, where the screen's constructor
        // leaves it unset.
        owner.leftCommand = owner.touchControl;
        owner.centerCommand = owner.idleControl;
        owner.rightCommand = owner.resultControl;
    }
}
