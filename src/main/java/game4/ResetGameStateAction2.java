package game4;

final class ResetGameStateAction2 implements Action
{
    private LuckyWheel owner;
    ResetGameStateAction2(LuckyWheel a) { this.owner = a; }
    
    @Override
    public final void execute()
    {
        // Unlock spinning and reset the bet to 1.
        this.owner.spinLocked = false;
        this.owner.bet = 1;
    }
}
