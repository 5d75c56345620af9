/*
 * Builds a list of option entries and shows it in GameCanvas.optionMenu. Each of the three toggle
 * entries is labelled with a state word chosen from its Gunner flag. Fixed entries for frames,
 * time and going back come after them, plus one entry that depends on the local player's slot
 * type.
 */
package game0;

import java.util.Vector;

final class MainMenuBuilder implements Action {
    @Override
    public final void run() {
        Vector items = new Vector();
        StringBuilder label = new StringBuilder();
        String state;
        // The prefix is "TẮT" when the flag is set and "BẬT" otherwise. For example, showAim true
        // gives "TẮT VẼ CĂN GÓC".
        if (Gunner.showAim) {
            state = "TẮT";
        } else {
            state = "BẬT";
        }

        label.append(state);
        label.append(" VẼ CĂN GÓC");
        items.addElement(new MenuCommand(label.toString(), new BuyAction()));
        label = new StringBuilder();
        if (Gunner.showHints) {
            state = "TẮT";
        } else {
            state = "BẬT";
        }

        label.append(state);
        label.append(" VẼ HP");
        items.addElement(new MenuCommand(label.toString(), new HpAction()));
        label = new StringBuilder();
        String off = "TẮT";
        if (Gunner.showTrail) {
            state = off;
        } else {
            state = "BẬT";
        }

        label.append(state);
        label.append(" NHẬN LOA LỚN");
        items.addElement(new MenuCommand(label.toString(), new ToggleTrailAction()));
        items.addElement(new MenuCommand("CÀI SỐ FRAME", new ShowFrameMaxInputAction()));
        // The second frame entry is added only when the local player's slot type is 6 or 8.
        byte type = EntityManager.slots[GameScreen.localPlayer].type;
        if (type == 6 || type == 8) {
            items.addElement(new MenuCommand("CÀI FRAME 2", new FrameCountAction()));
        }

        items.addElement(new MenuCommand("XEM GIỜ", new ShowTimeDialogAction()));
        items.addElement(new MenuCommand("TRỞ LẠI", new NoopAction2()));
        GameCanvas.optionMenu.show(items);
    }
}
