/*
 * Tests PhotoEntry's store and the photos content provider through the application's
 * ContentResolver, plus FileUtils.getPath on picked URIs. paths() concatenates the path column of
 * every row a URI returns, in _id order, so a whole table or a single row reads as one string such
 * as "/b/a". The tests cover save and load order, both URI shapes for each operation, rejection of
 * malformed URIs, and path lookup for MediaStore and file URIs.
 */
package db;

import static com.draritro.batterychargingslideshow.data.PhotosContentProvider.CONTENT_URI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PhotoStoreTest {

    Context context = RuntimeEnvironment.getApplication();
    ContentResolver resolver = context.getContentResolver();
    /**
     * Shared by the tests that insert or update; every test gets a fresh instance.
     */
    ContentValues values = new ContentValues();

    String paths(Uri uri) {
        // Sorting by _id gives insertion order, and an empty result yields "".
        Cursor cursor = resolver.query(uri, new String[] {"path"}, null, null, "_id");
        String paths = "";
        while (cursor.moveToNext()) paths += cursor.getString(0);
        cursor.close();
        return paths;
    }

    @Test
    public void savedPhotosLoadInOrderAdded() {
        for (String path : new String[] {"/b", "/a"}) {
            PhotoEntry entry = new PhotoEntry();
            entry.path = path;
            entry.source = "new";
            // source "new" and addedAt 7 must come back unchanged.
            entry.addedAt = 7;
            PhotoEntry.save(entry);
        }
        // loadAll returns rows in insertion order, so /b comes first even though /a sorts earlier.
        PhotoEntry first = PhotoEntry.loadAll().get(0);
        assertEquals("/b new 7", first.path + " " + first.source + " " + first.addedAt);
        // Deleting through the row URI with the loaded id removes only that row.
        resolver.delete(ContentUris.withAppendedId(CONTENT_URI, first.id), null, null);
        assertEquals("/a", paths(CONTENT_URI));
    }

    @Test
    public void providerServesBothUriShapes() {
        values.put("path", "/a");
        // The same path can be inserted twice, and the duplicates are kept as separate rows.
        Uri one = resolver.insert(CONTENT_URI, values);
        resolver.insert(CONTENT_URI, values);
        // The directory URI and the row URI report different MIME types.
        assertEquals("vnd.android.cursor.dir/mt-photos", resolver.getType(CONTENT_URI));
        assertEquals("vnd.android.cursor.item/mt-photo", resolver.getType(one));
        values.put("path", "/b");
        // The selection is combined with the id test: the first update matches, and the second
        // finds the row already changed to /b.
        assertEquals(1, resolver.update(one, values, "path='/a'", null));
        assertEquals(0, resolver.update(one, values, "path='/a'", null));
        // a caller's selection keeps its arguments and stays inside the id test
        assertEquals(1, resolver.update(one, values, "path=? or path=?", new String[] {"/b", "/a"}));
        assertEquals("/b/a", paths(CONTENT_URI));
        assertEquals("/b", paths(one));
        // A row URI whose selection misses deletes nothing, even though the other row still holds
        // /a.
        assertEquals(0, resolver.delete(one, "path=?", new String[] {"/a"}));
        assertEquals(1, resolver.delete(one, "path=? or path=?", new String[] {"/a", "/b"}));
        // After that delete only the second row remains, so a directory update with no selection
        // touches exactly one row.
        assertEquals(1, resolver.update(CONTENT_URI, values, null, null));
        assertEquals(1, resolver.delete(CONTENT_URI, null, null));
        // An emptied table reads as "".
        assertEquals("", paths(CONTENT_URI));
    }

    @Test
    public void providerRejectsOtherUris() {
        // "#" lets only digits through
        Uri other = Uri.withAppendedPath(CONTENT_URI, "abc");
        // An unmatched URI has no type, and each operation rejects it with its own message.
        assertNull(resolver.getType(other));
        assertEquals("Unknown URI", assertThrows(IllegalArgumentException.class,
                () -> resolver.query(other, null, null, null, null)).getMessage());
        assertEquals("Unknown URI", assertThrows(IllegalArgumentException.class,
                () -> resolver.update(other, values, null, null)).getMessage());
        assertEquals("Unknown or Invalid URI " + other, assertThrows(IllegalArgumentException.class,
                () -> resolver.delete(other, null, null)).getMessage());
        // Inserting into a row URI is refused with an SQLException that names the URI.
        Uri row = Uri.withAppendedPath(CONTENT_URI, "1");
        assertEquals("Failed to insert row into " + row, assertThrows(SQLException.class,
                () -> resolver.insert(row, values)).getMessage());
    }

    @Test
    public void pickedUrisGiveFilePaths() {
        values.put("_display_name", "7.jpg");
        // Robolectric's MediaStore accepts the insert and returns a content URI.
        Uri picked = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the fake MediaStore files it as Pictures/7-<random>.jpg
        assertTrue(FileUtils.getPath(context, picked).matches(
                Environment.getExternalStorageDirectory() + "/Pictures/7-.+\\.jpg"));
        // A file URI gives back its path unchanged.
        assertEquals("/d/x.jpg", FileUtils.getPath(context, Uri.parse("file:///d/x.jpg")));
    }
}
