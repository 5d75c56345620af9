/*
 * Sends the selected Episode's id as a short, shows a sending dialog and sets LevelScreen.ready;
 * an out-of-range selection throws before anything is sent.
 */
package game1;

final class SelectItemAction implements Action {
   private LevelScreen screen;

   SelectItemAction(LevelScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      ServerMessenger.getInstance().sendShort(((Episode)this.screen.items.elementAt(this.screen.selected)).id);
      GameCanvas.sendDialog(Strings.sendingText());
      LevelScreen.ready = true;
   }
}
