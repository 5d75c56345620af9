/*
 * Unless the selected menu item's headerLevel is -1, sends it through MessageSender, shows a
 * waiting dialog, resets BoardListScreen scrolling and stores the item's kind as
 * BattleMenu.gameMode.
 */
package game4;

final class BuyAction implements Action {
   private ListScreen screen;

   BuyAction(ListScreen screen) {
	  this.screen = screen;
   }

   @Override
   public final void run() {
	  ListScreen list = this.screen;
	  byte id = ((MenuItem)list.items.elementAt(list.selected)).headerLevel;
	  if (id != -1) {
		 MessageSender.getInstance().sendSelection(id);
		 GameCanvas.sendDialogWating(Strings.waitingText());
		 BoardListScreen.scrollPos = 0;
		 BoardListScreen.scrollLimit = 0;
		 BoardListScreen.selectedIndex = 0;
		 BattleMenu.gameMode = ((MenuItem)list.items.elementAt(list.selected)).kind;
	  }

   }
}
