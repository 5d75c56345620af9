/*
 * Parses the typed spin count. A count from 1 to 100 is stored on the wheel, sent, and confirmed.
 * Other input shows an error. The input is always cleared afterwards.
 */
package game4;

final class SpinCountJob implements Action {
  SpinDialog dialog;

  SpinCountJob(SpinDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void run() {
     try {
       int count = Integer.parseInt(GameCanvas.fromInput.itemList.getText());
       // For example, 0 and 101 get the range message, while 5 passes.
       if (count >= 1 && count <= 100) {
          this.dialog.screen.wheel.spinCount = count;
          // Mode 0 sends flag 0 and any other mode sends flag 1; both enable spinning.
          if (this.dialog.mode == 0) {
           MessageSender.getInstance().sendByteIntPair((byte)0, count);
           this.dialog.screen.wheel.spinEnabled = true;
         } else {
           MessageSender.getInstance().sendByteIntPair((byte)1, count);
           this.dialog.screen.wheel.spinEnabled = true;
         }

         StringBuilder builder = new StringBuilder();
         builder.append("số lần quay: ");
         builder.append(count);
         GameCanvas.sendDialog(builder.toString());
       } else {
         GameCanvas.sendDialog("Vui lòng nhập từ 1 đến 100");
       }
     } catch (Exception ex) {
       GameCanvas.sendDialog("Vui long nhap so hop le");
     }

     GameCanvas.clean();
  }
}
