/*
 * Declares a single int-to-int transform, added to everything PlayerControl requires.
 */
package R;

import audio.PlayerControl;

public interface IntTransform extends PlayerControl {
    public int transform(int i);
}
