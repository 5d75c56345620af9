/*
 * Command whose execute does nothing, so choosing it leaves the screen as it is.
 */
package game2;

final class HelpAction implements Command {
   @Override
   public final void execute() {
   }
}
