/*
 * Stand-in for the app's ad service: it shows no ad and only logs what it is told.
 */
package mixer.app.common.core.ads;

import android.app.Activity;
import android.util.Log;

public final class AdHelper {

    private AdHelper() {
    }

    public static void onActivityCreate(Activity activity) {
        Log.i("AdHelper", "create " + activity.getLocalClassName());
    }

    public static void onActivityBack(Activity activity) {
        Log.i("AdHelper", "back " + activity.getLocalClassName());
    }
}
