/*
 * Submit action for the captcha dialog: it sends the typed text as the answer, and does nothing
 * when the text is empty or no dialog exists.
 */
package game;

class CaptchaSubmitCallback implements Action {
    @Override
    public void execute() {
        if (CaptchaManager.dialog != null) {
            String text = CaptchaManager.dialog.buttonBounds.getText();
            if (text != null && !text.isEmpty()) {
                CaptchaManager.submitCaptcha(text);
            }

        }
    }
}
