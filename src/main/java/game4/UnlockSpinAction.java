/*
 * Clears the wheel's spin lock and resets its bet to 1.
 */
package game4;

final class UnlockSpinAction implements Action
{
    private LuckyWheel owner;
    UnlockSpinAction(LuckyWheel a) { this.owner = a; }
    
    @Override
    public final void execute()
    {
        this.owner.spinLocked = false;
        this.owner.bet = 1;
    }
}
