/*
 * Flips the aim display setting and saves settings right away.
 */
package game4;

final class ToggleAimAction implements Action
{

    ToggleAimAction()
    {
    }

    @Override
	public final void run()
    {
        Unit.showAim = !Unit.showAim;
        Unit.saveSettings();
    }
}
