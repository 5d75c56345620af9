/*
 * Reads the typed spin count and, for 1 to 100, stores it on the owner's owner, sends command 110
 * with a mode flag, marks spinning active and shows the count.
 */
package game;

final class SpinCountInputAction implements Action {
   SpinMenu menu;

   SpinCountInputAction(SpinMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void execute() {
      // The input form is closed first, so the dialogs below stay on screen.
      GameCanvas.clean();
      try {
         // Non-numeric text makes parseInt throw, which the catch below turns into an
         // invalid-number dialog.
         int count = Integer.parseInt(GameCanvas.fromInput.buttonBounds.getText());
         // Bounds are inclusive, so 1 and 100 pass while 0 or 101 reach the range dialog.
         if(count >= 1 && count <= 100) {
            this.menu.owner.owner.spinCount = count;
            boolean active = true;
            // Mode 0 sends flag 0, and any other mode sends flag 1, so mode 2 also sends 1.
            if(this.menu.mode == 0) {
               MessageSender.getInstance().sendByteIntCmd110((byte)0, count);
               this.menu.owner.owner.spinActive = active;
            } else {
               MessageSender.getInstance().sendByteIntCmd110((byte)1, count);
               this.menu.owner.owner.spinActive = active;
            }

            StringBuilder message = new StringBuilder("số lần quay: ");
            message.append(count);
            GameCanvas.sendDialog(message.toString());
         } else {
            GameCanvas.sendDialog("Vui lòng nhập từ 1 đến 100");
         }
      } catch (Exception e) {
         GameCanvas.sendDialog("Vui long nhap so hop le");
      }
   }
}
