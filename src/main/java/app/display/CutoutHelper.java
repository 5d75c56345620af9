/*
 * Writes the given display cutout mode into an Android window's layout parameters.
 */
package app.display;

import android.view.WindowManager.LayoutParams;

public final class CutoutHelper {

    public static void setCutoutMode(LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }

}
