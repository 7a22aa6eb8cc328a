package app.base.common.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Only dismisses the delete confirmation; the file stays.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DeleteCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
