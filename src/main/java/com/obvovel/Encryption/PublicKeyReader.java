/*
 * Loads an RSA public key from X.509-encoded bytes, read either from a named file or from an input
 * stream.
 */
package com.obvovel.Encryption;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyReader {

    public static PublicKey get(String filename)
            throws Exception {

        File filePublicKey = new File(filename);
        FileInputStream fis = new FileInputStream(filePublicKey);
        DataInputStream dis = new DataInputStream(fis);
        // The buffer is sized from the file length before reading. readFully throws EOFException
        // if fewer bytes arrive, and the int cast assumes a file under 2 GB.
        byte[] keyBytes = new byte[(int) filePublicKey.length()];
        try {
            dis.readFully(keyBytes);
        } finally {
            // Closing the DataInputStream also closes the underlying FileInputStream, even when
            // reading fails.
            dis.close();
        }

        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }

    public static PublicKey get(InputStream is) throws Exception {
        // The stream is read to its end but left open; closing it is the caller's job.
        byte[] keyBytes = toByteArray(is);

        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }

    private static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];

        int nRead;
        while ((nRead = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, nRead);
        }

        baos.flush();

        return baos.toByteArray();
    }
}
