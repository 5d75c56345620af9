/*
 * Sends guarded byte 100 to the server and sets the active entity to manual with shooting on,
 * weaponId 100, and hpRegen and maxHpBase at zero.
 */
package game2;

final class ResetGameStateAction
implements Command {
    ResetGameStateAction() {
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendGuardedByte((byte)100);
        EntityList.getActiveEntity().manual = true;
        EntityList.getActiveEntity().weaponId = 100;
        EntityList.getActiveEntity().hpRegen = 0;
        EntityList.getActiveEntity().maxHpBase = 0;
        EntityList.getActiveEntity().shooting = true;
    }
}
