/*
 * Draws each photo of the given selection list as an image cell, in list order, and passes a
 * tapped photo to the remove listener. The adapter never edits the list itself: the listener has
 * to remove the photo and then notify this adapter, or the strip keeps showing it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sky.photoframe.R;

import model.Photo;

import java.util.List;

/** The strip of selected photos; a tap on one hands it to the remove listener. */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.Holder> {
    public interface OnRemoveListener {
        void onRemove(Photo photo);
    }

    private final Context context;
    private final List<Photo> selected;
    private final OnRemoveListener listener;

    public SelectedPhotosAdapter(Context context, List<Photo> selected, OnRemoveListener listener) {
        this.context = context;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the image view of the inflated item_photo layout is bound here.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions index straight into the list, so it must not shrink between a change and the
        // matching notify call.
        Photo photo = selected.get(position);
        Glide.with(context).load(photo.getUri()).into(holder.image);
        holder.itemView.setOnClickListener(v -> listener.onRemove(photo));
    }

    @Override
    public int getItemCount() {
        return selected.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.photo_image);
        }
    }
}
