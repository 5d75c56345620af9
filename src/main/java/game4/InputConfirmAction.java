package game4;

final class InputConfirmAction implements Action {
   final ConfirmInputAction owner;
   private final String[] names;
   private final String[] values;

   InputConfirmAction(ConfirmInputAction owner, String[] names, String[] values) {
      this.owner = owner;
      this.names = names;
      this.values = values;
   }

   @Override
   public final void run() {
      // Empty text only raises an alert; otherwise the text goes into names[1] and the next prompt
      // uses values[2].
      if (GameCanvas.fromInput.itemList.getText().equals("")) {
         GameCanvas.showDialog(Strings.emptyInputText(), new RefocusInputAction());
      } else {
         this.names[1] = GameCanvas.fromInput.itemList.getText();
         GameCanvas.fromInput.showMessage(this.values[2], new ConfirmNameAction(this.names), new InputBackAction(this), 2);
      }

   }
}
