/*
 * Resolves the home ads cache file in the app's private files folder and writes text to a given
 * file.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam.Ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    // The cache of the last good home ads answer
    public static File getHomeAdFile(Context context) {
        return new File(context.getFilesDir(), "home_ads.json");
    }

    public static void saveFileToSdCard(File file, String data) {
        // Overwrites any earlier contents. A write error is printed and swallowed, so callers
        // cannot tell whether the cache was saved.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
