/*
 * Sends byte 100, then sets the local slot to scripted action 100 with speed and speed tier at
 * zero and recoiling on.
 */
package game0;

final class ResetGameStateAction implements Action {
    @Override
    public final void run() {
        PacketSender.getInstance().sendByteGuarded((byte)100);
        EntityManager.getLocalSlot().scripted = true;
        EntityManager.getLocalSlot().actionId = 100;
        EntityManager.getLocalSlot().speedCurrent = 0;
        EntityManager.getLocalSlot().speedTier = 0;
        EntityManager.getLocalSlot().recoiling = true;
    }
}
