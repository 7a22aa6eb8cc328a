package app.base.common.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Only dismisses the delete confirmation; the file and the activity stay, so the activity that
 * builds it is not kept.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    public DeleteCancelListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
