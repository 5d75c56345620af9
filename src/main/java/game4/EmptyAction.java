/*
 * Action whose run does nothing, for callers that need some Action.
 */
package game4;

final class EmptyAction implements Action {
    @Override
    public final void run() {
    }
}
