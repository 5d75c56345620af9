/*
 * Handles the action key on the battle item shop screen. Outside buy mode it enters buy mode with
 * a default amount of 99, unless the item is locked. In buy mode it picks a currency path from the
 * current item's prices. Items of kind 36 or 37 first get a confirmation dialog with cleanup and
 * lock-clearing actions.
 */
package game2;

import java.util.Vector;

final class ButtonClickAction
implements Command {
    final BattleItemShopScreen owner;

    ButtonClickAction(BattleItemShopScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        if (!this.owner.buyMode && (BattleItemShopScreen.currentItem().kind == 36 || BattleItemShopScreen.currentItem().kind == 37)) {
            GameCanvas.showConfirm(Strings.itemConfirmMessage(), new CleanupAction(this), new ClearLockAction(this));
        }
        if (!this.owner.buyMode) {
            if (!this.owner.buyMode && !BattleItemShopScreen.currentItem().locked) {
                this.owner.buyMode = true;
                BattleItemShopScreen.buyAmount = 99;
            }
        } else if (BattleItemShopScreen.currentItem().coinPrice != -1 && BattleItemShopScreen.currentItem().goldPrice != -1) {
            Vector<MenuCommand> menuItems = new Vector<MenuCommand>();
            menuItems.addElement(new MenuCommand(Strings.purchaseOptionLabel(), new PurchaseOptionAction(this)));
            menuItems.addElement(new MenuCommand(Strings.requestOptionLabel(), new SendRequestAction(this)));
            GameCanvas.listMenu.showItems(menuItems, 2);
        } else if (BattleItemShopScreen.currentItem().coinPrice != -1) {
            // Byte 0 is sent for a coin-only item and byte 1 for a gold-only item, together with
            // the current buyAmount.
            this.owner.purchase((byte)0, BattleItemShopScreen.currentItem().kind, BattleItemShopScreen.buyAmount);
        } else if (BattleItemShopScreen.currentItem().goldPrice != -1) {
            this.owner.purchase((byte)1, BattleItemShopScreen.currentItem().kind, BattleItemShopScreen.buyAmount);
        }
    }
}
