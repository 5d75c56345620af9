/*
 * Flips the trail display flag, then calls saveSettings.
 */
package game0;

final class ToggleTrailAction implements Action
{
	@Override
	public final void run()
	{
		Gunner.showTrail = !Gunner.showTrail;
		Gunner.saveSettings();
	}
}
