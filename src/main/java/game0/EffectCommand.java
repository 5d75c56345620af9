/*
 * Action that opens the parent of the item select screen it holds.
 */
package game0;

final class EffectCommand implements Action {
    private ItemSelectScreen owner;

    EffectCommand(ItemSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.parent.open();
    }
}
