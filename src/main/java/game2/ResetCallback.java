/*
 * Puts the wheel back to idle after its result dialog. It clears every phase flag and counter,
 * resets betLevel to 1 and currentMoney to startMoney, and restores the spin, result and back
 * commands.
 */
package game2;

final class ResetCallback implements Command {

	private LuckyWheel wheel;

	ResetCallback(LuckyWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void run() {
		wheel.spinning = false;
		wheel.stopping = false;
		wheel.settling = false;
		wheel.paid = false;
		wheel.angle = 0;
		wheel.spinTicks = 0;
		wheel.frameCount = 0;
		wheel.speed = 0;
		wheel.travel = 0;
		wheel.holdTicks = 0;
		wheel.betLevel = 1;
		wheel.currentMoney = wheel.startMoney;
		wheel.pressed = false;
		wheel.current = wheel.spinButton;
		wheel.rightCommand = wheel.resultButton;
		wheel.leftCommand = wheel.backButton;
	}
}
