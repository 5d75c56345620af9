/*
 * Sends server message 2 through sendIntSmall when run.
 */
package game3;

final class SwitchAction implements Action {
   @Override
   public final void run() {
      ServerMessages.getInstance().sendIntSmall( 2 );
   }
}
