/*
 * Static helpers over the Logs database helper, where each call opens a helper, performs one
 * operation and closes it. ExportLogs reads all log entries, formats them as labeled plain-text
 * blocks and writes them to the given file path. A failure is reported with a toast and a false
 * result.
 */
package bll;

import android.content.Context;
import android.widget.Toast;

import dal.Logs;

import info.dodata.messagecleanup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import model.MLogs;

public class HandleLogs {
    public static void WriteLogs(Context myContext, List<MLogs> mListLogs) {
        Logs dbLogsHelper = new Logs(myContext);
        dbLogsHelper.WriteLogsByList(mListLogs);
        dbLogsHelper.close();
    }


    public static List<MLogs> ListLogs(Context myContext) {
        Logs dbLogsHelper = new Logs(myContext);
        List<MLogs> my = dbLogsHelper.ListLogs();
        dbLogsHelper.close();
        return my;
    }


    public static void EmptyLogs(Context myContext) {
        Logs dbLogsHelper = new Logs(myContext);
        dbLogsHelper.EmptyLogs();
        dbLogsHelper.close();
    }

    public static Boolean ExportLogs(Context myContext, String filename) {
        Boolean isOK = false;

        List<MLogs> myList = ListLogs(myContext);
        String s = "";

        String sep = "   ";

        String newLine = "\r\n";

        // Each entry becomes five label-and-value lines, with three spaces between label and
        // value, followed by a blank line; every line ends with CRLF.
        for (MLogs mLog : myList) {
            s = s + myContext.getString(R.string.SmsName) + sep + mLog.name + newLine + myContext.getString(R.string.SmsDate) + sep + mLog.date + newLine + myContext.getString(R.string.SmsType) + sep + mLog.status + newLine + myContext.getString(R.string.SmsBody) + sep + mLog.body + newLine + myContext.getString(R.string.SmsDeleted) + sep + mLog.deleted + newLine + newLine;
        }

        try {
            File file = new File(filename);
            if (!file.exists())
                file.createNewFile();

            // Opening the stream truncates any existing file, so an export replaces the earlier
            // content.
            FileOutputStream fOut = new FileOutputStream(filename);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                myOutWriter.append(s);
                // Closing the writer flushes its buffered text; the finally block still closes the
                // underlying stream if append throws.
                myOutWriter.close();
            } finally {
                fOut.close();
            }

            isOK = true;

        } catch (Exception e) {
            // Any failure, including file creation or write errors, shows the exception text and
            // leaves isOK false.
            Toast.makeText(myContext, e.toString(), Toast.LENGTH_LONG).show();
        }

        return isOK;
    }

}
