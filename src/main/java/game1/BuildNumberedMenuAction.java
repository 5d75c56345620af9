/*
 * Action that, when run, asks its owning item menu to rebuild its buttons.
 */
package game1;

/**
 * The crafting list's menu.
 */
final class BuildNumberedMenuAction implements Action {
    final ItemMenu owner;

    BuildNumberedMenuAction(ItemMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.rebuildButtons();
    }
}
