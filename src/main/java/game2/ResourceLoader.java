/*
 * Opens a bundled resource as a stream by delegating to AssetLoader.
 */
package game2;

import assets.AssetLoader;

import java.io.InputStream;

public class ResourceLoader {

    public static InputStream openStream(String path) {
        return AssetLoader.openResource(path);
    }
}
