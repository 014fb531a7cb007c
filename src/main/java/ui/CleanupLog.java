/*
 * Shows the logged deleted messages in a list, with Export, Empty and Return buttons. HandleLogs
 * supplies the list, writes the export file and empties the logs. After Empty, the list is rebuilt
 * from a fresh read so the screen matches what is stored.
 */
package ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import bll.HandleLogs;

import info.dodata.messagecleanup.R;

import ui.customize.ListViewAdapterLog;

/**
 * Logs screen: lists the deleted messages, exports them to a text file and empties them.
 */
public class CleanupLog extends AppCompatActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cleanup_log);
        mListView = (ListView) findViewById(R.id.lVLogs);
        FillListView();

        findViewById(R.id.btnExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file goes in the root of external storage under the LogsFileName string;
                // CleanupLogTest finds it there.
                String filename = Environment.getExternalStorageDirectory() + "/" + getString(R.string.LogsFileName);
                // The toast appears only when ExportLogs returns true; a false result shows
                // nothing here.
                if (HandleLogs.ExportLogs(CleanupLog.this, filename)) {
                    Toast.makeText(CleanupLog.this, String.format(getString(R.string.ExportLogsResult), filename), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btnEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleLogs.EmptyLogs(CleanupLog.this);
                // Rebuilding the adapter after emptying makes the list show zero rows without
                // leaving the screen.
                FillListView();
            }
        });

        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each call builds a new adapter from a new ListLogs read instead of changing the old one.
     */
    private void FillListView() {
        mListView.setAdapter(new ListViewAdapterLog(this, HandleLogs.ListLogs(this)));
    }
}
