package game0;

public class HelpScreen {
}
