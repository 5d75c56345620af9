/*
 * Shows ScrollListScreen.instance through onEnter, handing it the player map screen as the
 * previous screen.
 */
package game3;

final class PlayerMapCloseAction implements CommandAction {
    private PlayerMapScreen owner;

    PlayerMapCloseAction(PlayerMapScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ScrollListScreen.instance.onEnter(owner);
    }
}
