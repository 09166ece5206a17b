/*
 * Chooses the PdfStorage implementation for an EncryptionMode; createDefault uses PDF_PASSWORD.
 */
package com.galdaro.visor.security;

import com.galdaro.visor.security.impl.EncryptedPdfStorage;
import com.galdaro.visor.security.impl.PlainPdfStorage;

public class PdfStorageFactory
{
	public final static EncryptionMode defaultMode = EncryptionMode.PDF_PASSWORD;

	public static PdfStorage create(EncryptionMode mode)
	{
		PdfStorage storage = null;
		// ENCRYPT_BYTES maps to PlainPdfStorage, which unmasks bytes while reading, and
		// PDF_PASSWORD maps to EncryptedPdfStorage, which relies on a PDF password.
		switch (mode)
		{
			case ENCRYPT_BYTES:
				storage = new PlainPdfStorage();
				break;
			case PDF_PASSWORD:
				storage = new EncryptedPdfStorage();
				break;
		}

		return storage;
	}

	public static PdfStorage createDefault()
	{
		return create(defaultMode);
	}
}
