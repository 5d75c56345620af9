/*
 * Builds a three-entry menu with option, invoke and exit labels, each paired with its own action,
 * and hands it to the shared menu panel with a second argument of 0.
 */
package game;

import java.util.Vector;

final class BuildMenuAction implements Action {
   final LoginForm screen;

   BuildMenuAction(LoginForm screen) {
      this.screen = screen;
   }

   public final void execute() {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.optionLabel(), new ActionStub(this)));
      items.addElement(new MenuItem(Strings.invokeLabel(), new InvokeEAction()));
      items.addElement(new MenuItem(Strings.exitLabel(), new ExitGameAction()));
      GameCanvas.menuPanel.showMenu(items, 0);
   }
}
