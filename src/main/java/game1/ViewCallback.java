/*
 * Sends the id of the selected player in the owner list to the server.
 */
package game1;

/**
 * Asks the server for the selected player's details.
 */
final class ViewCallback implements Action {
    final ItemListScreen owner;

    ViewCallback(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayerInfo p = selected(this.owner);
        if (p != null) {
            ServerMessenger.getInstance().sendId(p.id);
        }
    }

    /**
     * A null list or an index below 0 or past the end gives null, so run sends nothing.
     */
    static PlayerInfo selected(ItemListScreen list) {
        if (list.items == null || list.selectedIndex < 0 || list.selectedIndex >= list.items.size()) {
            return null;
        }
        return (PlayerInfo) list.items.elementAt(list.selectedIndex);
    }
}
