/*
 * Handles a tile tap in three steps: it maps the tapped view back to its entry, deletes that
 * entry's row by id through the content resolver, and then asks the activity to reload the grid.
 */
package app.slideshow;

import android.content.ContentUris;
import android.view.View;

import com.draritro.batterychargingslideshow.data.PhotosContentProvider;
import com.draritro.batterychargingslideshow.ui.MainActivity;

import db.PhotoEntry;

/**
 * Tile tap: removes the tapped photo from the saved list through the provider, then reloads the
 * grid. The file itself stays on disk.
 */
public final class PhotoRemoveClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PhotoRemoveClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The adapter position is used as an index into activity.photoPaths, so that list must be
        // in the same order as the grid.
        int position = activity.photoList.getChildViewHolder(view).getAdapterPosition();
        PhotoEntry entry = (PhotoEntry) activity.photoPaths.get(position);
        activity.getContentResolver().delete(
                ContentUris.withAppendedId(PhotosContentProvider.CONTENT_URI, entry.id), null, null);
        // The reload runs only after the delete call has returned, so it already sees the row
        // gone.
        activity.loadPhotos();
    }
}
