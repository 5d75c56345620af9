/*
 * Action bound to a CheckDataTask: execute shows a waiting dialog, then sends its screen's
 * equipIds through MessageSender's command 102 call.
 */
package game;

final class JoinRoomAction implements Action {

   private CheckDataTask holder;


   JoinRoomAction(CheckDataTask holder) {
      this.holder = holder;
   }

   @Override
   public final void execute() {
      EquipmentScreen screen = this.holder.screen;
      GameCanvas.sendDialogWating(Strings.getWaitingMessage());
      MessageSender.getInstance().sendIntArrayCmd102(screen.equipIds);
   }
}
