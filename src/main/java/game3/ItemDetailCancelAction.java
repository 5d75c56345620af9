/*
 * Command action that, when run, only calls GameCanvas.clean().
 */
package game3;

final class ItemDetailCancelAction
        implements CommandAction
{

    @Override
    public final void run()
    {
        GameCanvas.clean();
    }
}
