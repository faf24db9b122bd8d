package com.obvovel.Compression;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Create a zip file encrypted with a password
 */
public class CreateZipWithFiles {

    /**
     * Not the password the entries end up with, because setPassword is called again further down
     * and the later call wins.
     */
    private static String passPhrase = "PASSWORD_PLACEHOLDER";

    /**
     * Writes every file in filesList, in list order, into one AES-256 encrypted zip at the given
     * path. All errors are caught and printed, so the constructor never throws; a failure deletes
     * the zip, so the caller finds none. An empty list gives a zip with no entries.
     */
    public CreateZipWithFiles(List<File> filesList, Uri path, boolean useGeneralPassword) {
        ZipOutputStream zos = null;
        FileInputStream fis = null;

        try {
            // Initiate Zip Parameters which define various properties such
            // as compression method, etc.
            zos = new ZipOutputStream(new FileOutputStream(new File(path.getPath())));
            // Every entry is written with this same parameter object.
            ZipParameters parameters = new ZipParameters();

            // set Passphrase to protect the zip
            parameters.setPassword(passPhrase);

            // COMP_DEFLATE is for compression
            // COMP_STORE for no compression
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

            // DEFLATE_LEVEL_NORMAL - normal compression
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            // Set the encryption flag to true.
            parameters.setEncryptFiles(true);


            // Set the encryption method to AES Zip Encryption
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);

            // AES_STRENGTH_256 - For both encryption and decryption
            parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
            // This choice sets the password every entry is encrypted with. The general password is
            // used only when useGeneralPassword is true.
            String password = "ZIP_PASSWORD_PLACEHOLDER";
            if(useGeneralPassword) password = "GENERAL_ZIP_PASSWORD_PLACEHOLDER";

            parameters.setPassword(password);

            // Copy buffer of 4096 bytes. Each read passes only readLen bytes on, so a short last
            // read writes no stale data.
            byte[] buff = new byte[4096];

            // Now Add files to the zip file
            for(int i=0; i<filesList.size(); i++) {
                File file= filesList.get(i);
                // The entry must be opened before any content is written. Zip4j sets up the cipher
                // for the entry here.
                zos.putNextEntry(file, parameters);

                // If the file is a directory, additional info such as file size,
                // etc cannot be set, and content need not be read either, as
                // there is none. Hence, simply 'close' the entry and continue

                if (file.isDirectory()) {
                    // The directory entry is closed before continue, so that the next putNextEntry
                    // starts a new entry.
                    zos.closeEntry();
                    continue;
                }

                // Setup input stream for the file
                fis = new FileInputStream(file);

                // Read the input stream and write to output stream till all
                // the bytes are read
                // The cipher was initialized in zOutputStream.putNextEntry(...)
                // will take care of encoding data that is written here

                int readLen;
                while ((readLen = fis.read(buff)) != -1) {
                    zos.write(buff, 0, readLen);
                }

                zos.closeEntry();

                // Close the FileInputStream
                fis.close();
            }


            // Finish adding files
            zos.finish();

        } catch (Exception e) {
            e.printStackTrace();
            new File(path.getPath()).delete();
        } finally {
            try {
                // zos is closed before fis. This finally also closes a file stream that was left
                // open when a read or write failed partway through.
                if (zos != null) zos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
