/*
 * When run, runs the child action held by the given HistoryScreen.
 */
package game1;

final class ConnectCallback
    implements Action
{

    ConnectCallback(HistoryScreen historyscreen)
    {
    	 screen = historyscreen;
    }

    @Override
    public void run()
    {
         screen. child.run();
    }

    private final HistoryScreen  screen;
}
