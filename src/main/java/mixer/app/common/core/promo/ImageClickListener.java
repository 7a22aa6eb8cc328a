/*
 * Finishes the activity given at construction whenever the view it is attached to is clicked,
 * which closes that screen.
 */
package mixer.app.common.core.promo;

import android.app.Activity;
import android.view.View;

/**
 * The close image: closes the promotion screen.
 */
public class ImageClickListener implements View.OnClickListener {
    public final Activity activity;

    public ImageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
