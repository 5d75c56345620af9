package game;

final class ReturnToMenuAction implements Action {
   @Override
   public final void execute() {
      (new StringBuffer("[dp] isFrommenu= ")).append(ItemListScreen.flagY);
      if(ItemListScreen.flagY) {
         GameCanvas.sendDialog(Strings.getPleaseWait());
         MessageSender.getInstance().sendShortCmd117(TerrainMidlet.myInfo.code);
         ItemListScreen.menuPending = false;
      } else {
         MainMenuScreen.instance.onShow();
      }

   }
}
