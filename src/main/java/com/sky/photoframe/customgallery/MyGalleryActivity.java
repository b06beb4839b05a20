/*
 * An in-app photo picker screen. On creation it reads the selection limit from shared preferences
 * and the selection type from the intent, then checks the image-read permission for the running
 * API level and either shows a permission prompt or asks PhotoLoader for an album map. The chosen
 * album fills a three-column grid through PhotoGridAdapter, and a horizontal bar through
 * SelectedPhotosAdapter; both adapters receive the same selectedPhotos list, and the grid reports
 * selection counts back through updateDoneButton. Done passes the first selected URI either to
 * CropActivity or back to the caller as a result. A native ad, with a shimmer placeholder, is
 * reloaded on every resume and every selection change.
 */
package com.sky.photoframe.customgallery;

import loader.PhotoLoader;

import adapter.SelectedPhotosAdapter;

import model.Photo;

import ads.NativeAdManager;

import com.sky.photoframe.EdgeToEdgeActivity;

import com.sky.photoframe.R;

import adapter.PhotoGridAdapter;

import adapter.AlbumListAdapter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sky.photoframe.PhotoFrameApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyGalleryActivity extends EdgeToEdgeActivity {

    private RecyclerView photoRecycler;
    private SelectedPhotosAdapter selectedAdapter;
    private List<Photo> selectedPhotos = new ArrayList<>(); // Selected images
    private TextView albumTitle;
    /**
     * Album name to photos, replaced as a whole by onAlbumsLoaded, so its iteration order is that
     * of the loader's map; albumNames mirrors that key order, and its first entry is the fallback
     * album.
     */
    private Map<String, List<Photo>> albums = new LinkedHashMap<>();
    private List<String> albumNames = new ArrayList<>();
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout permissionPrompt;
    private LinearLayout adContainer;
    private CardView permissionCard;

    private RelativeLayout contentLayout;
    /**
     * Name of the album now in the grid, used as the popup title; empty until the first load
     * completes.
     */
    String selectedAlbum = "";
    private PhotoGridAdapter photoAdapter;
    private RelativeLayout selectedBar;
    /**
     * Read from prefs with default 1; a value of 1 hides the selected bar, and the value is also
     * passed to each grid adapter.
     */
    private int maxSelection;
    /**
     * Intent extra, default 0; only 1 and 4 lead to any action in returnSelection, so for other
     * values Done does nothing after the checks.
     */
    private int selectionType;
    /**
     * Carried unchanged into the CropActivity intent.
     */
    private String drawableExtra;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank2_activity_media_selection);
        albumTitle = findViewById(R.id.tv_album_title);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        photoRecycler = findViewById(R.id.rc_photos);
        permissionPrompt = findViewById(R.id.permission_prompt);
        adContainer = findViewById(R.id.native_ad_container);
        permissionCard = findViewById(R.id.promptCard);
        contentLayout = findViewById(R.id.content_layout);
        ImageView doneIcon = findViewById(R.id.done_icon);
        // Starts disabled and at half alpha until a selection exists; updateDoneButton and
        // onPhotoRemoved switch it between 0.5 and 1.0.
        doneButton = findViewById(R.id.btnDone);
        doneButton.setEnabled(false);
        doneButton.setAlpha(0.5f);
        selectionType = getIntent().getIntExtra("selectionType", 0);
        drawableExtra = getIntent().getStringExtra("Drawable");
        // The shimmer is the ad placeholder; loadNativeAd's callbacks stop and hide it.
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        maxSelection = prefs.getInt("MAX_SELECTION", 1);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView selectedRecycler = findViewById(R.id.recycler_selected);
        selectedBar = findViewById(R.id.selected_bar);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        checkAndLoadPhotos();
        selectedAdapter = new SelectedPhotosAdapter(this, selectedPhotos, this::onPhotoRemoved);
        // With single selection the bar of chosen photos is hidden.
        if (maxSelection == 1) {
            selectedBar.setVisibility(View.GONE);
        } else {
            selectedBar.setVisibility(View.VISIBLE);
        }
        selectedRecycler.setAdapter(selectedAdapter);
        permissionCard.setOnClickListener(this::onPermissionCardClicked);
        contentLayout.setOnClickListener(this::onAlbumButtonClicked);
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
        doneButton.setOnClickListener(this::onDoneClicked);
        doneIcon.setOnClickListener(this::onDoneIconClicked);
        // Back simply finishes; onBackClicked routes the toolbar button through this same callback
        // so both exits behave alike.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Checks READ_MEDIA_IMAGES on API 33 and up, READ_EXTERNAL_STORAGE on 23 to 32, and passes the
     * result into loadAlbums as the granted flag.
     */
    private void checkAndLoadPhotos() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readPermission = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            granted = readPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            loadAlbums(false);
        }
        if (granted) {
            showContent();
            loadAlbums(granted);
        } else {
            showPermissionPrompt();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the code ensurePermission uses.
        if (requestCode == 1 && grantResults.length > 0) {
            // The last result is the read permission's: below TIRAMISU WRITE_EXTERNAL_STORAGE comes
            // first, and from Android 11 it is never granted.
            if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                // Stores the outcome in the application-wide hasStoragePermission flag.
                PhotoFrameApplication.hasStoragePermission = true;
                showContent();
            } else {
                PhotoFrameApplication.hasStoragePermission = false;
                showPermissionPrompt();
                // On denial the prompt stays and a dialog also offers the system settings route.
                showPermissionDialog();
            }
        }
        // After handling the result this repeats the same check as checkAndLoadPhotos, so on a
        // grant showContent runs again and albums are loaded with granted true.
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readPermission = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            granted = readPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            loadAlbums(false);
        }
        if (granted) {
            showContent();
            loadAlbums(granted);
        } else {
            showPermissionPrompt();
        }
    }
    /**
     * Prompt and content are kept mutually exclusive: one is always GONE when the other is
     * VISIBLE.
     */
    public void showContent() {
        permissionPrompt.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void showPermissionPrompt() {
        permissionPrompt.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }
    /**
     * Returns true only when the needed permissions are already held; otherwise it starts a
     * request with code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult. Below API 33 both write and read are required, so missing either
     * one triggers the request; below M it returns true without asking.
     */
    public boolean ensurePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                    return false;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            }
        } else {
            return true;
        }
    }
    @Override
    protected void onResume() {
        // Rechecking on every resume picks up a permission granted from the settings screen opened
        // by openAppSettings.
        super.onResume();
        loadNativeAd();
        refreshPermissionState();
    }
    /**
     * With permission, albums load only while the prompt is still visible, so returning with the
     * content already showing does not reset the grid to the default album. Without permission it
     * shows the prompt and still calls loadAlbums with false, leaving it to the loader what that
     * flag yields. Before M it always shows content and loads.
     */
    private void refreshPermissionState() {
        boolean hasPermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStatus;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionStatus = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionStatus = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            hasPermission = permissionStatus == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                // ✅ Permission granted now
                if (permissionPrompt.getVisibility() == View.VISIBLE) {
                    showContent();
                    loadAlbums(true);   // <-- load albums here
                }
            } else {
                // ❌ Still no permission
                showPermissionPrompt();
                loadAlbums(false);
            }
        } else {
            // Pre-Marshmallow
            showContent();
            loadAlbums(true);
        }
    }

    private void loadAlbums(boolean granted) {
        // The result comes back through onAlbumsLoaded rather than as a return value.
        PhotoLoader.loadAlbums(this, granted, this::onAlbumsLoaded);
    }

    /**
     * Prefers the "All Photos" key, otherwise the first key: keys [Camera, All Photos] open All
     * Photos, keys [Camera, Screenshots] open Camera. An empty map reaches albumNames.get(0),
     * which throws IndexOutOfBoundsException, so the loader must deliver at least one album.
     */
    private void onAlbumsLoaded(Map<String, List<Photo>> map) {
        albums = map;
        // ✅ Update album names list
        albumNames.clear();
        albumNames.addAll(albums.keySet());

        if (albumNames.contains("All Photos")) {
            showAlbum(albums.get("All Photos"), "All Photos");
            albumTitle.setText("All Photos");
            selectedAlbum = "All Photos";
        } else {
            showAlbum(albums.get(albumNames.get(0)), albumNames.get(0));
            albumTitle.setText(albumNames.get(0));
            selectedAlbum = albumNames.get(0);

        }
    }

    private void onAlbumButtonClicked(View view) {
        showAlbumPopup();
    }

    private void onBackClicked(View view) {
        backCallback.handleOnBackPressed();
    }

    /**
     * The activity's list gates the action, but the URIs come from the grid adapter, and
     * returnSelection runs only when that list is non-empty.
     */
    private void onDoneClicked(View view) {
        if (!selectedPhotos.isEmpty()) {
            List<String> selectedUris = photoAdapter.getSelectedUris();
            if (selectedUris.size() > 0) {
                returnSelection(selectedUris);
            }
        } else {
            Toast.makeText(MyGalleryActivity.this, "Select a photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as onDoneClicked, for the done icon.
     */
    private void onDoneIconClicked(View view) {
        if (!selectedPhotos.isEmpty()) {
            List<String> selectedUris = photoAdapter.getSelectedUris();
            if (selectedUris.size() > 0) {
                returnSelection(selectedUris);
            }
        } else {
            Toast.makeText(MyGalleryActivity.this, "Select a photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the selected bar: removes the photo from the shared list, clears it from the
     * grid adapter's own selection state, then redraws both. The Done state is recomputed here
     * directly, so unlike updateDoneButton no ad reload happens.
     */
    private void onPhotoRemoved(Photo p) {
        selectedPhotos.remove(p);
        selectedAdapter.notifyDataSetChanged();
        photoAdapter.removeSelection(p);
        photoAdapter.notifyDataSetChanged();

        // Update Done button
        if (selectedPhotos.isEmpty()) {
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.5f);
        } else {
            doneButton.setEnabled(true);
            doneButton.setAlpha(1.0f);
        }
    }

    private void onPermissionCardClicked(View view) {
        ensurePermission();
    }

    /**
     * On failure both the shimmer and the ad container are hidden; on success the shimmer goes and
     * the container shows the populated ad view.
     */
    private void loadNativeAd() {
        NativeAdManager.getInstance().loadNativeAd(MyGalleryActivity.this,new NativeAdManager.NativeAdCallback() {
            @Override
            public void onAdFailed() {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // Stop Shimmer
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);

                adContainer.setVisibility(View.VISIBLE);

                // Inflate your full native ad layout
                populateNativeAd(nativeAd);
            }
        },true);
    }

    /**
     * A new popup and album adapter are built on every open, so each one reflects the current
     * albums map.
     */
    private void showAlbumPopup() {

        // Inflate custom layout
        View popupView = getLayoutInflater().inflate(R.layout.blank2_bottom_sheet_albums, null,false);
        popupView.setFitsSystemWindows(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the screen height, for example 2400 pixels tall gives a 1200-pixel popup at full
        // width.
        int halfHeight = displayMetrics.heightPixels / 2;

        // Create PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                halfHeight
        );
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // Draw over everything (including status bar area)
        popupWindow.setClippingEnabled(false);

        // Anchored at the top of the activity's content view with no offset.
        popupWindow.showAtLocation(this.<View>findViewById(android.R.id.content), Gravity.TOP, 0, 0);
        RecyclerView rvAlbums = popupView.findViewById(R.id.rv_albums);
        rvAlbums.setLayoutManager(new LinearLayoutManager(this));
        ImageView close = popupView.findViewById(R.id.btn_close);
        TextView tv = popupView.findViewById(R.id.tv_folder_title);
        close.setOnClickListener(v -> dismissPopup(popupWindow, v));

        // Picking an album swaps the grid, updates the title and closes this popup through
        // onAlbumPicked.
        AlbumListAdapter adapter = new AlbumListAdapter(albums, albumName -> onAlbumPicked(popupWindow, albumName));
        tv.setText(selectedAlbum);

        rvAlbums.setAdapter(adapter);
    }

    public OnBackPressedCallback backCallback;

    /**
     * Callback from the grid adapter with the current count: 5 enables the button at full alpha, 0
     * disables it at 0.5. It then redraws the bar so it matches the shared list and reloads the
     * native ad on each change.
     */
    private void updateDoneButton(int selectedCount) {
        if (selectedCount > 0) {
            doneButton.setEnabled(true);
            doneButton.setAlpha(1.0f);
        } else {
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.5f);
        }
        selectedAdapter.notifyDataSetChanged();
        loadNativeAd();
    }

    /**
     * Only the first URI is used, whatever maxSelection is. Type 1 opens CropActivity and finishes
     * so Back does not return here; type 4 returns the URI to the caller under SELECTED_URI with
     * RESULT_OK.
     */
    private void returnSelection(List<String> selectedUris) {
        if (selectionType == 1) {
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.putExtra("imageUri", selectedUris.get(0));
            intent.putExtra("selectionType", selectionType);
            intent.putExtra("isFromBlend", true);
            intent.putExtra("Drawable", drawableExtra);
            startActivity(intent);
            finish();
        } else if (selectionType == 4) {
            Intent intent = new Intent();
            intent.putExtra("SELECTED_URI", selectedUris.get(0).toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Arguments are swapped in Long.compare to get descending order: dates a=100 and b=200 give
     * compare(200, 100) = 1, so a sorts after b and the newer photo comes first.
     */
    private static int compareByDateDesc(Photo a, Photo b) {
        return Long.compare(b.getDate(), a.getDate());
    }

    private void showAlbum(List<Photo> photos, String fg) {
        if (photos != null) {
            // Sorts in place the list held in albums, so the map keeps the new order for later
            // visits.
            Collections.sort(photos, (a, b) -> compareByDateDesc(a, b)); // newest first
        }
        // Each album switch builds a new adapter, but all of them get the same selectedPhotos
        // list, so selections carry across albums.
        photoAdapter = new PhotoGridAdapter(this, photos, selectedPhotos, maxSelection, fg, this::updateDoneButton);
        photoRecycler.setAdapter(photoAdapter);
    }


    private ImageView doneButton;
    /**
     * Asset views are registered on the NativeAdView before they are filled, and setNativeAd comes
     * after all assets are set. Missing icon or body becomes INVISIBLE rather than GONE, so the
     * layout keeps its space.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        View adView = getLayoutInflater().inflate(R.layout.blank2_ad_layout_small_shimmer_effect, null);

        NativeAdView nativeAdView = adView.findViewById(R.id.ad_view);

        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_add_heading));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));


        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
        // Clearing first keeps repeated loads from stacking ads in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

    }
    /**
     * Shown only after a denied request; either button closes it.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage("This app needs access to your photos to display them. " +
                        "Please enable permission in settings.")
                .setPositiveButton("Go to Settings", (dialog, which) -> openAppSettings(dialog,which))
                .setNegativeButton("Cancel", (dialog, which) -> onPermissionDialogCancelled(dialog,which))
                .show();
    }

    private void onPermissionDialogCancelled(DialogInterface dialog, int which) {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens this app's details page in system settings; onResume rechecks the permission on
        // return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * The clicked view is not used; it only matches the listener lambda shape.
     */
    private static void dismissPopup(PopupWindow window, View view) {
        window.dismiss();
    }
    /**
     * Mirrors the default-album path in onAlbumsLoaded, then closes the popup that made the call.
     */
    private void onAlbumPicked(PopupWindow popupWindow, String albumName) {
        showAlbum(albums.get(albumName), albumName);
        albumTitle.setText(albumName);
        selectedAlbum = albumName;
        popupWindow.dismiss();
    }

}
