package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils;

import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.AdvDetail;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.HomeAdsData;

import java.util.List;

public class UpdateUtils {

    // The last home ads answer, from the server or its cache
    public static HomeAdsData homeAdsData;
    // The full ads that the exit dialog shows
    public static List<AdvDetail> fullAdData;
}
