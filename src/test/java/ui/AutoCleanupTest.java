/*
 * Drives the Auto cleanup boxes on the Old and Reduce tabs and checks the repeating alarm they
 * schedule, through Robolectric's shadow AlarmManager. The later tests fire the alarm's saved
 * intent at CleanupService. They then poll the SMS provider, because the service deletes on a
 * thread of its own, to see which messages the saved settings removed.
 */
package ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

import bll.CleanupService;
import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AutoCleanupTest extends CleanupTestBase {

    private static ShadowAlarmManager Alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Picks the range, types the number and leaves the field, which saves it, then checks Auto cleanup. */
    private View SetUpTab(int position, int range, int numberId, String number, int autoId) {
        // The range and number are saved before the box is checked, because the service later
        // works from saved settings rather than from the views.
        View tab = ShowTab(position);
        ChooseRange(tab, range);
        EditText field = (EditText) tab.findViewById(numberId);
        field.setText(number);
        field.getOnFocusChangeListener().onFocusChange(field, false);
        tab.findViewById(autoId).performClick();
        return tab;
    }

    @Test
    public void CheckingSchedulesTheAlarmAndUncheckingBothCancelsIt() {
        StartApp();
        View old = SetUpTab(OLD, 0, R.id.editTextDays, "60", R.id.CHAutoCleanupOld);
        ShadowAlarmManager.ScheduledAlarm alarm = Alarms().getNextScheduledAlarm();
        // The alarm repeats once a day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The first run is due about 30 minutes after scheduling; the window allows up to one
        // minute between scheduling and this check.
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(delay > 29 * 60 * 1000L && delay <= 30 * 60 * 1000L);

        View reduce = SetUpTab(REDUCE, 0, R.id.editTextNumberToRemain, "30", R.id.CHAutoCleanupReduce);
        // With Reduce still checked, unchecking Old leaves exactly one alarm; the alarm is
        // cancelled only once neither box is checked.
        old.findViewById(R.id.CHAutoCleanupOld).performClick();
        assertEquals(1, Alarms().getScheduledAlarms().size());
        reduce.findViewById(R.id.CHAutoCleanupReduce).performClick();
        assertNull(Alarms().peekNextScheduledAlarm());
    }

    @Test
    public void TheAlarmsServiceRunsOldDeletionThenReduceFromTheSavedSettings() throws Exception {
        // Old uses range 1 (inbox) with 10 days and Reduce uses range 2 (sent) keeping 1. So the
        // 20-day inbox message goes by age, the older sent message goes by count, and one message
        // of each is left.
        Phone.AddSms("inbox", "+15550101", DaysAgo(20), "old inbox");
        Phone.AddSms("inbox", "+15550101", DaysAgo(1), "new inbox");
        Phone.AddSms("sent", "+15550101", DaysAgo(3), "older sent");
        Phone.AddSms("sent", "+15550101", DaysAgo(2), "newer sent");
        StartApp();
        SetUpTab(OLD, 1, R.id.editTextDays, "10", R.id.CHAutoCleanupOld);
        SetUpTab(REDUCE, 2, R.id.editTextNumberToRemain, "1", R.id.CHAutoCleanupReduce);

        RunTheAlarmsServiceAndExpect(Arrays.asList("new inbox", "newer sent"));
    }

    @Test
    public void ADaysCountPastIntRangeSkipsOldDeletionButStillReduces() throws Exception {
        Phone.AddSms("inbox", "+15550101", DaysAgo(20), "older");
        Phone.AddSms("inbox", "+15550101", DaysAgo(1), "newer");
        StartApp();
        // 99999999999 is past Integer.MAX_VALUE (2,147,483,647), so the Old step deletes nothing,
        // while Reduce over all messages, keeping 1, still removes the older message.
        SetUpTab(OLD, 0, R.id.editTextDays, "99999999999", R.id.CHAutoCleanupOld);
        SetUpTab(REDUCE, 0, R.id.editTextNumberToRemain, "1", R.id.CHAutoCleanupReduce);

        RunTheAlarmsServiceAndExpect(Arrays.asList("newer"));
    }

    /** Starts the service as the alarm does. It works on a thread of its own, so this waits for the messages left. */
    private void RunTheAlarmsServiceAndExpect(List<String> left) throws InterruptedException {
        // The intent saved in the alarm's PendingIntent is the one the alarm would deliver, so the
        // service starts exactly as it would from the alarm.
        Intent intent = shadowOf(Alarms().getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(CleanupService.class, intent).create().startCommand(0, 1);
        // Polls up to 200 times at 50 ms, about 10 seconds in all, and stops as soon as the bodies
        // match; if time runs out, the final assert shows the difference.
        for (int i = 0; i < 200 && !left.equals(Bodies("")); i++) {
            Thread.sleep(50);
        }
        assertEquals(left, Bodies(""));
    }
}
