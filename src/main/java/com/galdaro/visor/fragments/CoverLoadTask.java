/*
 * Loads a cover image from disk on a background thread, crops it to the cell's width-to-height
 * ratio and shows it in the cell that asked for it. The constructor captures the cover, sash and
 * progress views and takes the path from the cover's tag. onPreExecute shows the spinner and
 * doInBackground decodes the file. onPostExecute caches the bitmap and displays it only if the
 * cover view still carries the same path.
 */
package com.galdaro.visor.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdaro.visor.R;

import java.io.File;

/**
 * Image loading task in background
 */
class CoverLoadTask extends AsyncTask {

    final PublicationAdapter adapter;
    private ImageView thumbView;
    private ImageView badgeView;
    private ProgressBar progress;
    private String path;
    private int targetWidth;
    private int targetHeight;


    @Override
    protected Object doInBackground(Object[] params) {
        return decodeThumbnail(params);
    }


    @Override
    protected void onPostExecute(Object o) {
        showBitmap((Bitmap) o);
    }


    public CoverLoadTask(PublicationAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        thumbView = (ImageView) parent.findViewById(R.id.cover);
        badgeView = (ImageView) parent.findViewById(R.id.sash);
        progress = (ProgressBar) parent.findViewById(R.id.progress);
        // The path is a snapshot of the tag that CellBinder set; it is the cache key and the test
        // for recycling.
        path = thumbView.getTag().toString();

        // The target size in pixels comes from dimension resources, and the crop keeps its aspect
        // ratio.
        targetWidth = (int) parent.getContext().getResources().getDimension(
                R.dimen.bookstore_elements_width);
        targetHeight =
                (int) parent.getContext().getResources().getDimension(R.dimen.scale_cover_size);

    }


    @Override
    protected void onPreExecute() {
        progress.setVisibility(View.VISIBLE);
        thumbView.setVisibility(View.INVISIBLE);
        badgeView.setVisibility(View.GONE);
    }


    protected Bitmap decodeThumbnail(Object[] objects) {
        Bitmap result = null;
        File cover = new File(path);
        if (cover.exists()) {
            result = BitmapFactory.decodeFile(cover.getAbsolutePath());
            if (result != null) {
                // original dimensions for the cover
                int w = result.getWidth();
                int h = result.getHeight();

                // requested adjusted dimension for the cover;
                int adjH = (targetWidth * h) / w;

                // crop offset factor
                int factor = (targetHeight * h) / adjH;

                // adjust bitmap
                result = Bitmap.createBitmap(result, 0, 0, w, Math.min(h, factor));
            }
        }

        // A missing or undecodable file yields a transparent ALPHA_8 placeholder of the target
        // size, so the method returns no null.
        if (result == null) {
            result = Bitmap.createBitmap(
                    targetWidth, targetHeight, Bitmap.Config.ALPHA_8);
            Canvas c = new Canvas(result);
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        return result;
    }


    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The bitmap is cached even if the view has moved on, so a later bind for this path
            // finds it in the cache.
            adapter.coverCache.put(path.hashCode(), bitmap);
        }
        final String currentPath = thumbView.getTag().toString();
        // During decoding the view may have been recycled for another row; its tag then holds
        // another path and this bitmap is not shown there.
        if (currentPath.equals(path)) {
            if (bitmap != null && thumbView != null) {
                progress.setVisibility(View.GONE);
                thumbView.setVisibility(View.VISIBLE);
                badgeView.setVisibility(View.VISIBLE);
                thumbView.setImageBitmap(bitmap);
            } else {
                thumbView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        }
    }
}
