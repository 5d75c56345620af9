/*
 * Builds a popup list of option commands and shows it from index 0; the two host-only entries are
 * added only when the owner level's hostId equals the local player's id.
 */
package game4;

import java.util.Vector;

final class OptionsMenuAction implements Action {
   final MenuScreen owner;

   OptionsMenuAction(MenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      Vector v = new Vector();
      v.addElement(new Command(Strings.optionsEntryLabel(), new OptionsEntryAction()));
      v.addElement(new Command(Strings.optionsSubmenuLabel(), new OptionsSubmenuAction(this)));
      if (owner.level.hostId == TerrainMidlet.myInfo.id) {
         v.addElement(new Command(Strings.hostOptionLabel(), new HostOptionAction()));
         v.addElement(new Command(Strings.openInputLabel(), new OpenOptionsInputAction()));
      }

      GameCanvas.listMenu.show(v, 0);
   }
}
