/*
 * Action that calls sendByte56 with 4; SetLevelAction makes the same call with 8.
 */
package game4;

final class OpenMenuAction implements Action {

   @Override
   public final void execute() {
      MessageSender.getInstance().sendByte56(4);
   }
}
