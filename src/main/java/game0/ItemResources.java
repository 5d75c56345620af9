/*
 * Holds one shared byte array of 32 entries, allocated when the class loads.
 */
package game0;

public class ItemResources {
    public static byte[] data = new byte[32];
}
