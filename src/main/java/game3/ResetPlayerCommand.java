/*
 * Sends byte 100 to the server, then marks the local slot as jumping and charging, with weapon
 * type 100 and zero health and max health.
 */
package game3;

final class ResetPlayerCommand implements CommandAction {
    @Override
    public final void run() {
        ServerMessages.getInstance().sendByteGuarded((byte)100);
        PlayerSlots.getLocalSlot().jumping = true;
        PlayerSlots.getLocalSlot().weaponType = 100;
        PlayerSlots.getLocalSlot().health = 0;
        PlayerSlots.getLocalSlot().maxHealth = 0;
        PlayerSlots.getLocalSlot().charging = true;
    }
}
