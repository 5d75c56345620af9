/*
 * Runs by calling update on the Director given at construction.
 */
package game0;

	final class UpdateAction implements Action {
		private Director screen;

		UpdateAction(Director _screen) {
			 this.screen = _screen;
		}

		@Override
		public final void run() {
			this.screen.update();
		}
	}
