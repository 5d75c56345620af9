/*
 * Makes the shared form input the active input system again, so that keys reach it.
 */
package game1;

final class RestoreFormInputAction
    implements Action
{

    RestoreFormInputAction()
    {
    }

    @Override
    public void run()
    {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
