package com.galdaro.visor.security.impl;

import android.provider.Settings;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.security.DecryptingFileInputStream;
import com.galdaro.visor.security.PdfStorage;

import java.io.IOException;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;

/**
 * Reads PDFs whose leading bytes were masked with the device ANDROID_ID, unmasking them through
 * DecryptingFileInputStream as the PDF library reads.
 */
public class PlainPdfStorage implements PdfStorage
{
	private static final String androidId;
	static
	{
		androidId = Settings.Secure.getString(VisorApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public PDFDoc openDocument(String pathname) throws IOException, PDFNetException
	{
		// PDFDoc pulls its data from this stream, so the first read call it makes receives the
		// unmasked bytes.
		DecryptingFileInputStream decFile = new DecryptingFileInputStream(pathname);
		return new PDFDoc(decFile);
	}

	/**
	 * A no-op: files in this mode stay as they were written.
	 */
	@Override
	public void secureFile(String pathname) {}

}
