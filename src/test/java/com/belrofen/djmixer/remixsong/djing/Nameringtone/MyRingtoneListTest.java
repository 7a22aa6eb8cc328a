/*
 * Drives the saved-ringtone list screen under Robolectric, with a real file and a MediaStore row
 * for each song, through a provider registered from PhoneProviders. setUp seeds four songs, opens
 * the screen and idles. Helpers read the row titles, open a row's menu and choose an item by its
 * text, and look up a row id by path. Each test then checks one action against the files, the
 * provider rows, the next started intent, or the latest dialog or toast.
 */
package com.belrofen.djmixer.remixsong.djing.Nameringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrofen.djmixer.remixsong.djing.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneProviders;

@RunWith(RobolectricTestRunner.class)
public class MyRingtoneListTest {
    File dir;
    MyRingtoneList activity;
    ListView list;

    /** Adds a file and its MediaStore row. */
    void add(File file, long dateAdded, boolean music) throws Exception {
        // Creates NameRingtone or Music under external storage on first use; the three bytes only
        // make the file exist with some content.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The title is the file name without .mp3, which is the text the list rows show and the
        // menus use as their title.
        values.put(MediaStore.MediaColumns.TITLE, file.getName().replace(".mp3", ""));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.Audio.Media.IS_MUSIC, music);
        RuntimeEnvironment.getApplication().getContentResolver()
          .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PhoneProviders.class, MediaStore.AUTHORITY);
        dir = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        // Dates 300, 200 and 100 give the expected order newest, middle, old. middle is not music,
        // so its row has no icon. elsewhere.mp3 lies outside NameRingtone, so it must not be
        // listed even though it is the newest.
        add(new File(dir, "old.mp3"), 100, true);
        add(new File(dir, "newest.mp3"), 300, true);
        add(new File(dir, "middle.mp3"), 200, false);
        add(new File(Environment.getExternalStorageDirectory(), "Music/elsewhere.mp3"), 400, true);
        activity = Robolectric.buildActivity(MyRingtoneList.class).setup().visible().get();
        list = activity.findViewById(R.id.myRingtoneList);
        idle();
    }

    /** Lets the screen redraw, as a phone does while a menu or dialog opens: the list binds its rows. */
    void idle() {
        if (list != null) {
            // requestLayout forces a fresh layout pass on the next idle, so rows that were added,
            // removed or renamed appear as children.
            list.requestLayout();
        }
        // Runs the tasks now due on the main looper, such as showing dialogs and laying out the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row shows its title in the artist view.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.artist)).getText().toString());
        }
        return titles;
    }

    /** Opens the row's menu with a long press, checks its title, and picks the item. */
    void choose(int position, String title, String item) {
        list.getChildAt(position).performLongClick();
        idle();
        pick(title, item);
    }

    void pick(String title, String item) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        View header = shadowOf(menu).getCustomTitleView();
        assertEquals(title, ((TextView) header.findViewById(R.id.menu_title)).getText().toString());
        // These are the menu's items in order, and the index of item is what gets clicked, so item
        // must match one of these texts exactly.
        String[] items = {"Delete", "Share", "Rename", "Set as Default Ringtone", "Assign to Contact"};
        shadowOf(menu).clickOnItem(Arrays.asList(items).indexOf(item));
        idle();
    }

    long id(String path) {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
          new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
          new String[]{path}, null);
        // Returns -1 when no row has that path, which the delete and rename tests use to prove a
        // row is gone.
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        cursor.close();
        return id;
    }

    @Test
    public void listsSavedRowsNewestFirstWithAlternatingBackgroundsAndIcons() {
        assertEquals(List.of("newest", "middle", "old"), titles());
        // Row backgrounds alternate between the two selectors, starting with
        // single_song_bg_selector at position 0.
        assertEquals(R.drawable.single_song_bg_selector,
          shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.single_song_bg_selector1,
          shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
        ImageView music = list.getChildAt(0).findViewById(R.id.icon);
        assertEquals(R.drawable.ic_list_ringtone, shadowOf(music.getDrawable()).getCreatedFromResId());
        // Row 1 is middle, inserted with IS_MUSIC false, so it shows no icon.
        assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void tappingARowPlaysItsFile() {
        // Position 1 is middle, so the tap must start Player2 with that file's path as
        // SAVERINGTONEPATH.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player2.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(dir, "middle.mp3").getPath(), intent.getStringExtra("SAVERINGTONEPATH"));
    }

    @Test
    public void deleteAfterConfirmationRemovesFileRowAndListEntry() {
        File middle = new File(dir, "middle.mp3");
        choose(1, "middle", "Delete");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getMessage().toString());
        // Delete first asks "Are you sure?"; only the positive button removes the file, its row
        // and its list entry.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(middle.exists());
        assertEquals(-1, id(middle.getPath()));
        assertEquals(List.of("newest", "old"), titles());
    }

    @Test
    public void deletingAFileThatCannotBeDeletedBringsTheAlert() {
        // Removing the file beforehand makes the delete fail, which must bring up the "Unable to
        // delete file" alert.
        new File(dir, "newest.mp3").delete();
        choose(0, "newest", "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Unable to delete file",
          shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shareFromTheRowsMenuIconSendsItsContentUri() {
        // The ic_customer view in a row opens the same menu as a long press, titled with that
        // row's title.
        list.getChildAt(1).findViewById(R.id.ic_customer).performClick();
        idle();
        pick("middle", "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The stream is the external audio content URI plus the row's _id, for example
        // .../audio/media/3 for id 3.
        assertEquals(Uri.parse("content://media/external/audio/media/" + id(new File(dir, "middle.mp3").getPath())),
          send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Opens Rename on a row, checks that the field starts with the title, types name and clicks
     * settings_cancel. In these tests settings_cancel is the view that submits the name, while
     * settings_save only closes the dialog, as the last steps of the refusal test show.
     */
    Dialog rename(int position, String title, String name) {
        choose(position, title, "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.settings_ringtone_name);
        assertEquals(title, input.getText().toString());
        input.setText(name);
        dialog.findViewById(R.id.settings_cancel).performClick();
        idle();
        return dialog;
    }

    @Test
    public void renameMovesTheFileAndItsRowKeepingTheExtension() {
        File middle = new File(dir, "middle.mp3");
        assertFalse(rename(1, "middle", "renamed").isShowing());
        // The extension is kept: renamed becomes renamed.mp3 in the same folder, and the row moves
        // to the new path.
        File renamed = new File(dir, "renamed.mp3");
        assertTrue(renamed.exists());
        assertFalse(middle.exists());
        assertEquals(-1, id(middle.getPath()));
        assertTrue(id(renamed.getPath()) > 0);
        assertTrue(titles().contains("renamed"));
    }

    @Test
    public void renameRefusesBlankAndTakenNamesAndCancelCloses() {
        // A name of only spaces counts as blank. old is refused because old.mp3 exists, and
        // middle.mp3 stays where it is.
        rename(1, "middle", "  ");
        assertEquals("Enter File name !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        rename(1, "middle", "old");
        assertEquals(" File name Already Exists !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(dir, "middle.mp3").exists());
        // With newest.mp3 gone the rename fails: no row appears for gone.mp3 and the titles stay
        // as they were.
        new File(dir, "newest.mp3").delete();
        rename(0, "newest", "gone");
        assertEquals("Unable to rename file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(-1, id(new File(dir, "gone.mp3").getPath()));
        assertEquals(List.of("newest", "middle", "old"), titles());
        choose(1, "middle", "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.settings_save).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setAsDefaultRingtoneMakesThatRowTheDefault() {
        choose(1, "middle", "Set as Default Ringtone");
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        // The default ringtone must be the row's content URI, built from the external audio base
        // and the row's _id.
        assertEquals(Uri.parse("content://media/external/audio/media/" + id(new File(dir, "middle.mp3").getPath())),
          RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void assignToContactOpensThePickerWithThatRowsUri() {
        choose(1, "middle", "Assign to Contact");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateContactList.class.getName(), intent.getComponent().getClassName());
        // The URI is passed as a String extra, matching how CreateContactList reads it with
        // getStringExtra.
        assertEquals("content://media/external/audio/media/" + id(new File(dir, "middle.mp3").getPath()),
          intent.getStringExtra("mp3Uri"));
    }

    @Test
    public void backButtonAndBackKeyTellTheAdHelperAndClose() {
        activity.findViewById(R.id.btn_manage_back_layout_my).performClick();
        assertTrue(activity.isFinishing());
        // ShadowLog keeps AdHelper messages for the whole test, so the count grows from 1 after
        // the back view to 2 after the second activity's back key.
        assertEquals(1, ShadowLog.getLogsForTag("AdHelper").size());
        MyRingtoneList other = Robolectric.buildActivity(MyRingtoneList.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(2, ShadowLog.getLogsForTag("AdHelper").size());
    }
}
