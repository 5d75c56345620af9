/*
 * Action handed to the message built by showResult that returns the spin wheel screen to idle.
 * Every motion flag and counter goes to zero, spinCount to 1 and the bet back to basePrice, and
 * the spin, back and menu commands return to the left, center and right slots.
 */
package game0;

final class ResetListener implements Action {
   private SpinWheelScreen screen;

   ResetListener(SpinWheelScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.starting = false;
      this.screen.accelerating = false;
      this.screen.decelerating = false;
      this.screen.waitingResult = false;
      this.screen.angle = 0;
      this.screen.tickCount = 0;
      this.screen.slowDownTick = 0;
      this.screen.speed = 0;
      this.screen.distance = 0;
      this.screen.power = 0;
      this.screen.spinCount = 1;
      this.screen.betMoney = this.screen.basePrice;
      this.screen.charging = false;
      this.screen.leftCommand = this.screen.spinCommand;
      this.screen.centerCommand = this.screen.backCommand;
      this.screen.rightCommand = this.screen.menuCommand;
   }
}
