/*
 * Builds the whole dialog in its constructor from UpdateUtils.fullAdData. Each ad gets one
 * inflated row with its icon loaded by Glide, its name, and a tap that opens its store page
 * through RequestUtils. fullAdData must be non-null before construction, because the loop reads it
 * directly; an empty list gives a dialog with only the two buttons.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.exitdailog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.AdvDetail;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.RequestUtils;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.UpdateUtils;
import com.velraro.themagicapp.clonecamerafree.splitcam.R;

/**
 * Shown on back press with the full ads loaded: the full ads (a tap opens that app's store page), an
 * Exit button that ends the app, and a Stay button that closes the dialog.
 */
public class ExitAppDialog extends Dialog {

    public ExitAppDialog(final Activity activity) {
        super(activity);
        // Must come before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        LinearLayout exitAds = findViewById(R.id.exitAds);
        for (final AdvDetail ad : UpdateUtils.fullAdData) {
            // Inflated with the parent so it gets its layout params, but not attached (false), so
            // that addView below attaches it exactly once.
            View item = getLayoutInflater().inflate(R.layout.exit_ad_item, exitAds, false);
            Glide.with(activity).load("http://ads.example/" + ad.getAppIcon())
                    .into((ImageView) item.findViewById(R.id.exitAdIcon));
            ((TextView) item.findViewById(R.id.exitAdName)).setText(ad.getAppName());
            // appLink holds a package name, which selectRateUs puts into the store URL.
            item.setOnClickListener(v -> RequestUtils.selectRateUs(activity, ad.getAppLink()));
            exitAds.addView(item);
        }
        findViewById(R.id.exit).setOnClickListener(v -> {
            dismiss();
            // finishAffinity ends this activity and the ones below it in the same task, closing
            // the app's screens rather than only the current one.
            activity.finishAffinity();
        });
        findViewById(R.id.stay).setOnClickListener(v -> dismiss());
    }
}
