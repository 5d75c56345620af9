package assets;

import engine.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

/**
 * Opens a MIDlet resource ("/name") from the same folder the images are loaded from.
 */
public final class AssetLoader {
    private AssetLoader() {}

    /** A stream over the resource, or null when there is none (as getResourceAsStream answers). */
    public static InputStream openResource(String path) {
        FileHandle file = Gdx.files.internal(Assets.assetRoot + (path.startsWith("/") ? "" : "/") + path);
        return file.exists() ? file.read() : null;
    }
}
