/*
 * Lets the owning ImageAssets run its close handling, then calls GameCanvas.clean().
 */
package game2;

final class CloseAndClearAction
implements Command {
    private ImageAssets owner;

    CloseAndClearAction(ImageAssets assets) {
        this.owner = assets;
    }

    @Override
    public final void run() {
        this.owner.onClose();
        GameCanvas.clean();
    }
}
