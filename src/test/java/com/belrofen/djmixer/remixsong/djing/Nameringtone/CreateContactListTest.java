/*
 * Runs the contact picker against a contacts provider registered from PhoneProviders. It checks
 * that a tap stores the given URI string as the ringtone of that one contact only.
 */
package com.belrofen.djmixer.remixsong.djing.Nameringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneProviders;

@RunWith(RobolectricTestRunner.class)
public class CreateContactListTest {

    /**
     * Reads the custom ringtone of the first contact with exactly that name. The moveToFirst
     * result is ignored, so a name with no row makes getString throw.
     */
    String ringtone(ContentResolver resolver, String name) {
        try (Cursor cursor = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts.CUSTOM_RINGTONE},
          Contacts.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void tappingAContactMakesTheFileItsRingtone() {
        Robolectric.setupContentProvider(PhoneProviders.class, "com.android.contacts");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String name : new String[]{"Zoe", "Adam"}) {
            ContentValues values = new ContentValues();
            values.put(Contacts.DISPLAY_NAME, name);
            resolver.insert(Contacts.CONTENT_URI, values);
        }
        String mp3Uri = "content://media/external/audio/media/7";
        CreateContactList activity = Robolectric.buildActivity(CreateContactList.class,
          new Intent().putExtra("mp3Uri", mp3Uri)).setup().visible().get();
        // Idling the main looper lets the list lay out its rows, because getChildCount counts only
        // rows already built.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.listView.getChildCount());
        // The picker sorts by name, so Adam is position 0 and Zoe is position 1; clicking 1 must
        // change Zoe only.
        shadowOf(activity.listView).performItemClick(1);
        assertEquals(mp3Uri, ringtone(resolver, "Zoe"));
        assertNull(ringtone(resolver, "Adam"));
        assertEquals("Ringtone assigned to Zoe", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
