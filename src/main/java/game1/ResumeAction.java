/*
 * Action that marks its route action's target as leaving, calls GameCanvas.clean, then runs that
 * target's next command.
 */
package game1;

final class ResumeAction
implements Action {

    private RouteAction owner;

    ResumeAction(RouteAction routeAction) {
        this.owner = routeAction;
    }

    @Override
    public final void run() {
        this.owner.target.leaving = true;
        GameCanvas.clean();
        this.owner.target.nextCommand.action.run();
    }
}
