package game0;

import assets.AssetLoader;

import java.io.InputStream;

/**
 * Opens a named resource as a stream by handing the name to AssetLoader.openResource.
 */
public class ResourceLoader {
    public static InputStream open(String name) {
        return AssetLoader.openResource(name);
    }
}
