/*
 * An action whose run does nothing; its constructor ignores its argument.
 */
package game0;

final class NestedMenuAction implements Action {
    public void run() {
    }
    public NestedMenuAction(ItemListMenuAction a0) {
    }
}
