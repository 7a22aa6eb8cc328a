package mixer.app.common.core.promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app store on the DJ entry's subject. No app id is known, so the store is searched.
 */
public class FirstLayoutClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String subject;

    public FirstLayoutClickListener(Activity activity) {
        this(activity, "dj");
    }

    public FirstLayoutClickListener(Activity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://search?q=" + Uri.encode(subject))));
    }
}
