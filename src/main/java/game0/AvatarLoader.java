/*
 * For any argument, getInstance returns null and request returns 0.
 */
package game0;

public class AvatarLoader {
    public static AvatarLoader getInstance() {
        return null;
    }
    public int request(int a0) {
        return 0;
    }
}
