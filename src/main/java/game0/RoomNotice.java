/*
 * Keeps one shared notice text in a static field, null until assigned.
 */
package game0;

public class RoomNotice {
    public static String text;
}
