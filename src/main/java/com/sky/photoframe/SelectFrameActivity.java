/*
 * Shows a two-column grid of frame thumbnails and opens a gallery picker for the frame the user
 * taps. When a network is connected, onCreate calls loadFrames, which reuses the list cached in
 * PreferenceStore unless its saved date is expired or the cache is missing. In those cases
 * fetchFrames reads the Firebase node once, reverses it, caches it with the current date and shows
 * it. A tap stores the frame's url in selectedUrl, then checks storage permission and opens
 * MyGalleryActivity, either at once or from onRequestPermissionsResult after the user answers. The
 * wait dialog opened in onCreate is dismissed on each path shown: offline, cached, fetched, empty
 * and cancelled.
 */
package com.sky.photoframe;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdBannerManager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sky.photoframe.customgallery.MyGalleryActivity;

import utils.ProgressDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFrameActivity extends EdgeToEdgeActivity {
    /**
     * Raw list of FrameModel objects that loadFrames or fetchFrames replaces as a whole.
     * showFrames hands the current list to a new adapter, which keeps its own reference.
     */
    private ArrayList frames;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout adContainer;
    /**
     * Url of the most recently tapped frame, sent to the gallery as the "Drawable" extra; it stays
     * empty until the first tap.
     */
    private String selectedUrl = "";
    /**
     * Sent as the "selectionType" extra and fixed at 1.
     */
    private final int selectionType = 1;

    /**
     * The shimmer placeholder runs until the banner manager reports that loading has finished, and
     * is then stopped and hidden. The ad unit id is read from remote config, and clicks are
     * ignored.
     */
    private void loadBannerAd() {
        shimmerLayout.startShimmer();
        AdBannerManager.getInstance().loadBanner(this, adContainer,
                PhotoFrameApplication.remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_banner"),
                new AdBannerManager.BannerAdListener() {
                    @Override
                    public void onLoadFinished() {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
    }

    private void loadFrames() {
        // The cache is used only when its stored date is not expired and the cached object exists.
        // Otherwise the frames are fetched from the TEMPLATE_CATEGORY node, and both of the first
        // two branches make that same call.
        if (ProgressDialogs.isExpired(getApplicationContext(),
                PreferenceStore.getString(getApplicationContext(), "TEMPLATECATEGORYDATAPORTDATE"))) {
            fetchFrames(ProgressDialogs.TEMPLATE_CATEGORY);
        } else if (PreferenceStore.getObject(getApplicationContext(), "CATEGORYTEMPLATE") == null) {
            fetchFrames(ProgressDialogs.TEMPLATE_CATEGORY);
        } else {
            frames = new ArrayList();
            // The cached object is cast back to ArrayList and shown without reversing, because
            // fetchFrames stored it already reversed.
            frames = (ArrayList) PreferenceStore.getObject(getApplicationContext(), "CATEGORYTEMPLATE");
            showFrames();
        }
    }

    private void openGallery() {
        Intent gallery = new Intent(getApplicationContext(), MyGalleryActivity.class);
        gallery.putExtra("selectionType", selectionType);
        gallery.putExtra("Drawable", selectedUrl);
        startActivity(gallery);
    }

    private void openGalleryIfPermitted() {
        // The assignment stores the check's result in the shared flag before testing it, so a
        // false result also records the missing access. On false, checkStoragePermission has
        // already sent a request, and onRequestPermissionsResult opens the gallery once the user
        // answers.
        if (PhotoFrameApplication.hasStoragePermission = checkStoragePermission())
            openGallery();
    }

    /**
     * Each call closes the wait dialog and sets a new adapter over whatever list frames holds at
     * that moment.
     */
    private void showFrames() {
        ProgressDialogs.dismiss();
        FrameAdapter tab1Adapter = new FrameAdapter(frames);
        recyclerView.setAdapter(tab1Adapter);
    }

    private void reverseList(List list) {
        // Reverses the list in place.
        Collections.reverse(list);
    }
    /**
     * Reads the child node named templateCategoryID once, ordered by key, and turns each child
     * into a FrameModel. The list is then reversed so the last key shows first: keys a, b, c
     * display as c, b, a.
     */
    public void fetchFrames(String templateCategoryID) {
        FirebaseDatabase.getInstance().getReference()
                .child(templateCategoryID)
                .orderByKey()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        frames = new ArrayList();
                        ArrayList<FrameModel> list = new ArrayList<>();
                        for (DataSnapshot dSnapshot : dataSnapshot.getChildren()) {
                            list.add(dSnapshot.getValue(FrameModel.class));
                        }
                        // A result with no child leaves frames empty.
                        if (list.size() >= 1) {
                            // Reversal happens before the list is copied and cached, so both the
                            // screen and the cache hold the newest key first.
                            reverseList(list);
                            frames.addAll(list);
                        }
                        // The cache and its date are written only when there is something to show.
                        // An empty result leaves any earlier cache in place and only closes the
                        // wait dialog.
                        if (frames.size() >= 1) {
                            PreferenceStore.putObject(getApplicationContext(), "CATEGORYTEMPLATE", frames);
                            PreferenceStore.putString(getApplicationContext(), "TEMPLATECATEGORYDATAPORTDATE", ProgressDialogs.getCurrentDate());
                            showFrames();
                        } else {
                            ProgressDialogs.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read only closes the dialog; no list is shown and the cache
                        // is left untouched.
                        ProgressDialogs.dismiss();
                    }
                });
    }

    /**
     * Returns true with no check below Android M, where permissions are not requested at runtime.
     * On Android 13 (TIRAMISU) and up only READ_MEDIA_IMAGES is needed; from M to 12 both write
     * and read external storage must be granted. When access is missing it requests it with code 1
     * and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
                    return true;
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 1);
                return false;
            }
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectframe);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Select Frame");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        TextView emptyTextView = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.recyclerViewCategory);

        // Vertical grid of two columns.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The dialog opens before any loading starts; showFrames or one of the failure paths
        // closes it.
        ProgressDialogs.show(this, 1);
        int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_five);
        // Spacing between items comes from the dimen_five resource.
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));

        adContainer = findViewById(R.id.bannerContainer);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        // With ads disabled the banner is never requested.
        if (!PhotoFrameApplication.adsDisabled)
            loadBannerAd();

        // Frames load only on an active, connected network. Offline, the wait dialog goes, only
        // the empty text appears, and even a cached list is not shown.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        // The null test comes first, because getActiveNetworkInfo returns null when there is no
        // active network.
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            loadFrames();
        } else {
            ProgressDialogs.dismiss();
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; the call only delegates.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's up item acts, by forwarding to the back dispatcher. True is returned
        // for every item.
        if (id == android.R.id.home)
            getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Only request code 1 is handled, and only the last grant result, the read permission's, is
     * read. The gallery opens either way; the shared flag records whether access was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored, and the gallery is not opened.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                        PhotoFrameApplication.hasStoragePermission = true;
                        openGallery();
                    } else {
                        PhotoFrameApplication.hasStoragePermission = false;
                        openGallery();
                    }
            }
        }
    }

    /**
     * Binds the list passed at construction to grid cells, using a single view type.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList frames;
        LayoutInflater inflater;

        private FrameAdapter(ArrayList frameList) {
            frames = frameList;
            // The inflater comes from the application context's layout inflater service.
            if (inflater == null)
                inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell has the same type, 1.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = inflater.inflate(R.layout.gv_list_frameitem, viewGroup, false);
            return new FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FrameViewHolder holder = (FrameViewHolder) viewHolder;

            FrameModel model = (FrameModel) frames.get(i);
            // Clearing the bitmap and showing the spinner first keeps a recycled cell from showing
            // the previous thumbnail while the new one loads.
            holder.imageView.setImageBitmap(null);
            holder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(SelectFrameActivity.this)
                    .load(model.getFthumburl())
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object model, Object model1, Target target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        private class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;

            private FrameViewHolder(View view) {
                super(view);
                progressBar = view.findViewById(R.id.list_progress_bar);
                imageView = view.findViewById(R.id.w_frame_image_view);
                // The click listener is attached once per holder; the position is read when the
                // click happens, not when the holder is bound.
                view.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                // The url comes from the adapter's own list at the holder's current position.
                selectedUrl = ((FrameModel) frames.get(getAbsoluteAdapterPosition())).getUrl();
                openGalleryIfPermitted();
            }
        }
    }
}
