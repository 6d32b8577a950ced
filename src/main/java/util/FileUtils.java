/*
 * Two helpers for adding photos. openPicker asks the system for one or more images, and getPath
 * turns each returned URI into a file path the app can store.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks images and turns a picked image's URI into its file path.
 */
public final class FileUtils {

    /**
     * A file URI gives its own path; a content URI gives the MediaStore DATA column of its row.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already holds its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the DATA column is requested, and the result is whatever path that column holds for
        // the row.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // Only the first row is read, since a picked item's URI names a single row.
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
        cursor.close();
        return path;
    }

    /**
     * Opens the multi-select image picker; the result comes back with request code 102.
     */
    public static void openPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Pickers that honour this extra return several picks in the result's ClipData; others
        // return a single URI in getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "Choose Photos"), 102);
    }
}
