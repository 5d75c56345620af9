/*
 * Dialog command whose effect depends on ItemListScreen.fromMenu. When the flag is set, it shows a
 * wait dialog, sends a short message carrying the player's key and clears openedFromList;
 * otherwise it re-enters the main menu.
 */
package game2;

final class ConfirmDialogAction implements Command
{
   @Override
   public final void execute()
   {
      (new StringBuffer()).append("[dp] isFrommenu= ").append(ItemListScreen.fromMenu);
      if (ItemListScreen.fromMenu) {
         GameCanvas.sendDialog(Strings.pleaseWait());
         PacketSender.getInstance().sendShortMessage(TerrainMidlet.myInfo.key);
         ItemListScreen.openedFromList = false;
      } else {
         MainMenuScreen.instance.onEnter();
      }

   }
}
