/*
 * Dismisses the message box it was built with when run, and holds no other state.
 */
package game0;

final class DismissTextFieldAction implements Action {
    private MessageBox owner;
    
    DismissTextFieldAction(final MessageBox owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.dismiss();
    }
}
