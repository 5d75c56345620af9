/*
 * Its constructor ignores its ChoiceMenuAction and run does nothing.
 */
package game0;

final class ItemOptionAction implements Action {
    public ItemOptionAction(ChoiceMenuAction a0) {
    }
    public void run() {
    }
}
