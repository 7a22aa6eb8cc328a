package com.belrofen.djmixer.remixsong.djing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.PhoneProviders;

/**
 * Starts the app under Robolectric, the phone here, as its launcher would, and prints the texts
 * that the screen shows. It is the README's start command, not a test: the test command skips it.
 * -Dfolder names a folder whose audio files are copied into external storage's NameRingtone and
 * given MediaStore rows, as the media scanner would; -Dactivity names another activity of the
 * manifest to start instead, given the first file as a calling screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneProviders.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProviders.class, ContactsContract.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        dir.mkdirs();
        File[] files = new File(System.getProperty("folder", ".")).listFiles();
        Arrays.sort(files);
        Intent intent = System.getProperty("activity") == null
          ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
          : new Intent().setClassName(context, System.getProperty("activity"));
        for (File file : files) {
            String name = file.getName();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
              MimeTypeMap.getFileExtensionFromUrl(name.toLowerCase()));
            if (!file.isFile() || type == null || !type.startsWith("audio/")) {
                continue;
            }
            File copy = new File(dir, name);
            Files.copy(file.toPath(), copy.toPath());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, copy.getPath());
            values.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
            values.put(MediaStore.MediaColumns.SIZE, copy.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, type);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            String uri = context.getContentResolver()
              .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).toString();
            if (!intent.hasExtra("SAVERINGTONEPATH")) {
                intent.putExtra("SAVERINGTONEPATH", copy.getPath()).putExtra("mp3Uri", uri);
            }
        }
        Activity activity = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
          .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getLocalClassName());
        print(activity.getWindow().getDecorView());
    }

    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
