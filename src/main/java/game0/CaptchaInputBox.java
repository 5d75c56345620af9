package game0;

public class CaptchaInputBox extends CommandBar {
    public void show(String a0, CaptchaSubmitAction a1, CaptchaCancelAction a2, int a3) {
    }
    public String inputField;
}
