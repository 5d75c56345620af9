package overlay;

import engine.Renderer;
import lucmax.Drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

/**
 * The menu button over the MIDlet: a tap opens (or closes) a list of the hosted games below it,
 * and a tap on an entry tells the listener that game's index. Held and dragged, the button moves.
 * Coordinates are view pixels, y down.
 */
public class MenuButton implements Drawable {
    private float x, y;
    private final float width, height;
    private final int count;
    private final Navigation.Listener listener;
    private final Texture texture;
    private final Texture white;
    private final BitmapFont font = new BitmapFont(true);
    private boolean pressed;
    private boolean open;

    public MenuButton(float x, float y, float width, float height, int count, String texturePath, Navigation.Listener listener) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.count = count;
        this.listener = listener;
        this.texture = new Texture(Gdx.files.internal(texturePath.startsWith("/") ? texturePath.substring(1) : texturePath));
        Pixmap pixel = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixel.setColor(Color.WHITE);
        pixel.fill();
        white = new Texture(pixel);
        pixel.dispose();
    }

    /** Entries are as tall as the button and three buttons wide, right-aligned under it. */
    private float listLeft() {
        return x + width - 3 * width;
    }

    /** The index of the list entry at (px, py), or -1. */
    private int entryAt(float px, float py) {
        if (!open || px < listLeft() || px >= x + width || py < y + height) return -1;
        int index = (int) ((py - y - height) / height);
        return index < count ? index : -1;
    }

    public boolean contains(float px, float py) {
        return (px >= x && px < x + width && py >= y && py < y + height) || entryAt(px, py) != -1;
    }

    public void press() {
        pressed = true;
    }

    /** Whether a held button follows the pointer. */
    public boolean isDragging() {
        return pressed;
    }

    /** Follows the pointer within the canvas area above the keypad, with room for the list below and left of it. */
    public void drag(float px, float py) {
        x = MathUtils.clamp(px - width / 2, 2 * width, Renderer.getViewWidth() - width);
        y = MathUtils.clamp(py - height / 2, 0, Renderer.getViewHeight() - (count + 1) * height);
    }

    /** Ends a press without a choice. */
    public void reset() {
        pressed = false;
    }

    public void release(float px, float py) {
        int index = entryAt(px, py);
        if (index != -1) {
            open = false;
            listener.switchMidlet(index);
        } else {
            open = !open;
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        batch.setColor(pressed ? Color.LIGHT_GRAY : Color.WHITE);
        batch.draw(texture, x, y, width, height, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
        for (int i = 0; open && i < count; i++) {
            float top = y + height * (i + 1);
            batch.setColor(0.15f, 0.2f, 0.35f, 1);
            batch.draw(white, listLeft(), top, 3 * width, height - 1);
            font.draw(batch, "Game " + i, listLeft() + 8, top + height / 3);
        }
        batch.setColor(Color.WHITE);
    }
}
