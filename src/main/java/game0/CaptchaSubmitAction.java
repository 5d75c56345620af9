package game0;

class CaptchaSubmitAction implements Action {
   @Override
   public void run() {
      if (CaptchaManager.captchaInput != null) {
         String answer = CaptchaManager.captchaInput.inputField.getText();
         if (answer != null && !answer.isEmpty()) {
            CaptchaManager.submitCaptcha(answer);
         }
      }

   }
}
