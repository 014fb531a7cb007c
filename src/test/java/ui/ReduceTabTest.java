/*
 * Checks that the Reduce tab keeps the newest given number of messages in the chosen box and
 * deletes the rest. It also covers keeping 0, keeping more than exist, and a number past int
 * range.
 */
package ui;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;

public class ReduceTabTest extends CleanupTestBase {

    private View StartWithInboxOfThree() {
        // The inbox messages are added out of date order and come from two numbers, so the ones
        // kept are picked by date across the whole box, not by insertion order or sender.
        Phone.AddSms("inbox", "+15550101", DaysAgo(3), "third");
        Phone.AddSms("inbox", "+15550101", DaysAgo(1), "first");
        Phone.AddSms("inbox", "+15550102", DaysAgo(2), "second");
        Phone.AddSms("sent", "+15550101", DaysAgo(9), "sent");
        StartApp();
        View tab = ShowTab(REDUCE);
        // Range 1 limits deletion to the inbox, so the sent message stays in every test.
        ChooseRange(tab, 1);
        return tab;
    }

    private void Keep(View tab, String remain) {
        ((EditText) tab.findViewById(R.id.editTextNumberToRemain)).setText(remain);
        DeleteAndConfirm(tab);
    }

    @Test
    public void KeepsTheNewestInTheChosenBox() {
        View tab = StartWithInboxOfThree();
        Keep(tab, "2");
        assertEquals("1 messages deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("first", "second"), Bodies("inbox"));
        assertEquals(Arrays.asList("sent"), Bodies("sent"));
    }

    @Test
    public void KeepingZeroDeletesAllAndMoreThanThereAreDeletesNone() {
        View tab = StartWithInboxOfThree();
        // Keeping 4 of 3 deletes none and the toast still reports 0; keeping 0 afterwards deletes
        // all three.
        Keep(tab, "4");
        assertEquals("0 messages deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Bodies("inbox").size());

        Keep(tab, "0");
        assertEquals("3 messages deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), Bodies("inbox"));
        assertEquals(Arrays.asList("sent"), Bodies(""));
    }

    @Test
    public void ANumberPastIntRangeWarnsAndDeletesNothing() {
        View tab = StartWithInboxOfThree();
        // 99999999999 is past int range, so the tab warns instead of deleting.
        Keep(tab, "99999999999");
        assertEquals("Please enter a number.", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Bodies("").size());
    }
}
