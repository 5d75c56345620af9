/*
 * Cancel action for the captcha dialog: it drops the dialog and requests a new captcha.
 */
package game;

class CaptchaCancelCallback implements Action {
    @Override
    public void execute() {
        CaptchaManager.onCaptchaFailed();
    }
}
