package game4;

final class ApplyItemAction implements Action {
    private ChatBox item;

    ApplyItemAction(ChatBox item) {
        this.item = item;
    }

    @Override
    public final void run() {
        // Applies the bound chat box's content.
        this.item.apply();
    }
}
