/*
 * Closes the session menu through a static call and switches automatic scrolling off.
 */
package game2;

final class ResetFlagCommand implements Command {
   private SessionManager screen;

   ResetFlagCommand(SessionManager screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      SessionManager.closeMenu();
      SessionManager.autoScroll = false;
   }
}
