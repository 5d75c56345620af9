package game2;

/**
 * A slot that is not bought yet cannot be chosen.
 */
final class LockedSlotAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.sendDialog(Strings.blockedText());
   }
}
