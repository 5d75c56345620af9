/*
 * Runs as a menu step and sends the server one status byte, -1, through the shared messenger.
 */
package game1;

/**
 * Claims the selected gift.
 */
final class GiftClaimAction implements Action {
    final SlotGridScreen owner;

    GiftClaimAction(SlotGridScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendStatus((byte) -1);
    }
}
