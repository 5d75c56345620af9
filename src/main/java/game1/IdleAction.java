/*
 * Another action whose run method does nothing at all.
 */
package game1;

final class IdleAction implements Action {
	IdleAction() {
	}

	@Override
	public final void run() {
	}
}
