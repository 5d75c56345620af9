/*
 * Shows a dialog with the current time and date. The fields are read from a Calendar in the
 * default time zone.
 */
package game4;

import java.util.Calendar;
import java.util.Date;

final class ShowTimeAction implements Action
{

    @Override
    public final void execute()
    {
        final Date date = new Date();
        // shift by seven hours before formatting
        date.setTime(date.getTime() + 25200000L);
        final Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // MONTH is zero-based, so 1 is added. The fields are not zero-padded, so 9:05:03 shows as
        // 9:5:3.
        GameCanvas.sendDialog("B\u00e2y gi\u1edd l\u00e0: " + instance.get(Calendar.HOUR_OF_DAY) + ":" + instance.get(Calendar.MINUTE) + ":" + instance.get(Calendar.SECOND) + "\nNg\u00e0y: " + instance.get(Calendar.DAY_OF_MONTH) + " th\u00e1ng " + (instance.get(Calendar.MONTH) + 1) + " n\u0103m " + instance.get(Calendar.YEAR) + ".");
    }
}
