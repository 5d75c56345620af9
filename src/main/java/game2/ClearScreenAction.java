/*
 * Command whose only effect is calling GameCanvas.clean().
 */
package game2;

final class ClearScreenAction implements Command {
    ClearScreenAction() {
    }

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
