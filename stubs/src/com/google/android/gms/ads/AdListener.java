// Stand-in for the AdMob SDK (ad services are not rebuilt): the listener that its ads report to.
package com.google.android.gms.ads;

/**
 * Only three callbacks here; the SDK's AdListener also has onAdOpened and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
