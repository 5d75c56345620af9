package game4;

public class Slot {
}
