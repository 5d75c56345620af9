package game4;

/** Opens the item shop from the battle room. */
final class OpenItemShopAction implements Action {

    OpenItemShopAction() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendByte56(1);
    }
}
