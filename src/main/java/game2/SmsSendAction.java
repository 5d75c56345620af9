package game2;

final class SmsSendAction implements Command {
    private final String title;
    private final String number;

    SmsSendAction(String title, String number) {
        this.title = title;
        this.number = number;
    }

    @Override
    public final void run() {
        TerrainMidlet.sendSms(title, "sms://" + number, new ShowInfoAction(), new DefaultAction());
    }
}
