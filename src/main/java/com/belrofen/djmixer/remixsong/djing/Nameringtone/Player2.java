/*
 * Plays back one saved audio file and lets the user make it the phone's ringtone, alarm or
 * notification sound. onCreate reads the file path from the intent extra "SAVERINGTONEPATH", hands
 * it to a VideoView for playback, and wires the buttons, layouts and seek bar. Play/pause, the
 * seek bar and a handler-posted runnable share the playing flag and the duration, and the duration
 * is only known once the prepared listener has run. Tapping one of the three sound layouts starts
 * a RingtoneDownloadTask, which copies the file to external storage, inserts it into MediaStore
 * and sets it as the default for that type. A long press on the exit button opens a context menu
 * that registers the original file itself as the default ringtone.
 */
package com.belrofen.djmixer.remixsong.djing.Nameringtone;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.djmixer.remixsong.djing.R;

import lib.util.media.cursor.CursorUtils;

import mixer.app.common.core.ads.AdHelper;

import app.base.common.ui.dialogs.DeleteCancelListener;
import app.base.common.ui.dialogs.DeleteConfirmListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

/**
 * Of the seek bar callbacks it implements, only onStopTrackingTouch acts; the others are left
 * empty.
 */
public class Player2
extends Activity
implements SeekBar.OnSeekBarChangeListener {
    public Context context;
    public View clickedView;
    public RelativeLayout ringtoneLayout;
    public RelativeLayout alarmLayout;
    public RelativeLayout notificationLayout;
    public TextView titleText;
    public ImageButton closeButton;
    public SeekBar seekBar;
    public ImageView decorIcon;
    public ImageButton deleteButton;
    public ImageView playPauseIcon;
    public Button exitButton;
    public VideoView videoView;
    /**
     * The length in milliseconds, set in PlaybackPreparedListener. It stays 0 until then, and it
     * is both the seek bar maximum and the end position that progressUpdater compares against.
     */
    public int duration = 0;
    /**
     * Built while the activity is constructed on the main thread, so progressUpdater runs on the
     * UI thread and may touch views.
     */
    public Handler handler = new Handler();
    public ProgressDialog pDialog;
    /**
     * Tracks the play/pause state shown by the icon. playPauseListener flips it and
     * PlaybackCompletionListener clears it, and it alone picks pause or start, not
     * videoView.isPlaying().
     */
    public boolean playing = false;
    /**
     * Replaced in onCreate by the intent extra, so it is null when the extra is missing. Each
     * click handler and task reads it again when it runs.
     */
    public String ringtonePath = "";
    public ImageView backIcon;

    /**
     * Matches any MediaStore audio row whose _data contains path, because of the surrounding %
     * wildcards, newest _id first, and logs the content URI of each match; nothing is returned.
     * managedQuery leaves the cursor's lifetime to the activity.
     */
    public void queryMediaUri(String path) {
        Cursor cursor = this.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "_data  like ?", new String[]{"%" + path + "%"}, " _id DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            // The cursor starts on the first row, and each pass logs one row and steps forward, so
            // all count rows are visited exactly once.
            for (int i = 0; i < count; ++i) {
                Log.e("", "=== uri ===" + Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, CursorUtils.getIdString(cursor)));
                cursor.moveToNext();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The ad helper is told before the normal back handling finishes the activity.
        AdHelper.onActivityBack(this);
        super.onBackPressed();
    }

    /**
     * Item id 0 is the single entry added in onCreateContextMenu. Both cases write a MediaStore
     * row for the file at ringtonePath itself, not for a copy.
     */
    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        String path;
        String filename;
        String title;
        Uri newUri;
        ContentValues values;
        ContentResolver mCr;
        switch (aItem.getItemId()) {
            case 0: {
                path = this.ringtonePath;
                // The title is the last path segment without its extension; for example
                // "/sdcard/x/My Song.mp3" gives "My Song.mp3" and then "My Song". The name must
                // contain a dot for the second substring to have a valid end.
                filename = path.substring(path.lastIndexOf("/") + 1);
                title = filename.substring(0, filename.lastIndexOf("."));
                values = new ContentValues();
                values.put("_data", path);
                values.put("title", title);
                // File.length() returns 0 for a missing file, so the row is written either way
                // with size 0.
                values.put("_size", new File(path).length());
                values.put("mime_type", "audio/mp3");
                values.put("artist", this.getResources().getString(R.string.app_name));
                values.put("is_ringtone", true);
                values.put("is_notification", false);
                values.put("is_alarm", false);
                values.put("is_music", false);
                try {
                    mCr = this.getApplicationContext().getContentResolver();
                    Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(path);
                    // Any earlier row for the same _data is removed first, so the insert always
                    // yields a fresh row and URI rather than failing or duplicating on a repeated
                    // choice.
                    this.getContentResolver().delete(uri2, "_data=?", new String[]{path});
                    newUri = mCr.insert(uri2, values);
                    Log.e("", "=====Enter ====" + newUri);
                    // The phone's default ringtone becomes the row just inserted.
                    RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(this.context, "Ringtone Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("", "Error" + e.getMessage());
                    Toast.makeText(this.context, "Couldn't set the ringtone", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case 1: {
                path = this.ringtonePath;
                filename = path.substring(path.lastIndexOf("/") + 1);
                title = filename.substring(0, filename.lastIndexOf("."));
                values = new ContentValues();
                values.put("_data", path);
                values.put("title", title);
                values.put("_size", new File(path).length());
                values.put("mime_type", "audio/mp3");
                values.put("artist", this.getResources().getString(R.string.app_name));
                values.put("is_ringtone", true);
                values.put("is_notification", false);
                values.put("is_alarm", false);
                values.put("is_music", false);
                try {
                    mCr = this.getApplicationContext().getContentResolver();
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                    this.getContentResolver().delete(uri, "_data=?", new String[]{path});
                    newUri = mCr.insert(uri, values);
                    Log.e("", "=====Enter ====" + newUri);
                    // The new URI goes to CreateContactList as a string under "mp3Uri". If insert
                    // returned null, toString throws here, the inner catch logs it, and no
                    // activity is started.
                    try {
                        Intent intent = new Intent(this.getApplicationContext(), CreateContactList.class);
                        intent.putExtra("mp3Uri", newUri.toString());
                        this.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("RintonrMaker", "Couldn't open Choose Contact window");
                    }
                } catch (Exception e) {
                    Log.e("", "Error" + e.getMessage());
                }
                return true;
            }
        }
        // Ids other than 0 and 1 fall through to the default handling.
        return super.onContextItemSelected(aItem);
    }

    /**
     * The layout must be set before any findViewById, and ringtonePath must be read before the
     * title, the VideoView and the click handlers use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_2);
        this.context = this;
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets file:// URIs be passed on without a FileUriExposedException
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.ringtonePath = this.getIntent().getStringExtra("SAVERINGTONEPATH");
        this.titleText = (TextView)this.findViewById(R.id.header_title);
        try {
            // The title is the file name up to its first dot, so "My.Song.mp3" shows "My". A null
            // path throws and is swallowed, which leaves the layout's default header text.
            this.titleText.setText(new File(this.ringtonePath).getName().split("\\.")[0]);
        } catch (Exception exception) {
        }
        this.ringtoneLayout = (RelativeLayout)this.findViewById(R.id.ringtoneLayout);
        this.alarmLayout = (RelativeLayout)this.findViewById(R.id.alarmLayout);
        this.notificationLayout = (RelativeLayout)this.findViewById(R.id.notificationLayout);
        // Each of the three layouts starts its own task with its RingtoneManager type, and
        // ringtonePath is read at click time. Nothing stops a second tap from starting a second
        // task.
        this.alarmLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                new RingtoneDownloadTask(RingtoneManager.TYPE_ALARM).execute(ringtonePath);
            }
        });
        this.notificationLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                new RingtoneDownloadTask(RingtoneManager.TYPE_NOTIFICATION).execute(ringtonePath);
            }
        });
        this.ringtoneLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                new RingtoneDownloadTask(RingtoneManager.TYPE_RINGTONE).execute(ringtonePath);
            }
        });
        RelativeLayout createdLayout = (RelativeLayout)this.findViewById(R.id.createdLayout);
        this.backIcon = (ImageView)this.findViewById(R.id.back_icon);
        this.backIcon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Player2.this.onBackPressed();
            }
        });
        this.closeButton = (ImageButton)this.findViewById(R.id.playerlayout_close_button);
        // Close finishes only this activity, whereas the exit dialog's button calls
        // finishAffinity.
        this.closeButton.setOnClickListener(new CloseClickListener());
        this.playPauseIcon = (ImageView)this.findViewById(R.id.playerlayout_play_pause_button);
        // The icon starts as "play" to match playing being false.
        this.playPauseIcon.setImageResource(R.drawable.play_play_next_previous_play_pause_42320);
        ImageView nextIcon = (ImageView)this.findViewById(R.id.btn_next);
        this.seekBar = (SeekBar)this.findViewById(R.id.player_seekbar);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView = (VideoView)this.findViewById(R.id.player_video_view);
        // The path is prepared asynchronously. Until PlaybackPreparedListener runs, duration is 0,
        // so the seek bar has no usable range.
        this.videoView.setVideoPath(this.ringtonePath);
        Log.e("", "=====Enter OLd==== " + Uri.parse(this.ringtonePath));
        this.playPauseIcon.setOnClickListener(this.playPauseListener);
        // PlaybackErrorListener returns true, which marks every playback error as handled, so
        // VideoView shows no error dialog of its own.
        this.videoView.setOnErrorListener(new PlaybackErrorListener());
        this.videoView.setOnPreparedListener(new PlaybackPreparedListener());
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener());
        this.deleteButton = (ImageButton)this.findViewById(R.id.delete_button);
        this.deleteButton.setOnClickListener(new DeleteClickListener());
        this.decorIcon = (ImageView)this.findViewById(R.id.decor);
        this.decorIcon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });
        this.exitButton = (Button)this.findViewById(R.id.exit_button);
        this.exitButton.setOnClickListener(new ExitDialogListener());
        // A long press on the exit button opens the "Set As Ringtone" menu built in
        // onCreateContextMenu; a short tap opens the exit dialog.
        registerForContextMenu(this.exitButton);
        // This only logs MediaStore matches for the path; no field is set from it.
        this.queryMediaUri(this.ringtonePath);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // A custom header view replaces the plain title. Only item id 0 is added, so case 0 of
        // onContextItemSelected is the choice that can be picked here.
        View view = this.getLayoutInflater().inflate(R.layout.custom_title_layout, null);
        TextView myTextView = (TextView)view.findViewById(R.id.title);
        myTextView.setText("Set As Ringtone");
        menu.setHeaderView(view);
        menu.add(0, 0, 0, "Set as Default Ringtone");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only when the finger lifts. Progress values are milliseconds because
        // the maximum was set to the duration.
        this.videoView.seekTo(seekBar.getProgress());
    }

    /**
     * Resuming seeks to the seek bar's progress first, so a drag made while paused takes effect.
     * Position polling starts 500 ms after start and stops on pause.
     */
    public View.OnClickListener playPauseListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (Player2.this.playing) {
                Player2.this.videoView.pause();
                Player2.this.handler.removeCallbacks(Player2.this.progressUpdater);
                Player2.this.playPauseIcon.setImageResource(R.drawable.play_play_next_previous_play_pause_42320);
            } else {
                Player2.this.videoView.seekTo(Player2.this.seekBar.getProgress());
                Player2.this.videoView.start();
                Player2.this.handler.postDelayed(Player2.this.progressUpdater, 500L);
                // This undoes the hide done on completion.
                Player2.this.videoView.setVisibility(View.VISIBLE);
                Player2.this.playPauseIcon.setImageResource(R.drawable.ic_pause_btn_transparent);
            }
            Player2.this.playing = !Player2.this.playing;
        }
    };
    /**
     * Polls every 500 ms while playing. With duration 30000 and a position of 12500, the bar moves
     * to 12500 and the runnable posts itself again.
     */
    public Runnable progressUpdater = new Runnable(){

        @Override
        public void run() {
            if (Player2.this.videoView.isPlaying()) {
                int currentPlaybackPosition = Player2.this.videoView.getCurrentPosition();
                Player2.this.seekBar.setProgress(currentPlaybackPosition);
                // The end check needs the position to equal duration exactly, which resets the bar
                // to 0 and stops polling.
                if (currentPlaybackPosition == Player2.this.duration) {
                    Player2.this.seekBar.setProgress(0);
                    Player2.this.playPauseIcon.setImageResource(R.drawable.play_play_next_previous_play_pause_42320);
                    Player2.this.handler.removeCallbacks(Player2.this.progressUpdater);
                } else {
                    Player2.this.handler.postDelayed(Player2.this.progressUpdater, 500L);
                }
            } else {
                // Once playback has stopped, the bar is pushed to the full duration and polling
                // ends. PlaybackCompletionListener then sets it back to 0 if it runs afterwards.
                Player2.this.seekBar.setProgress(Player2.this.duration);
                Player2.this.handler.removeCallbacks(Player2.this.progressUpdater);
            }
        }
    };

    public class PlaybackCompletionListener
    implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer player) {
            // Resetting position, bar and flag makes the next play start from 0.
            Player2.this.videoView.setVisibility(View.GONE);
            Player2.this.playPauseIcon.setImageResource(R.drawable.play_play_next_previous_play_pause_42320);
            // Seeking to 0 together with playing = false means the next tap takes the start branch
            // from the beginning.
            Player2.this.videoView.seekTo(0);
            Player2.this.seekBar.setProgress(0);
            Player2.this.handler.removeCallbacks(Player2.this.progressUpdater);
            Player2.this.playing = false;
        }
    }

    public class PlaybackPreparedListener
    implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // getDuration is only meaningful once prepared. Setting the max to it makes progress
            // equal the playback position in milliseconds.
            Player2.this.duration = Player2.this.videoView.getDuration();
            Player2.this.seekBar.setMax(Player2.this.duration);
        }
    }

    public class DeleteClickListener
    implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Player2.this);
            // The positive and negative buttons each receive this activity. The dialog can be
            // dismissed with back or an outside touch because it is cancelable.
            builder.setTitle("Are you sure?").setMessage("Delete Ringtone").setPositiveButton("Delete", new DeleteConfirmListener(Player2.this)).setNegativeButton("Cancel", new DeleteCancelListener(Player2.this)).setCancelable(true).show();
        }
    }

    public class ExitDialogListener
    implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tapped view is kept in clickedView before the dialog is built.
            Player2.this.clickedView = v;
            AlertDialog.Builder builder = new AlertDialog.Builder(Player2.this);
            ViewGroup viewGroup = (ViewGroup)Player2.this.findViewById(android.R.id.content);
            // Inflating with the content root as parent but attachToRoot false gives the dialog
            // view layout params without adding it to the activity's views.
            View dialogView = LayoutInflater.from(Player2.this.getApplicationContext()).inflate(R.layout.custom_exit_dialog_for_home, viewGroup, false);
            builder.setView(dialogView);
            dialogView.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // finishAffinity closes this activity and every activity below it in the task
                    // that shares its affinity.
                    Player2.this.finishAffinity();
                }
            });
            Dialog alertDialog = builder.create();
            // Outside touches can't dismiss this dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    public class CloseClickListener
    implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Player2.this.finish();
        }
    }

    public class PlaybackErrorListener
    implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            // Returning true also means VideoView does not go on to call the completion listener
            // after an error.
            return true;
        }
    }

    // Copies the file into the app folder on external storage and sets it as the default sound of the given type
    public class RingtoneDownloadTask
    extends AsyncTask<String, String, String> {
        /**
         * One of the RingtoneManager TYPE_ constants, fixed per task by the layout that was
         * tapped.
         */
        public final int type;

        public RingtoneDownloadTask(int type) {
            this.type = type;
        }

        @Override
        public String doInBackground(String ... aurl) {
            try {
                // aurl[0] is the saved file's path, opened as a file: URL.
                URL url = new File(aurl[0]).toURI().toURL();
                URLConnection conection = url.openConnection();
                conection.connect();
                // For a file: URL this is the file size in bytes, as an int. It serves as the
                // divisor for the percentage.
                int lengthOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                // The file goes to <external storage>/<package name>/<name up to its first
                // dot>.mp3, always with .mp3 whatever the source type. The folder is created first.
                new File(Environment.getExternalStorageDirectory(), Player2.this.getPackageName()).mkdirs();
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + Player2.this.getPackageName() + "/" + new File(Player2.this.ringtonePath).getName().split("\\.")[0] + ".mp3");
                Log.d("RingtoneDownload", "doInBackground: " + output);
                byte[] data = new byte[1024];
                long total = 0;
                int count = 0;
                // Reads up to 1024 bytes at a time. With a 16384-byte file, after 4096 bytes the
                // published progress is 4096*100/16384 = 25, and it reaches 100 on the last chunk.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // A length of 0 would make this long division throw; that is caught below and
                    // reported as a failure.
                    publishProgress("" + (int)(total * 100L / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // This rebuilds the same path that the output stream was opened on, so the
                // inserted row points at the copy just written.
                String filename = Environment.getExternalStorageDirectory() + "/" + Player2.this.getPackageName() + "/" + new File(Player2.this.ringtonePath).getName().split("\\.")[0] + ".mp3";
                Log.d("RingtoneDownload", "doInBackground: " + filename);
                File copy = new File(filename);
                ContentValues values = new ContentValues();
                values.put("_data", copy.getAbsolutePath());
                // The title keeps the ".mp3" suffix, since it is the copy's full file name. The
                // duration is stored as a constant 500 and not read from the file.
                values.put("title", copy.getName());
                values.put("_size", copy.length());
                values.put("mime_type", "audio/*");
                values.put("artist", "artist");
                values.put("duration", 500);
                values.put("is_alarm", false);
                values.put("is_music", false);
                values.put("is_notification", false);
                values.put("is_ringtone", true);
                // Unlike the context-menu path, no earlier row is deleted here, so each run
                // inserts a row for the same copy path. The returned URI is what becomes the
                // default.
                Uri uri = Player2.this.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), values);
                // type is the RingtoneManager type of the layout that was clicked.
                RingtoneManager.setActualDefaultRingtoneUri(Player2.this, this.type, uri);
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return e.toString();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String ... progress) {
            // Runs on the UI thread with the percentage string published by doInBackground.
            Player2.this.pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String error) {
            // Dismissed in both outcomes; a non-null result means an exception was caught in
            // doInBackground.
            Player2.this.pDialog.dismiss();
            if (error != null) {
                Toast.makeText(Player2.this, "Couldn't set the sound", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before doInBackground runs. Because it can't
            // be cancelled, it stays until onPostExecute, which also runs after a failure since
            // errors are caught, and then says the sound was not set.
            Player2.this.pDialog = new ProgressDialog(Player2.this);
            // Indeterminate is off, so the dialog shows the percentages fed through
            // onProgressUpdate.
            Player2.this.pDialog.setMessage("Loading... Please wait...");
            Player2.this.pDialog.setIndeterminate(false);
            Player2.this.pDialog.setCancelable(false);
            Player2.this.pDialog.show();
        }
    }
}
