package game;

/** The clan page's first option: asks for the clan's members, page 0 (118), as the member list's own paging does. */
final class FirstOptionAction implements Action {
   @Override
   public final void execute() {
      GameCanvas.clean();
      MessageSender.getInstance().sendByteShortCmd118((byte) 0, (short) ClanScreen.clanDetail.data.id);
      GameCanvas.sendDialogWating(Strings.processing());
   }
}
