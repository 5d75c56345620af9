package game2;

/**
 * The session list's options: back to the room.
 */
final class SessionOptionAction implements Command {
   private final SessionManager owner;

   SessionOptionAction(SessionManager owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      SessionManager.exitToMap(this.owner);
   }
}
