/*
 * Restarts loader 0 with the fragment as its callbacks, so the query runs again and the grid
 * rebinds.
 */
package com.galdaro.visor.fragments;

class LoaderRestartTask implements Runnable {

    final BookstoreFragment fragment;


    LoaderRestartTask(BookstoreFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
