/*
 * Opens a bundled resource stream by path by passing the path to AssetLoader.
 */
package game3;

import assets.AssetLoader;

import java.io.InputStream;

public class ResourceLoader {
   public static InputStream openResource(String path) {
      return AssetLoader.openResource(path);
   }
}
