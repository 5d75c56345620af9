/*
 * An action whose run method does nothing at all.
 */
package game1;

final class EmptyAction implements Action {
	EmptyAction() {
	}

	@Override
	public final void run() {
	}
}
