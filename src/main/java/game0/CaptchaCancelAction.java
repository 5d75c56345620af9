/*
 * Cancel callback for the captcha dialog; delegates to CaptchaManager.closeCaptcha.
 */
package game0;

class CaptchaCancelAction implements Action {
    @Override
    public void run() {
        CaptchaManager.closeCaptcha();
    }
}
