/*
 * Plain data holder that Gson fills from the server's JSON; it has no setters, and a field stays
 * null when the JSON leaves it out.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model;

/**
 * One promoted app. appIcon is a path on the ads' image host; appLink is the app's package name.
 */
public class AdvDetail {

    private String appName;
    private String appIcon;
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }
}
