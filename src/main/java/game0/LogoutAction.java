/*
 * Sends an id-list packet with type 1 and index -1, resets the equip screen's items, then runs
 * GameCanvas.clean.
 */
package game0;

final class LogoutAction implements Action {
    private EquipScreen account;

    LogoutAction(EquipScreen account) {
        this.account = account;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendIdList((byte) 1, (byte) -1, null, null);
        this.account.resetItems();
        GameCanvas.clean();
    }
}
