/*
 * Command whose run only calls GameCanvas.clean and does nothing else.
 */
package game2;

final class CancelGiftCodeAction implements Command {

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
