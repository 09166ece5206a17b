/*
 * Contract for opening a stored PDF and for securing a newly written PDF file in place.
 */
package com.galdaro.visor.security;

import java.io.IOException;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;

public interface PdfStorage
{
	PDFDoc openDocument(String pathname) throws IOException, PDFNetException;
	void secureFile(String pathname);

}
