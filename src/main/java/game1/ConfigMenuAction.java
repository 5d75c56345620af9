/*
 * Menu action that fills the canvas's shared scroll menu with invite, input form, options and
 * input box commands.
 */
package game1;

import java.util.Vector;

final class ConfigMenuAction implements Action {
      final MenuListener owner;

      ConfigMenuAction(MenuListener owner) {
         this.owner = owner;
      }

      public final void run() {
         Vector items = new Vector();
         items.addElement(new MenuCommand(Strings.inviteLabel(), new ShowInputAction(this)));
         items.addElement(new MenuCommand(Strings.inputFormLabel(), new OpenInputFormAction()));
         items.addElement(new MenuCommand(Strings.optionsLabel(), new OptionsAction()));
         items.addElement(new MenuCommand(Strings.inputBoxLabel(), new ShowInputBoxAction()));
         // Align mode 0 pins the menu to the left edge, and layout reopens it with the first entry
         // selected.
         GameCanvas.scrollMenu.layout(items, 0);
      }
   }
