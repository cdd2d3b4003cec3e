/*
 * Two lists of AdvDetail from the server, either of which is null when the JSON omits it, as in a
 * test answer that has only circle ads.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model;

import java.util.List;

/**
 * The ads server's answer for one package, read by Gson.
 */
public class HomeAdsData {

    private List<AdvDetail> advDetailCircleAds;
    private List<AdvDetail> fullAdsSubList;

    public List<AdvDetail> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public List<AdvDetail> getFullAdsSubList() {
        return fullAdsSubList;
    }
}
