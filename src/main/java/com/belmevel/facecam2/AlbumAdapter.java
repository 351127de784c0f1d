/*
 * Backs a list of saved images whose items are Integer media-store image ids, replaced as a whole
 * through setItems. getView reuses recycled rows through an AlbumViewHolder kept in the view tag,
 * shows the placeholder bitmap at once, then starts a ThumbnailLoadTask for every bind. That task
 * fills in the real thumbnail later, but only if the row still shows the same position.
 */
package com.belmevel.facecam2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.topapp.face_swap_for_snapchat.R;

import java.util.ArrayList;
import java.util.List;

class AlbumAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Holds Integer image ids, one per row; the row id and the id passed to the thumbnail query
     * both come from here.
     */
    List items = new ArrayList(0);
    Context context;
    LayoutInflater inflater;
    Bitmap placeholder;

    AlbumAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        // The stable row id is the image id itself, which is why hasStableIds reports true.
        return (Integer) items.get(pos);
    }

    @Override
    public int getItemViewType(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        AlbumViewHolder holder;
        // Inflates a row and builds its holder only when there is no recycled view to reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.album_item, parent, false);
            holder = new AlbumViewHolder(this);
            holder.thumb = view.findViewById(R.id.album_thumb);
            view.setTag(holder);
        } else {
            holder = (AlbumViewHolder) view.getTag();
        }
        // Set before the task starts, so tasks started for an earlier binding of this row can see
        // the row has moved on.
        holder.position = pos;
        holder.imageId = (Integer) items.get(pos);
        holder.thumb.setImageBitmap(placeholder);
        new ThumbnailLoadTask(this, holder, holder.position).execute();
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public boolean isEnabled(int pos) {
        return true;
    }
}
