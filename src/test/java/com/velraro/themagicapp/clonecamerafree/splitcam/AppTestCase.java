/*
 * Base for Robolectric tests. It points the ads client at a local AdsServer before any test runs,
 * and it resets every static flag the app keeps between screens, so each test starts as a new
 * process would. ADS_DATA is the file that server serves, and tests rewrite it to change the
 * answer. The helpers advance the paused main looper in 15 ms steps and make solid-colour JPEG
 * bytes.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.adsconfig.AdsConfig;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.rest.model.VersionData;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils.UpdateUtils;

import adsserver.AdsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** The app's static state as a new process has it, and pictures as a camera gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    /** The ads server's stand-in on this machine, serving ADS_DATA, which each test starts anew. */
    static final File ADS_DATA;

    static {
        try {
            ADS_DATA = File.createTempFile("ads-data", ".json");
            ADS_DATA.deleteOnExit();
            // Must run before ApiClient.getClient first builds Retrofit, because the URL is read
            // only at that point; a static initializer runs when the class loads, ahead of any
            // test.
            System.setProperty("ads.server.url", new AdsServer(ADS_DATA, 0).getUrl());
        } catch (IOException e) {
            // Wraps the checked IOException, because a static initializer cannot throw checked
            // exceptions.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void newProcess() throws IOException {
        // The home screen's ad frame zooms for ever: frames come only as a test moves the clock on
        ShadowChoreographer.setPaused(true);
        // Restores the server's answer from the stub file, undoing any edits an earlier test made
        // to ADS_DATA.
        Files.copy(Paths.get("stubs/ads-data.json"), ADS_DATA.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // These values match the fields' declared defaults; static fields outlive a single test,
        // so without this reset one test's state would leak into the next.
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.blinkAdsCountnew = 0;
        AdsConfig.isfirsttime = true;
        AdsConfig.isfirsttime2 = true;
        AdsConfig.isUpdateAvailable = false;
        VersionData.isShownUpdateDialog = false;
    }

    /** Runs the main loop for a while, as the device's clock moves on. */
    static void runMainLoop(long millis) {
        // Steps in 15 ms increments so each paused frame gets its turn. For example, 100 ms runs
        // seven steps, at 0, 15, ..., 90, which moves the clock 105 ms.
        for (long frame = 0; frame < millis; frame += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    static byte[] jpeg(int color) {
        // A 640x480 picture filled with one colour and compressed at quality 95, the way a camera
        // delivers pictures.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
