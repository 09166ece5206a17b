/*
 * Drives the contextual action mode of the bookstore grid. When the delete item is picked, it
 * turns the adapter's selected positions into internal ids, hands them to a DeleteRunnable on a
 * new thread and starts the adapter's removal animation. An empty selection only flips the rows
 * back and ends the mode. When the mode is destroyed, the selection is copied into the fragment
 * before the adapter clears it.
 */
package com.galdaro.visor.fragments;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galdaro.visor.R;
import com.galdaro.visor.download.DownloadManager;

import java.util.Collection;

class ActionModeCallback implements ActionMode.Callback {

    final BookstoreFragment fragment;


    ActionModeCallback(BookstoreFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true is what lets the action mode start.
        actionMode.getMenuInflater().inflate(R.menu.publications_menu, menu);
        return true;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the action bar that nothing in the menu changed.
        return false;
    }


    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                fragment.actionModeActive = false;
                fragment.dirty = false;
                fragment.visible = false;
                // The selection holds adapter positions, which are used as indexes into
                // internalIds to get each row's id.
                Collection<Integer> positions = fragment.adapter.getSelection();
                String[] ids;
                if (positions.size() != 0) {
                    int count = 0;
                    ids = new String[positions.size()];
                    for (int position : positions) {
                        DownloadManager.getInstance().resumeDownload(fragment.internalIds[position]);
                        ids[count++] = fragment.internalIds[position];
                    }
                    // Deletion runs on its own thread while the removal animation plays on the UI
                    // thread.
                    new Thread(new DeleteRunnable(ActionModeCallback.this, ids)).start();
                    fragment.adapter.animateRemoval((AnimationHost) fragment);
                } else {
                    // With nothing selected there is nothing to remove, so the rows are flipped
                    // back and the mode is closed here.
                    fragment.adapter.animateDeselection(fragment);
                    fragment.finishActionMode();
                }
                result = true;
                break;
        }
        return result;
    }


    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The copy must come before clearSelection, or selectedPositions would end up empty.
        // animateDeselection likewise needs the selection still present to find which rows to
        // flip.
        fragment.selectedPositions.clear();
        fragment.selectedPositions.addAll(fragment.adapter.getSelection());
        fragment.adapter.animateDeselection(fragment);
        fragment.adapter.clearSelection();
        fragment.actionMode = null;
    }
}
