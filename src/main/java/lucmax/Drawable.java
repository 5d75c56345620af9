package lucmax;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Something drawn over the MIDlet content with the shared batch (see engine.Renderer.drawAll).
 */
public interface Drawable {
    void draw(SpriteBatch batch);
}
