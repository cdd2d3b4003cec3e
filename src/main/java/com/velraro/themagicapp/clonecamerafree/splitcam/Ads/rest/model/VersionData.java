/*
 * The server's version answer, together with a process-wide flag that limits the update dialog to
 * a single showing.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model;

public class VersionData {

    // Set once the update dialog has been shown
    public static boolean isShownUpdateDialog = false;

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
