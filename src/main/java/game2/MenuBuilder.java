/*
 * Builds the in-game settings menu, where each toggle label gets one of two state prefixes chosen
 * from a static flag; the full list then replaces the canvas menu items.
 */
package game2;

import java.util.Vector;

final class MenuBuilder implements Command {
   @Override
   public final void execute() {
      Vector items = new Vector();
      StringBuilder builder = new StringBuilder();
      String state;
      byte gunType;
      if (Character.showNames) {
         state = "T\u1eaeT";
      } else {
         state = "B\u1eacT";
      }

      builder.append(state).append(" V\u1ebc C\u0102N G\u00d3C");
      ToggleNamesCommand namesAction = new ToggleNamesCommand();
      items.addElement(new MenuCommand(builder.toString(), namesAction));
      // A fresh StringBuilder per toggle keeps one label's prefix from carrying into the next.
      builder = new StringBuilder();
      if (Character.showHp) {
         state = "T\u1eaeT";
      } else {
         state = "B\u1eacT";
      }

      builder.append(state).append(" V\u1ebc HP");
      ToggleHpCommand hpAction = new ToggleHpCommand();
      items.addElement(new MenuCommand(builder.toString(), hpAction));
      builder = new StringBuilder();
      // The default prefix is set up front and overwritten only when the flag is true.
      String damageState = "B\u1eacT";
      if (Character.showDamage) {
         damageState = "T\u1eaeT";
      }

      builder.append(damageState).append(" NH\u1eacN LOA L\u1edaN");
      ToggleSoundAction soundAction = new ToggleSoundAction();
      items.addElement(new MenuCommand(builder.toString(), soundAction));
      FrameMaxAction frameMaxAction = new FrameMaxAction();
      items.addElement(new MenuCommand("C\u00c0I S\u1ed0 FRAME", frameMaxAction));
      // Reads the local player's entity, so localPlayerIndex must be a valid index into
      // EntityList.entities.
      gunType = EntityList.entities[BattleScreen.localPlayerIndex].gunType;
      // The extra frame item appears only for gunType 6 or 8, placed before the time and back
      // entries.
      if (gunType == 6 || gunType == 8) {
         FrameCountAction frameCountAction = new FrameCountAction();
         items.addElement(new MenuCommand("C\u00c0I FRAME 2", frameCountAction));
      }

      ShowTimeAction showTimeAction = new ShowTimeAction();
      items.addElement(new MenuCommand("XEM GI\u1edc", showTimeAction));
      NoOpAction backAction = new NoOpAction();
      items.addElement(new MenuCommand("TR\u1ede L\u1ea0I", backAction));
      // Menu order is fixed: three toggles, frame setting, optional second frame setting, time,
      // back.
      GameCanvas.menuList.setMenuItems(items);
   }
}
