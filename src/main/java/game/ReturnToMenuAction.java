/*
 * When the clan screen was opened from the menu, shows a wait dialog, sends command 117 with the
 * player's code and clears menuPending; otherwise it shows the main menu again.
 */
package game;

final class ReturnToMenuAction implements Action {
   @Override
   public final void execute() {
      (new StringBuffer("[dp] isFrommenu= ")).append(ClanScreen.fromMenu);
      if(ClanScreen.fromMenu) {
         GameCanvas.sendDialog(Strings.getPleaseWait());
         MessageSender.getInstance().sendShortCmd117(TerrainMidlet.myInfo.code);
         ClanScreen.menuPending = false;
      } else {
         MainMenuScreen.instance.onShow();
      }

   }
}
