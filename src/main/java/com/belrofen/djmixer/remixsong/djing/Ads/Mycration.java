/*
 * Shows the promotion layout, with a close image and three tappable sections, and gives each of
 * those four views a listener from the promo package built with this activity. AdHelper is called
 * after the layout is set in onCreate, and again before the default handling on back.
 */
package com.belrofen.djmixer.remixsong.djing.Ads;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.djmixer.remixsong.djing.R;

import mixer.app.common.core.ads.AdHelper;
import mixer.app.common.core.promo.FirstLayoutClickListener;
import mixer.app.common.core.promo.ImageClickListener;
import mixer.app.common.core.promo.SecondLayoutClickListener;
import mixer.app.common.core.promo.ThirdLayoutClickListener;

public class Mycration extends AppCompatActivity {
    public ImageView imageView;
    public LinearLayout first, second, third;

    @Override
    public void onBackPressed() {
        // AdHelper runs first, while the activity is still open, and super then does the usual
        // back handling.
        AdHelper.onActivityBack(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_promotion_di);
        AdHelper.onActivityCreate(this);
        // The sections with ids dj, piano and keyBoard become first, second and third, and each
        // one gets the listener with the matching number.
        first = (LinearLayout) findViewById(R.id.dj);
        second = (LinearLayout) findViewById(R.id.piano);
        third = (LinearLayout) findViewById(R.id.keyBoard);
        imageView = (ImageView) findViewById(R.id.close);
        imageView.setOnClickListener(new ImageClickListener(this));
        first.setOnClickListener(new FirstLayoutClickListener(this));
        second.setOnClickListener(new SecondLayoutClickListener(this));
        third.setOnClickListener(new ThirdLayoutClickListener(this));
    }
}
