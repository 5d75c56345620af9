package game0;

/**
 * The room menu's "Kick.." entry: asks the server for a kick vote (message 239, status 1).
 */
final class KickAction2 implements Action {
    public KickAction2(PlayerMenuAction owner) {
    }

    public void run() {
        PacketSender.getInstance().sendByteUndo((byte) 1);
    }
}
