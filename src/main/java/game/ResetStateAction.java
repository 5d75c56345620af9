/*
 * Moves the owning login screen to state 2 and copies its current user text, login item and menu
 * item into the saved fields.
 */
package game;

final class ResetStateAction implements Action
{
    private LoginAction state;
    
    ResetStateAction(final LoginAction state) {
        this.state = state;
    }
    
    @Override
    public final void execute() {
        this.state.owner.screenState = 2;
        this.state.owner.savedUser = this.state.owner.userField.text;
        this.state.owner.savedLogin = this.state.owner.loginItem;
        this.state.owner.savedMenu = this.state.owner.menuItem;
    }
}
