package game0;

final class SmsSendAction implements Action {
    private final String number;
    private final String text;

    SmsSendAction(String number, String text) {
         this.number = number;
         this.text = text;
    }

    @Override
    public final void run() {
        TerrainMidlet.sendSms(this.number, new StringBuilder()
                .append("sms://").append(this.text).toString(), new ShowInfoAction(),
                new ShowDialogAction());
    }
}
