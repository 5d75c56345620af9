/*
 * Command that re-enters the parent screen of the current item screen.
 */
package game2;

final class ForwardAction2 implements Command {
   @Override
   public final void execute() {
      ItemScreen.current.parentScreen.onEnter();
   }
}
