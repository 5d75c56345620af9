/*
 * Submit callback for the captcha dialog: sends the typed answer unless the dialog is gone or the
 * text is empty.
 */
package game0;

class CaptchaSubmitAction implements Action {
   @Override
   public void run() {
      if (CaptchaManager.captchaInput != null) {
         String answer = CaptchaManager.captchaInput.box.getText();
         if (answer != null && !answer.isEmpty()) {
            CaptchaManager.submitCaptcha(answer);
         }
      }

   }
}
