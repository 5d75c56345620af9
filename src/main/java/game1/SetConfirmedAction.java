/*
 * Sets confirmed to true on the object three owner links up from the given SoundConfigAction.
 */
package game1;

final class SetConfirmedAction
    implements Action
{

    SetConfirmedAction(SoundConfigAction soundconfigaction)
    {
        owner = soundconfigaction;
    }

    @Override
    public void run()
    {
        owner.owner.owner.confirmed = true;
    }

    private SoundConfigAction owner;
}
