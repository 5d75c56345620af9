package game3;

class CaptchaCancelAction implements Command2 {

    @Override
    public void run() {
        CaptchaManager.cancel();
    }
}
