/*
 * Command that clears the wheel's paid flag and sets its bet level back to 1.
 */
package game2;

final class ResetStateAction
        implements Command {

    ResetStateAction(LuckyWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void run() {
        wheel.paid = false;
        wheel.betLevel = 0x1;
    }
    private LuckyWheel wheel;
}
