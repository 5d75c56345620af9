package game0;

/**
 * The room owner's right soft key: starts the battle (20, as the bau cua table's owner start,
 * ClickCommand, and the sister packages' start command) and waits for the server.
 */
final class StartBattleAction implements Action {
    private final RoomScreen owner;

    StartBattleAction(RoomScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendEmptyClose();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
