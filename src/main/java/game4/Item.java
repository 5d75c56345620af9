package game4;

public class Item {
}
