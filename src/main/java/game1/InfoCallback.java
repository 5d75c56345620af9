/*
 * Builds a one-dialog summary of the player picked in the owning list.
 */
package game1;

/**
 * Shows the selected player's name, level and motto.
 */
final class InfoCallback implements Action {
    final ItemListScreen owner;

    InfoCallback(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayerInfo p = ViewCallback.selected(this.owner);
        // With no selection, nothing is shown. Otherwise the name and level form the first line
        // and the motto the second.
        if (p != null) {
            GameCanvas.sendDialog(p.name + " - " + Strings.levelLabel() + " " + p.level + "\n" + p.motto);
        }
    }

}
