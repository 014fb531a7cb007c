/*
 * Reaches Help, About, Logs and Share through the tab buttons and PublicParFun.HandleMenu, and
 * checks each started intent. It also covers sharing when no app can take the intent, and the ad
 * view before and after registration.
 */
package ui;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import bll.PublicParFun;
import info.dodata.messagecleanup.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, About, Share and the More menu. */
public class ScreensTest extends CleanupTestBase {

    /**
     * Each call takes the next intent from Robolectric's queue of started activities, so calls
     * have to follow the order in which the activities were started.
     */
    private static Intent NextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void HelpShowsTheFourTipsColoured() {
        StartApp();
        ShowTab(TRIM).findViewById(R.id.btnHelp).performClick();
        CleanupHelp help = Robolectric.buildActivity(CleanupHelp.class, NextStarted()).setup().get();
        String[] names = {"Old", "Reduce", "Trim", "Person"};
        int[] ids = {R.id.tVContentOld, R.id.tVContentReduce, R.id.tVContentTrim, R.id.tVContentPerson};
        for (int i = 0; i < ids.length; i++) {
            // Each tip is a Spanned that starts with its tab's name and a colon, and its first
            // ForegroundColorSpan has to carry the asserted colour value.
            Spanned tip = (Spanned) ((TextView) help.findViewById(ids[i])).getText();
            assertTrue(tip.toString(), tip.toString().startsWith(names[i] + ": "));
            ForegroundColorSpan[] spans = tip.getSpans(0, tip.length(), ForegroundColorSpan.class);
            assertEquals(0xFF1565C0, spans[0].getForegroundColor());
        }
        help.findViewById(R.id.btnReturn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void MoreMenuOpensLogsAboutAndShare() {
        StartApp();
        View more = ShowTab(OLD).findViewById(R.id.btnMore);
        more.performClick();

        // HandleMenu returns true for the three More items it handles; the btnMore id at the end
        // shows that it returns false for another id.
        assertTrue(PublicParFun.HandleMenu(new RoboMenuItem(R.id.MoreAbout), more.getContext()));
        CleanupAbout about = Robolectric.buildActivity(CleanupAbout.class, NextStarted()).setup().get();
        assertEquals("Message Cleanup\nVersion 1.0", ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());

        assertTrue(PublicParFun.HandleMenu(new RoboMenuItem(R.id.MoreLogs), more.getContext()));
        assertEquals(CleanupLog.class.getName(), NextStarted().getComponent().getClassName());

        assertTrue(PublicParFun.HandleMenu(new RoboMenuItem(R.id.MoreShare), more.getContext()));
        Intent chooser = NextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and read back from the chooser's EXTRA_INTENT
        // extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(more.getContext().getString(R.string.ShareContent), share.getStringExtra(Intent.EXTRA_TEXT));

        assertFalse(PublicParFun.HandleMenu(new RoboMenuItem(R.id.btnMore), more.getContext()));
    }

    @Test
    public void ShareWithNoAppToTakeItSaysSo() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // ShareAPP takes its no-app path and shows its toast.
        application.checkActivities(true);
        PublicParFun.ShareAPP(StartApp());
        assertEquals("No app can share this.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void AdIsRequestedUntilRegistered() {
        StartApp();
        TextView ad = (TextView) ShowTab(REDUCE).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", ad.getText().toString());

        // Saving the buy status marks the app as registered; the app is then started again so the
        // tabs are built after the status is saved.
        PublicParFun.LoadAndSaveBuyStatus(mActivity, PublicParFun.LSAction.Save);
        StartApp();
        assertEquals(View.GONE, ShowTab(OLD).findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, ShowTab(REDUCE).findViewById(R.id.adView).getVisibility());
    }
}
