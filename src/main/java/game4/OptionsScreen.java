package game4;

public class OptionsScreen extends BaseScreen2 {
}
