/*
 * Opens a resource stream by passing the path to AssetLoader.openResource.
 */
package game;

import assets.AssetLoader;

import java.io.InputStream;

public class ResourceLoader {
   public static InputStream open(String path) {
      return AssetLoader.openResource(path);
   }
}
