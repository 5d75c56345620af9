package game4;

public class MenuItem2 {
}
