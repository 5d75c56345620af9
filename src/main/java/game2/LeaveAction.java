package game2;

/**
 * The battle menu's leave entry: asks before leaving.
 */
final class LeaveAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendYesNo(Strings.quitConfirmText(), new BattleExitCommand());
   }
}
