/*
 * Unlocks spinning on the given WheelScreen and sets its quality back to 1.
 */
package game1;

final class ResetFlagsAction
    implements Action
{

    ResetFlagsAction(WheelScreen wheelscreen)
    {
        owner = wheelscreen;
    }

    @Override
    public void run()
    {
        owner.spinLocked = false;
        owner.quality = 1;
    }

    private WheelScreen owner;
}
