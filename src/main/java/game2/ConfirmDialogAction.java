package game2;

final class ConfirmDialogAction implements Command
{
   @Override
   public final void execute()
   {
      (new StringBuffer()).append("[dp] isFrommenu= ").append(ItemListScreen.active);
      if (ItemListScreen.active) {
         GameCanvas.sendDialog(Strings.pleaseWait());
         PacketSender.getInstance().sendShortMessage(TerrainMidlet.myInfo.key);
         ItemListScreen.debugMode = false;
      } else {
         MainMenuScreen.instance.onEnter();
      }

   }
}
