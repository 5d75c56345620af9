/*
 * Runs when the wheel's result dialog is dismissed. It returns the wheel to idle by clearing the
 * phase flags and the lock, zeroing the counters and the meter, resetting bet to 1 and money to
 * baseMoney, dropping any pending press, and restoring all three softkeys.
 */
package game4;

final class WheelResultCallback implements Action {
   private LuckyWheel wheel;

   WheelResultCallback(LuckyWheel wheel) {
      this.wheel = wheel;
   }

   @Override
   public final void perform() {
      this.wheel.spinning = false;
      this.wheel.stopping = false;
      this.wheel.settling = false;
      this.wheel.spinLocked = false;
      this.wheel.angle = 0;
      this.wheel.tickCounter = 0;
      this.wheel.slowdownCounter = 0;
      this.wheel.speed = 0;
      this.wheel.travelled = 0;
      this.wheel.pressTicks = 0;
      this.wheel.bet = 1;
      this.wheel.money = this.wheel.baseMoney;
      this.wheel.pendingSpin = false;
      this.wheel.centerCommand = this.wheel.spinButton;
      this.wheel.rightCommand = this.wheel.exitButton;
      this.wheel.middleCommand = this.wheel.wheelButton;
   }
}
