package android.view;

/**
 * Stand-in for Android's WindowManager (Android is a host this desktop build lacks): only the
 * LayoutParams field that app.display.CutoutHelper sets.
 */
public interface WindowManager {
    class LayoutParams {
        public int layoutInDisplayCutoutMode;
    }
}
