package game4;

final class SmsSendAction implements Action {
   private final String message;
   private final String number;

   SmsSendAction(String message, String number) {
      this.message = message;
      this.number = number;
   }

   @Override
   public final void run() {
      TerrainMidlet.sendSms(this.message, (new StringBuilder()).append("sms://").append(this.number).toString(), new ShowInfoAction(), new ShowDialogAction());
   }
}
