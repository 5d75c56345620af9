/*
 * Removes the selected mail if the selection is valid, then recomputes the scroll limit.
 */
package game4;

final class RemoveItemAction implements Action {
    private MainMenuAction owner;

    RemoveItemAction(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MailListScreen screen = this.owner.screen;
        int selected = screen.selectedIndex;
        if (selected >= 0 && selected < screen.items.size()) {
            MailListScreen screen1 = this.owner.screen;
            screen1.items.removeElementAt(screen1.selectedIndex);
        }
        MailListScreen screen2 = this.owner.screen;
        // Each row is 40 pixels: 10 rows on a 320-pixel screen give 400 - 220 = 180, and fewer
        // rows can make it negative.
        screen2.maxScroll = screen2.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
