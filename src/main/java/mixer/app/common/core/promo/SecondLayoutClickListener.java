package mixer.app.common.core.promo;

import android.app.Activity;

/**
 * Opens the app store on the Piano entry's subject.
 */
public class SecondLayoutClickListener extends FirstLayoutClickListener {

    public SecondLayoutClickListener(Activity activity) {
        super(activity, "piano");
    }
}
