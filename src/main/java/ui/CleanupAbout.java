/*
 * Shows the app name and its installed version name in one text view, and closes this screen when
 * Return is pressed.
 */
package ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import info.dodata.messagecleanup.R;

/**
 * About screen: the app's name and version.
 */
public class CleanupAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cleanup_about);
        // Starts as an empty string, so if the package lookup fails the version line is still
        // formatted, just without a version name.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tvAbout = (TextView) findViewById(R.id.tvAbout);
        // The Version resource is a format pattern that takes the version name; the app name goes
        // on the first line and the formatted version on the second.
        tvAbout.setText(getString(R.string.app_name) + "\n" + String.format(getString(R.string.Version), version));

        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
