/*
 * Action that sets GameScreen.menuState to 2 and does nothing else.
 */
package game4;

final class SetModeAction implements Action {

   @Override
   public final void execute() {
      GameScreen.menuState = 2;
   }
}
