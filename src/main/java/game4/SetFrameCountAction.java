/*
 * Opens the shared input form prefilled with the current Unit.bulletStep, so the user edits the
 * existing value, and hands the entry to SetCooldownAction.
 */
package game4;

final class SetFrameCountAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.show("S\u1ed1 frame 2(s\u1ed1 frame \u0111\u1ec3 v\u1ebd s\u1ed1)", new SetCooldownAction(), new InputCancelAction(), 1);
      GameCanvas.fromInput.itemList.setText(String.valueOf(Unit.bulletStep));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
