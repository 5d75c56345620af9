/*
 * Cancel handler whose only effect is GameCanvas.clean.
 */
package game0;

final class GiftCodeCancelAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
