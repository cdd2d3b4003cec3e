/*
 * Drives MainActivity, the home screen, through Robolectric against the local AdsServer, checking
 * its buttons, banners, promo ads, cache, exit dialog and update prompt. Server answers arrive on
 * real threads, so runMainLoopUntil mixes real sleeps with main-loop steps; all other time passes
 * only through runMainLoop. Started activities are read from Robolectric's queue, and each read
 * removes that intent, which is why launch discards the permission request first.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

public class HomeScreenTest extends AppTestCase {

    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.velraro.themagicapp.clonecamerafree.splitcam";

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runMainLoop(100);
        // The permission request shows up as a started activity and is dropped here, so that later
        // reads see the intent the test itself causes.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        return activity;
    }

    /** Runs the main loop until the condition holds, or for 3 s, while the ads server answers. */
    private static void runMainLoopUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each a 10 ms sleep plus 15 ms of main loop: about 3 s of wall time and
        // 4.5 s of looper time.
        for (int wait = 0; wait < 300 && !condition.getAsBoolean(); wait++) {
            // The sleep gives the HTTP call on its background thread time to finish, and the
            // looper step then delivers its callback.
            Thread.sleep(10);
            runMainLoop(15);
        }
    }

    /** Launches the home screen and waits for the ads server's answer. */
    private MainActivity launchWithAds() throws InterruptedException {
        MainActivity activity = launch();
        // newProcess resets homeAdsData to null, so this waits for this launch's answer rather
        // than an earlier one.
        runMainLoopUntil(() -> UpdateUtils.homeAdsData != null);
        return activity;
    }

    /** Launches the home screen and waits for the update prompt, which the server's version 3 brings. */
    private AlertDialog launchUntilUpdatePrompt() throws InterruptedException {
        launchWithAds();
        // The version check is a separate request, so its prompt can arrive after the ads.
        runMainLoopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("New Version 3 Available", shadowOf(prompt).getTitle().toString());
        return prompt;
    }

    private static String startedPage() {
        // Returns the data of the next started intent, which for a store intent is the page link.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    private static String startedClass(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensFullScreenAsksPermissionsAndZoomsTheAdFrame() {
        MainActivity activity = launch();
        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out rather than
        // compared directly.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.start, R.id.myfiles, R.id.rate, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // assertArrayEquals compares position by position, so the permissions must be requested in
        // this order.
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        View adFrame = activity.findViewById(R.id.llAdView);
        // The frame alternates between two Animation objects: after 700 ms the zoom-in has given
        // way to another animation, and after 700 ms more the same zoom-in instance is back.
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
        // With the camera feature switched off, start shows the rear camera notice and starts
        // nothing.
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
        activity.findViewById(R.id.myfiles).performClick();
        assertEquals(MyImages.class.getName(), startedClass(activity));
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsItsLink() {
        MainActivity activity = launch();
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
        // All three banners are added at launch, in this order: Facebook, then AdMob, then
        // StartApp.
        assertEquals(3, adView.getChildCount());
        assertTrue(adView.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(adView.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        assertTrue(adView.getChildAt(2) instanceof Banner);
    }

    @Test
    public void promoShowsTheServersAdsSwitchesEveryFourSecondsAndCachesThem() throws Exception {
        MainActivity activity = launchWithAds();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());
        // 4 s moves the promo from the stub's first circle ad to its second.
        runMainLoop(4000);
        TextView promo = activity.findViewById(R.id.promo_button_text);
        assertEquals("Photo Blur", promo.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
        // The cache file now holds the server's answer, checked here by one ad name from it.
        assertTrue(new String(Files.readAllBytes(FileUtil.getHomeAdFile(activity).toPath()))
                .contains("Mirror Cam"));

        // A second launch starts the promo at the first ad again.
        MainActivity again = launch();
        assertEquals("Collage Maker",
                ((TextView) again.findViewById(R.id.promo_button_text)).getText().toString());
    }

    @Test
    public void fewerAdsOnTheNextStartKeepThePromoSwitchingAndItsTapInRange() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        runMainLoopUntil(() -> UpdateUtils.homeAdsData != null);
        // 8 s is two switches, which reaches the third ad, at index 2.
        runMainLoop(8000);
        TextView promo = home.get().findViewById(R.id.promo_button_text);
        assertEquals("Mirror Cam", promo.getText().toString());

        // The new answer has a single circle ad and no full ads, so the earlier index 2 is out of
        // range for it.
        Files.write(ADS_DATA.toPath(), ("{\"com.velraro.themagicapp.clonecamerafree.splitcam\": {\"advDetailCircleAds\": "
                + "[{\"appName\": \"Photo Blur\", \"appLink\": \"com.example.photoblur\"}]}}").getBytes());
        // Stopping and restarting the same activity makes it fetch the ads again without a new
        // launch.
        home.pause().stop().restart().start().resume();
        runMainLoopUntil(() -> UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 1);
        // With only one ad, the tap must use index 0, the only ad there is.
        home.get().findViewById(R.id.llPromo).performClick();
        assertEquals("market://details?id=com.example.photoblur", startedPage());
        runMainLoop(4000);
        // The switching wraps around within the single ad instead of running past it.
        assertEquals("Photo Blur", promo.getText().toString());
    }

    @Test
    public void offlineTheCachedAdsAreShown() throws Exception {
        launchWithAds();
        // Calling newProcess mid-test clears the static state, so the next launch has only the
        // cache file that the first launch wrote.
        newProcess();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityChangeReceiver.isConnected return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = launch();
        // After 4 s, offline, the promo shows the cached list's second ad, just as it does online.
        runMainLoop(4000);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_ads).getVisibility());
        assertEquals("Photo Blur",
                ((TextView) offline.findViewById(R.id.promo_button_text)).getText().toString());
    }

    @Test
    public void tapsOnThePromoAndTheBlinkingAdOpenTheirStorePages() throws Exception {
        MainActivity activity = launchWithAds();
        activity.findViewById(R.id.llPromo).performClick();
        assertEquals("market://details?id=com.example.collagemaker", startedPage());
        // At the same moment, the blinking ad shows a different circle ad from the promo.
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.photoblur", startedPage());
    }

    @Test
    public void backWithFullAdsOffersThemThenExitsOrStays() throws Exception {
        MainActivity activity = launchWithAds();
        activity.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog instanceof ExitAppDialog && exitDialog.isShowing());
        LinearLayout ads = exitDialog.findViewById(R.id.exitAds);
        // The stub has two full ads, and each becomes one row.
        assertEquals(2, ads.getChildCount());
        assertEquals("Sketch Effects",
                ((TextView) ads.getChildAt(0).findViewById(R.id.exitAdName)).getText().toString());
        // The second row opens its own app's page, not the first row's.
        ads.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.framestudio", startedPage());

        // Stay only dismisses the dialog: the activity keeps running, and a second back press
        // builds a fresh dialog.
        exitDialog.findViewById(R.id.stay).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Exit calls finishAffinity, which marks the activity as finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerVersionPromptsOnceAndUpdateOpensTheStorePage() throws Exception {
        AlertDialog prompt = launchUntilUpdatePrompt();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog posts its dismissal, so the loop must run briefly before the check.
        runMainLoop(30);
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=com.velraro.themagicapp.clonecamerafree.splitcam",
                startedPage());

        // Another launch in the same process: isShownUpdateDialog is now set, so no new prompt
        // appears and the latest dialog is still the first one.
        launchWithAds();
        runMainLoop(500);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noThanksClosesTheUpdatePrompt() throws Exception {
        AlertDialog prompt = launchUntilUpdatePrompt();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runMainLoop(30);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void theCurrentVersionPromptsNothing() throws Exception {
        // Lowers the stub's version to 2, this build's own code, so there is nothing newer to
        // offer.
        Files.write(ADS_DATA.toPath(), new String(Files.readAllBytes(ADS_DATA.toPath()))
                .replace("\"versionCode\": 3", "\"versionCode\": 2").getBytes());
        launchWithAds();
        runMainLoop(500);
        // The extra 500 ms gives a late version answer time to arrive before checking that no
        // prompt appeared.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
