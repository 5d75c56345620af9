/*
 * Builds the in-game options list and shows it through GameCanvas.selectList. Each toggle label
 * starts with onText when its Player flag is false and with offText when it is true, so every
 * entry offers the opposite of the current setting. The second frame entry appears only for gun
 * types 6 and 8, and the entries always appear in this fixed order.
 */
package game1;

import java.util.Vector;

final class OptionsMenuTask implements Action {

    @Override
    public final void run() {
        Vector items = new Vector();
        String onText = "BẬT";
        String offText = "TẮT";
        StringBuilder builder = new StringBuilder();
        String label;
        if(!Player.showAimPath) {
            label = onText;
        } else {
            label = offText;
        }

        builder = builder.append(label + " VẼ CĂN GÓC");
        AimPathToggleAction aimPathAction = new AimPathToggleAction();
        items.addElement(new MenuCommand(builder.toString(), aimPathAction));
        // A fresh builder per entry keeps the previous label out of the next one.
        builder = new StringBuilder();
        if(!Player.showHpBar) {
            label = onText;
        } else {
            label = offText;
        }

        builder = builder.append(label + " VẼ HP");
        ToggleHpBarAction hpBarAction = new ToggleHpBarAction();
        items.addElement(new MenuCommand(builder.toString(), hpBarAction));
        builder = new StringBuilder();
        if(!Player.soundOn) {
            label = onText;
        } else {
            label = offText;
        }

        builder = builder.append(label + " NHẬN LOA LỚN");
        LoudspeakerToggleAction loudspeakerAction = new LoudspeakerToggleAction();
        items.addElement(new MenuCommand(builder.toString(), loudspeakerAction));
        EditMaxPathStepsAction frameAction = new EditMaxPathStepsAction();
        items.addElement(new MenuCommand("CÀI SỐ FRAME", frameAction));
        // Reads the gun type of the entity at GameScreen.playerIndex, which must be a valid index
        // into EntityManager.entities.
        byte gunType = EntityManager.entities[GameScreen.playerIndex].gunType;
        if(gunType == 6 || gunType == 8) {
            EditStepLabelIntervalAction secondFrameAction = new EditStepLabelIntervalAction();
            items.addElement(new MenuCommand("CÀI FRAME 2", secondFrameAction));
        }

        ShowClockAction clockAction = new ShowClockAction();
        items.addElement(new MenuCommand("XEM GIỜ", clockAction));
        OptionsBackAction backAction = new OptionsBackAction();
        items.addElement(new MenuCommand("TRỞ LẠI", backAction));
        GameCanvas.selectList.show(items);
    }
}
