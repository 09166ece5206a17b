/*
 * Asks the fragment to reload its data on whichever thread calls run.
 */
package com.galdaro.visor.fragments;

class RefreshTask implements Runnable {

    final BookstoreFragment fragment;


    RefreshTask(BookstoreFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.reloadData();
    }
}
