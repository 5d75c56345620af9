/*
 * Action that clears the game canvas, then sets the equip menu's state to zero.
 */
package game1;

final class CanvasResetTask
implements Action
{
    private EquipMenu screen;

    CanvasResetTask(EquipMenu screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        GameCanvas.clean();
        this.screen.state = 0;
    }
}
