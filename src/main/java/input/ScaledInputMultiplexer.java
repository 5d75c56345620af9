/*
 * Converts touch positions from screen pixels to the renderer's world units before passing them
 * on; key, mouse-move and scroll events pass unchanged.
 */
package input;

import com.badlogic.gdx.InputMultiplexer;

import engine.Renderer;

public class ScaledInputMultiplexer extends InputMultiplexer {
    /**
     * Starts as Renderer.zoom; setScale overrides it.
     */
    private float scale;

    public ScaledInputMultiplexer() {
        updateScale();
    }

    public void updateScale() {
        this.scale = Renderer.zoom;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        // The safe top inset is removed before scaling, matching the camera: zoom 0.8 and inset 50
        // turn a touch at (500, 450) into (400, 320), and a touch inside the inset gets y zero or
        // below.
        return super.touchCancelled((int) (screenX * scale), (int) ((screenY - Renderer.getSafeTop()) * scale), pointer, button);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return super.touchDown((int) (screenX * scale), (int) ((screenY - Renderer.getSafeTop()) * scale), pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged((int) (screenX * scale), (int) ((screenY - Renderer.getSafeTop()) * scale), pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp((int) (screenX * scale), (int) ((screenY - Renderer.getSafeTop()) * scale), pointer, button);
    }
}
