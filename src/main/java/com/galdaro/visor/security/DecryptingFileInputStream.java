/*
 * A FileInputStream that unmasks the first buffer it reads with AndroidIdCipher and passes every
 * later read through unchanged. The decrypted flag is what limits unmasking to one call per
 * stream.
 */
package com.galdaro.visor.security;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DecryptingFileInputStream extends FileInputStream
{
	private boolean decrypted = false;

	public DecryptingFileInputStream(String pathname)
			throws FileNotFoundException
	{
		super(pathname);
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		int read = super.read(buffer, offset, count);
		decryptBuffer(buffer, offset, count);
		return read;
	}

	@Override
	public int read(byte[] buffer) throws IOException
	{
		int read = super.read(buffer);
		decryptBuffer(buffer, 0, buffer.length);
		return read;
	}

	/**
	 * The offset and count are not used: unmask always works from buffer index 0 over the length
	 * of the id bytes, and it runs even when the read returned -1.
	 */
	private void decryptBuffer(byte[] buffer, int offset, int count)
	{
		if (!decrypted)
		{
			new AndroidIdCipher().unmask(buffer);
			decrypted = true;
		}
	}

}
