/*
 * Tests the player screen on one song, my.song.mp3, opened the way the saved list opens it: a row
 * tap whose intent carries the path. The tests cover play, pause, seek and completion on the video
 * view shadow, copying the file to set it as ringtone, alarm or notification, and the long-press
 * shortcut that sets the original file as ringtone. They also cover delete with its confirmation
 * and the exit paths with their AdHelper logging.
 */
package com.belrofen.djmixer.remixsong.djing.Nameringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrofen.djmixer.remixsong.djing.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import phone.PhoneProviders;

@RunWith(RobolectricTestRunner.class)
public class Player2Test {
    /**
     * The file is 3000 bytes with byte 7 set to 42, so the byte-for-byte copy check would catch a
     * copy of the wrong length or content.
     */
    final byte[] bytes = new byte[3000];
    File file;
    Player2 player;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PhoneProviders.class, MediaStore.AUTHORITY);
        // The name has two dots: the header is expected to read my and the copy to be named
        // my.mp3, so the title is cut at the first dot.
        file = new File(Environment.getExternalStorageDirectory(), "NameRingtone/my.song.mp3");
        file.getParentFile().mkdirs();
        bytes[7] = 42;
        Files.write(file.toPath(), bytes);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, "my.song");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        MyRingtoneList list = Robolectric.buildActivity(MyRingtoneList.class).setup().get();
        list.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the only song, and the intent that tap starts is passed to Player2, so it
        // carries the path just as the list sends it.
        shadowOf(list.listView).performItemClick(0);
        player = Robolectric.buildActivity(Player2.class, shadowOf(list).getNextStartedActivity())
          .setup().get();
    }

    int icon() {
        return shadowOf(player.playPauseIcon.getDrawable()).getCreatedFromResId();
    }

    /** The newest MediaStore row for path, or -1; its _size must be the file's length. */
    long id(String path) {
        // Queries the internal audio table, whereas setUp inserts into the external one. Sorting
        // by _id descending puts the row with the highest id first.
        Cursor cursor = player.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
          new String[]{"_id", "_size"}, "_data=?", new String[]{path}, "_id DESC");
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        if (id != -1) {
            assertEquals(new File(path).length(), cursor.getLong(1));
        }
        cursor.close();
        return id;
    }

    void assertDefault(int type, String path) {
        // The default must be the internal audio content URI plus that row's id; with no row, id
        // is -1 and the assertion fails.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, id(path)),
          RingtoneManager.getActualDefaultRingtoneUri(player, type));
    }

    @Test
    public void playsPausesSeeksAndResetsOnCompletion() {
        assertEquals("my", ((TextView) player.findViewById(R.id.header_title)).getText().toString());
        VideoView video = player.findViewById(R.id.player_video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(file.getPath(), shadow.getVideoPath());
        // The shadow neither knows a duration nor prepares by itself, so the test sets 5000 ms and
        // fires onPrepared; the seek bar's max must then be 5000.
        shadow.setDuration(5000);
        shadow.getOnPreparedListener().onPrepared(null);
        SeekBar bar = player.findViewById(R.id.player_seekbar);
        assertEquals(5000, bar.getMax());

        player.playPauseIcon.performClick();
        assertTrue(player.playing);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(R.drawable.ic_pause_btn_transparent, icon());
        bar.setProgress(1200);
        // Seeking happens when the thumb is released: progress 1200 must move the video to
        // position 1200.
        player.onStopTrackingTouch(bar);
        assertEquals(1200, video.getCurrentPosition());
        player.playPauseIcon.performClick();
        assertFalse(player.playing);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(R.drawable.play_play_next_previous_play_pause_42320, icon());

        player.playPauseIcon.performClick();
        // Completion must stop playback, rewind both the bar and the video to 0, and show the play
        // icon again.
        shadow.getOnCompletionListener().onCompletion(null);
        assertFalse(player.playing);
        assertEquals(0, bar.getProgress());
        assertEquals(0, video.getCurrentPosition());
        assertEquals(R.drawable.play_play_next_previous_play_pause_42320, icon());
    }

    @Test
    public void ringtoneAlarmAndNotificationCopyTheFileAndSetIt() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the copy finishes within
        // performClick. The idle after each click lets the main-thread steps that follow hide
        // pDialog.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File copy = new File(Environment.getExternalStorageDirectory(), player.getPackageName() + "/my.mp3");
        int[] layouts = {R.id.ringtoneLayout, R.id.alarmLayout, R.id.notificationLayout};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        for (int i = 0; i < 3; i++) {
            player.findViewById(layouts[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(player.pDialog.isShowing());
            // All three layouts write the same my.mp3 under a folder named for the package. Each
            // time, its bytes must equal the source, and the newest row for it must be the default
            // of that type.
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
            assertDefault(types[i], copy.getPath());
        }
    }

    @Test
    public void longPressOnExitSetsTheFileAsDefaultRingtone() {
        player.exitButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set As Ringtone",
          ((TextView) shadowOf(menu).getCustomTitleView().findViewById(R.id.title)).getText().toString());
        shadowOf(menu).clickOnItem(0);
        assertEquals("Ringtone Set Successfully", ShadowToast.getTextOfLatestToast());
        // Unlike the layouts, this shortcut sets the original file's own row, not a copy.
        assertDefault(RingtoneManager.TYPE_RINGTONE, file.getPath());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowOrKeepsThemOnCancel() {
        player.deleteButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getTitle().toString());
        // Cancel dismisses the confirmation and leaves the file and the screen as they were.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(file.exists());
        assertFalse(player.isFinishing());

        player.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // Confirming deletes the file, leaves no internal audio row for its path and finishes the
        // screen.
        assertEquals(-1, id(file.getPath()));
        assertTrue(player.isFinishing());
    }

    @Test
    public void exitDialogCloseButtonBackIconAndBackKeyLeave() {
        player.exitButton.performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.button_exit).performClick();
        assertTrue(player.isFinishing());

        Player2 closed = Robolectric.buildActivity(Player2.class, player.getIntent()).setup().get();
        closed.closeButton.performClick();
        assertTrue(closed.isFinishing());
        // Each check builds a fresh Player2 from the same intent. The close button logs nothing to
        // AdHelper, while the back icon and the back key together bring the count to two.
        assertEquals(0, ShadowLog.getLogsForTag("AdHelper").size());

        Player2 back = Robolectric.buildActivity(Player2.class, player.getIntent()).setup().get();
        ((ImageView) back.findViewById(R.id.back_icon)).performClick();
        assertTrue(back.isFinishing());
        Player2 key = Robolectric.buildActivity(Player2.class, player.getIntent()).setup().get();
        key.onBackPressed();
        assertTrue(key.isFinishing());
        assertEquals(2, ShadowLog.getLogsForTag("AdHelper").size());
    }
}
