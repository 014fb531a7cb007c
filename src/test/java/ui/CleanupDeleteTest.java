/*
 * Checks the launcher screen: its four tab titles, the refresh of another tab's counts after a
 * deletion, closing at start on an expired trial, and the Close button.
 */
package ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import info.dodata.messagecleanup.R;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CleanupDeleteTest extends CleanupTestBase {

    @Test
    public void StartShowsFourTabsAndRefreshesCountsOnSwitch() {
        // Old's default of 60 days removes only the 90-day message, so Reduce's All count goes
        // from 2 to 1 once that tab is shown again.
        Phone.AddSms("inbox", "+15550101", DaysAgo(90), "old");
        Phone.AddSms("inbox", "+15550101", DaysAgo(1), "new");
        StartApp();
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Old Reduce Trim Person", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2) + " " + pager.getAdapter().getPageTitle(3));
        Spinner reduceSpinner = (Spinner) ShowTab(REDUCE).findViewById(R.id.spinner);
        assertEquals("All   (2)", reduceSpinner.getItemAtPosition(0));

        DeleteAndConfirm(ShowTab(OLD));
        assertEquals("1 messages deleted.", ShadowToast.getTextOfLatestToast());

        // The spinner is looked up again after the switch, because the page change listener
        // refreshes that tab when it becomes visible.
        reduceSpinner = (Spinner) ShowTab(REDUCE).findViewById(R.id.spinner);
        assertEquals("All   (1)", reduceSpinner.getItemAtPosition(0));
    }

    @Test
    public void ExpiredTrialClosesAtStart() {
        Context context = RuntimeEnvironment.getApplication();
        // Storing under this key a time one day before NOW makes the trial check report expiry
        // when the activity is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ExpiredDate1.0", NOW - Phone.DAY).commit();
        CleanupDelete activity = Robolectric.buildActivity(CleanupDelete.class).setup().get();
        assertTrue(activity.isFinishing());
        // A null pager shows that onCreate returned before setContentView.
        assertNull(activity.findViewById(R.id.pager));
        assertEquals(context.getString(R.string.Expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void CloseFinishesTheApp() {
        StartApp();
        // Close sits on the Person tab, and clicking it finishes the whole activity.
        ShowTab(PERSON).findViewById(R.id.btnClose).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
