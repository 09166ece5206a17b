package com.galdaro.visor.fragments;

import android.support.v4.app.FragmentManager;

/**
 * Progreso del lector: se muestra mientras se prepara el número; ReaderInitTask lo quita al
 * terminar.
 */
public class ReaderFragment {

	public static void attach(FragmentManager manager) {
		LoadingDialogFragment.showLoading(manager);
	}
}
