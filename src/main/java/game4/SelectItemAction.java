/*
 * Sends the id of the menu's selected LevelData item through sendShort117, then shows the sending
 * dialog and sets MenuScreen.vibrateOn to true.
 */
package game4;

 final class SelectItemAction implements Action {
   private MenuScreen screen;

   SelectItemAction(MenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      MessageSender.getInstance().sendShort117(((LevelData)this.screen.items.elementAt(this.screen.selectedIndex)).id);
      GameCanvas.sendDialog(Strings.sendingText());
      MenuScreen.vibrateOn = true;
   }
}
