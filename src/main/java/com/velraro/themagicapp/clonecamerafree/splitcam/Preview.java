/*
 * The camera's lifetime follows the SurfaceHolder callbacks: it opens in surfaceCreated, previews
 * from surfaceChanged, and is stopped and released in surfaceDestroyed.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The live camera preview of MyActivity. It opens the camera when its surface is created, previews on
 * that surface turned to portrait, and releases the camera when the surface goes.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    // Null while the surface is gone or the camera could not be opened
    Camera camera;

    public Preview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opening or setting up can throw, for example when the camera is busy. The catch
            // prints the error and no preview starts.
            camera = Camera.open();
            // Turns the sensor's landscape image to portrait on screen only; captured pictures are
            // not rotated by this setting.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // The preview starts here rather than in surfaceCreated because the surface has its
            // size only now. This callback can run more than once per surface.
            camera.startPreview();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that a later surfaceChanged, arriving without a new surfaceCreated, skips
            // the released camera.
            camera = null;
        }
    }
}
