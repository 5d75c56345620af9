/*
 * Empties the items vector of the object two owner links up from the given MainMenuAction.
 */
package game1;

final class ClearListAction
    implements Action
{

    ClearListAction(MainMenuAction mainmenuaction)
    {
      
      	owner = mainmenuaction;
    }

    @Override
    public void run()
    {
     	owner.owner.items.removeAllElements();
    }

    private MainMenuAction owner;
}
