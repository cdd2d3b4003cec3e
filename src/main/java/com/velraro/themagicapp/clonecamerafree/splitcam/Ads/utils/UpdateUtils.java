/*
 * Holds the ads data that several screens share and runs the version check against the ads server.
 * checkForUpdate enqueues an asynchronous Retrofit call whose callback runs later on Android's
 * main thread and parses the raw body with Gson. A newer version is recorded in AdsConfig and
 * triggers the caller's dialog unless VersionData says the dialog has already been shown.
 * homeAdsData and fullAdData are only declared here; other screens fill and read them.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils;

import com.google.gson.Gson;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.adsconfig.AdsConfig;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.ApiClient;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.ApiInterface;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.AdvDetail;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.HomeAdsData;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.VersionData;
import com.velraro.themagicapp.clonecamerafree.splitcam.BuildConfig;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUtils {

    // The last home ads answer, from the server or its cache
    public static HomeAdsData homeAdsData;
    // The full ads that the exit dialog shows
    public static List<AdvDetail> fullAdData;

    /**
     * Asks the ads server for a package's latest version. One newer than this build is noted in
     * AdsConfig, and showUpdateDialog runs while the update dialog has not been shown.
     */
    public static void checkForUpdate(String packageName, final Runnable showUpdateDialog) {
        // A new ApiInterface proxy is made for each call, always backed by ApiClient's shared
        // Retrofit.
        ApiClient.getClient().create(ApiInterface.class).getVersionData(packageName)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // body() is null on a non-2xx answer, so string() throws and the catch
                            // below absorbs it. An empty body makes Gson return null, which the
                            // next check covers.
                            VersionData versionData = new Gson().fromJson(response.body().string(),
                                    VersionData.class);
                            // A server code of 3 against this build's lower code sets both flags;
                            // an equal code, as theCurrentVersionPromptsNothing uses, changes
                            // nothing.
                            if (versionData != null && versionData.getVersionCode() > BuildConfig.VERSION_CODE) {
                                AdsConfig.isUpdateAvailable = true;
                                AdsConfig.versioncode = versionData.getVersionCode();
                                // The flag is only read here and is set by the caller's side.
                                // Until it is set, every check runs the Runnable again.
                                if (!VersionData.isShownUpdateDialog) {
                                    showUpdateDialog.run();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only printed: AdsConfig keeps its old values and no
                        // dialog runs.
                        t.printStackTrace();
                    }
                });
    }
}
