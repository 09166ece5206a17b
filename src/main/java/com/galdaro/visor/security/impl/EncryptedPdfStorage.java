/*
 * Protects PDFs with a standard PDF security handler whose user password is a random UUID. The
 * UUID is kept under unique_id in a SecurePreferences store that all instances share. secureFile
 * moves the file to a timestamped backup, rewrites it to the original path with that handler, and
 * deletes the backup. openDocument reopens such files by supplying the same UUID, so a file
 * secured under one stored value needs that same value to open.
 */
package com.galdaro.visor.security.impl;

import android.text.TextUtils;

import com.galdaro.mas.android.library.utils.SecurePreferences;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.security.PdfStorage;

import java.io.File;
import java.util.UUID;

import pdftron.PDF.PDFDoc;
import pdftron.SDF.SecurityHandler;

public class EncryptedPdfStorage implements PdfStorage
{
    
    private static SecurePreferences storage;

    public EncryptedPdfStorage()
    {
        // The store is static and is built by the first constructor call; later instances reuse
        // it. getOrCreateUniqueId needs it, so an instance must be constructed before any document
        // is opened or secured.
        if (storage == null)
        {
            storage = new SecurePreferences(VisorApp.getInstance(), "pdf_sec", "PREFERENCES_PASSWORD", true);
        }
    }

    @Override
    public PDFDoc openDocument(String pathname)
    {
        PDFDoc doc = new PDFDoc(pathname);

        // initSecurityHandler returning false means the document could not be opened without a
        // password, so the stored UUID is supplied as the user password.
        if(!doc.initSecurityHandler()) {
            doc.initStdSecurityHandler(getOrCreateUniqueId());
        }

        return doc;
    }

    /**
     * Synchronized and static, so two first-time callers cannot each generate and store a
     * different UUID.
     */
    private static synchronized String getOrCreateUniqueId()
    {
        String key = storage.getString("unique_id");
        if (TextUtils.isEmpty(key))
        {
            key = generateUuid();
            storage.put("unique_id", key);
        }
        return key;
    }

    private static String generateUuid()
    {
        return UUID.randomUUID().toString();
    }

    private SecurityHandler createSecurityHandler()
    {
        SecurityHandler sh = new SecurityHandler();
        sh.changeUserPassword(getOrCreateUniqueId());
        sh.setPermission(6, false);
        return sh;
    }

    @Override
    public synchronized void secureFile(String pathname)
    {
        // The rename frees the original path so the secured copy can be written there. The backup
        // is named from the current milliseconds and sits in the same folder.
        String bakPath = renameWithTimestamp(pathname);
        PDFDoc inputDoc = new PDFDoc(bakPath);
        inputDoc.setSecurityHandler(createSecurityHandler());
        // Saves only when nothing exists at the original path, which the rename above normally
        // leaves empty.
        if (!new File(pathname).exists())
        {
            inputDoc.save(pathname, 32L, null);
        }
        inputDoc.close();
        new File(bakPath).delete();
    }

    private String renameWithTimestamp(String origFilename)
    {
        File orgFile = new File(origFilename);
        File backFile = new File(orgFile.getParent() + "/" + System.currentTimeMillis() + ".pdf");
        orgFile.renameTo(backFile);
        return backFile.getAbsolutePath();
    }


}
