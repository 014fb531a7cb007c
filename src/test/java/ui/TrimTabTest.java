/*
 * Checks that the Trim tab lists one row per conversation, named from contacts or as Unknown. It
 * keeps the newest given number of messages in each checked conversation, counting inbox and sent
 * together.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TrimTabTest extends CleanupTestBase {

    @Test
    public void ListsConversationsAndKeepsTheNewestInTheCheckedOnes() {
        Phone.AddContact("+15550101", "Alice");
        // The contact's conversation has three messages across inbox and sent, so keeping 1
        // removes two, while the unchecked conversation's two messages stay.
        Phone.AddSms("inbox", "+15550101", DaysAgo(3), "alice 3");
        Phone.AddSms("sent", "+15550101", DaysAgo(2), "alice 2");
        Phone.AddSms("inbox", "+15550101", DaysAgo(1), "alice 1");
        Phone.AddSms("inbox", "+15550199", DaysAgo(5), "stranger 5");
        Phone.AddSms("inbox", "+15550199", DaysAgo(4), "stranger 4");
        StartApp();
        View tab = ShowTab(TRIM);
        ListView list = (ListView) tab.findViewById(R.id.lVNameAndNumberConversation);
        assertEquals("Alice  +15550101", list.getItemAtPosition(0));
        // A number with no saved contact is listed as Unknown.
        assertEquals("Unknown  +15550199", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(0);
        ((EditText) tab.findViewById(R.id.editTextNumberToRemain)).setText("1");
        DeleteAndConfirm(tab);

        assertEquals("2 messages deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("alice 1", "stranger 4", "stranger 5"), Bodies(""));
    }

    @Test
    public void SelectAllTrimsEveryConversation() {
        Phone.AddSms("inbox", "+15550101", DaysAgo(2), "a old");
        Phone.AddSms("inbox", "+15550101", DaysAgo(1), "a new");
        Phone.AddSms("inbox", "+15550102", DaysAgo(4), "b old");
        Phone.AddSms("inbox", "+15550102", DaysAgo(3), "b new");
        StartApp();
        View tab = ShowTab(TRIM);
        // Select all checks every conversation. The too-large number is refused first and deletes
        // nothing; then 1 keeps the newest message in each conversation.
        tab.findViewById(R.id.chSelectAll).performClick();
        ((EditText) tab.findViewById(R.id.editTextNumberToRemain)).setText("99999999999");
        DeleteAndConfirm(tab);
        assertEquals("Please enter a number.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Bodies("").size());

        ((EditText) tab.findViewById(R.id.editTextNumberToRemain)).setText("1");
        DeleteAndConfirm(tab);

        // Each of the two conversations keeps only its newer message.
        assertEquals(Arrays.asList("a new", "b new"), Bodies(""));
    }
}
