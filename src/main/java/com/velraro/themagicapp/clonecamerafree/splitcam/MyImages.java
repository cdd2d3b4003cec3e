/*
 * Lists the save folder once in onCreate and shows each file in a grid as a downsampled,
 * center-cropped thumbnail. The grid's empty view takes over when the adapter has no items. Files
 * saved later appear only when this screen is created again.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * "My files": the pictures saved from MaskActivity, as thumbnails, or a line that says there are none.
 */
public class MyImages extends Activity {

    // Beside /TwinPictemp/, the camera screen's temporary folder
    static File getFolder() {
        // The folder sits under the external storage root, so reading it depends on the storage
        // permissions that the home screen requests.
        return new File(Environment.getExternalStorageDirectory(), "TwinPic");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myimages);
        // listFiles gives null when the folder is missing or unreadable, and the adapter below
        // turns that into an empty array.
        File[] pictures = getFolder().listFiles();
        // Converts 120 dp to pixels; on a density-2 screen each thumbnail row is 240 px tall.
        final int thumbHeight = (int) (120 * getResources().getDisplayMetrics().density);
        GridView grid = findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.empty));
        // The layout id 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, pictures == null ? new File[0] : pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as it is, but its layout params and scale type are set
                // again anyway.
                ImageView thumb = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                thumb.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels, so a
                // 640x480 photo becomes 160x120. The decode runs on the UI thread every time a
                // cell is bound.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return thumb;
            }
        });
    }
}
