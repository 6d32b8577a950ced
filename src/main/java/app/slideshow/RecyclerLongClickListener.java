/*
 * Long-press handler for photo list rows: it resolves the pressed row's ViewHolder in the
 * activity's photoList and returns true, which consumes the long click so no ordinary click
 * follows on release.
 */
package app.slideshow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.draritro.batterychargingslideshow.ui.MainActivity;

public final class RecyclerLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;


    public RecyclerLongClickListener(MainActivity mainActivity) {
        this.activity =mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Throws a NullPointerException here when photoList is null, before the holder lookup.
        activity.photoList.getClass();
        RecyclerView.ViewHolder viewTag = activity.photoList.getChildViewHolder(view);
        if (viewTag != null) {
            // Looks up the holder's position in its owning list; the result is not used.
            viewTag.getAdapterPosition();
        }
        return true;
    }
}
