package com.velraro.themagicapp.clonecamerafree.splitcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.FileUtil;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.UpdateUtils;
import com.velraro.themagicapp.clonecamerafree.splitcam.exitdailog.ExitAppDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

public class HomeScreenTest extends AppTestCase {

    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.velraro.themagicapp.clonecamerafree.splitcam";

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runMainLoop(100);
        return activity;
    }

    /** Launches the home screen and waits for the ads server's answer. */
    private MainActivity launchWithAds() throws InterruptedException {
        MainActivity activity = launch();
        for (int wait = 0; wait < 300 && UpdateUtils.homeAdsData == null; wait++) {
            Thread.sleep(10);
            runMainLoop(15);
        }
        shadowOf(activity).getNextStartedActivity(); // the permission request
        return activity;
    }

    private static String startedPage(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static String startedClass(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensFullScreenAsksPermissionsAndZoomsTheAdFrame() {
        MainActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.start, R.id.myfiles, R.id.rate, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        View adFrame = activity.findViewById(R.id.llAdView);
        Animation zoomIn = adFrame.getAnimation();
        runMainLoop(700);
        Animation zoomOut = adFrame.getAnimation();
        assertNotSame(zoomIn, zoomOut);
        runMainLoop(700);
        assertSame(zoomIn, adFrame.getAnimation());
    }

    @Test
    public void startOpensTheCameraOnlyOnADeviceWithOne() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity(); // the permission request
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        activity.findViewById(R.id.start).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("This application requires rear camera"));

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity.findViewById(R.id.start).performClick();
        assertEquals(MyActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void myFilesOpensTheSavedPictures() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.myfiles).performClick();
        assertEquals(MyImages.class.getName(), startedClass(activity));
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsItsLink() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerFallsBackFromFacebookToAdmobToStartApp() {
        ViewGroup adView = launch().findViewById(R.id.adView);
        assertEquals(3, adView.getChildCount());
        assertTrue(adView.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(adView.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        assertTrue(adView.getChildAt(2) instanceof Banner);
    }

    @Test
    public void promoShowsTheServersAdsSwitchesEveryFourSecondsAndCachesThem() throws Exception {
        MainActivity activity = launchWithAds();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());
        runMainLoop(4000);
        TextView promo = activity.findViewById(R.id.promo_button_text);
        assertEquals("Photo Blur", promo.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
        assertTrue(new String(Files.readAllBytes(FileUtil.getHomeAdFile(activity).toPath()))
                .contains("Mirror Cam"));

        MainActivity again = launch();
        assertEquals("Collage Maker",
                ((TextView) again.findViewById(R.id.promo_button_text)).getText().toString());
    }

    @Test
    public void offlineTheCachedAdsAreShown() throws Exception {
        launchWithAds();
        newProcess();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = launch();
        runMainLoop(4000);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_ads).getVisibility());
        assertEquals("Photo Blur",
                ((TextView) offline.findViewById(R.id.promo_button_text)).getText().toString());
    }

    @Test
    public void tapsOnThePromoAndTheBlinkingAdOpenTheirStorePages() throws Exception {
        MainActivity activity = launchWithAds();
        activity.findViewById(R.id.llPromo).performClick();
        assertEquals("market://details?id=com.example.collagemaker", startedPage(activity));
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.photoblur", startedPage(activity));
    }

    @Test
    public void backWithFullAdsOffersThemThenExitsOrStays() throws Exception {
        MainActivity activity = launchWithAds();
        activity.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog instanceof ExitAppDialog && exitDialog.isShowing());
        LinearLayout ads = exitDialog.findViewById(R.id.exitAds);
        assertEquals(2, ads.getChildCount());
        assertEquals("Sketch Effects",
                ((TextView) ads.getChildAt(0).findViewById(R.id.exitAdName)).getText().toString());
        ads.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.framestudio", startedPage(activity));

        exitDialog.findViewById(R.id.stay).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
