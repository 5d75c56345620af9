package game4;

public class ModeListScreen extends BaseScreen2 {
}
