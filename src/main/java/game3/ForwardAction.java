/*
 * Goes back by reshowing the screen stored as the item detail screen's parent.
 */
package game3;

final class ForwardAction implements CommandAction {
    @Override
    public final void run() {
        ItemDetailScreen.instance.parentScreen.onShow();
    }
}
