package game4;

public interface MessageListener {
}
