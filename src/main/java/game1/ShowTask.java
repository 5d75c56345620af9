/*
 * On run, shows the returnScreen of the ItemMenu given at construction.
 */
package game1;

final class ShowTask implements Action {

    private ItemMenu owner;

    ShowTask(ItemMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.returnScreen.show();
    }
}
