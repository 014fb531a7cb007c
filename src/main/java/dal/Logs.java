/*
 * Stores an SMS deletion log in a single SQLite table and reads it back as MLogs objects. The
 * helper is built with the shared schema version. Raising that number makes onUpgrade drop the
 * table, which loses every stored entry, and then onCreate rebuilds it. WriteLogsByList, ListLogs
 * and EmptyLogs each open the database themselves and close it before returning, so they need no
 * setup or call order between them.
 */
package dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.MLogs;

public class Logs extends SQLiteOpenHelper {
    private static final String DBName = "deletedsmslogs.db";
    private static final String TableLogs="logs";


    private Context myContext;

    public Logs(Context context) {
        super(context, DBName, null, DBPublicPar.DBVersion);
        myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills logsID itself. date, name and status are NOT NULL, so an MLogs with any of
        // them null makes db.insert return -1 for that row, and the loop goes on with the next
        // one.
        String sql = "Create table " + TableLogs + " (" + "logsID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "date INTEGER NOT NULL,"
                + "name TEXT NOT NULL,"
                + "status TEXT NOT NULL,"
                + "body TEXT,"
                + "deleted TEXT);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 更新数据库时，先删除已有的表,然后再创建新的。
        String sql = " DROP TABLE IF EXISTS " + TableLogs;
        db.execSQL(sql);

        onCreate(db);
    }

    public void WriteLogsByList(List<MLogs> mListLogs) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (MLogs mLogs : mListLogs) {
            ContentValues cv = new ContentValues();// 一个记录的数据

            // date is a String here. The INTEGER column affinity lets SQLite store numeric text as
            // an integer, and ListLogs reads it back as text.
            cv.put("date", mLogs.date);
            cv.put("name", mLogs.name);
            cv.put("status", mLogs.status);
            cv.put("body", mLogs.body);
            cv.put("deleted", mLogs.deleted);

            db.insert(TableLogs, null, cv);
        }

        db.close();
    }

    public List<MLogs> ListLogs() {
        List<MLogs> mLogsList = new ArrayList<MLogs>();
        SQLiteDatabase db = this.getWritableDatabase();
        // deleted is a TEXT column, so this descending sort compares strings, not numbers.
        String sql = "SELECT * FROM " + TableLogs + " order by deleted desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            MLogs mLogs = new MLogs();
            mLogs.date =cursor.getString(cursor.getColumnIndex("date"));
            mLogs.name = cursor.getString(cursor.getColumnIndex("name"));
            mLogs.status = cursor.getString(cursor.getColumnIndex("status"));
            mLogs.body = cursor.getString(cursor.getColumnIndex("body"));
            mLogs.deleted = cursor.getString(cursor.getColumnIndex("deleted"));
            mLogsList.add(mLogs);
        }

        cursor.close();
        db.close();

        return mLogsList;
    }

    /**
     * Removes every row but keeps the table. AUTOINCREMENT goes on counting logsID from its last
     * value.
     */
    public void EmptyLogs() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from " + TableLogs;
        db.execSQL(sql);
        db.close();
    }
}
