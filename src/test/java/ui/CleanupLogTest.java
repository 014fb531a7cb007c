/*
 * Deletes a saved contact's message on the Old tab, with the write-log box set as given. It then
 * opens the Logs screen through the More menu handler to check the row, the exported text file and
 * emptying. With logging off, the same deletion leaves the log empty.
 */
package ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import bll.PublicParFun;
import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CleanupLogTest extends CleanupTestBase {

    private void DeleteOnOldTab(boolean writeLog) {
        // The message is dated 20 days back at 13:05 local time, so it is past the 10-day limit
        // and its shown date ends in a known time.
        Calendar afternoon = Calendar.getInstance();
        afternoon.add(Calendar.DATE, -20);
        afternoon.set(Calendar.HOUR_OF_DAY, 13);
        afternoon.set(Calendar.MINUTE, 5);
        Phone.AddContact("+15550101", "Alice");
        Phone.AddSms("inbox", "+15550101", afternoon.getTimeInMillis(), "see you at one");
        StartApp();
        View tab = ShowTab(OLD);
        ((CheckBox) tab.findViewById(R.id.chWriteToLog)).setChecked(writeLog);
        ((EditText) tab.findViewById(R.id.editTextDays)).setText("10");
        DeleteAndConfirm(tab);
    }

    private CleanupLog OpenLogs() {
        PublicParFun.HandleMenu(new RoboMenuItem(R.id.MoreLogs), mActivity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CleanupLog.class, intent).setup().get();
    }

    private static String Field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void LogsScreenListsExportsAndEmptiesTheDeletedMessages() throws Exception {
        DeleteOnOldTab(true);
        CleanupLog logs = OpenLogs();
        ListView list = (ListView) logs.findViewById(R.id.lVLogs);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The name field joins the contact's name with the number in brackets, with a space before
        // the closing bracket.
        assertEquals("Alice (+15550101 )", Field(row, R.id.tvName));
        assertTrue(Field(row, R.id.tvDate), Field(row, R.id.tvDate).endsWith(" 13:05"));
        assertEquals("Received", Field(row, R.id.tvType));
        assertEquals("see you at one", Field(row, R.id.tvBody));
        // The deletion time depends on the clock, so only its year-month-day hours:minutes pattern
        // is checked.
        assertTrue(Field(row, R.id.tvDeleted).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        logs.findViewById(R.id.btnExport).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "MessageCleanupLogs.txt");
        assertEquals("Logs exported to " + file.getPath(), ShadowToast.getTextOfLatestToast());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Each exported field has a label followed by three spaces, every line ends in CRLF, and
        // each entry ends with one more CRLF.
        assertTrue(text, text.startsWith("Name:   Alice (+15550101 )\r\nDate:   " + Field(row, R.id.tvDate) + "\r\n"));
        assertTrue(text, text.endsWith("Body:   see you at one\r\nDeleted:   " + Field(row, R.id.tvDeleted) + "\r\n\r\n"));

        logs.findViewById(R.id.btnEmpty).performClick();
        assertEquals(0, list.getCount());
        // Opening the screen again reads the stored logs, so a zero count there shows that the
        // emptying was saved and not just cleared from the list.
        assertEquals(0, OpenLogs().<ListView>findViewById(R.id.lVLogs).getCount());
    }

    @Test
    public void NothingIsLoggedWithWriteLogUnchecked() {
        DeleteOnOldTab(false);
        // The deletion still happens and is reported; only the log entry is left out.
        assertEquals("1 messages deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OpenLogs().<ListView>findViewById(R.id.lVLogs).getCount());
    }
}
