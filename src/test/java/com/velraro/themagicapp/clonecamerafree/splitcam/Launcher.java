/*
 * Runs the app as a device would, with a local ads server in place of the real one. The server
 * comes up first and its URL goes into the ads.server.url system property, so the app's requests
 * are served from the data file. Whatever activity the package's launch intent names is then built
 * under Robolectric. Real sleeps and main-looper time are advanced together, so that the server's
 * replies and the work posted on the main thread both get to run. Last, the window views the
 * window manager holds are painted, bottom first, into one bitmap.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import adsserver.AdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start command. It starts the ads server's stand-in on this machine and points
 * the app at it, then plays Android's part in Robolectric, the app's host here: starts the launcher
 * activity that the manifest names, runs its main loop for a few seconds of real time, and writes what
 * the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        AdsServer adsServer = new AdsServer(new File("stubs/ads-data.json"), 0);
        // Set before the activity is built, so the requests the app makes while starting already
        // go to the local server.
        System.setProperty("ads.server.url", adsServer.getUrl());
        // With the choreographer paused, frame callbacks wait for the main looper's clock, so
        // layout and drawing follow the idleFor steps below and do not run at once.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
        // then getComponent on the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate and resume, then makes the window visible, so the
        // decor view has a size to measure below.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // 200 ticks of 25 ms give about five seconds. The sleep lets the server thread answer in
        // real time, and idleFor then runs whatever reached the main looper up to the advanced
        // clock.
        for (int tick = 0; tick < 200; tick++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Every window that shows, bottom first (the activity's, then any dialog), placed and dimmed
        // behind as the window manager does
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount runs from 0 to 1. For example, 0.6 becomes alpha 153, and that black
                // is drawn over the windows already painted, which dims them under this one.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            // Places the window's own size inside the screen as its gravity says. For example, a
            // 200 by 100 dialog with CENTER gravity on a 480 by 800 screen gets left 140 and top
            // 350.
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, shot.getWidth(), shot.getHeight()), frame);
            // save and restore undo the translate, so each window is placed from the screen's
            // origin and not from the previous window's corner.
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        adsServer.stop();
    }
}
