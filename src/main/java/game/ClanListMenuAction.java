package game;

import java.util.Vector;

/** The item list's menu: cancels the request of the list's kind. */
final class ClanListMenuAction implements Action {
   final ClanScreen owner;

   ClanListMenuAction(ClanScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.cancel(), new CancelAction(this)));
      GameCanvas.menuPanel.show(items, 0);
   }
}
