/*
 * Sets the enabled flag on the panel that the target's mode refers to.
 */
package game4;

final class EnableFlagAction implements Action
{
    private SoundConfigAction target;
    EnableFlagAction(SoundConfigAction a) { this.target = a; }
    @Override
    public final void execute() { target.mode.panel.enabled = true; }
}
