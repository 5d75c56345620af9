/*
 * Stores the form text, parsed as a short, in Unit.maxBullets; bad text gives 100. It then clears
 * the screen and saves settings.
 */
package game4;

final class SetMaxBulletsAction implements Action
{

    SetMaxBulletsAction()
    {
    }

    @Override
	public final void run()
    {
        short temp = 0;
        try
        {
            temp = Short.parseShort(GameCanvas.fromInput.itemList.getText());
        } catch(Exception _ex)
        {
            temp = 100;
        }
        Unit.maxBullets = temp;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
