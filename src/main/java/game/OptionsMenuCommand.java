/*
 * Rebuilds the in-game options menu each time it opens and hands the item list to
 * GameCanvas.menuPanel, replacing what it showed.
 */
package game;

import java.util.Vector;

final class OptionsMenuCommand implements Action {
   @Override
   public final void execute() {
      Vector items = new Vector();
      StringBuilder label = new StringBuilder();
      String state;
      // Each toggle's label prefix is picked from the flag's current value, so labels stay in step
      // only because the menu is rebuilt on every open.
      if (Unit.showAimPath) {
         state = "TẮT";
      } else {
         state = "BẬT";
      }

      label = label.append(state).append(" VẼ CĂN GÓC");
      ToggleAimPathAction toggleAimPath = new ToggleAimPathAction();
      items.addElement(new MenuItem(label.toString(), toggleAimPath));
      if (Unit.showHp) {
         state = "TẮT";
      } else {
         state = "BẬT";
      }

      ToggleHpAction toggleHp = new ToggleHpAction();
      items.addElement(new MenuItem(state + " VẼ HP", toggleHp));
      if (Unit.receiveLoudspeaker) {
         state = "TẮT";
      } else {
         state = "BẬT";
      }

      ToggleLoudspeakerAction toggleLoudspeaker = new ToggleLoudspeakerAction();
      items.addElement(new MenuItem(state + " NHẬN LOA LỚN", toggleLoudspeaker));
      OpenMaxPathFramesInputAction openMaxPathFrames = new OpenMaxPathFramesInputAction();
      items.addElement(new MenuItem("CÀI SỐ FRAME", openMaxPathFrames));
      // Reads the gun type of the player at GameState.playerIndex; the second frame setting
      // appears only for gun types 6 and 8.
      byte gunType = PlayerRoster.players[GameState.playerIndex].gunType;
      if (gunType == 6 || gunType == 8) {
         OpenLabelFrameStepInputAction openLabelFrameStep = new OpenLabelFrameStepInputAction();
         items.addElement(new MenuItem("CÀI FRAME 2", openLabelFrameStep));
      }

      ShowClockAction showClock = new ShowClockAction();
      items.addElement(new MenuItem("XEM GIỜ", showClock));
      // The last entry runs a no-op action, so choosing it just closes the menu.
      NoOpAction2 back = new NoOpAction2();
      items.addElement(new MenuItem("TRỞ LẠI", back));
      GameCanvas.menuPanel.setItems(items);
   }
}
