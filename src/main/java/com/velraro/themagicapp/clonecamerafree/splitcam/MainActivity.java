/*
 * Runs the app's home screen. Its buttons open the camera screen, the saved images, the store page
 * and a share sheet, while promoted apps fetched from a server fill a rotating promo button and a
 * pulsing ad view. onStart requests the home ads JSON through Retrofit, stores it in the shared
 * static UpdateUtils.homeAdsData and caches it to a file, and checkAdsInLocal falls back to that
 * file when offline or when the request fails. onResume reads the same shared data to show the
 * next pulsing ad and to start a 4-second promo rotation, and onPause stops it through the
 * isSwitchImageThreadRunning flag. Banner ads are tried through a chain of three providers, each
 * failure moving to the next, and onStop removes them.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.adsconfig.AdsConfig;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.receiver.ConnectivityChangeReceiver;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.ApiClient;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.ApiInterface;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.HomeAdsData;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.VersionData;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.FileUtil;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.RequestUtils;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.UpdateUtils;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.views.CircleImageView;
import com.velraro.themagicapp.clonecamerafree.splitcam.exitdailog.ExitAppDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the banner ad. It is looked up again in each onStart, which adds a banner, and emptied
     * in onStop.
     */
    private RelativeLayout adView;
    /**
     * Keeps the latest update dialog so its button handlers can dismiss it through this field.
     */
    private AlertDialog alertDialog;
    ImageView imgPromoAd;
    private ImageView imgAd;
    /**
     * Pulsing ad container, animated without end by the two zoom animations set up in onCreate.
     */
    private RelativeLayout llAdView;
    /**
     * Always refers to this activity, so anonymous listeners can pass it where this would mean the
     * listener.
     */
    private MainActivity localActivity;
    ImageView myfiles;
    ImageView rate;
    RelativeLayout llPromo;
    RelativeLayout rl_ads;
    ImageView share;
    ImageView startButton;
    private CircleImageView promo_button_image;
    private TextView promo_button_text;
    /**
     * Index into the circle ads list of the promo icon on screen. It starts at 0, so onCreate
     * shows the first ad before the rotation begins.
     */
    private int switchImagePosition = 0;
    /**
     * Created with the activity on the main thread, so it uses that thread's looper and the
     * runnable can update views directly.
     */
    private final Handler switchImageHandler = new Handler();
    /**
     * Guards the rotation. The runnable reschedules only while this is true, and onResume and the
     * network callback start a chain only while it is false.
     */
    private boolean isSwitchImageThreadRunning = false;
    private final Runnable switchImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSwitchImageThreadRunning) {
                // The index advances before display and wraps to 0 at the list size, or past it
                // when refreshed data holds fewer ads. With 3 ads it runs 1, 2, 0, 1, and so on.
                switchImagePosition++;
                // The index is settled before any get below, so it always lies within the current
                // list.
                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                        && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                    if (switchImagePosition >= UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                            .size()) {
                        switchImagePosition = 0;
                    }
                } else {
                    switchImagePosition = 0;
                }
                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                        && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                    // OutOfMemoryError is an Error, not an Exception, so it gets its own catch.
                    // Either way a failed image load does not stop the rescheduling below.
                    try {
                        // Views hidden by onCreate or by an earlier empty tick are shown again
                        // whenever ads are present.
                        promo_button_image.setVisibility(View.VISIBLE);
                        imgPromoAd.setVisibility(View.VISIBLE);
                        rl_ads.setVisibility(View.VISIBLE);
                        // The icon URL is the fixed host prefix followed by the ad's app icon
                        // path.
                        String imageUrl = "http://ads.example/" + UpdateUtils.homeAdsData
                                .getAdvDetailCircleAds()
                                .get(switchImagePosition)
                                .getAppIcon();
                        Glide.with(getApplicationContext())
                                .load(imageUrl)
                                .into(promo_button_image);
                        String imageTitle = UpdateUtils.homeAdsData
                                .getAdvDetailCircleAds()
                                .get(switchImagePosition)
                                .getAppName();
                        promo_button_text.setText(imageTitle);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // With no circle ads the promo area hides but the timer keeps running, so ads
                    // that arrive later appear within one interval.
                    rl_ads.setVisibility(View.INVISIBLE);
                }
                // The runnable reschedules itself every 4000 ms for as long as the flag stays set,
                // on the handler that onPause clears.
                switchImageHandler.postDelayed(this, 4000);
            }
        }
    };

    /**
     * Sets up the full-screen window, views and click handlers. It then shows the first circle ad
     * if data is already loaded and starts the zoom animation loop.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why the layout is
        // set only after the window setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for the storage and camera permissions at runtime on Android 6.0 and later. The
            // code goes on without waiting for the answer.
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 101);
        }
        setContentView(R.layout.main_activity);
        this.localActivity = this;
        this.startButton = findViewById(R.id.start);
        this.myfiles = findViewById(R.id.myfiles);
        this.startButton.setOnClickListener(this);
        this.myfiles.setOnClickListener(this);
        this.rate = findViewById(R.id.rate);
        this.rl_ads = findViewById(R.id.rl_ads);
        this.rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the app's store page by URL in whichever app handles it.
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velraro.themagicapp.clonecamerafree.splitcam")));
            }
        });
        this.share = findViewById(R.id.share);
        this.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares the store link as plain text with an app that accepts ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.velraro.themagicapp.clonecamerafree.splitcam");
                sendIntent.setType("text/plain");
                MainActivity.this.startActivity(sendIntent);
            }
        });
        this.llPromo = findViewById(R.id.llPromo);
        this.llPromo.setOnClickListener(this);
        this.promo_button_text = findViewById(R.id.promo_button_text);
        this.promo_button_image = findViewById(R.id.promo_button_image);
        this.imgPromoAd = findViewById(R.id.imgPromoAd);

        // On a first launch the shared data can still be null because onStart's request has not
        // finished. The promo views then start hidden until data arrives and the rotation shows
        // them.
        if (UpdateUtils.homeAdsData != null
                && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
            // A new instance always has switchImagePosition at 0, so this shows the first ad in
            // the list.
            String imageUrl = "http://ads.example/"
                    + UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                    .get(switchImagePosition).getAppIcon();
            Glide.with(getApplicationContext()).load(imageUrl).into(promo_button_image);
            String imageTitle = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition)
                    .getAppName();
            promo_button_text.setText(imageTitle);
        } else {
            promo_button_image.setVisibility(View.GONE);
            rl_ads.setVisibility(View.INVISIBLE);
            imgPromoAd.setVisibility(View.GONE);
        }

        // Each animation starts the other from its end listener, so llAdView zooms in and out for
        // as long as the activity lives.
        final Animation zoomOutImgAnimation = AnimationUtils
                .loadAnimation(this, R.anim.zoom_out_img_animation);

        final Animation zoomInImgAnimation = AnimationUtils
                .loadAnimation(this, R.anim.zoom_in_img_animation);

        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);

        // The loop starts with zoom-in. The listeners attached just after still fire, because they
        // are set before the animation ends.
        llAdView.startAnimation(zoomInImgAnimation);

        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImgAnimation);
            }
        });

        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }
        });
    }

    /**
     * Handles taps on the start, my files, promo and pulsing ad views registered in onCreate.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                try {
                    // FEATURE_CAMERA means a rear-facing camera, so a device with only a front
                    // camera gets the message dialog instead of the camera screen.
                    if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        startActivity(new Intent(this, MyActivity.class));
                        return;
                    }
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setMessage("This application requires rear camera  and your device does not have support for rear camera");
                    builder.setCancelable(true);
                    // The Ok handler is empty because an AlertDialog dismisses itself when any of
                    // its buttons is pressed.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.create().show();
                    return;
                } catch (Exception e) {
                    // A failure while checking for the camera or launching the screen ends in a
                    // toast instead of a crash.
                    e.printStackTrace();
                    Toast.makeText(this.getApplicationContext(), "Problem while opening camera", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.myfiles:
                startActivity(new Intent(this, MyImages.class));
                return;
            // Offline, a tap does nothing. The link uses switchImagePosition so it matches the
            // icon currently shown, wrapped to the list size until the next switch when refreshed
            // data holds fewer ads.
            case R.id.llPromo:
                if (ConnectivityChangeReceiver.isConnected()) {
                    if (UpdateUtils.homeAdsData != null &&
                            UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                            && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                        // For example, position 4 with a refreshed list of 3 ads opens ad 4 % 3 =
                        // 1.
                        RequestUtils.selectRateUs(this,
                                UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition
                                        % UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()).getAppLink());
                    } else {
                        // When online but without ad data, the tap shows the no-internet message.
                        Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case R.id.imgAd:
                try {
                    // Opens the ad in the pulsing view, which showBlinkingAds picked with the
                    // shared AdsConfig.blinkAdsCountnew, then moves the counter on. With 3 ads,
                    // counter 2 opens ad 2 and the counter wraps to 0.
                    RequestUtils.selectRateUs(localActivity, UpdateUtils.homeAdsData
                            .getAdvDetailCircleAds().get(AdsConfig.blinkAdsCountnew).getAppLink());
                    AdsConfig.blinkAdsCountnew++;
                    if (AdsConfig.blinkAdsCountnew == UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                            .size()) {
                        AdsConfig.blinkAdsCountnew = 0;
                    }
                } catch (Exception e3) {
                    // A missing list or an out-of-range counter ends here, and the tap then has no
                    // effect.
                    e3.printStackTrace();
                }
            default:
                return;
        }
    }

    /**
     * Opens the saved images screen behind an interstitial ad. It tries AdMob first and StartApp
     * second, and opens the screen directly when offline.
     */
    private void creationClick(final boolean isForAdmob) {
        if (ConnectivityChangeReceiver.isConnected()) {
            if (isForAdmob) {
                AdsConfig.setAdmobInterstitial(new AdListener() {

                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyImages.class));
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // A load failure calls this method again with false, which takes the
                        // StartApp branch and recurses no further.
                        creationClick(false);
                    }
                });
            } else {
                AdsConfig.setStartAppInterstitialAds(localActivity, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {

                    public void adDisplayed(Ad ad) {

                    }

                    public void adHidden(Ad ad) {
                        // The hidden and not-displayed callbacks both open the screen, so the user
                        // gets there whether or not the ad shows.
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyImages.class));
                    }

                    public void adNotDisplayed(Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyImages.class));
                    }

                    public void adClicked(Ad ad) {
                    }
                });
            }
        } else {
            startActivity(new Intent(this, MyImages.class));
        }
    }

    /**
     * Walks the view tree, detaching background drawables and emptying each ViewGroup. Errors on
     * one child are caught so the other children are still visited.
     */
    private void unbindDrawables(View view) {
        // Clearing the callback breaks the drawable's reference back to its view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        try {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                try {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                } catch (Resources.NotFoundException e4) {
                    e4.printStackTrace();
                } catch (NullPointerException e5) {
                    e5.printStackTrace();
                } catch (StackOverflowError e6) {
                    e6.printStackTrace();
                }
            }
            ((ViewGroup) view).removeAllViews();
        } catch (OutOfMemoryError e8) {
            e8.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e9) {
            e9.printStackTrace();
        } catch (ActivityNotFoundException e10) {
            e10.printStackTrace();
        } catch (Resources.NotFoundException e11) {
            e11.printStackTrace();
        } catch (NullPointerException e12) {
            e12.printStackTrace();
        } catch (StackOverflowError e13) {
            e13.printStackTrace();
        }
    }

    /**
     * Frees the root layout's drawables as the activity is torn down. Failures are ignored so that
     * super.onDestroy still runs.
     */
    protected void onDestroy() {
        try {
            unbindDrawables(findViewById(R.id.RelativeLayout1));
            System.gc();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Advances the shared counter and loads that ad's icon into the pulsing view. The >= test also
     * resets a counter left past the end of a shorter refreshed list. With 3 ads, counter 1
     * becomes 2 and shows ad 2, and counter 2 wraps to 0. Both callers first check that the circle
     * ads list is non-empty.
     */
    private void showBlinkingAds() {
        AdsConfig.blinkAdsCountnew++;
        if (AdsConfig.blinkAdsCountnew >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCountnew = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        String imageUrl = "http://ads.example/" + UpdateUtils.homeAdsData
                .getAdvDetailCircleAds()
                .get(AdsConfig.blinkAdsCountnew)
                .getAppIcon();
        Glide.with(localActivity).load(imageUrl).into(imgAd);
    }

    /**
     * Each resume shows the next pulsing ad and restarts the promo rotation if it is stopped and
     * the data has ads. It also shows the update dialog while an update is flagged and
     * VersionData.isShownUpdateDialog is still false.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (UpdateUtils.homeAdsData != null
                    && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                    && UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                    .size() != 0) {
                showBlinkingAds();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            if (UpdateUtils.homeAdsData != null && !isSwitchImageThreadRunning
                    && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                    && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                // Removing the runnable and every other pending message first means no earlier
                // chain is left queued beside the new one.
                switchImageHandler.removeCallbacks(switchImageRunnable);
                switchImageHandler.removeCallbacksAndMessages(null);
                isSwitchImageThreadRunning = true;
                // The first switch waits 4000 ms, so the icon set in onCreate stays on screen for
                // one full interval.
                switchImageHandler.postDelayed(switchImageRunnable, 4000);
            }
        } catch (Exception e1) {
        }

        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }
    }

    /**
     * Stops the rotation when it was started, even if refreshed data since holds no circle ads.
     */
    protected void onPause() {
        super.onPause();
        if (isSwitchImageThreadRunning) {
            switchImageHandler.removeCallbacks(switchImageRunnable);
            switchImageHandler.removeCallbacksAndMessages(null);
            isSwitchImageThreadRunning = false;
        }
    }

    /**
     * Runs on every start. It refreshes ad data from the server or the cached file, checks for an
     * app update and adds a banner.
     */
    public void onStart() {
        super.onStart();
        //retrofit call to get ads data from server
        if (ConnectivityChangeReceiver.isConnected()) {
            final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> call = apiService.getHomeAdsData(getPackageName());
            // The update check runs alongside the ads request, with showUpdateDialog passed in as
            // its callback.
            UpdateUtils.checkForUpdate(getPackageName(), this::showUpdateDialog);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            // The body is read into a string once, since the same text is both
                            // parsed and written to the cache file.
                            String data = response.body().string();
                            UpdateUtils.homeAdsData = new Gson().fromJson(data, HomeAdsData.class);
                            if (UpdateUtils.homeAdsData != null) {
                                arrangeHomeAdsData();
                                // AdsConfig.isfirsttime is a shared one-shot flag. Only the first
                                // successful response starts the pulsing ad and the rotation
                                // itself, which covers a first launch where onResume ran before
                                // any data existed. Later loads leave that to onResume.
                                if (AdsConfig.isfirsttime) {
                                    AdsConfig.isfirsttime = false;
                                    if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                                            && UpdateUtils.homeAdsData
                                            .getAdvDetailCircleAds().size() != 0) {
                                        showBlinkingAds();
                                    } else {
                                        llAdView.setVisibility(View.GONE);
                                    }
                                    if (!isSwitchImageThreadRunning
                                            && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                                            && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                                        switchImageHandler.removeCallbacks(switchImageRunnable);
                                        switchImageHandler.removeCallbacksAndMessages(null);
                                        isSwitchImageThreadRunning = true;
                                        switchImageHandler.postDelayed(switchImageRunnable, 4000);
                                    }
                                }
                                // Only data that parsed to a non-null object reaches this save, so
                                // the cache holds the last usable payload.
                                FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(MainActivity.this), data);
                            } else {
                                // Parsed data that comes back null falls back to the cached copy,
                                // as do a null body, a thrown exception and onFailure.
                                checkAdsInLocal();
                            }
                        } else {
                            checkAdsInLocal();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        checkAdsInLocal();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception e) {

                    }
                    checkAdsInLocal();
                }
            });
        } else {
            checkAdsInLocal();
        }

        try {
            // The banner is set up again on each start because onStop removes all of adView's
            // children.
            adView = findViewById(R.id.adView);

            if (ConnectivityChangeReceiver.isConnected()) {
                // The banner chain starts with the Facebook banner.
                loadBannerAd(true, false);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds one banner to adView. The flags (true, false) pick the Facebook banner, (false, true)
     * AdMob and (false, false) StartApp. A load error on Facebook or AdMob calls this method again
     * with the flags for the next provider, and StartApp ends the chain. A thrown exception hides
     * the container.
     */
    private void loadBannerAd(boolean isForFb, boolean isForAdmob) {
        try {
            if (isForFb)
                adView.addView(AdsConfig.setFbBanner(localActivity,
                        new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        loadBannerAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                }));
            else if (isForAdmob)
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(false, false);
                    }
                }));
            else
                adView.addView(AdsConfig.setStartAppBanner(this));
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the banner views so the next onStart adds a fresh one instead of stacking another.
     * Errors are ignored.
     */
    public void onStop() {
        super.onStop();
        try {
            adView.removeAllViews();
        } catch (Exception e) {
        }
    }

    // Loads the home ads data cached on storage by onStart
    private void checkAdsInLocal() {
        BufferedReader buffreader = null;
        try {
            // A missing cache file, as before any successful download, throws
            // FileNotFoundException and leaves homeAdsData as it was.
            buffreader = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(MainActivity.this)));
            String line = null;
            StringBuilder text = new StringBuilder();
            try {
                line = buffreader.readLine();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Lines are joined back with newlines, which JSON parsing treats as whitespace.
            while (line != null) {
                text.append(line);
                text.append("\n");
                try {
                    line = buffreader.readLine();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            // Gson returns null for empty input, so the check below skips arranging data from an
            // empty file.
            UpdateUtils.homeAdsData = new Gson().fromJson(text.toString(),
                    HomeAdsData.class);
            if (UpdateUtils.homeAdsData != null) {
                arrangeHomeAdsData();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the full-screen ad list into UpdateUtils.fullAdData only when it is non-empty, so a
     * missing or empty list keeps the previous one. onBackPressed reads that field to choose
     * between the exit dialog and closing.
     */
    private void arrangeHomeAdsData() {
        if (UpdateUtils.homeAdsData.getFullAdsSubList() != null
                && UpdateUtils.homeAdsData.getFullAdsSubList().size() != 0) {
            UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        }
    }

    /**
     * Builds the update prompt and shows it through runOnUiThread. That call runs at once on the
     * UI thread and posts otherwise, so this works both from onResume and as the update check's
     * callback.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Version " + AdsConfig.versioncode + " Available");
        builder.setMessage(getResources().getString(R.string.getUpdateData));
        builder.setPositiveButton("Update", (dialogInterface, which) -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // Update opens this app's own package through RequestUtils.selectRateUs, the same
            // helper used for ad links.
            RequestUtils.selectRateUs(localActivity, getPackageName());
        });
        builder.setNegativeButton("No Thanks", (dialogInterface, which) -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });

        try {
            alertDialog = builder.create();
            runOnUiThread(() -> {
                if (alertDialog != null) {
                    alertDialog.show();
                    // Setting this flag keeps onResume from showing the dialog again.
                    VersionData.isShownUpdateDialog = true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When online with a loaded full-screen ad list, back shows the exit dialog. Otherwise it
     * finishes every activity in the task (finishAffinity needs API 16) and ends the process.
     */
    @Override
    public void onBackPressed() {
        if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.fullAdData != null) {
            new ExitAppDialog(this).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
            System.exit(0);
        }
    }

}
