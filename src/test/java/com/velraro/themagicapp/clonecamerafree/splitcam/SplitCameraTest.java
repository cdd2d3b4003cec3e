/*
 * Checks MyActivity, the two-picture split screen, under Robolectric. Each test opens the camera
 * by building the activity and calling its preview's surface callbacks by hand, since no real
 * surface exists. The two slots are then filled, either by handing the JPEG callback a one-colour
 * picture or by answering a gallery pick with a one-colour image stored in the media store. The
 * first picture is red and the second blue, so one pixel on each side of the split shows which
 * picture is drawn there. Done is judged by the MaskActivity intent it starts and the merged file
 * that intent names.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

public class SplitCameraTest extends AppTestCase {

    /**
     * Every call builds a new activity with its own preview and count, so a test that opens the
     * camera twice works on two separate screens.
     */
    private MyActivity openCamera() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        SurfaceHolder holder = activity.preview.getHolder();
        // The preview is told of a 320 by 470 surface, the size it gets in place of a display's.
        activity.preview.surfaceCreated(holder);
        activity.preview.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        runMainLoop(30);
        return activity;
    }

    /** The camera's answer to Capture: a picture of one colour (Robolectric's camera hands none). */
    private static void takePicture(MyActivity activity, int color) {
        // Calls the activity's JPEG callback directly with the preview's camera, as a device would
        // once a capture ends.
        activity.jpegCallback.onPictureTaken(jpeg(color), activity.preview.camera);
    }

    private static void assertRed(int pixel) {
        // The bounds are loose because JPEG compression and scaling shift colours a little. The
        // pixel's hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    private static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void previewsTakesTwoPicturesAndRefusesAThird() {
        MyActivity activity = openCamera();
        assertTrue(shadowOf(activity.preview.camera).isPreviewing());
        takePicture(activity, Color.RED);
        takePicture(activity, Color.BLUE);
        // count holds the pictures accepted so far.
        assertEquals(2, activity.count);
        // The second picture is kept scaled to the screen size the activity recorded, not to the
        // 320 by 470 surface.
        assertEquals(activity.screenwidth, activity.capturedbitmapsecond.getWidth());
        assertEquals(activity.screenheight, activity.capturedbitmapsecond.getHeight());

        takePicture(activity, Color.GREEN);
        // A third picture is refused with a toast, and count stays at 2.
        assertEquals("Max Two Pictures", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.count);

        MyActivity again = openCamera();
        takePicture(again, Color.RED);
        again.findViewById(R.id.capture).performClick(); // Robolectric's camera hands no picture
        assertEquals(1, again.count);
        again.findViewById(R.id.done).performClick();
        runMainLoop(30);
        // The latest toast before this was Max Two Pictures, so this one shows that Done with one
        // picture answers as it does with none.
        assertEquals("Take Pictures First !", ShadowToast.getTextOfLatestToast());

        activity.preview.surfaceDestroyed(activity.preview.getHolder());
        // Destroying the surface leaves preview.camera null.
        assertNull(activity.preview.camera);
    }

    /**
     * A down and an up at the same x, with no move between them, at row 200. The check that
     * follows expects x 100 to give cropwidth 100, so it relies on progress matching the bar's
     * pixels one to one.
     */
    private static void dragSplitTo(SeekBar seekBar, int x) {
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 200, 0));
    }

    /** What the bar draws: the first picture (red) left of x, the second (blue) right of it. */
    private static void assertSplitShownAt(SeekBar seekBar, int x) {
        Bitmap shown = Bitmap.createBitmap(seekBar.getWidth(), seekBar.getHeight(), Bitmap.Config.ARGB_8888);
        seekBar.draw(new Canvas(shown));
        // Ten pixels either side keeps the checks off the split line, where the two pictures meet.
        assertRed(shown.getPixel(x - 10, 200));
        assertBlue(shown.getPixel(x + 10, 200));
    }

    @Test
    public void draggingTheSplitShowsTheFirstPictureLeftOfItAndTheSecondRightOfIt() {
        MyActivity activity = openCamera();
        takePicture(activity, Color.RED);
        takePicture(activity, Color.BLUE);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        dragSplitTo(seekBar, 100);
        assertEquals(100, activity.cropwidth);
        assertSplitShownAt(seekBar, 100);
    }

    @Test
    public void aGalleryPickAfterADragKeepsTheSplitWhereItWasDragged() throws Exception {
        MyActivity activity = openCamera();
        takePicture(activity, Color.RED);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        dragSplitTo(seekBar, 100);
        pickPicture(activity, Color.BLUE, "second.jpg");
        // The pick must leave the bar on the dragged cropwidth and not move it back to the start.
        assertEquals(activity.cropwidth, seekBar.getProgress());
        assertSplitShownAt(seekBar, 100);
    }

    @Test
    public void doneMergesAtTheSplitOnlyOnceBothPicturesAreTaken() {
        MyActivity activity = openCamera();
        activity.findViewById(R.id.done).performClick();
        // With no picture yet, Done shows a toast.
        assertEquals("Take Pictures First !", ShadowToast.getTextOfLatestToast());
        takePicture(activity, Color.RED);
        activity.findViewById(R.id.done).performClick();
        // With one picture, Done starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        takePicture(activity, Color.BLUE);
        activity.findViewById(R.id.done).performClick();
        runMainLoop(30); // the interstitials of the first Done: AdMob, then StartApp, neither fills
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskActivity.class.getName(), next.getComponent().getClassName());
        // The merged picture reaches MaskActivity as a file path in the bitmappath extra, not as
        // the bitmap itself.
        Bitmap merged = BitmapFactory.decodeFile(next.getStringExtra("bitmappath"));
        // The merged picture is 50 pixels narrower and 30 shorter than the screen.
        assertEquals(activity.screenwidth - 50, merged.getWidth());
        assertEquals(activity.screenheight - 30, merged.getHeight());
        // With no drag, the split is expected at half the screen less 30. For example, a 320-wide
        // screen gives a 270-wide merge split at 130, checked 40 pixels to either side.
        int splitInMerged = activity.screenwidth / 2 - 30;
        assertRed(merged.getPixel(splitInMerged - 40, 200));
        assertBlue(merged.getPixel(splitInMerged + 40, 200));
    }

    /** A tap on Gallery; the picker answers with a picture of one colour from the media store. */
    private static void pickPicture(MyActivity activity, int color, String name) throws Exception {
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Gallery must start ACTION_PICK on external images with request code 0, since the result
        // below is matched by that code.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(0, pick.requestCode);

        // A media store row with real JPEG bytes lets the activity read the picked picture through
        // the content resolver, as it would on a device.
        ContentValues inMediaStore = new ContentValues();
        inMediaStore.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        inMediaStore.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                inMediaStore);
        try (OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
            out.write(jpeg(color));
        }
        // Hands the answer back for the pick intent with RESULT_OK and the new row's URI, so the
        // activity gets it as the result of its pick.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void galleryPicksFillBothSlotsAndDoneMergesThem() throws Exception {
        MyActivity activity = openCamera();
        // Picks fill the slots in order, as captures do, so red becomes the first picture and blue
        // the second.
        pickPicture(activity, Color.RED, "first.jpg");
        pickPicture(activity, Color.BLUE, "second.jpg");
        activity.findViewById(R.id.done).performClick();
        runMainLoop(30);
        Intent next = shadowOf(activity).getNextStartedActivity();
        Bitmap merged = BitmapFactory.decodeFile(next.getStringExtra("bitmappath"));
        int splitInMerged = activity.screenwidth / 2 - 30;
        assertRed(merged.getPixel(splitInMerged - 40, 200));
        assertBlue(merged.getPixel(splitInMerged + 40, 200));
    }

    @Test
    public void aPickThatGivesNoPictureLeavesTheSlotOpen() {
        MyActivity activity = openCamera();
        activity.findViewById(R.id.gallery).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.such.provider/1")));
        assertEquals(0, activity.count);
        assertEquals("Sorry Failed to load Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneOnStorageThatCannotBeWrittenStaysWithTheToast() throws Exception {
        // Puts an ordinary file named TwinPictemp in external storage, so nothing can be made
        // under that name and the save behind Done fails. createNewFile gives true only because
        // the storage starts empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TwinPictemp").createNewFile());
        MyActivity activity = openCamera();
        takePicture(activity, Color.RED);
        takePicture(activity, Color.BLUE);
        activity.findViewById(R.id.done).performClick();
        runMainLoop(30);
        // A failed save starts no MaskActivity and shows its own toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry Failed to save Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDeletesTheTemporaryPicturesAndLeaves() {
        MyActivity activity = openCamera();
        // SaveImage writes the bitmap and leaves its path in shareImageFileName.
        activity.SaveImage("merged", 100, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        File temporary = new File(activity.shareImageFileName);
        assertTrue(temporary.exists());
        activity.onBackPressed();
        // Back removes the whole folder holding the file, not just the file, and then finishes the
        // activity.
        assertFalse(temporary.getParentFile().exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void maskScreenShowsTheMergedPictureAndSaveKeepsItForMyFiles() {
        MyActivity camera = openCamera();
        camera.SaveImage("merged", 100, BitmapFactory.decodeByteArray(jpeg(Color.RED), 0, jpeg(Color.RED).length));
        // MaskActivity is given the saved path in the same bitmappath extra that Done sets.
        MaskActivity mask = Robolectric.buildActivity(MaskActivity.class,
                new Intent().putExtra("bitmappath", camera.shareImageFileName)).setup().get();
        ImageView shown = mask.findViewById(R.id.maskimage);
        assertEquals(640, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // MyImages is built before and after Save. It first shows the empty view, then one grid
        // item with the empty view gone, so one Save adds exactly one picture to the list.
        MyImages before = Robolectric.setupActivity(MyImages.class);
        assertEquals(View.VISIBLE, before.findViewById(R.id.empty).getVisibility());
        mask.findViewById(R.id.save).performClick();
        MyImages after = Robolectric.setupActivity(MyImages.class);
        assertEquals(1, ((GridView) after.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals(View.GONE, after.findViewById(R.id.empty).getVisibility());
        // Save also leaves a TwinPic directory in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TwinPic").isDirectory());
    }
}
