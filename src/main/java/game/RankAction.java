package game;

import java.util.Vector;

/**
 * The room menu's XẾP HẠNG, as the main menu's: -1 lists the ranking's tabs (the labels -14 [-1]
 * brought), a tab asks for its first page (-14 [tab, 0]).
 */
final class RankAction implements Action {
   private final byte tab;

   RankAction(byte tab) {
      this.tab = tab;
   }

   @Override
   public final void execute() {
      if (this.tab >= 0) {
         MessageSender.getInstance().sendByteIntCmd(this.tab, 0);
         return;
      }
      Vector tabs = new Vector();
      for (int i = 0; i < MainMenuScreen.menuItems[7].length; i++) {
         tabs.addElement(new MenuItem(MainMenuScreen.menuItems[7][i], new RankAction((byte) i)));
      }
      GameCanvas.menuPanel.show(tabs, 0);
   }
}
