// The host's part for the start and the tests: registers the SMS and contacts stand-ins and puts
// messages and contacts in them, as the phone would hold them.
package phone;

import android.content.ContentValues;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Phone {
    public static final long DAY = 24L * 60 * 60 * 1000;

    public static void Setup() {
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        Robolectric.setupContentProvider(ContactsStore.class, "com.android.contacts");
    }

    /** Puts a message in a box (inbox, sent, draft, outbox) and returns its id. */
    public static String AddSms(String box, String address, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        values.put("body", body);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + box), values);
        return uri.getLastPathSegment();
    }

    public static void AddContact(String number, String name) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("display_name", name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/phone_lookup"), values);
    }
}
