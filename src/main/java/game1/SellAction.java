/*
 * Sends status byte 2 through the ServerMessenger singleton each time it runs.
 */
package game1;

/**
 * Sells the selected item.
 */
final class SellAction implements Action {
    final StartAction owner;

    SellAction(StartAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendStatus((byte) 2);
    }
}
