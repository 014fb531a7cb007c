/*
 * Starts the app. Unless the trial check reports expiry, it lays out a ViewPager whose adapter
 * builds one cleanup fragment per tab. The tab count and titles come from the TabTitles string
 * array. Each page change asks the shown fragment, through MPublicPar.MyFragmentInterface, to
 * refresh itself.
 */
package ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import bll.PublicParFun;

import info.dodata.messagecleanup.R;

import model.MPublicPar;

import ui.tab.PlaceholderFragmentOld;
import ui.tab.PlaceholderFragmentPerson;
import ui.tab.PlaceholderFragmentReduce;
import ui.tab.PlaceholderFragmentTrim;

/**
 * Launcher screen: the four cleanup tabs, Old, Reduce, Trim and Person, in a ViewPager.
 */
public class CleanupDelete extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An unregistered copy past its trial does not run.
        if (PublicParFun.IsExpired(this)) {
            Toast.makeText(this, getString(R.string.Expired), Toast.LENGTH_LONG).show();
            // The return stops onCreate before setContentView, so an expired start has no pager;
            // CleanupDeleteTest checks for exactly that.
            finish();
            return;
        }

        setContentView(R.layout.cleanup_delete);
        // getCount follows this array's length, and positions 3 and up all get a Person fragment,
        // so a fifth title would show a second Person tab.
        final String[] titles = getResources().getStringArray(R.array.TabTitles);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so getItem
        // runs only the first time a position is needed.
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new PlaceholderFragmentOld();
                    case 1:
                        return new PlaceholderFragmentReduce();
                    case 2:
                        return new PlaceholderFragmentTrim();
                    default:
                        return new PlaceholderFragmentPerson();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(adapter);
        // instantiateItem returns the fragment already attached at that position rather than a new
        // one, so the refresh reaches the live tab. Every class that getItem returns has to
        // implement MyFragmentInterface, or this cast throws ClassCastException.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Refreshes counts and lists that a deletion on another tab has changed.
                ((MPublicPar.MyFragmentInterface) adapter.instantiateItem(viewPager, position)).onFragmentBecomeVisible();
            }
        });
    }
}
