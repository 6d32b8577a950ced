/*
 * Moves photo rows between PhotoEntry objects and the content provider: save inserts a single row,
 * and loadAll reads every row. Both calls go through AppSession.appContext, so it must be set
 * before either one is used.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.data.PhotosContentProvider;

import java.util.ArrayList;

/**
 * One saved photo: a row of PhotoMaster, saved and loaded through PhotosContentProvider.
 */
public final class PhotoEntry {

    public long id;
    public String path;
    public String source;
    public long addedAt;

    public static void save(PhotoEntry entry) {
        ContentValues values = new ContentValues();
        values.put("path", entry.path);
        values.put("source", entry.source);
        values.put("addedAt", entry.addedAt);
        // id is not written: AUTOINCREMENT gives the new row its id, and this entry's id field is
        // left as it was.
        AppSession.appContext.getContentResolver().insert(PhotosContentProvider.CONTENT_URI, values);
    }

    /**
     * Returns every saved photo in the order they were added.
     */
    public static ArrayList<PhotoEntry> loadAll() {
        ArrayList<PhotoEntry> entries = new ArrayList<>();
        Cursor cursor = AppSession.appContext.getContentResolver().query(
                PhotosContentProvider.CONTENT_URI, null, null, null, "_id");
        // A new cursor sits before the first row, so this loop visits every row, and an empty
        // table gives an empty list.
        while (cursor.moveToNext()) {
            PhotoEntry entry = new PhotoEntry();
            entry.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            entry.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            entry.source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
            entry.addedAt = cursor.getLong(cursor.getColumnIndexOrThrow("addedAt"));
            entries.add(entry);
        }
        cursor.close();
        return entries;
    }
}
