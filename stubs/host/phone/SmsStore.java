// Stand-in for the phone's SMS store, content://sms/...: an in-memory SQLite table that does the
// query, delete and insert work for the calls the app makes. Registered by the start and the tests.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmsStore extends ContentProvider {
    // The boxes by message type: inbox 1, sent 2, draft 3, outbox 4. content://sms/ is every type.
    private static final List<String> BOXES = Arrays.asList("inbox", "sent", "draft", "outbox");

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("create table sms (_id integer primary key autoincrement, thread_id integer,"
                + " address text, date integer, type integer, body text)");
        return true;
    }

    private static int TypeOf(Uri uri) {
        return BOXES.indexOf(uri.getLastPathSegment()) + 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The builder wraps the selection in parentheses, as the phone's store does.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("sms");
        List<String> args = new ArrayList<String>();
        int type = TypeOf(uri);
        if (type > 0) {
            builder.appendWhere("type=?");
            args.add(String.valueOf(type));
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return builder.query(mDb, projection, selection, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("sms", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (TypeOf(uri) > 0) {
            row.put("type", TypeOf(uri));
        }
        if (!row.containsKey("thread_id")) {
            // One thread per address: an address already stored keeps its thread.
            Cursor cur = mDb.rawQuery("select coalesce((select thread_id from sms where address=?),"
                    + " (select coalesce(max(thread_id), 0) + 1 from sms))", new String[]{row.getAsString("address")});
            cur.moveToFirst();
            row.put("thread_id", cur.getLong(0));
            cur.close();
        }
        return ContentUris.withAppendedId(Uri.parse("content://sms"), mDb.insert("sms", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
