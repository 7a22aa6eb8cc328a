package mixer.app.common.core.promo;

import android.app.Activity;

/**
 * Opens the app store on the Keyboard entry's subject.
 */
public class ThirdLayoutClickListener extends FirstLayoutClickListener {

    public ThirdLayoutClickListener(Activity activity) {
        super(activity, "keyboard");
    }
}
