package game0;

public class ItemResources {
    public static int data;
}
