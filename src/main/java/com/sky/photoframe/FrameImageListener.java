package com.sky.photoframe;

import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import utils.ProgressDialogs;

/**
 * Glide listener for the frame image, the one the editor opens with and each one picked in
 * FrameAdapter. Either way it closes the dialog and shows the preview again; a failure also shows
 * a toast.
 */
class FrameImageListener implements RequestListener {
        final MainActivity activity;

        FrameImageListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            ProgressDialogs.dismiss();
            activity.previewImage.setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            ProgressDialogs.dismiss();
            activity.previewImage.setVisibility(View.VISIBLE);
            Toast.makeText(activity.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
            return false;
        }
    }
