/*
 * Decodes the picture once in onCreate and keeps that Bitmap for save. save writes it at full JPEG
 * quality under a timestamp name and asks the media scanner to index the file so galleries can see
 * it.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the merged picture whose path MyActivity hands on in "bitmappath"; Save keeps it in the
 * folder that MyImages lists.
 */
public class MaskActivity extends Activity {

    Bitmap mergedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maskactivity);
        // decodeFile gives null for a missing or unreadable path, and the image view then stays
        // empty.
        mergedBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmappath"));
        ((ImageView) findViewById(R.id.maskimage)).setImageBitmap(mergedBitmap);
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        File folder = MyImages.getFolder();
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream throws
        // FileNotFoundException, which is an IOException, and the failure toast shows.
        folder.mkdirs();
        // The name is the current time in milliseconds, so later saves sort after earlier ones by
        // name.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mergedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry Failed to save Image", Toast.LENGTH_SHORT).show();
        }
    }
}
