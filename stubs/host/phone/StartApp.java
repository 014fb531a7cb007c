// The start: plays the phone's part under Robolectric. It registers the SMS and contacts stand-ins,
// fills them from stubs/phone.txt, launches ui.CleanupDelete and prints what each tab shows.
package phone;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import info.dodata.messagecleanup.R;
import ui.CleanupDelete;

/**
 * Each data line is box|address|days-ago|body or contact|number|name; lines starting with # or
 * with under three fields are skipped. Each tab is selected and the main looper idled before its
 * fragment's views are walked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void Start() throws Exception {
        Phone.Setup();
        for (String line : Files.readAllLines(Paths.get("stubs/phone.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 3) {
                continue;
            }
            if (f[0].equals("contact")) {
                Phone.AddContact(f[1], f[2]);
            } else {
                Phone.AddSms(f[0], f[1], System.currentTimeMillis() - Long.parseLong(f[2]) * Phone.DAY, f[3]);
            }
        }

        CleanupDelete activity = Robolectric.buildActivity(CleanupDelete.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            System.out.println("== Tab " + pager.getAdapter().getPageTitle(i) + " ==");
            Print(((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView());
        }
    }

    private static void Print(View view) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + view.getClass().getSimpleName() + " | " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + view.getClass().getSimpleName() + " | " + ((TextView) view).getText()
                    + (view instanceof android.widget.Checkable ? (((android.widget.Checkable) view).isChecked() ? " [x]" : " [ ]") : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
