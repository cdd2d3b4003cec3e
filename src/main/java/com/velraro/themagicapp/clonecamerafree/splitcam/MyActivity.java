/*
 * Builds a two-shot split picture: a camera preview fills the frame, and a seek bar's progress
 * drawable shows the first picture, clipped from the left, over the second, marking where the two
 * will meet. Pictures come from jpegCallback or from the gallery through onActivityResult. Both
 * sources fill the same two slots in order, tracked by count and scaled to the screen size. The
 * seek bar's progress is copied into cropwidth when a drag ends and gives the split column that
 * mergeTwoBitmap uses. Once count reaches 2, the done button merges the pair, saves it as a JPEG
 * under TwinPictemp on external storage through SaveImage and starts MaskActivity with its path,
 * sometimes after an interstitial through doneClick; pressing back deletes that folder's files.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.adsconfig.AdsConfig;
import com.velraro.themagicapp.clonecamerafree.splitcam.Ads.receiver.ConnectivityChangeReceiver;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class MyActivity extends Activity {




    /**
     * Supplies the camera whose takePicture the capture button calls; jpegCallback restarts its
     * preview after the first shot.
     */
    Preview preview;
    FrameLayout frameLayoutpreview;
    Button done;
    Button capturebutton;

    /**
     * Slot one: mergeTwoBitmap draws it whole as the base, and the seek bar shows it as the top
     * layer, clipped to the left of the split.
     */
    Bitmap capturedbitmapfirst;
    /**
     * Slot two: fills the columns right of cropwidth in the merge and is the seek bar's bottom
     * layer.
     */
    Bitmap capturedbitmapsecond;
    /**
     * Number of filled slots, from 0 to 2. It is raised only after a picture and its drawables are
     * built, so a failed decode leaves the slot open. At 2, further shots only show a toast,
     * gallery picks are ignored and done starts the merge.
     */
    int count = 0;
    /**
     * forgroundimg is wrapped by clipDrawable and backgroundimg is the bottom layer; both start as
     * the trans drawable until their slot is filled.
     */
    Drawable forgroundimg, backgroundimg;

    /**
     * Rebuilt around each new first picture; slot-two updates reuse it, so the first picture stays
     * the top layer.
     */
    ClipDrawable clipDrawable;
    /**
     * Last merged result, kept so onDestroy can recycle it.
     */
    Bitmap cropedbitmap;
    /**
     * Split column in screen pixels, from 0 to screenwidth. It follows the seek bar only when a
     * drag ends, and every slot update writes it back to the bar; a 1080-pixel-wide screen starts
     * at 540.
     */
    int cropwidth = 0;

    // Display dimensions
    int screenheight, screenwidth;

    /**
     * Raw decoded gallery picture before scaling; onDestroy recycles it.
     */
    Bitmap selectedImage1;
    /**
     * Random UUID used as the saved file's base name, so each merge writes a new file.
     */
    String fieName1;
    Bitmap galleryBitmap;
    /**
     * Set by deleteFolder to choose between the per-file scan route and the media-mounted
     * broadcast.
     */
    int currentapiVersion;
    /**
     * Absolute path of the latest JPEG from SaveImage; it is passed to MaskActivity as the
     * bitmappath extra.
     */
    String shareImageFileName;
    SeekBar seekBar;
    File savedFile;


    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myactivity);
        // Display size in pixels; every picture is scaled to it, and the merge canvas matches it.
        Display display = getWindowManager().getDefaultDisplay();
        screenheight = display.getHeight();
        screenwidth = display.getWidth();
        cropwidth = screenwidth / 2;// initialize with half width of device

        //Done button to take the user to next editing activity
        done = findViewById(R.id.done);
        // Only count 2 leads on; with fewer pictures a toast is shown.
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (count == 0 || count == 1) {
                    Toast.makeText(getApplicationContext(), "Take Pictures First !", Toast.LENGTH_SHORT).show();

                } else if (count == 2) {
                    // The flag is read through the class, so it is static; it is cleared before
                    // doneClick, so later presses in the same process take the direct branch
                    // below.
                    if (AdsConfig.isfirsttime2) {
                        AdsConfig.isfirsttime2 = false;
                        doneClick(true);
                    } else {


                        // The same merge, save and hand-off as in doneClick's callbacks, without
                        // an ad. The first picture is the base and the second covers the columns
                        // right of cropwidth.
                        cropedbitmap = mergeTwoBitmap(capturedbitmapfirst, capturedbitmapsecond);
                        // Save the merged image and pass its path on to MaskActivity
                        fieName1 = UUID.randomUUID().toString();
                        // SaveImage has already shown its toast when it returns false.
                        if (!SaveImage(fieName1, 100, cropedbitmap)) {
                            return;
                        }
                        Intent intent = new Intent(MyActivity.this, MaskActivity.class);
                        // MaskActivity gets only the file path, not the bitmap.
                        intent.putExtra("bitmappath", shareImageFileName);
                        startActivity(intent);

                    }
                }
            }
        });


        // Preview is added as a child of the frame; its camera field is what the capture button
        // uses.
        preview = new Preview(this);
        frameLayoutpreview = findViewById(R.id.frame); //framelayout to contain all the previews
        frameLayoutpreview.addView(preview);


        // ForGroundimg and Backdroundimg is Drawable object to setup both left and right frame of seekbar
        forgroundimg = getResources().getDrawable(R.drawable.trans);
        backgroundimg = getResources().getDrawable(R.drawable.trans);
        // Setup ClipDrawable to clip the forgroundimg
        clipDrawable = new ClipDrawable(forgroundimg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // backgroundimg is the bottom layer and clipDrawable the top. The seek bar sets the clip
        // level to progress/max times 10000, so the top picture shows its left progress/max
        // fraction; progress 540 of 1080 gives level 5000, the left half.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundimg, clipDrawable});
        //Creating custom seekbar

        seekBar = findViewById(R.id.seekbar);

        // With max equal to the screen width, progress is a pixel column, the same unit as
        // cropwidth.
        seekBar.setMax(screenwidth);
        // Transparent thumb, so the split shows only as the clip edge.
        seekBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
        seekBar.setProgressDrawable(layers);
        // Matches cropwidth's starting value of half the width.
        seekBar.setProgress(screenwidth / 2);
        // Returning false leaves the touch to the seek bar itself, so dragging still moves the
        // split.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Seekbar Listener to store the split position from the current progress
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
            }

            public void onStartTrackingTouch(final SeekBar bar) {
            }

            public void onStopTrackingTouch(final SeekBar bar) {

                // cropwidth changes only when the finger lifts, so a merge uses the last released
                // position.
                cropwidth = bar.getProgress();
                // Logs the split relative to the right edge, a value from -screenwidth to 0.
                System.out.println("Progress bar"
                        + (cropwidth - screenwidth));
            }
        });

        // Capture button takes a picture and hands it to jpegCallback

        capturebutton = findViewById(R.id.capture);
        capturebutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {

                    // No shutter or raw callback is given; only the JPEG bytes reach jpegCallback,
                    // which fills the next slot.
                    preview.camera.takePicture(null, null, jpegCallback);

                } catch (Exception e) {
                    // Any exception from the call, including a null camera, ends here with a toast
                    // and leaves count unchanged.
                    Toast.makeText(getApplicationContext(), "Sorry Failed to capture Image", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Gallery button picks a picture instead, handed to onActivityResult
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Request code 0 is the code onActivityResult checks for.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
            }
        });


    }


    /**
     * Runs the merge, save and MaskActivity hand-off, waiting on an interstitial listener when
     * connected. With showAdmobAds true, the AdMob listener goes ahead when the ad closes and
     * falls back to doneClick(false) if loading fails. That StartApp path goes ahead when its ad
     * is hidden or not displayed. Offline, it goes ahead at once; each path stops if SaveImage
     * returns false.
     */
    private void doneClick(boolean showAdmobAds)
    {

        if (ConnectivityChangeReceiver.isConnected()) {
            if (showAdmobAds) {
                AdsConfig.setAdmobInterstitial(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        MyActivity.this.cropedbitmap = MyActivity.this.mergeTwoBitmap(MyActivity.this.capturedbitmapfirst, MyActivity.this.capturedbitmapsecond);
                        MyActivity.this.fieName1 = UUID.randomUUID().toString();
                        if (!MyActivity.this.SaveImage(MyActivity.this.fieName1, 100, MyActivity.this.cropedbitmap)) {
                            return;
                        }
                        Intent intent = new Intent(MyActivity.this, MaskActivity.class);
                        intent.putExtra("bitmappath", MyActivity.this.shareImageFileName);
                        MyActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Passes false, so the retry uses the StartApp interstitial and can't loop
                        // back to AdMob.
                        doneClick(false);

                    }
                });

            } else {
                AdsConfig.setStartAppInterstitialAds(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        MyActivity.this.cropedbitmap = MyActivity.this.mergeTwoBitmap(MyActivity.this.capturedbitmapfirst, MyActivity.this.capturedbitmapsecond);
                        MyActivity.this.fieName1 = UUID.randomUUID().toString();
                        if (!MyActivity.this.SaveImage(MyActivity.this.fieName1, 100, MyActivity.this.cropedbitmap)) {
                            return;
                        }
                        Intent intent = new Intent(MyActivity.this, MaskActivity.class);
                        intent.putExtra("bitmappath", MyActivity.this.shareImageFileName);
                        MyActivity.this.startActivity(intent);
                    }

                    // Clicks and displays trigger nothing; moving on waits for adHidden or
                    // adNotDisplayed.
                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // A StartApp ad that is never shown still leads on, so the done press is
                        // not lost.
                        MyActivity.this.cropedbitmap = MyActivity.this.mergeTwoBitmap(MyActivity.this.capturedbitmapfirst, MyActivity.this.capturedbitmapsecond);
                        MyActivity.this.fieName1 = UUID.randomUUID().toString();
                        if (!MyActivity.this.SaveImage(MyActivity.this.fieName1, 100, MyActivity.this.cropedbitmap)) {
                            return;
                        }
                        Intent intent = new Intent(MyActivity.this, MaskActivity.class);
                        intent.putExtra("bitmappath", MyActivity.this.shareImageFileName);
                        MyActivity.this.startActivity(intent);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                });
            }

        }  else {

            MyActivity.this.cropedbitmap = MyActivity.this.mergeTwoBitmap(MyActivity.this.capturedbitmapfirst, MyActivity.this.capturedbitmapsecond);
            MyActivity.this.fieName1 = UUID.randomUUID().toString();
            if (!MyActivity.this.SaveImage(MyActivity.this.fieName1, 100, MyActivity.this.cropedbitmap)) {
                return;
            }
            Intent intent = new Intent(MyActivity.this, MaskActivity.class);
            intent.putExtra("bitmappath", MyActivity.this.shareImageFileName);
            MyActivity.this.startActivity(intent);
        }
    }


    /**
     * Deletes the direct entries of path, then the folder itself, and tells the media scanner
     * about the removals. A missing folder is skipped. The listed error types are printed, not
     * thrown; an entry that fails to delete leaves the loop running.
     */
    public void deleteFolder(String path) {
        currentapiVersion = Build.VERSION.SDK_INT;
        File dir = new File(path);
        if (dir.exists()) {
            try {
                // A null from dir.list() throws a NullPointerException, which the outer handler
                // catches; the folder delete and broadcasts are then skipped.
                for (String s : dir.list()) {
                    try {
                        File file = new File(dir, s);

                        file.delete();
                        // Above API 18 each removed file is rescanned by path, both through
                        // MediaScannerConnection and through the scan-file broadcast.
                        if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            try{
                                MediaScannerConnection.scanFile(MyActivity.this, new String[]{file.toString()}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {

                                            public void onScanCompleted(String path, Uri uri) {

                                            }
                                        });
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(file);
                                mediaScanIntent.setData(contentUri);
                                MyActivity.this.sendBroadcast(mediaScanIntent);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (StackOverflowError e) {
                                e.printStackTrace();
                            }

                        }



                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }

                }
                // File.delete removes a folder only when it is empty, so this succeeds only if
                // every entry went.
                dir.delete();
                // Up to API 18 a media-mounted broadcast for the whole external storage is sent
                // instead of a folder scan.
                if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } else {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(dir.toString()));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                }


            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }

        }
    }


    // function to save file to external Storage

    public boolean SaveImage(String fileName, int quality, Bitmap bm) {

        // Saves bm as a JPEG named fileName plus .jpg under TwinPictemp, with quality 0 to 100
        // (callers pass 100). It returns compress's result, or false after an open or write
        // failure, and shows a toast whenever the result is false. The mkdirs result is not
        // checked, so a folder that can't be made surfaces as FileNotFoundException.
        String path = Environment.getExternalStorageDirectory().toString() + "/TwinPictemp/";
        new File(path).mkdirs();

        FileOutputStream fOutputStream = null;
        boolean saved = false;

        try {

            // Set before the file is opened, so it holds the path even when writing fails. The
            // method returns false then, after a toast, and callers go no further.
            shareImageFileName = path + fileName + ".jpg";

            savedFile = new File(path, fileName + ".jpg");

            fOutputStream = new FileOutputStream(savedFile);

            BufferedOutputStream bos = new BufferedOutputStream(fOutputStream);

            // A false from compress also leads to the toast below.
            saved = bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);

            // Flushed and closed before the scan, so the scanner reads the complete file.
            bos.flush();
            bos.close();
            // Registers the new file with the media scanner; the completion callback does nothing.
            MediaScannerConnection.scanFile(MyActivity.this, new String[]{savedFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (FileNotFoundException e) {

            // saved is still false here, so the toast below runs.
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        if (!saved) {
            Toast.makeText(getApplicationContext(), "Sorry Failed to save Image", Toast.LENGTH_SHORT).show();
        }
        return saved;

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // method to pick images from gallery
        if (requestCode == 0 && resultCode == RESULT_OK && null != imageReturnedIntent) {

            // Gallery result for request code 0. The DATA column gives a file path that is then
            // decoded. Without a cursor, a row, that column or a readable picture, the slot stays
            // open.
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The DATA column holds a file path; a provider without it, or an empty result, leaves
            // path null.
            Cursor cursorLoader = getContentResolver().query(imageReturnedIntent.getData(),
                    filePathColumn, null, null, null);

            String path = null;
            if (cursorLoader != null) {
                int columnIndex = cursorLoader.getColumnIndex(filePathColumn[0]);
                if (cursorLoader.moveToFirst() && columnIndex != -1) {
                    path = cursorLoader.getString(columnIndex);
                }
                cursorLoader.close();
            }
            selectedImage1 = BitmapFactory.decodeFile(path); // Convert file path into bitmap image
            if (selectedImage1 == null) {
                Toast.makeText(getApplicationContext(), "Sorry Failed to load Image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stretched to exactly screenwidth by screenheight, the size of a camera slot, so the
            // merge's sizes line up.
            galleryBitmap = getResizedBitmap(selectedImage1, screenwidth, screenheight);

            if (count == 0) {


                try {

                    // A separate copy, so onDestroy can recycle capturedbitmapfirst and
                    // galleryBitmap independently.
                    capturedbitmapfirst = galleryBitmap.copy(galleryBitmap.getConfig(),
                            galleryBitmap.isMutable());
                    forgroundimg = new BitmapDrawable(getResources(), capturedbitmapfirst);

                    clipDrawable = new ClipDrawable(forgroundimg, Gravity.LEFT,
                            ClipDrawable.HORIZONTAL);
                    LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundimg, clipDrawable});
                    // As in jpegCallback, raised only once the picture and drawables are built.
                    count += 1;
                    // The new layers take over the bounds of the drawable they replace, so they
                    // keep the same place on screen.
                    Rect oldBounds = seekBar.getProgressDrawable()
                            .getBounds();

                    seekBar.setProgressDrawable(layers);
                    seekBar.getProgressDrawable().setBounds(oldBounds);
                    // As in jpegCallback, the bar keeps the split at cropwidth and the new drawable
                    // gets its clip level.
                    seekBar.setMax(0);
                    seekBar.setMax(screenwidth);
                    seekBar.setProgress(cropwidth);


                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }


            } else if (count == 1) {


                try {
                    // Scaled again from the raw pick rather than from galleryBitmap; the result is
                    // also screen-sized.
                    capturedbitmapsecond = getResizedBitmap(selectedImage1, screenwidth, screenheight);
                    backgroundimg = new BitmapDrawable(getResources(), capturedbitmapsecond);
                    // The existing clipDrawable stays on top, so the first picture keeps showing
                    // left of the split.
                    LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundimg, clipDrawable});
                    count += 1;

                    Rect oldBounds = seekBar.getProgressDrawable().getBounds();
                    seekBar.setProgressDrawable(layers);
                    seekBar.getProgressDrawable().setBounds(oldBounds);
                    seekBar.setMax(0);
                    seekBar.setMax(screenwidth);
                    seekBar.setProgress(cropwidth);


                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // Function to merge two bitmap together
    public Bitmap mergeTwoBitmap(Bitmap bg, Bitmap fg) {
        // The canvas is screen-sized, like both slot pictures. bg is drawn whole; fg only inside
        // rect, which starts at cropwidth and reaches 30 px past the other three edges. The blur
        // mask of radius 30 applies to fg's drawn area, so its left edge fades into bg instead of
        // meeting it at a hard line.
        Bitmap bmOverlay = Bitmap.createBitmap(screenwidth, screenheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paintAlpha = new Paint();

        paintAlpha.setAlpha(10);

        Paint pThick = new Paint();
        pThick.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));


        Rect rect = new Rect();
        // For a 1080 by 1920 screen with cropwidth 540, rect runs from (540,-30) to (1110,1950).
        // Used as both source and destination, fg pixels stay at their own coordinates.
        rect.set(cropwidth, -30, screenwidth + 30, screenheight + 30);
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(fg, rect, rect, pThick);

        // Keeps x from 30 to screenwidth-20 and y from 30 to screenheight; for 1080 by 1920 the
        // result is 1030 by 1890.
        return Bitmap.createBitmap(bmOverlay, 30, 30, screenwidth - 50, screenheight - 30);

    }


    // Function to resize the input Bitmap with require width and height
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Scales width and height by separate factors, so the aspect ratio is not kept: 2000 by
        // 4000 to 1080 by 1920 uses 0.54 and 0.48. The last argument false turns filtering off.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * Decodes JPEG bytes to exactly width by height, then rotates by rotateDegree. Bounds are read
     * first, and the width is halved while half of it still exceeds the target, giving a
     * power-of-two sample size that keeps the decode at least as wide as the target. jpegCallback
     * passes height and width swapped with 90 degrees, so the result is screenwidth by
     * screenheight.
     */
    public Bitmap getResizedOriginalBitmap(byte[] data, int width, int height, int rotateDegree) {

        BitmapFactory.Options bitMapFactoryOptions = new BitmapFactory.Options();
        bitMapFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, bitMapFactoryOptions);
        int sampled_width = bitMapFactoryOptions.outWidth;
        int sampled_height = bitMapFactoryOptions.outHeight;
        double nearest_sample_size_value = 1;
        try {

            // For 4000 by 3000 bytes and width 1920: 2000 is above 1920, so one halving gives 2000
            // by 1500 and sample 2; 1000 is not above 1920, so the loop stops.
            while (sampled_width / 2 > width)
            {
                sampled_width /= 2;
                sampled_height  /= 2;
                nearest_sample_size_value   *= 2;

            }
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
        bitMapFactoryOptions.inJustDecodeBounds = false;
        bitMapFactoryOptions.inDither = false;
        // Only the width drives the sample size; the height is just halved alongside it.
        bitMapFactoryOptions.inSampleSize = (int) nearest_sample_size_value;
        bitMapFactoryOptions.inScaled = false;
        bitMapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap sampled_image_bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null,
                bitMapFactoryOptions);

        Matrix matrix = new Matrix();

        // Scales from the computed sampled size, not the decoded bitmap's own size. In the
        // example, 1920/2000 = 0.96 and 1080/1500 = 0.72 give 1920 by 1080, and the 90-degree turn
        // makes it 1080 by 1920.
        matrix.postScale(((float) width) / sampled_width, ((float) height) / sampled_height);
        matrix.postRotate(rotateDegree);

        // With a rotation, createBitmap moves the result back to the origin, so its size is the
        // rotated bounds; true turns filtering on.
        return Bitmap.createBitmap(sampled_image_bitmap, 0, 0, sampled_image_bitmap.getWidth(),
                sampled_image_bitmap.getHeight(), matrix, true);
    }

    /**
     * Fills slot one, then slot two, from the JPEG bytes; a third shot only shows a toast. The
     * listed error types are printed, and count stays unchanged when one occurs before the
     * increment.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

                try {


                    if (count == 0) {

                        try {


                            // The camera stops previewing after takePicture, so the preview is
                            // restarted to frame the second shot.
                            preview.camera.startPreview();
                            // Height and width are swapped and the picture turned 90 degrees,
                            // giving screenwidth by screenheight.
                            capturedbitmapfirst = getResizedOriginalBitmap(data, screenheight, screenwidth, 90);

                            forgroundimg = new BitmapDrawable(getResources(), capturedbitmapfirst);

                            clipDrawable = new ClipDrawable(forgroundimg, Gravity.LEFT,
                                    ClipDrawable.HORIZONTAL);

                            LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundimg, clipDrawable});
                            count += 1;
                            Rect oldBounds = seekBar.getProgressDrawable()
                                    .getBounds();

                            seekBar.setProgressDrawable(layers);
                            seekBar.getProgressDrawable().setBounds(oldBounds);

                            // setMax(0) clamps progress to 0, so setProgress(cropwidth) is a real
                            // change and sets the new drawable's clip level. Setting progress to
                            // its current value alone may be ignored by the seek bar.
                            seekBar.setMax(0);
                            seekBar.setMax(screenwidth);
                            seekBar.setProgress(cropwidth);


                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }

                    } else if (count == 1) {

                        try {
                            // Built the same way as slot one, so both slots have the same size for
                            // the merge.
                            capturedbitmapsecond = getResizedOriginalBitmap(data, screenheight, screenwidth, 90);
                            backgroundimg = new BitmapDrawable(getResources(), capturedbitmapsecond);
                            LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundimg, clipDrawable});
                            // Raised only after the picture is built, as in the first slot.
                            count += 1;

                            Rect oldBounds = seekBar.getProgressDrawable()
                                    .getBounds();
                            seekBar.setProgressDrawable(layers);
                            seekBar.getProgressDrawable().setBounds(oldBounds);

                            seekBar.setMax(0);
                            seekBar.setMax(screenwidth);
                            seekBar.setProgress(cropwidth);

                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }

                    } else if (count > 1) {

                        try {


                            // Third and later shots are dropped; their bytes are not kept.
                            Toast.makeText(getApplicationContext(), "Max Two Pictures", Toast.LENGTH_SHORT).show();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }

                }

            catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Walks the view tree depth-first, clearing each background drawable's callback, then removes
     * the children of every group. A failure on one child is printed and the walk goes on with the
     * next child.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            try {
                view.getBackground().setCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view instanceof ViewGroup) {
            try {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    try {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
                ((ViewGroup) view).removeAllViews();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Releases the layout's drawables before the bitmaps below are recycled; any exception
            // here is ignored.
            unbindDrawables(findViewById(R.id.mainrelativelayout));
            System.gc();
        } catch (Exception e) {
        }
        // Each bitmap is recycled only if it is non-null and not yet recycled, then set to null.
        if (selectedImage1 != null
                && !selectedImage1.isRecycled()) {
            try {
                selectedImage1.recycle();
                selectedImage1 = null;

                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (galleryBitmap != null
                && !galleryBitmap.isRecycled()) {
            try {
                galleryBitmap.recycle();
                galleryBitmap = null;

                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (capturedbitmapfirst != null
                && !capturedbitmapfirst.isRecycled()) {
            try {
                capturedbitmapfirst.recycle();
                capturedbitmapfirst = null;

                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (cropedbitmap != null
                && !cropedbitmap.isRecycled()) {
            try {
                cropedbitmap.recycle();
                cropedbitmap = null;

                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (capturedbitmapsecond != null
                && !capturedbitmapsecond.isRecycled()) {
            try {
                capturedbitmapsecond.recycle();
                capturedbitmapsecond = null;

                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        super.onDestroy();

    }



    /**
     * Removes the temporary folder, including every JPEG saved here, before leaving.
     */
    public void onBackPressed() {


        // The same folder SaveImage writes to.
        deleteFolder(Environment.getExternalStorageDirectory().toString() + "/TwinPictemp/");

        super.onBackPressed();
        finish();
    }
}
