/*
 * Shows the saved photos in a RecyclerView, reading entries straight from the list it was given,
 * so a change to that list shows only once the adapter is notified or replaced. Every tile gets
 * the same two listeners, so a listener must work out which entry was touched from the view it
 * receives.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draritro.batterychargingslideshow.R;

import java.io.File;
import java.util.ArrayList;

import db.PhotoEntry;

/**
 * Grid of saved photos: one item_photo tile per PhotoEntry, its picture loaded with Glide. Tap and
 * long press go to the given listeners, set on each tile's root view.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<PhotoEntry> list;
    public final View.OnClickListener tap;
    public final View.OnLongClickListener longPress;

    public PhotoAdapter(ArrayList<PhotoEntry> list, View.OnClickListener tap, View.OnLongClickListener longPress) {
        this.list = list;
        this.tap = tap;
        this.longPress = longPress;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile to the parent itself.
        View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        tile.setOnClickListener(tap);
        tile.setOnLongClickListener(longPress);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the holder
        // keeps no fields, so each bind looks the image view up again.
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imgPhoto = holder.itemView.findViewById(R.id.imgPhoto);
        // The path is opened as a local file; Glide loads it off the main thread and replaces any
        // earlier load aimed at the same recycled view.
        Glide.with(imgPhoto).load(new File(list.get(position).path)).into(imgPhoto);
    }

    @Override
    public final int getItemCount() {
        return list.size();
    }
}
