/*
 * Declares the two GET requests to the ads server. Both pass the package name as the query
 * parameter and return the raw body, which callers parse with Gson themselves.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    // The circle ads and full ads that the server holds for a package, as HomeAdsData's JSON
    @GET("homeads")
    Call<ResponseBody> getHomeAdsData(@Query("package") String packageName);

    // The latest version of a package, as VersionData's JSON
    @GET("version")
    Call<ResponseBody> getVersionData(@Query("package") String packageName);
}
