package game;

import java.util.Vector;

/**
 * Builds a four-entry popup (remove, clear messages, show info, send) and shows it at entry 0;
 * three of the actions receive this command, whose owner field holds the MessageListScreen.
 */
final class MessageMenuCommand implements Action {
   final MessageListScreen owner;

   @Override
   public final void execute() {
      Vector cl = new Vector();
      cl.addElement(new MenuItem(Strings.removeText(), new RemoveItemAction(this)));
      cl.addElement(new MenuItem(Strings.clearMessagesText(), new ClearMessagesAction(this)));
      cl.addElement(new MenuItem(Strings.showInfoText(), new ShowInfoDialogAction()));
      cl.addElement(new MenuItem(Strings.sendText(), new OwnerSendAction(this)));
      GameCanvas.menuPanel.show(cl, 0);
   }

   MessageMenuCommand(MessageListScreen sl) {
      this.owner = sl;
   }
}
