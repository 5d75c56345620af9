package game0;

public class InputField {
    public boolean focused;
    public int command;
}
