/*
 * Checks that the Old tab deletes by age only within the chosen box, and that it refuses a blank
 * or too-large day count.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;

public class OldTabTest extends CleanupTestBase {

    @Test
    public void DeletesMessagesAtOrBeforeTheDaysInTheChosenBoxOnly() {
        // 10.01 days is just past the 10-day limit and 9.9 days just inside it; the 30-day sent
        // message is outside the inbox range, so one message goes.
        Phone.AddSms("inbox", "+15550101", DaysAgo(10.01), "inbox old");
        Phone.AddSms("inbox", "+15550101", DaysAgo(9.9), "inbox new");
        Phone.AddSms("sent", "+15550101", DaysAgo(30), "sent old");
        StartApp();
        View tab = ShowTab(OLD);
        ChooseRange(tab, 1);
        ((EditText) tab.findViewById(R.id.editTextDays)).setText("10");

        DeleteAndConfirm(tab);

        assertEquals("1 messages deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("inbox new", "sent old"), Bodies(""));
        // After the deletion, the spinner's Inbox entry shows the one message left.
        assertEquals("Inbox   (1)", ((Spinner) tab.findViewById(R.id.spinner)).getSelectedItem());
    }

    @Test
    public void BlankOrNonIntegerDaysWarnsAndDeletesNothing() {
        Phone.AddSms("inbox", "+15550101", DaysAgo(100), "old");
        StartApp();
        View tab = ShowTab(OLD);
        // Neither a blank field nor a number past int range deletes anything; both show the same
        // warning.
        for (String days : new String[]{"  ", "99999999999"}) {
            ((EditText) tab.findViewById(R.id.editTextDays)).setText(days);

            DeleteAndConfirm(tab);

            assertEquals("Please enter a number.", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("old"), Bodies(""));
        }
    }
}
