/*
 * Builds the single Retrofit instance that every ApiInterface call goes through, and creates it
 * lazily on first use.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest;

import com.velraro.themagicapp.clonecamerafree.splitcam.BuildConfig;

import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * One Retrofit for the ads server. The system property "ads.server.url" points it at another
     * server, such as the stand-in on this machine; BuildConfig.SERVER_URL otherwise.
     */
    public static Retrofit getClient() {
        // The base URL is read only on this first call, so the system property must be set before
        // anything fetches; later changes to the property are ignored.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ads.server.url", BuildConfig.SERVER_URL))
                    .build();
        }
        return retrofit;
    }
}
