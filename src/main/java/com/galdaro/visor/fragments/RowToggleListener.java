/*
 * Handles a row's lock toggle. It moves the adapter's cursor to the row position, reads that row's
 * internalId, stores the locked flag through DownloadsRepository and restarts loader 0 so the grid
 * rebinds with the new value.
 */
package com.galdaro.visor.fragments;

import android.database.Cursor;

import com.galdaro.visor.database.DownloadsRepository;

class RowToggleListener implements ToggleListener {

    final BookstoreFragment fragment;


    RowToggleListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onToggle(int position, boolean checked) {
        Cursor cursor = fragment.adapter.getCursor();
        cursor.moveToPosition(position);
        String internalId = cursor.getString(cursor.getColumnIndex("internalId"));
        DownloadsRepository.setLocked(internalId, checked);
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
