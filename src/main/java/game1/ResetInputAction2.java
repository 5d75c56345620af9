package game1;

final class ResetInputAction2
    implements Action
{

    ResetInputAction2()
    {
    }

    @Override
    public void run()
    {
        // Makes the shared form input receive input again.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
