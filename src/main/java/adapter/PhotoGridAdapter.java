/*
 * Binds each photo of the list into a grid cell with Glide and shows its check mark when the photo
 * is in the shared selection. A tap goes through toggle, which edits that selection, redraws every
 * cell and reports the new count. A tap on an unselected photo while the selection is full shows a
 * toast and changes nothing. Membership is decided by Photo's equals, through contains and remove.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sky.photoframe.R;

import model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of one album. A tap selects a photo, up to maxSelection in all, or takes it
 * out of the selection; the selection list is shared with the caller.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> {
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    private final Context context;
    private final List<Photo> photos;
    private final List<Photo> selected;
    private final int maxSelection;
    private final OnSelectionChangedListener listener;

    public PhotoGridAdapter(Context context, List<Photo> photos, List<Photo> selected, int maxSelection,
            String album, OnSelectionChangedListener listener) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
        this.maxSelection = maxSelection;
        this.listener = listener;
    }

    /**
     * URIs come out in the order the photos were selected.
     */
    public List<String> getSelectedUris() {
        List<String> uris = new ArrayList<>();
        for (Photo photo : selected) {
            uris.add(photo.getUri());
        }
        return uris;
    }

    /**
     * This neither redraws the grid nor calls the listener, so the caller must refresh the check
     * marks and the count itself.
     */
    public void removeSelection(Photo photo) {
        selected.remove(photo);
    }

    private void toggle(Photo photo) {
        // With maxSelection 3 and three photos picked, tapping a picked one frees a slot, while
        // tapping a fourth lands in the toast branch.
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() < maxSelection) {
            selected.add(photo);
        } else {
            Toast.makeText(context, "You can select up to " + maxSelection + " photos", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole grid is refreshed because the check mark belongs to whichever cell shows the
        // photo, and the selection list holds no positions.
        notifyDataSetChanged();
        listener.onSelectionChanged(selected.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Photo photo = photos.get(position);
        Glide.with(context).load(photo.getUri()).into(holder.image);
        holder.check.setVisibility(selected.contains(photo) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> toggle(photo));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.photo_image);
            check = view.findViewById(R.id.photo_check);
        }
    }
}
