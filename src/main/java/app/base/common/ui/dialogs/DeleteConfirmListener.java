package app.base.common.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.MediaStore;

import java.io.File;

/**
 * Deletes the file named by the activity's SAVERINGTONEPATH extra and its MediaStore row, then
 * closes the activity.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DeleteConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = activity.getIntent().getStringExtra("SAVERINGTONEPATH");
        new File(path).delete();
        activity.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(path),
          MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        activity.finish();
    }
}
