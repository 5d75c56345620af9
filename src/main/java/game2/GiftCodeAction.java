/*
 * Command that asks its GiftCodeScreen to submit the currently selected entry.
 */
package game2;

final class GiftCodeAction implements Command {

    GiftCodeAction(GiftCodeScreen in) {
        owner = in;
    }

    @Override
    public final void run() {
        owner.submitSelected();
    }
    private GiftCodeScreen owner;
}
