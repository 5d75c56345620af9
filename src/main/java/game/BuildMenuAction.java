package game;

import java.util.Vector;

final class BuildMenuAction implements Action {
   final LoginForm screen;

   BuildMenuAction(LoginForm screen) {
      this.screen = screen;
   }

   public final void execute() {
      Vector items = new Vector();
      // The three items are shown in this order, with the first one selected.
      items.addElement(new MenuItem(Texts.optionLabel(), new ActionStub(this)));
      items.addElement(new MenuItem(Texts.invokeLabel(), new InvokeEAction()));
      items.addElement(new MenuItem(Texts.exitLabel(), new ExitGameAction2()));
      GameCanvas.popupMenu.showMenu(items, 0);
   }
}
