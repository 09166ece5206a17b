/*
 * Binds cursor columns to the custom views of a bookstore cell and serves as the adapter's
 * ViewBinder. It sets the edition text joined with the formatted publication date, a sash for
 * version 0, the cover from the cache or from a background CoverLoadTask, and the lock toggle's
 * icon and tag. Each view it handles returns true so that SimpleCursorAdapter skips its default
 * binding; any other view returns false and gets that default.
 */
package com.galdaro.visor.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourcesManager;

class CellBinder implements SimpleCursorAdapter.ViewBinder {

    final PublicationAdapter adapter;


    CellBinder(PublicationAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean status = false;
        // set the date/publication format
        if (view.getId() == R.id.publication_edition) {
            view.setVisibility(View.VISIBLE);
            String dateText = cursor.getString(columnIndex);
            String rawDate = cursor.getString(cursor.getColumnIndex("publicationdate"));
            String formattedDate = adapter.formatDate(rawDate);

            // A non-empty edition text is shown as "edition - date"; otherwise only the formatted
            // date is shown.
            if (dateText != null && dateText.length() != 0) {
                dateText += " - " + formattedDate;
                ((TextView) view).setText(dateText);
            } else {
                ((TextView) view).setText(formattedDate);
            }
            status = true;
        } else if (view.getId() == R.id.sash) {
            int publicationVersion = cursor.getInt(columnIndex);
            // A version of 0 gets the sash drawable; any other value clears it, so a recycled view
            // does not keep a sash from its previous row.
            if (publicationVersion == 0) {
                ((ImageView) view).setImageDrawable(adapter.sashDrawable);
            } else {
                ((ImageView) view).setImageDrawable(null);
            }
            status = true;
        } else if (view.getId() == R.id.cover) {
            ImageView imageCover = (ImageView) view;
            String coverPath = ResourcesManager.getInstance().getKioskDir() +
                    cursor.getString(columnIndex);
            // The tag must be set before CoverLoadTask is built, because its constructor reads the
            // path from this tag and later compares against it to detect a recycled view.
            imageCover.setTag(coverPath);

            // The cache is keyed by the hashCode of the path, so two paths with equal hashes share
            // one entry.
            int hash = coverPath.hashCode();
            Bitmap bitmap = (Bitmap) adapter.coverCache.get(hash);
            if (bitmap != null) {
                imageCover.setImageBitmap(bitmap);
                imageCover.setVisibility(View.VISIBLE);
            } else {
                ViewGroup parent = (ViewGroup) imageCover.getParent();

                // On a cache miss, the task finds the cover, sash and progress views through the
                // parent and decodes off the UI thread; the cover stays invisible until it is
                // done.
                new CoverLoadTask(adapter, parent).execute();
                imageCover.setVisibility(View.INVISIBLE);
            }
            status = true;

        } else if (view.getId() == R.id.cover_toggle) {
            ToggleTag tag;
            int lock = cursor.getInt(columnIndex);
            // A lock value of 1 shows the resume icon and records YES; ToggleClickListener flips
            // the state starting from this tag.
            if (lock == 1) {
                ((ImageView) view).setImageResource(R.drawable.ic_resume);
                tag = new ToggleTag(Answer.YES);
            } else {
                ((ImageView) view).setImageResource(R.drawable.ic_pause);
                tag = new ToggleTag(Answer.NO);
            }
            view.setTag(tag);
            // The toggle is clickable only when auto-delete is enabled; otherwise it is removed
            // from the layout.
            if (adapter.autoDelete) {
                view.setOnClickListener(new ToggleClickListener(adapter));
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            status = true;
        }
        return status;
    }
}
