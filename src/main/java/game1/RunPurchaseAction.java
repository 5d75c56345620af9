/*
 * Runs the owning ItemListScreen4's onItemAction on its selected row.
 */
package game1;

final class RunPurchaseAction
    implements Action
{

    RunPurchaseAction(ItemListScreen4 screen)
    {
        owner = screen;
    }

    @Override
    public void run()
    {
        owner.onItemAction();
    }

    private ItemListScreen4 owner;
}
