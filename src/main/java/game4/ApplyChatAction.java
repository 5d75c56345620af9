/*
 * Runs apply on the chat box it was built with, each time triggered.
 */
package game4;

final class ApplyChatAction implements Action {
    private ChatBox item;

    ApplyChatAction(ChatBox item) {
        this.item = item;
    }

    @Override
    public final void run() {
        this.item.apply();
    }
}
