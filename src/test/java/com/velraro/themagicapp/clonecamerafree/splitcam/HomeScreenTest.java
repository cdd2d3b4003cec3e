package com.velraro.themagicapp.clonecamerafree.splitcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeScreenTest extends AppTestCase {

    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.velraro.themagicapp.clonecamerafree.splitcam";

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runMainLoop(100);
        return activity;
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
}
