/*
 * Shows the images in the app's folder (ProgressDialogs.folderName) in a two-column grid and opens
 * SaveActivity for a tapped image. onCreate sets up the toolbar and grid, builds galleryDir under
 * the public DCIM directory, then calls refreshImages. refreshImages checks storage permission and
 * fills the grid from a MediaStore query on Android 10 (Q) and later, or by listing galleryDir
 * below that. After a requested grant, onRequestPermissionsResult repeats the load, and onRestart
 * reloads on return. A banner with a shimmer placeholder is added unless
 * PhotoFrameApplication.adsDisabled is set.
 */
package com.sky.photoframe;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import ads.AdBannerManager;
import utils.ProgressDialogs;

public class GalleryActivity extends EdgeToEdgeActivity {

    private RecyclerView recyclerView;
    final private int spanCount = 1;
    /**
     * The public DCIM directory plus folderName; it is built in onCreate before refreshImages,
     * which reads it whenever files are listed directly.
     */
    private File galleryDir;
    /**
     * Assigned only by loadImageFiles; the MediaStore path sets a local adapter on the grid and
     * leaves this field as it was.
     */
    GalleryAdapter adapter;
    /**
     * Enabled from creation and only finishes the activity; the toolbar's up arrow also reaches it
     * through the dispatcher.
     */
    public OnBackPressedCallback backCallback;
    private TextView emptyView;
    private LinearLayout adContainer;
    private ShimmerFrameLayout shimmerLayout;


    /**
     * Binds a list of image Uris to grid cells; each holder shares the list and reads it by
     * position when tapped.
     */
    public class GalleryAdapter extends RecyclerView.Adapter {

        ArrayList items;

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            /**
             * Starts SaveActivity with the Uri at this holder's current position under
             * "filepath123", the string "Yes" under "isfrom_gallery", and the rate flag off.
             */
            private void openSaveActivity(View view) {
                Intent intent = new Intent(GalleryActivity.this, SaveActivity.class);
                // The Parcelable cast holds because Uri implements Parcelable; getLayoutPosition
                // gives the position as currently drawn, so the tap matches the item the user
                // sees.
                intent.putExtra("filepath123", (Parcelable) items.get(getLayoutPosition()));
                intent.putExtra("isfrom_gallery", "Yes");
                intent.putExtra(ProgressDialogs.EXTRA_SHOW_RATE, false);
                startActivity(intent);
            } // end openSaveActivity

            private ImageViewHolder(View view) {
                super(view);
                imageView = view.findViewById(ViewIds.imageView);
                imageView.setOnClickListener(view1 -> openSaveActivity(view1));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.galleryItemLayout, viewGroup, false);
            return new ImageViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                // Glide loads asynchronously; the application context ties the request to the app
                // rather than to this activity's lifecycle.
                Glide.with(getApplicationContext()).load((Uri) items.get(i)).into(imageViewHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private GalleryAdapter(ArrayList arrayList) {
            items = arrayList;
        }
    }

    /**
     * Queries MediaStore for images whose file path contains the folder name, oldest first by
     * DATE_ADDED. An empty result clears the adapter and shows emptyView; any other hides it.
     */
    private void loadMediaStoreImages() {

        ArrayList<Uri> items = new ArrayList<>();

        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATE_ADDED,
        };

        Uri contentUri;
        // Both callers reach this method only on Android 10 (Q) and later, so the first branch is
        // the one taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // Matches any stored file path that contains folderName anywhere, and sorts oldest first,
        // the opposite of loadImageFiles.
        Cursor cursor = getContentResolver().query(contentUri, projection, MediaStore.Images.ImageColumns.DATA + " like ? ", new String[]{"%" + ProgressDialogs.folderName + "%"}, MediaStore.Images.ImageColumns.DATE_ADDED + " ASC");

        // query can return null; the list then stays empty and the empty view is shown.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    items.add(cursorToUri(cursor));
                }
            } finally {
                // Closing in finally releases the cursor even if building a Uri throws.
                cursor.close();
            }
        }

        if (items.size() > 0) {
            GalleryAdapter adapter = new GalleryAdapter(items);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        }
    } // end loadMediaStoreImages

    /**
     * Appends the row id to the external images URI whichever volume URI the query used; for
     * example, id 42 gives that URI followed by /42.
     */
    private static Uri cursorToUri(Cursor cursor) {
        int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
        long id = cursor.getLong(idColumn);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }


    /**
     * Starts the shimmer, then asks AdBannerManager for a sized banner in adContainer with the ad
     * unit id from remote config; when loading finishes, the shimmer stops and is hidden.
     */
    private void loadAdMob() {

        shimmerLayout.startShimmer();
        AdBannerManager.getInstance().loadSizedBanner(this, adContainer, PhotoFrameApplication.remoteConfig.getString("com_skyphotoeditor_gardenphotoeditor_banner"), 1, new AdBannerManager.BannerAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLoadFinished() {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadImageFiles(File root) {

        ArrayList<File> filesInDir = new ArrayList<>();
        File[] files = root.listFiles();

        if (files != null && files.length > 0) {
            Collections.addAll(filesInDir, files);
        }

        // newest first
        Collections.sort(filesInDir, new Comparator<File>() {
            // Comparing rhs to lhs reverses the order: lhs at 1000 and rhs at 2000 give a positive
            // result, so the newer rhs sorts first.
            public int compare(File lhs, File rhs) {
                Long lastModified1 = lhs.lastModified();
                Long lastModified2 = rhs.lastModified();
                return Long.valueOf(lastModified2).compareTo(lastModified1);
            }
        });

        if (filesInDir.size() > 0) {
            ArrayList<Uri> items = new ArrayList<>();

            for (int i = 0; i < filesInDir.size(); i++) {
                items.add(Uri.fromFile(filesInDir.get(i)));
            }
            adapter = new GalleryAdapter(items);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        }
    } // end loadImageFiles

    /**
     * Returns true below Android 6 (M) or when the needed permission is held: READ_MEDIA_IMAGES
     * from Android 13, otherwise both external storage permissions. Otherwise it starts a request
     * with code 1 and returns false at once; the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 1);
                    return false;
                }
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }

    public void refreshImages() {
        // The single = stores the check's result in the shared static flag and also tests it.
        if (PhotoFrameApplication.hasStoragePermission = checkStoragePermission()) {
            // Both older branches do the same thing and list galleryDir directly; only Android 10
            // (Q) and later use MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    loadMediaStoreImages();
                } else {
                    loadImageFiles(galleryDir);
                }
            } else {
                loadImageFiles(galleryDir);
            }
        } else {
            // This toast also appears when a request has just been launched, because
            // checkStoragePermission returns false before the user answers.
            Toast.makeText(getApplicationContext(), "Permission Not Granted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.galleryLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        emptyView = findViewById(ViewIds.emptyView);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the theme gives no action bar; the next two calls rely on
        // that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("My Creation");

        recyclerView = findViewById(ViewIds.recyclerView);

        //GridLayoutManager which will show GridItem in Grid wise
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(DimenIds.gallerySpacing);
        // Pads every side of each cell by spacing, so cells sit twice that far apart and once that
        // from the outer edges.
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));

        // Built before refreshImages because the file-listing path reads it.
        galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + ProgressDialogs.folderName);

        refreshImages();

        adContainer = findViewById(ViewIds.bannerContainer);
        shimmerLayout = findViewById(ViewIds.shimmerLayout);

        if (!PhotoFrameApplication.adsDisabled)
            loadAdMob();
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    //Main menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(ColorIds.galleryMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == ViewIds.rateApp) {

            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == ViewIds.shareApp) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares the app name and its store link as plain text; if no app can receive it,
                // a toast says so.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(StringIds.appName) + ", Please download and review it.==> https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches checkStoragePermission. Only the last result is read, the read
        // permission's (below Tiramisu WRITE_EXTERNAL_STORAGE comes first, and from Android 11 it
        // is never granted). A denial does nothing here.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                // Loads directly rather than through refreshImages, so
                // PhotoFrameApplication.hasStoragePermission keeps the false value set by the
                // earlier check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    loadMediaStoreImages();
                } else {
                    loadImageFiles(galleryDir);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        // onRestart runs only when returning from the stopped state, not on first launch, so this
        // reload does not repeat onCreate's load and picks up images added meanwhile.
        refreshImages();
        super.onRestart();
    }
}
