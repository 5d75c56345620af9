/*
 * Shows a waiting dialog, then sends the selected carousel index with message code 69.
 */
package game4;

final class WaitDialogAction implements Action {

    @Override
    public final void execute() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        MessageSender.getInstance().sendByte69((byte) CarouselScreen.selectedIndex);
    }
}
