package game4;

/** Leaves the room. */
final class OptionsSubmenuAction implements Action {
    final OptionsMenuAction owner;

    OptionsSubmenuAction(OptionsMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendEmpty15();
        EventMenuScreen.instance.show();
    }
}
