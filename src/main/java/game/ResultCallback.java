/*
 * Action that returns the spin wheel to idle: motion, counters and holdPower are zeroed, spinCount
 * goes to 1, money goes back to defaultMoney, and the pending and locked flags are cleared.
 */
package game;

final class ResultCallback implements Action {
   private SpinWheelScreen wheel;

   ResultCallback(SpinWheelScreen wheel) {
      this.wheel = wheel;
   }

   @Override
   public final void execute() {
      this.wheel.spinning = false;
      this.wheel.stopping = false;
      this.wheel.settled = false;
      this.wheel.spinLocked = false;
      this.wheel.angle = 0;
      this.wheel.tickCounter = 0;
      this.wheel.spinSpeed = 0;
      this.wheel.spinStep = 0;
      this.wheel.spinDistance = 0;
      this.wheel.holdPower = 0;
      this.wheel.spinCount = 1;
      this.wheel.money = this.wheel.defaultMoney;
      this.wheel.pendingSpin = false;
      // Each button goes to its same-named slot, whereas the constructor and onLogic put the spin
      // item in the centre.
      this.wheel.leftCommand = this.wheel.menuButtonLeft;
      this.wheel.rightCommand = this.wheel.menuButtonRight;
      this.wheel.centerCommand = this.wheel.menuButtonCenter;
   }
}
