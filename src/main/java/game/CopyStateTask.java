/*
 * Puts the game held by the owner task into mode 2 and aims it at the current player, copying that
 * player's index and the game's current X and Y into its target fields.
 */
package game;

final class CopyStateTask implements Action {

    private StartGameTask owner;

    CopyStateTask(StartGameTask owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        StartGameTask.getOwner(this.owner).game.mode = 2;
        StartGameTask.getOwner(this.owner).game.targetIndex = StartGameTask.getOwner(this.owner).game.currentPlayer.index;
        StartGameTask.getOwner(this.owner).game.targetX = StartGameTask.getOwner(this.owner).game.X;
        StartGameTask.getOwner(this.owner).game.targetY = StartGameTask.getOwner(this.owner).game.Y;
    }
}
