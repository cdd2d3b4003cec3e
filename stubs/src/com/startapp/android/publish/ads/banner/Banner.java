// Stand-in for the StartApp SDK (ad services are not rebuilt): a banner view that stays empty, since no
// ad is ever served.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
