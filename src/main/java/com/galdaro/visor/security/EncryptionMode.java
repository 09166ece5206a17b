/*
 * Storage modes that PdfStorageFactory maps to PdfStorage implementations.
 */
package com.galdaro.visor.security;

public enum EncryptionMode
{
	ENCRYPT_BYTES,
	PDF_PASSWORD;

	public static EncryptionMode fromOrdinal(int ordinal)
	{
		// An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
		return EncryptionMode.values()[ordinal];
	}
}
