package game0;

public class DefaultAction2 {
}
