/*
 * Stand-in for two of a phone's providers, which Robolectric lacks, each on a table of an in-memory
 * SQLite database: MediaStore's audio files (authority "media", internal and external volumes in
 * one table) and ContactsContract.Contacts (authority "com.android.contacts"). A URI ending in a
 * number names that row. Changes are notified on the authority's root, which every cursor watches,
 * so a list requeries.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class PhoneProviders extends ContentProvider {
    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT,"
          + " album TEXT, _size INTEGER, mime_type TEXT, duration INTEGER,"
          + " date_added INTEGER DEFAULT (strftime('%s','now')), is_ringtone INTEGER DEFAULT 0,"
          + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
          + " custom_ringtone TEXT)");
        return true;
    }

    public String table(Uri uri) {
        return MediaStore.AUTHORITY.equals(uri.getAuthority()) ? "media" : "contacts";
    }

    /** The URI's number when it names one row, else null. */
    public String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** Adds "_id = ?" to the selection when the URI names one row. */
    public String where(Uri uri, String selection) {
        return rowId(uri) == null ? selection
          : DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
    }

    /** Adds the URI's row number to the selection's arguments, for where's "_id = ?". */
    public String[] args(Uri uri, String[] selectionArgs) {
        return rowId(uri) == null ? selectionArgs
          : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{rowId(uri)});
    }

    public void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(root(uri), null);
    }

    public Uri root(Uri uri) {
        return Uri.parse("content://" + uri.getAuthority() + "/");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, where(uri, selection),
          args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), root(uri));
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
        changed(uri);
        return count;
    }

    /** The row's mime_type, which RingtoneManager checks before it takes a sound as default. */
    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)),
              ParcelFileDescriptor.parseMode(mode));
        }
    }
}
