/*
 * Sends byte 100, then sets the current unit's weaponId to the same 100, bulletMode and fireMode
 * to true, and displayHp and targetHp to 0.
 */
package game4;

final class ResetGameStateAction implements Action {

    @Override
    public final void run() {
        MessageSender sender = MessageSender.getInstance();
        int value = 100;
        sender.sendByte26((byte)value);
        Unit unit = UnitManager.getCurrentEntity();
        boolean flag = true;
        unit.bulletMode = flag;
        UnitManager.getCurrentEntity().weaponId = value;
        UnitManager.getCurrentEntity().displayHp = 0;
        UnitManager.getCurrentEntity().targetHp = 0;
        UnitManager.getCurrentEntity().fireMode = flag;
    }
}
