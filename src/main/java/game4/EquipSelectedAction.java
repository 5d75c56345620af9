/*
 * Action that asks its equipment screen to equip the currently selected entry.
 */
package game4;

final class EquipSelectedAction implements Action
{

    EquipSelectedAction(EquipmentScreen _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        screen.equipSelected();
    }

    private EquipmentScreen screen;
}
