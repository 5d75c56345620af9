package game2;

/**
 * The battle menu's command entry: ends the local turn now.
 */
final class BattleScreenCommand implements Command {
   private final BattleScreen screen;

   BattleScreenCommand(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      PacketSender.getInstance().sendTurnEnd();
   }
}
