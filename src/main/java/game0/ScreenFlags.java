/*
 * Holds one static flag, lobbyOpened, which stays false until something sets it.
 */
package game0;

public class ScreenFlags {
    public static boolean lobbyOpened;
}
