/*
 * Its constructor ignores its ItemSelectScreen and run does nothing.
 */
package game0;

final class ItemListener implements Action {
    public ItemListener(ItemSelectScreen a0) {
    }
    public void run() {
    }
}
