/*
 * Action that, when run, shows the screen stored in its owner's previous field.
 */
package game4;

final class ItemScreenBackAction implements Action {

    private ItemScreen owner;

    ItemScreenBackAction(final ItemScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.previous.show();
    }	
}
