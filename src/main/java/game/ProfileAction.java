package game;

/** The room menu's BẢN THÂN: asks for the own achievements (34 [id]), as the main menu's BẢN THÂN. */
final class ProfileAction implements Action {
   @Override
   public final void execute() {
      MessageSender.getInstance().sendIntCmd34(TerrainMidlet.myInfo.characterId);
      GameCanvas.sendDialog(Strings.waitMessage());
   }
}
