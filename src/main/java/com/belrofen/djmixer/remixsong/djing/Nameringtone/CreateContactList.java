/*
 * Shows every contact in a list sorted by name and, when one is tapped, writes the string from the
 * launching intent's mp3Uri extra into that contact's custom-ringtone column, confirms with a
 * toast and closes. onCreate must run first: it reads the extra, builds the cursor and the
 * adapter, and attaches the tap listener. The listener then reads the tapped row back through that
 * same adapter.
 */
package com.belrofen.djmixer.remixsong.djing.Nameringtone;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.belrofen.djmixer.remixsong.djing.R;

/**
 * Lists the phone's contacts by name; the tapped contact gets the "mp3Uri" extra as its ringtone.
 */
public class CreateContactList extends Activity {

    public ListView listView;
    public SimpleCursorAdapter adapter;
    public String mp3Uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        mp3Uri = getIntent().getStringExtra("mp3Uri");

        // Only _ID and the name are fetched, because CursorAdapter needs the _id column. Sorting
        // ascending by name fixes the positions: with Zoe and Adam, Adam is row 0.
        Cursor cursor = managedQuery(ContactsContract.Contacts.CONTENT_URI,
          new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
          null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
          new String[]{ContactsContract.Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1});

        listView = (ListView) findViewById(R.id.contactList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactClickListener());
    }

    public class ContactClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            Cursor cursor = (Cursor) adapter.getItem(pos);
            String name = cursor.getString(
              cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mp3Uri);
            // The id argument is the row's _id from the adapter, so the update targets exactly the
            // tapped contact.
            getContentResolver().update(
              ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), values, null, null);
            Toast.makeText(CreateContactList.this, "Ringtone assigned to " + name,
              Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
