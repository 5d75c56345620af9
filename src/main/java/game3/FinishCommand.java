/*
 * Finishes the owning sprite sheet, then cleans the canvas, when the command runs.
 */
package game3;

final class FinishCommand implements CommandAction {
    private SpriteSheet owner;

    FinishCommand(SpriteSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.finish();
        GameCanvas.clean();
    }
}
