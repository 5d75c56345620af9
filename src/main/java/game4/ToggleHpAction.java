/*
 * Flips the HP display setting and saves settings right away.
 */
package game4;

final class ToggleHpAction implements Action
{

    ToggleHpAction()
    {
    }

    @Override
	public final void run()
    {
        Unit.showHp = !Unit.showHp;
        Unit.saveSettings();
    }
}
