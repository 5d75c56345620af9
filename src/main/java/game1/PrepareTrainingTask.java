/*
 * Saves GameScreen.gameMode under the "graphic" key and reloads the map unless the mode is 2. It
 * then puts the owning screen in state 1 with animation, removes its centre command, and installs
 * OK and back commands whose actions receive this task.
 */
package game1;

final class PrepareTrainingTask implements Action {

    final ServerSelectScreen owner;

    PrepareTrainingTask(ServerSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameUtil.saveByte("graphic", GameScreen.gameMode);
        if(GameScreen.gameMode != 2) {
            GameScreen.gameMap.reload();
        }

        this.owner.state = 1;
        this.owner.animating = true;
        this.owner.centerCommand = null;
        VolumeOkAction okAction = new VolumeOkAction(this);
        this.owner.leftCommand = new MenuCommand(Strings.okLabel(), okAction);
        VolumeBackAction backAction = new VolumeBackAction(this);
        this.owner.rightCommand = new MenuCommand(Strings.backLabel(), backAction);
    }
}
