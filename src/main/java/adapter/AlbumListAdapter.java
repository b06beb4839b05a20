/*
 * Shows one row per album key, labelled with the name and the size of its photo list, and reports
 * the tapped name to the listener. The names are copied into a list once, so row positions follow
 * the map's key order at construction. The counts are read from the map each time a row binds.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.photoframe.R;

import model.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The album list: each row names an album and its photo count; a tap picks the album. */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.Holder> {
    public interface OnAlbumClickListener {
        void onAlbumClick(String albumName);
    }

    private final Map<String, List<Photo>> albums;
    private final List<String> names;
    private final OnAlbumClickListener listener;

    public AlbumListAdapter(Map<String, List<Photo>> albums, OnAlbumClickListener listener) {
        this.albums = albums;
        // Keys added to the map later get no row, and each stored name must still map to a list
        // when its row binds.
        this.names = new ArrayList<>(albums.keySet());
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String name = names.get(position);
        holder.name.setText(name + " (" + albums.get(name).size() + ")");
        holder.itemView.setOnClickListener(v -> listener.onAlbumClick(name));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.album_name);
        }
    }
}
