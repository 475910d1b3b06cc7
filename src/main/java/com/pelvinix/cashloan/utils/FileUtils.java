package com.pelvinix.cashloan.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Files of the camera photos: one photo file, taken again for each shot, and a folder Luban
 * writes the compressed copies into. Both live under Pictures/cashloan of the external storage.
 */
public class FileUtils {
    private static final String APP_DIR = "cashloan";
    private static final String PHOTO_NAME = "photo.jpg";
    private static final String COMPRESSED_DIR = "compressed";

    private static File getAppDir() {
        // Pictures of the external storage root, the root the FileProvider's external-path names
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), APP_DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * @return the photo file as a file Uri, for reading it back in this app
     */
    public static Uri getMediaFileUri() {
        return Uri.fromFile(new File(getAppDir(), PHOTO_NAME));
    }

    /**
     * The same photo file as a content Uri of this app's FileProvider (authority: package name +
     * ".fileprovider"), for the camera's EXTRA_OUTPUT: other apps may not be handed file Uris.
     */
    public static Uri getMediaFileUri(Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(getAppDir(), PHOTO_NAME));
    }

    /**
     * @return the folder of the compressed images, created when missing
     */
    public static File getCompressedPath() {
        File dir = new File(getAppDir(), COMPRESSED_DIR);
        dir.mkdirs();
        return dir;
    }
}
