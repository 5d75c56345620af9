/*
 * Command action that closes the item list screen it was created for by calling
 * ItemListScreen.closeScreen.
 */
package game3;

final class ProfileSaveCallback implements CommandAction {

    private ItemListScreen screen;

    ProfileSaveCallback(ItemListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ItemListScreen.closeScreen(screen);
    }
}
