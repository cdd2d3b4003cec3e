// Stand-in for the AdMob SDK (ad services are not rebuilt): the request that a load sends.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    /** The answer of every load here: no ad was served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Reports no fill to the listener on the main thread, as the SDK reports a load's end. */
    static void reportNoFill(final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
        }
    }

    public static final class Builder {
        /**
         * No options here; the SDK's Builder offers addKeyword among others.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
