/*
 * Action with an empty run, used where an Action must be supplied.
 */
package game4;

final class NoOpAction implements Action {
    @Override
    public final void run(){}
}
