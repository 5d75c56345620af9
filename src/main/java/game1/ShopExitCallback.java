/*
 * Sets the grid menu's extra flag only for map type 5, then enters that menu.
 */
package game1;

final class ShopExitCallback implements Action {
    @Override
    public final void run() {
        if (BoardRoomScreen.mapType == 5) {
            GridMenuScreen.instance.hasExtra = true;
        } else {
            GridMenuScreen.instance.hasExtra = false;
        }

        GridMenuScreen.instance.onEnter();
    }
}
