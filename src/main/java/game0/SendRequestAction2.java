/*
 * Action that calls the holder's owner's buy with byte 1, the current spin item's kind and the
 * current SpinScreen amount.
 */
package game0;

final class SendRequestAction2 implements Action {
    private ScreenHolder owner;

    SendRequestAction2(ScreenHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.buy((byte)1, SpinScreen.currentItem().kind, SpinScreen.amount);
    }
}
