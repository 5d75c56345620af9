/*
 * Builds a four-entry menu: text input, input dialog, option three and input setup. It then lays
 * that menu out on the shared menu panel.
 */
package game;

import java.util.Vector;

final class MainMenuAction implements Action {
   final PlayerMenuTask owner;

   MainMenuAction(PlayerMenuTask owner) {
      this.owner = owner;
   }
   @Override
   public final void execute() {
      Vector v = new Vector();
      v.addElement(new MenuItem(Strings.inputText(), new ShowInputAction(this)));
      v.addElement(new MenuItem(Strings.inputDialog(), new ShowInputDialogAction()));
      v.addElement(new MenuItem(Strings.optionThree(), new OptionThreeAction()));
      v.addElement(new MenuItem(Strings.setupInput(), new SetupInputTask()));
      // Alignment 0 puts the panel at x=2.
      GameCanvas.menuPanel.layoutEntries(v, 0);
   }
}
