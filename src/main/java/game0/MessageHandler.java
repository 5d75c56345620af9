package game0;

public class MessageHandler {
    public static Object lock;
    public static int pending;
}
