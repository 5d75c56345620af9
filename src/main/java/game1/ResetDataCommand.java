package game1;

/**
 * Deletes the saved game data.
 */
final class ResetDataCommand implements Action {
    final PlayerData owner;

    ResetDataCommand(PlayerData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameUtil.clearRecords();
        GameCanvas.clean();
    }
}
