package com.obvovel.Compression;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Thin wrapper around zip4j extraction. ZipException is passed to the caller, not caught.
 */
public class UnzipFiles {
    private static void unzip(String path, String destination, String passPhrase) throws ZipException {
        ZipFile zipFile = new ZipFile(path);
        // The password is applied only to encrypted archives and is ignored otherwise.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(passPhrase);
        }
        zipFile.extractAll(destination);
    }

    public static void unzipFiles(String path, String destination, String passPhrase) throws ZipException {
        // Initiate ZipFile object with the path/name of the zip file.
        // If zip file is password protected, then sets password to extract
        // Extracts all files to the path specified

        unzip(path, destination, passPhrase);

    }
}
