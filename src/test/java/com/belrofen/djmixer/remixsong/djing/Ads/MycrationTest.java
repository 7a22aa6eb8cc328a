/*
 * Robolectric tests of the promotion screen. Each of its three entries must start a store search
 * for its subject, and both the close view and the back key must finish the activity.
 */
package com.belrofen.djmixer.remixsong.djing.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belrofen.djmixer.remixsong.djing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MycrationTest {

    @Test
    public void entriesOpenTheStoreOnTheirSubject() {
        Mycration activity = Robolectric.buildActivity(Mycration.class).setup().get();
        int[] entries = {R.id.dj, R.id.piano, R.id.keyBoard};
        String[] subjects = {"dj", "piano", "keyboard"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("market://search?q=" + subjects[i]), intent.getData());
        }
    }

    @Test
    public void closeAndBackCloseTheScreen() {
        Mycration closed = Robolectric.buildActivity(Mycration.class).setup().get();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        Mycration back = Robolectric.buildActivity(Mycration.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // ShadowLog keeps every AdHelper message of this test from both activities, so index 2 is
        // the third message, and it must be the back press's.
        assertEquals("back Ads.Mycration", ShadowLog.getLogsForTag("AdHelper").get(2).msg);
    }
}
