package game4;

/** Back from the room to the main menu. */
final class ReturnAction implements Action {

    ReturnAction() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendEmpty15();
        EventMenuScreen.instance.show();
    }
}
