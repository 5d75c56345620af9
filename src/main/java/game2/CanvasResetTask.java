/*
 * Command that clears the canvas and moves the equip screen's selection back to index 0.
 */
package game2;

final class CanvasResetTask implements Command {

    @Override
    public final void execute() {
        GameCanvas.clean();
        game.selectedIndex = 0;
    }

    CanvasResetTask(EquipScreen game) {
        this.game = game;
    }

    private EquipScreen game;
}
