/*
 * Command action that clears the owning challenge command's outer busy flag, then cleans the game
 * canvas.
 */
package game3;

final class ClearCanvasCallback implements CommandAction {

    private ChallengeCommand owner;

    ClearCanvasCallback(ChallengeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.busy = false;
        GameCanvas.clean();
    }
}
