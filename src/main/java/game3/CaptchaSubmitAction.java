/*
 * Command action that sends the typed captcha answer, but only while the captcha panel is still
 * open and the answer is not empty.
 */
package game3;

class CaptchaSubmitAction implements CommandAction {

    @Override
    public void run() {
        // CaptchaManager sets captchaPanel to null after a verify result or a cancel, so a late
        // submit does nothing.
        if (CaptchaManager.captchaPanel != null) {
            String answer = CaptchaManager.captchaPanel.panel.getText();
            // A null or empty answer is not sent, and the panel stays open for another try.
            if (answer != null && !answer.isEmpty()) {
                CaptchaManager.submitAnswer(answer);
            }
        }
    }
}
