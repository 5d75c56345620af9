/*
 * When run, sends the server the category of the owner's owner's selected item, with constants 1
 * and -1.
 */
package game3;

final class PlayerStatusTask implements Action {
    private ShowMenuCommand owner;

    PlayerStatusTask(final ShowMenuCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendConditionalPair(this.owner.owner.getSelectedItem().category, (byte)1, (byte)-1);
    }
}
