/*
 * Dialog command that sends the text typed in the open captcha dialog, skipping null or empty
 * answers.
 */
package game2;

class CaptchaSubmitAction implements Command
{
  @Override
  public void execute()
  {
    if (CaptchaManager.captchaScreen != null) {
      String answer = CaptchaManager.captchaScreen.panel.getText();
      if (answer != null) {
        if (!answer.isEmpty()) {
          // The dialog stays open here; it closes only when the verify result arrives.
          CaptchaManager.submitCaptcha(answer);
        }
      }
    }
  }
}
