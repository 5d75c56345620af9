/*
 * Clears the route owner's waiting flag, then cleans the game canvas.
 */
package game1;

final class ClearCallback implements Action {
    private RouteAction route;

    ClearCallback(RouteAction route) {
        this.route = route;
    }

    @Override
    public final void run() {
        this.route.owner.waiting = false;
        GameCanvas.clean();
    }
}
