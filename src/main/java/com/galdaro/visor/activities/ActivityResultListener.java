/*
 * Contract for receiving an activity result as two int values and the returned Intent.
 */
package com.galdaro.visor.activities;

import android.content.Intent;

public interface ActivityResultListener
{

	public abstract void onActivityResult(int i, int j, Intent intent);
}
