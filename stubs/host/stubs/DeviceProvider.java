// Stand-in for the device's contacts and call log, which Robolectric lacks: a content provider over SQLite rows,
// registered for ContactsContract.AUTHORITY and CallLog.AUTHORITY. Any other uri (a contact's photo) gets no cursor.
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class DeviceProvider extends ContentProvider {

    SQLiteDatabase db;

    // Registers the provider and fills it from two files: contacts, a line each, "name|company|number/type;...|email/type;..."
    // (types as ContactsContract's TYPE_ numbers), and calls, a line each, "number|date in ms|duration in s|CallLog type".
    public static void register(File contacts, File calls) throws IOException {
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String line : Files.readAllLines(contacts.toPath())) {
            String[] fields = line.split("\\|", -1);
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, fields[0]);
            contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, fields[2].isEmpty() ? 0 : 1);
            long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
            if (!fields[1].isEmpty()) {
                insertData(resolver, id, Organization.CONTENT_ITEM_TYPE, fields[1] + "/0");
            }
            for (String number : fields[2].split(";")) {
                insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, number);
            }
            for (String email : fields[3].split(";")) {
                insertData(resolver, id, Email.CONTENT_ITEM_TYPE, email);
            }
        }
        for (String line : Files.readAllLines(calls.toPath())) {
            String[] fields = line.split("\\|");
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, fields[0]);
            call.put(CallLog.Calls.DATE, Long.parseLong(fields[1]));
            call.put(CallLog.Calls.DURATION, Long.parseLong(fields[2]));
            call.put(CallLog.Calls.TYPE, Integer.parseInt(fields[3]));
            resolver.insert(CallLog.Calls.CONTENT_URI, call);
        }
    }

    // a value with its type, "value/type"; nothing for an empty field
    private static void insertData(ContentResolver resolver, long contactId, String mimetype, String valueAndType) {
        if (valueAndType.isEmpty()) {
            return;
        }
        int slash = valueAndType.lastIndexOf('/');
        ContentValues data = new ContentValues();
        data.put(ContactsContract.Data.CONTACT_ID, contactId);
        data.put(ContactsContract.Data.MIMETYPE, mimetype);
        data.put(ContactsContract.Data.DATA1, valueAndType.substring(0, slash));
        data.put(ContactsContract.Data.DATA2, Integer.parseInt(valueAndType.substring(slash + 1)));
        resolver.insert(ContactsContract.Data.CONTENT_URI, data);
    }

    @Override
    public boolean onCreate() {
        // Holds its rows in memory, and only with the columns declared here: a Phone query whose
        // projection names a joined column such as display_name fails with an SQLite error, while
        // the real contacts provider answers it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data4 TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
        return true;
    }

    private String table(Uri uri) {
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            return "contacts";
        } else if (uri.equals(CallLog.Calls.CONTENT_URI)) {
            return "calls";
        } else if (uri.equals(ContactsContract.Data.CONTENT_URI) || uri.equals(Phone.CONTENT_URI) || uri.equals(Email.CONTENT_URI)) {
            return "data";
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (table(uri) == null) {
            return null;
        }
        if (uri.equals(Phone.CONTENT_URI) || uri.equals(Email.CONTENT_URI)) {
            ArrayList<String> args = new ArrayList<>();
            args.add(uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
            selection = "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")");
            selectionArgs = args.toArray(new String[0]);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the real providers give the MIME type of each uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, while the real providers remove the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, while the real providers update the matching rows.
        return 0;
    }
}
