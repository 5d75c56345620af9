package assets;

import engine.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

/**
 * Opens a MIDlet resource ("/name") from the same folder the images are loaded from. Each game
 * package may hold its own copy of a resource in a folder named after the package
 * ("/game3/name"), which it then gets instead of the shared one: the packages read archives of
 * the same names with their own keys.
 */
public final class AssetLoader {
    private AssetLoader() {}

    /** A stream over the resource, or null when there is none (as getResourceAsStream answers). */
    public static InputStream openResource(String path) {
        path = resolve(path);
        FileHandle file = Gdx.files.internal(Assets.assetRoot + (path.startsWith("/") ? "" : "/") + path);
        return file.exists() ? file.read() : null;
    }

    /** The calling package's own copy of the path when there is one, else the path itself. */
    public static String resolve(String path) {
        String own = "/" + callerPackage() + (path.startsWith("/") ? "" : "/") + path;
        return Gdx.files.internal(Assets.assetRoot + own).exists() ? own : path;
    }

    /** The package of the nearest caller outside this package and lcdui (which loads images). */
    private static String callerPackage() {
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
            .map(frame -> frame.getDeclaringClass().getPackageName())
            .filter(name -> !name.equals("assets") && !name.equals("javax.microedition.lcdui"))
            .findFirst().orElse(""));
    }
}
