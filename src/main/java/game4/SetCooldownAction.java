/*
 * Parses the form text as a short into Unit.bulletStep, using 100 on any parse failure, then
 * clears the screen and saves settings.
 */
package game4;

final class SetCooldownAction implements Action
{

    SetCooldownAction()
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
        Unit.bulletStep = temp;
        GameCanvas.clean();
        Unit.saveSettings();
    }
}
