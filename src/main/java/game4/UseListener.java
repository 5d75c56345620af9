package game4;

/** Takes the reward of the selected quest. */
final class UseListener implements Action {
    final ItemScreen owner;

    UseListener(ItemScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt34(this.owner.selected);
    }
}
