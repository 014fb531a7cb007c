/*
 * Checks that the Person tab lists the senders in the chosen box and deletes only the checked
 * sender's messages in that box.
 */
package ui;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonTabTest extends CleanupTestBase {

    @Test
    public void DeletesTheCheckedSendersMessagesInTheChosenBox() {
        Phone.AddContact("+15550102", "Bob");
        Phone.AddSms("inbox", "+15550101", DaysAgo(3), "from alice");
        Phone.AddSms("inbox", "+15550102", DaysAgo(2), "from bob");
        Phone.AddSms("sent", "+15550102", DaysAgo(1), "to bob");
        StartApp();
        View tab = ShowTab(PERSON);
        ChooseRange(tab, 1);
        ListView list = (ListView) tab.findViewById(R.id.lVUserNameAndNumber);
        // With range 1 (inbox) there are two senders; the second row shows the saved contact's
        // name, two spaces, then the number.
        assertEquals(2, list.getCount());
        assertEquals("Bob  +15550102", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        DeleteAndConfirm(tab);

        assertEquals("1 messages deleted.", ShadowToast.getTextOfLatestToast());
        // The sent message to the same number survives, because only the inbox range was chosen.
        assertEquals(Arrays.asList("to bob", "from alice"), Bodies(""));
    }
}
