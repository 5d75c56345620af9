/*
 * Owns the shared camera, sprite batch and shape renderer, and the MIDP Graphics built on them;
 * initRendering must run before any other draw call. The camera is y-down and zoomed so that world
 * units line up with touch input scaled by the same zoom.
 */
package engine;

import app.core.GameScreen;
import lucmax.Drawable;
import lucmax.Hud;
import tuat.GdxBatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class Renderer {
    public static SpriteBatch batch;
    public static ShapeRenderer shapeRenderer;

    public static Graphics graphics;
    public static OrthographicCamera camera;

    public static float zoom = .8F;

    public static void clearScreen() {
        Gdx.gl.glClearColor(0.39215687F, 0.8117647F, 0.99215686F, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public static void initRendering() {
        camera = new OrthographicCamera();
        camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.zoom = zoom;

        // Puts world (0,0) at the top-left just below the safe inset: a 1000x800 screen with zoom
        // 0.8 and inset 50 gives position (400, 280), so the view's top edge is at world y -40.
        camera.position.set((Gdx.graphics.getWidth() * zoom) / 2F, ((Gdx.graphics.getHeight() * zoom) / 2F) - (getSafeTop() * zoom), 0);
        camera.update();

        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        graphics = new Graphics(batch, shapeRenderer);
    }

    public static void drawAll(Drawable... drawables) {
        GdxBatch.begin(batch);
        for (Drawable drawable : drawables) {
            if (drawable != null) drawable.draw(batch);
        }
        GdxBatch.end(batch);
    }

    public static Displayable getCurrentScreen() {
        Display display = GameScreen.instance.getDisplay();
        if (display == null) return null;
        return display.getCurrent();
    }

    /**
     * Must follow any camera change and precede drawing, so both renderers use the current matrix.
     */
    public static Graphics applyCamera() {
        camera.update();

        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);

        return graphics;
    }


    public static int getViewHeight() {
        // E.g. 800 px high with a 50 px inset and zoom 0.8 gives 600, and 500 while a 100-high HUD
        // overlay is shown.
        int viewHeight = (int) ((Gdx.graphics.getHeight() - getSafeTop()) * Renderer.zoom);

        if (GameScreen.overlayVisible && Hud.getInstance() != null)
            viewHeight -= Hud.getInstance().height;

        return viewHeight;
    }

    public static int getSafeTop() {
        return Gdx.graphics.getSafeInsetTop();
    }

    public static int getViewWidth() {
        return (int) (Gdx.graphics.getWidth() * Renderer.zoom);
    }
}
