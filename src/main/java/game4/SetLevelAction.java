/*
 * Action that calls sendByte56 with 8; OpenMenuAction makes the same call with 4.
 */
package game4;

final class SetLevelAction implements Action {

   @Override
   public final void execute() {
      MessageSender.getInstance().sendByte56(8);
   }
}
