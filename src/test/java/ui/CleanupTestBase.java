package ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import info.dodata.messagecleanup.R;
import phone.Phone;

/**
 * Starts the app as the phone does, with the SMS and contacts stand-ins registered, and drives it
 * as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CleanupTestBase {
    protected static final int OLD = 0, REDUCE = 1, TRIM = 2, PERSON = 3;
    protected static final long NOW = System.currentTimeMillis();

    protected CleanupDelete mActivity;

    @Before
    public void SetUpPhone() {
        Phone.Setup();
    }

    protected CleanupDelete StartApp() {
        mActivity = Robolectric.buildActivity(CleanupDelete.class).setup().get();
        return mActivity;
    }

    protected View ShowTab(int position) {
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Picks a range in the tab's spinner, as a user does, and lets its listener run. */
    protected void ChooseRange(View tab, int range) {
        ((Spinner) tab.findViewById(R.id.spinner)).setSelection(range);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the tab's Delete, then OK in the confirm dialog. */
    protected void DeleteAndConfirm(View tab) {
        tab.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The bodies of the messages left in a box ("" for all), newest first. */
    protected static List<String> Bodies(String box) {
        List<String> bodies = new ArrayList<String>();
        Cursor cur = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://sms/" + box), new String[]{"body"}, null, null, "date desc");
        while (cur.moveToNext()) {
            bodies.add(cur.getString(0));
        }
        cur.close();
        return bodies;
    }

    protected static long DaysAgo(double days) {
        return NOW - (long) (days * Phone.DAY);
    }
}
