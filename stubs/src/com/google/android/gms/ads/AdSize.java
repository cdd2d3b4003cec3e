// Stand-in for the AdMob SDK (ad services are not rebuilt): a banner's size.
package com.google.android.gms.ads;

/**
 * An enum here; the SDK's AdSize is a class with width and height.
 */
public enum AdSize {
    BANNER
}
