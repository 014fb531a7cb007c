/*
 * Queries and deletes messages through the SMS content provider, and looks up contact names
 * through the contacts provider. Each List method selects the message ids for one cleanup rule.
 * DeleteSMS then removes those ids one at a time. GetListMLogsBySmsID turns ids into log entries,
 * so it has to run before the delete. The remaining methods build number and name lists by
 * grouping on thread or address.
 */
package bll;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

import info.dodata.messagecleanup.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.MLogs;
import model.MPublicPar;

public class HandleSMS {
    /**
     * Returns the row count of a query that fetches only the _id column over the range's URI.
     */
    public static int GetSMSCount(Context myContext, MPublicPar.SMSRange mSMSRange) {
        Uri uri = PublicParFun.GetUriBySMSRange(mSMSRange);
        String[] projection = new String[]{"_id"};
        Cursor cur = myContext.getContentResolver().query(uri, projection, null, null, null);
        int total = cur.getCount();
        cur.close();
        return total;
    }

    public static List<String> ListDeleteOld(Context myContext, MPublicPar.SMSRange mSMSRange, int beforeDays) {
        List<String> mListSmsID = new ArrayList<String>();

        Uri uri = PublicParFun.GetUriBySMSRange(mSMSRange);
        // For example, beforeDays 30 gives a cutoff 30 calendar days before now, at the same time
        // of day.
        Date beforeDate = getCurrentBefore(beforeDays);

        String[] projection = new String[]{"_id"};
        // The date column holds epoch milliseconds; the descending order does not change which ids
        // are selected.
        Cursor cur = myContext.getContentResolver().query(uri, projection, "date<=" + beforeDate.getTime(), null, "date desc");
        mListSmsID = FillListField(cur, "_id");
        cur.close();

        return mListSmsID;
    }

    public static List<String> ListReduceTotal(Context myContext, MPublicPar.SMSRange mSMSRange, int TotalToRemain) {
        List<String> mListSmsID = new ArrayList<String>();

        Uri uri = PublicParFun.GetUriBySMSRange(mSMSRange);

        String[] projection = new String[]{"_id"};
        Cursor cur = myContext.getContentResolver().query(uri, projection, null, null, "date desc");

        // Skip the newest TotalToRemain messages; the rest are collected for deletion
        if (TotalToRemain == 0 || cur.move(TotalToRemain))
            mListSmsID = FillListField(cur, "_id");

        cur.close();

        return mListSmsID;
    }

    public static List<String> ListTrimConversation(Context myContext, List<String> mListSmsThread_id, int TotalToRemain) {
        List<String> mListSmsID = new ArrayList<String>();
        
        // Each thread is trimmed on its own; with two threads and 5 to keep, each thread keeps its
        // newest 5.
        for (String thread_id : mListSmsThread_id) {
            List<String> listTemp = GetListSMSIDByThread_idAndRemain(myContext, thread_id, TotalToRemain);
            if (listTemp.size() >= 1)
                mListSmsID.addAll(listTemp);
        }
        return mListSmsID;
    }

    private static List<String> GetListSMSIDByThread_idAndRemain(Context myContext, String thread_id, int TotalToRemain) {
        List<String> mListSmsID = new ArrayList<String>();

        Uri uri = PublicParFun.GetUriBySMSRange(MPublicPar.SMSRange.All);

        String[] projection = new String[]{"_id"};
        // The thread id is placed into the selection as a bare number.
        Cursor cur = myContext.getContentResolver().query(uri, projection, "thread_id=" + thread_id, null, "date desc");

        // Uses the same skip-the-newest rule as ListReduceTotal, applied within one thread.
        if (TotalToRemain == 0 || cur.move(TotalToRemain))
            mListSmsID = FillListField(cur, "_id");

        cur.close();

        return mListSmsID;
    }


    public static List<String> ListDeletePerson(Context myContext, MPublicPar.SMSRange mSMSRange, List<String> listPhoneNumber) {
        List<String> mListSmsID = new ArrayList<String>();

        Uri uri = PublicParFun.GetUriBySMSRange(mSMSRange);
        String[] projection = new String[]{"_id"};
        for (String phoneNumber : listPhoneNumber) {
            // The number is passed as a bound argument and compared exactly with address; a number
            // listed twice adds its ids twice.
            Cursor cur = myContext.getContentResolver().query(uri, projection, "address=?", new String[]{phoneNumber}, null);
            mListSmsID.addAll(FillListField(cur, "_id"));
            cur.close();
        }

        return mListSmsID;
    }

    public static List<String> GetListUserNameAndPhoneNumberForConversation(Context myContext) {
        List<String> listUserNameAndNumberForConversation = new ArrayList<String>();

        List<String> listPhoneNumber = GetListPhoneNumberForConversation(myContext);
        List<String> listUserName = GetListUserNameOfPhoneNumber(myContext, listPhoneNumber);

        // Names and numbers are paired by index, which works because GetListUserNameOfPhoneNumber
        // returns one name per number in the same order.
        for (int i = 0; i <= listPhoneNumber.size() - 1; i++) {
            String s = listUserName.get(i) + "  " + listPhoneNumber.get(i);
            listUserNameAndNumberForConversation.add(s);
        }

        return listUserNameAndNumberForConversation;
    }

    private static List<String> GetListPhoneNumberForConversation(Context myContext) {
        return GetListByField(myContext, "address");
    }

    public static List<String> GetListThread_idForConversation(Context myContext) {
        return GetListByField(myContext, "thread_id");
    }

    /**
     * Returns one value of field per conversation, because the selection groups rows by thread_id;
     * with address this gives one number from each thread, and with thread_id it gives the thread
     * id itself.
     */
    private static List<String> GetListByField(Context myContext, String field) {
        List<String> listbyField = new ArrayList<String>();
        Uri uri = PublicParFun.GetUriBySMSRange(MPublicPar.SMSRange.All);

        String[] projection = new String[]{field};
        // The selection closes the provider's WHERE parenthesis to inject a GROUP BY clause
        Cursor cur = myContext.getContentResolver().query(uri, projection, "address is not null ) group by ( thread_id", null, null);
        listbyField = FillListField(cur, field);
        cur.close();

        return listbyField;
    }

    public static List<String> GetListPhoneNumberForPerson(Context myContext, MPublicPar.SMSRange mSMSRange) {
        List<String> listPhoneNumber = new ArrayList<String>();
        Uri uri = PublicParFun.GetUriBySMSRange(mSMSRange);

        String[] projection = new String[]{"address"};
        // Uses the same parenthesis trick, grouping by address so that each distinct number
        // appears once.
        Cursor cur = myContext.getContentResolver().query(uri, projection, "address is not null ) group by ( address", null, null);
        listPhoneNumber = FillListField(cur, "address");
        cur.close();

        return listPhoneNumber;
    }

    public static List<String> GetListUserNameAndPhoneNumberForPerson(Context myContext, MPublicPar.SMSRange mSMSRange) {
        List<String> listUserNameAndNumber = new ArrayList<String>();

        List<String> listPhoneNumber = GetListPhoneNumberForPerson(myContext, mSMSRange);
        List<String> listUserName = GetListUserNameOfPhoneNumber(myContext, listPhoneNumber);

        for (int i = 0; i <= listPhoneNumber.size() - 1; i++) {
            String s = listUserName.get(i) + "  " + listPhoneNumber.get(i);
            listUserNameAndNumber.add(s);
        }

        return listUserNameAndNumber;
    }

    /**
     * Produces one name per number, using the Unknown string where no contact matches, so the
     * result stays aligned with the input list.
     */
    private static List<String> GetListUserNameOfPhoneNumber(Context myContext, List<String> listPhoneNumber) {
        List<String> listUserName = new ArrayList<String>();
        for (String phoneNumber : listPhoneNumber) {
            String username = GetUserNameByTelNumber(myContext, phoneNumber);
            listUserName.add(username);
        }
        return listUserName;
    }


    /**
     * Reads from the cursor's current position, so a caller can position it first with move. Null
     * values are skipped, so the list can be shorter than the row count.
     */
    private static List<String> FillListField(Cursor cur, String field) {
        List<String> mListField = new ArrayList<String>();

        while (cur.moveToNext()) {
            String s = cur.getString(cur.getColumnIndex(field));
            if (s != null)
                mListField.add(s);
        }
        return mListField;
    }


    /**
     * Calendar normalizes the day field, so going back past the start of a month rolls into
     * earlier months; for example, the 5th minus 10 days lands in the previous month.
     */
    private static Date getCurrentBefore(int day) {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }


    /**
     * Returns the first matching contact's display name, or the Unknown string when the number is
     * blank or has no match.
     */
    private static String GetUserNameByTelNumber(Context myContext, String address) {
        String result = myContext.getResources().getString(R.string.Unknown);

        if (address != null && address.trim().length() >= 1) {
            Uri uri = Uri.parse("content://com.android.contacts/phone_lookup");
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            // The number is URI-encoded so that characters such as + or spaces form a valid path
            // segment.
            uri = Uri.withAppendedPath(uri, Uri.encode(address));

            Cursor cursor = myContext.getContentResolver().query(uri, projection, null, null, null);

            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }

            cursor.close();
        }

        return result;
    }


    public static void DeleteSMS(Context myContext, List<String> mListSmsID) {
        for (String id : mListSmsID) {
            DeleteSMSByID(myContext, id);
        }
    }

    private static void DeleteSMSByID(Context myContext, String id) {
        String uri = "content://sms/" + id;
        myContext.getContentResolver().delete(Uri.parse(uri), null, null);
    }

    private static String GetInString(List<String> mListSmsID) {
        String temp = "";
        boolean k = false;
        for (String s : mListSmsID) {

            String aa = "'" + s + "'";
            if (!k) {
                temp = aa;
                k = true;
            } else {
                temp = temp + "," + aa;
            }
        }

        return "(" + temp + ")";
    }

    /**
     * Builds one log entry for each id that still has a row; ids without a row are dropped, so the
     * result can be shorter than the input.
     */
    public static List<MLogs> GetListMLogsBySmsID(Context myContext, List<String> mListSmsID) {
        List<MLogs> mListLogs = new ArrayList<MLogs>();

        Uri uri = PublicParFun.GetUriBySMSRange(MPublicPar.SMSRange.All);

        for (String id : mListSmsID) {


            // A null projection returns every column, from which body, date, type and address are
            // read.
            Cursor cur = myContext.getContentResolver().query(uri, null, "_id=" + id, null, null);

            if (cur.moveToFirst()) {

                MLogs mLogs = new MLogs();

                mLogs.body = cur.getString(cur.getColumnIndex("body"));

                long longDate = cur.getLong(cur.getColumnIndex("date"));
                // The epoch-millisecond date is formatted to the minute in the device's default
                // time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = new Date(longDate);
                mLogs.date = dateFormat.format(d);

                // Every type other than the inbox type gets the outbox label.
                int status = cur.getInt(cur.getColumnIndex("type"));
                if (status == Telephony.Sms.MESSAGE_TYPE_INBOX)
                    mLogs.status = myContext.getResources().getString(R.string.InboxSMSType);
                else
                    mLogs.status = myContext.getResources().getString(R.string.OutboxSMSType);

                String number = cur.getString(cur.getColumnIndex("address"));
                mLogs.name = GetUserNameByTelNumber(myContext, number);
                // A known address is appended after the name, so an entry reads as the contact
                // name followed by the number in parentheses.
                if (number != null)
                    mLogs.name = mLogs.name + " (" + number + " )";

                // The deleted time is taken when the log entry is built, which is just before
                // DeleteSMS runs.
                mLogs.deleted = dateFormat.format(new Date());

                mListLogs.add(mLogs);

            }

            cur.close();
        }

        return mListLogs;
    }

}
