package game;

final class CloseAction implements Action {
   private final Object owner;

   CloseAction(Object owner) {
      this.owner = owner;
   }

   /** In the waiting room: hides the item panel when it is shown, else asks for the friends to invite (78 [true, -1]); elsewhere (a confirm's no) the dialog closes. */
   @Override
   public final void execute() {
      if (this.owner instanceof LobbyScreen && LobbyScreen.isPanelShown((LobbyScreen) this.owner)) {
         LobbyScreen.hidePanel((LobbyScreen) this.owner);
      } else if (this.owner instanceof LobbyScreen) {
         MessageSender.getInstance().sendBoolIntCmd78(true, -1);
         GameCanvas.sendDialog(Strings.requestSentText());
      } else {
         GameCanvas.clean();
      }
   }
}
