/*
 * Holds the app-wide ad flags and builds the banners and interstitials that screens ask for. Each
 * interstitial helper registers its own listener that shows the ad as soon as it loads, and passes
 * only the ending events (closed, failed) on to the caller's listener. The banner helpers return a
 * view that is not yet attached but has already started loading, so the caller must add it to a
 * layout before it can appear. The static flags are process-wide state that other screens read and
 * set, and the tests reset them to these starting values before each case.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.adsconfig;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.velraro.themagicapp.clonecamerafree.splitcam.BuildConfig;
import com.velraro.themagicapp.clonecamerafree.splitcam.MyApplication;

public class AdsConfig {

    // Index of the circle ad that the blinking ad frame shows
    public static int blinkAdsCountnew = 0;
    // Until the first ads fetch of the process
    public static boolean isfirsttime = true;
    // Until the first Done on the camera screen
    public static boolean isfirsttime2 = true;
    /**
     * Set by UpdateUtils.checkForUpdate when the server reports a version code above this build's.
     */
    public static boolean isUpdateAvailable = false;
    // The newer version that the update dialog names
    public static int versioncode;

    // Loads an AdMob interstitial and shows it once loaded; the listener hears how it ends
    public static void setAdmobInterstitial(final AdListener adListener) {
        // Built on the application context, so MyApplication.onCreate must already have run,
        // because getInstance returns null before then.
        final InterstitialAd interstitialAd = new InterstitialAd(MyApplication.getInstance());
        interstitialAd.setAdUnitId(BuildConfig.adMob_INTERSTITIAL_KEY);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so the caller never holds the ad and cannot
                // show it later.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                adListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure reaches the caller only here; the caller never hears onAdLoaded,
                // because this listener handles that event itself.
                adListener.onAdFailedToLoad(errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Loads a StartApp interstitial and shows it once loaded; the listener hears how it ends
    public static void setStartAppInterstitialAds(Activity activity, StartAppAd.AdMode adMode,
                                                  final AdDisplayListener adDisplayListener) {
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(adMode, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(adDisplayListener);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // adNotDisplayed covers both a failed load and an ad that was not shown, so
                // callers handle one callback for "no ad".
                adDisplayListener.adNotDisplayed(ad);
            }
        });
    }

    public static View setFbBanner(Activity activity, com.facebook.ads.AdListener adListener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, BuildConfig.fB_BANNER_KEY,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(adListener);
        // loadAd starts the request at once, but nothing shows until the caller adds the returned
        // view to a layout.
        adView.loadAd();
        return adView;
    }

    public static View setAdmobBanner(Activity activity, AdListener adListener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BuildConfig.adMob_BANNER_KEY);
        adView.setAdListener(adListener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public static View setStartAppBanner(Activity activity) {
        // Unlike the other two banners, this one gets no key or listener here and is returned as
        // created.
        return new Banner(activity);
    }
}
