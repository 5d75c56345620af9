package game;

import java.util.Vector;

/**
 * Shows a two-entry menu: the owner's actionCommand first, then a refresh item wired to
 * EquipListAction.
 */
final class ShowMenuAction implements Action {
   final EquipListScreen owner;

   ShowMenuAction(EquipListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector options = new Vector();
      options.addElement(this.owner.actionCommand);
      options.addElement(new MenuItem(Strings.refreshLabel(), new EquipListAction(this)));
      GameCanvas.menuPanel.show(options, 0);
   }
}
