/*
 * Help screen that shows an HTML-formatted explanation for each cleanup mode and closes when its
 * return button is tapped. onCreate inflates the layout and wires the button. It then fills the
 * four text views through SetTextViewDescription. The ad view only receives lifecycle calls when
 * the reference is non-null.
 */
package ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import info.dodata.messagecleanup.R;

public class CleanupHelp extends AppCompatActivity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cleanup_help);
        Button btnClose = (Button) findViewById(R.id.btnReturn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SetTextViewDescription();//给每种删除方式加介绍
    }

    /**
     * Each tip string is a format pattern whose placeholder receives the shared font color string.
     * The same color therefore reaches all four descriptions before the text is parsed as HTML.
     */
    private void SetTextViewDescription() {
        TextView myTextView;
        String desString;
        String myFontColor = getString(R.string.MyFontColor);

        /*给旧数据删除方式配置显示文字内容*/
        desString = String.format(getString(R.string.TipForOld), myFontColor);
        myTextView = (TextView) findViewById(R.id.tVContentOld);
        SetTextViewContent(myTextView, desString);

        /*给缩减方式配置显示文字内容*/
        desString = String.format(getString(R.string.TipForReduce), myFontColor);
        myTextView= (TextView) findViewById(R.id.tVContentReduce);
        SetTextViewContent(myTextView, desString);

        /*给精简方式配置显示文字内容*/
        desString = String.format(getString(R.string.TipForTrim), myFontColor);
        myTextView = (TextView) findViewById(R.id.tVContentTrim);
        SetTextViewContent(myTextView, desString);

        /*给个人方式配置显示文字内容*/
        desString = String.format(getString(R.string.TipForPerson), myFontColor);
        myTextView = (TextView) findViewById(R.id.tVContentPerson);
        SetTextViewContent(myTextView, desString);
    }


    private void SetTextViewContent(TextView myTextView, String content) {
        // Html.fromHtml turns the markup in the formatted tip into styled text, so the tags show
        // as formatting rather than as literal characters.
        myTextView.setText(Html.fromHtml(content));
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause and destroyed before super.onDestroy,
        // so it stops its work while the activity is still valid.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
