/*
 * Lists a fixed set of six ratios in array order and binds each label into an item_aspect_ratio
 * row; a tap passes that row's AspectRatio object to the listener.
 */
package aspectratio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.photoframe.R;

/** The row of crop aspect ratios, free first; a tap reports the ratio to the listener. */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.Holder> {
    public interface OnAspectRatioSelectedListener {
        void onAspectRatioSelected(AspectRatio item);
    }

    /**
     * Array index equals row position, and the entries are shared objects, so the listener gets
     * the same instance every time a row is tapped.
     */
    private final AspectRatio[] ratios = {
            new AspectRatio(10, 10), new AspectRatio(1, 1), new AspectRatio(3, 4), new AspectRatio(4, 3),
            new AspectRatio(9, 16), new AspectRatio(16, 9),
    };
    /**
     * This must be set before any row can be tapped, since the click handler calls it without a
     * null check.
     */
    private OnAspectRatioSelectedListener listener;

    public void setListener(OnAspectRatioSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aspect_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AspectRatio ratio = ratios[position];
        holder.label.setText(ratio.getLabel());
        holder.itemView.setOnClickListener(v -> listener.onAspectRatioSelected(ratio));
    }

    @Override
    public int getItemCount() {
        // Always six, as the array is fixed.
        return ratios.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.aspect_label);
        }
    }
}
