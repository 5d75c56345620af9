package game;

final class ResultCallback implements Action {
   private SpinWheelScreen battle;

   ResultCallback(SpinWheelScreen var1) {
      this.battle = var1;
   }

   @Override
   public final void execute() {
      // Closing the result message returns the screen to idle: bet back to default, spin count 1,
      // soft keys restored.
      this.battle.spinning = false;
      this.battle.stopping = false;
      this.battle.settled = false;
      this.battle.spinLocked = false;
      this.battle.angle = 0;
      this.battle.tickCounter = 0;
      this.battle.spinSpeed = 0;
      this.battle.spinStep = 0;
      this.battle.spinDistance = 0;
      this.battle.holdPower = 0;
      this.battle.spinCount = 1;
      this.battle.money = this.battle.defaultMoney;
      this.battle.pendingSpin = false;
      this.battle.leftCommand = this.battle.menuButtonLeft;
      this.battle.rightCommand = this.battle.menuButtonRight;
      this.battle.centerCommand = this.battle.menuButtonCenter;
   }
}
