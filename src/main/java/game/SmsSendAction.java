package game;

final class SmsSendAction implements Action
{
    private final String title;
    private final String number;
    
    SmsSendAction(final String title, final String number) {
        this.title = title;
        this.number = number;
    }
    
    @Override
    public final void execute() {
        TerrainMidlet.sendSms(this.title, "sms://" + this.number, new ShowInfoAction(), new ShowDialogAction());
    }
}
