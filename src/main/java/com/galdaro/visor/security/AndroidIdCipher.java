/*
 * Reads the device's Settings.Secure.ANDROID_ID when constructed and removes it from the start of
 * a byte buffer by subtracting byte by byte.
 */
package com.galdaro.visor.security;

import android.provider.Settings;

import com.galdaro.visor.application.VisorApp;

public class AndroidIdCipher
{
	private final String androidId;

	public AndroidIdCipher()
	{
		this.androidId = Settings.Secure.getString(VisorApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void unmask(byte[] buffer)
	{
		// getBytes uses the platform default charset. The buffer must be at least as long as these
		// bytes. Subtraction wraps modulo 256, e.g. 0x10 - 0x30 gives 0xE0.
		byte[] cipher = androidId.getBytes();
		for (int i = 0; i < cipher.length; i++)
			buffer[i] -= cipher[i];
	}

}
