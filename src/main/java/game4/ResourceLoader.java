/*
 * Opens a resource stream by delegating the path to AssetLoader.
 */
package game4;

import assets.AssetLoader;

import java.io.InputStream;

public class ResourceLoader {
   public static InputStream openStream(String path) {
       return AssetLoader.openResource(path);
   }
}
