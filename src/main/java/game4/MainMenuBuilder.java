/*
 * Builds a fresh command list on every run and shows it through GameCanvas.listMenu, so each
 * toggle label reflects the Unit flags at that moment.
 */
package game4;

import java.util.Vector;

final class MainMenuBuilder implements Action {

    @Override
    public final void run() {
        Vector<Command> v = new Vector<Command>();
        String sMenu = "";
        // The prefix is chosen from the current showAim value, so the label changes when the menu
        // is rebuilt after a toggle.
        sMenu += Unit.showAim ? "TẮT" : "BẬT";
        sMenu += " VẼ CĂN GÓC";
        v.addElement(new Command(sMenu, new ToggleAimAction()));
        sMenu = "";
        sMenu += Unit.showHp ? "TẮT" : "BẬT";
        sMenu += " VẼ HP";
        v.addElement(new Command(sMenu, new ToggleHpAction()));
        sMenu = "";
        // The negated test with swapped words gives the same flag-to-word mapping as the two
        // labels above.
        sMenu += (!Unit.showTrail ? "BẬT" : "TẮT");
        sMenu += " NHẬN LOA LỚN";
        v.addElement(new Command(sMenu, new ToggleTrailAction()));
        v.addElement(new Command("CÀI SỐ FRAME", new FrameLimitAction()));
        byte gunType = UnitManager.entities[GameScreen.playerIndex].gunType;
        // The second frame option is added only when the player's entity has gunType 6 or 8.
        if (gunType == 6 || gunType == 8) {
			v.addElement(new Command("CÀI FRAME 2", new SetFrameCountAction()));
		}
        v.addElement(new Command("XEM GIỜ", new ShowTimeAction()));
        v.addElement(new Command("TRỞ LẠI", new NoOpAction2()));
        GameCanvas.listMenu.show(v);
    }
}
