/*
 * Exposes the PhotoMaster table of a local SQLite database through content URIs: /photos addresses
 * the whole table and /photos/<number> addresses one row by _id. Each call matches the URI with
 * the shared static UriMatcher, gets a database from the helper created in onCreate, and runs the
 * matching SQLite operation. Delete, insert and update then notify observers of the URI. Query
 * registers its cursor for those notifications, so changes made through this provider reach
 * cursors that are still open.
 */
package com.draritro.batterychargingslideshow.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import db.DatabaseHelper;

public class PhotosContentProvider extends ContentProvider {

    /**
     * Both URI patterns and CONTENT_URI are built from this string, so it has to equal the
     * authority the provider is registered under.
     */
    public static final String AUTHORITY = "com.draritro.batterychargingslideshow.data.PhotosContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/photos");

    public static final int PHOTOS = 300;
    public static final int PHOTO_ID = 310;

    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "photos", PHOTOS);
        // The # wildcard matches only a numeric segment, so a PHOTO_ID match guarantees that the
        // last path segment is digits. Any other URI yields NO_MATCH.
        uriMatcher.addURI(AUTHORITY, "photos/#", PHOTO_ID);
    }

    public DatabaseHelper databaseHelper;

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // Returning true reports a successful start. The database itself is fetched from the
        // helper inside each operation below.
        databaseHelper = new DatabaseHelper(context, "ChargingSlideShowFreeDB", null, 1);
        return true;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int rowsDeleted = 0;

        switch (uriType) {
            case PHOTOS:
                rowsDeleted = db.delete("PhotoMaster", selection, selectionArgs);
                break;
            case PHOTO_ID:
                String id = uri.getLastPathSegment();
                // With no caller filter only the id is matched; otherwise both conditions must
                // hold. For example, selection "source=?" with id 7 becomes "(source=?) and
                // _id=7", and the caller's arguments stay bound to their ? marks.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = db.delete("PhotoMaster", "_id=" + id, null);
                } else {
                    rowsDeleted = db.delete("PhotoMaster", "(" + selection + ") and _id=" + id, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsDeleted;
    }

    @Override
    public final String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PHOTOS:
                // These are the directory and single-item MIME types for the two URI forms; an
                // unmatched URI gets null.
                return "vnd.android.cursor.dir/mt-photos";
            case PHOTO_ID:
                return "vnd.android.cursor.item/mt-photo";
            default:
                return null;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {

        int uriType = uriMatcher.match(uri);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long rowID = 0;

        // Only the table URI inserts. A row URI or an unknown URI leaves rowID at 0 and ends in
        // the SQLException below, as does a failed insert, which SQLiteDatabase.insert reports as
        // -1.
        switch (uriType) {
            case PHOTOS:
                rowID = db.insert("PhotoMaster", null, values);
                break;
        }

        //if record is added successfully
        if (rowID > 0) {
            // The new id is appended to the caller's URI, so row 12 gives .../photos/12. Observers
            // are notified on the table URI that was passed in.
            Uri _uri = ContentUris.withAppendedId(uri, rowID);
            getContext().getContentResolver().notifyChange(uri, null);
            return _uri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case PHOTOS:
                builder.setTables("PhotoMaster");
                break;
            case PHOTO_ID:
                builder.setTables("PhotoMaster");
                String id = uri.getLastPathSegment();
                // SQLiteQueryBuilder ANDs this fixed clause with any caller selection when the
                // query is built.
                builder.appendWhere("_id=" + id);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Ties the cursor to the request URI, so a notifyChange from delete, insert or update on
        // it tells the cursor's observers to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        int rowsUpdated;

        switch (uriType) {

            case PHOTOS:
                rowsUpdated = db.update("PhotoMaster", values, selection, selectionArgs);
                break;

            case PHOTO_ID:
                String id = uri.getLastPathSegment();
                // The id test comes first and any caller selection is ANDed after it, e.g. "_id=7
                // AND (source='new')".
                StringBuilder modSelection = new StringBuilder("_id=" + id);

                if (!TextUtils.isEmpty(selection)) {
                    modSelection.append(" AND (" + selection + ")");
                }

                rowsUpdated = db.update("PhotoMaster", values, modSelection.toString(), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI");
        }

        // As with delete, observers hear of the change even when zero rows matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;

    }
}
