package com.obvovel.Encryption;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Public entry is encrypt(String, PublicKey) with RSA and PKCS#1 v1.5 padding.
 */
public class AsymmetricCipher {

    /**
     * RSA with PKCS#1 v1.5 padding handles a single block. The plaintext must be at most the key
     * size in bytes minus 11. Example: a 2048-bit key takes at most 245 bytes, and longer input
     * makes doFinal throw.
     */
    private static byte[] encrypt(byte[] text, PublicKey key, String algoPadding)
            throws Exception {
        byte[] cipherText;

        // get a cipher object for the given transformation
        final Cipher cipher = Cipher.getInstance(algoPadding);

        // encrypt the plaintext using the public key
        cipher.init(Cipher.ENCRYPT_MODE, key);
        cipherText = cipher.doFinal(text);

        return cipherText;
    }

    private static byte[] decrypt(byte[] keyBytes, byte[] cipherText)
            throws Exception {
        byte[] decryptedText;

        // get an RSA cipher object
        final SecretKeySpec key = new SecretKeySpec(keyBytes, ALGO_PADDING);
        final Cipher cipher = Cipher.getInstance(ALGO_PADDING);

        // decrypt the text using the given key bytes
        cipher.init(Cipher.DECRYPT_MODE, key);
        decryptedText = cipher.doFinal(cipherText);

        return decryptedText;
    }

    /**
     * The text is turned into bytes with the platform default charset. Any failure, including a
     * null text, prints the stack trace and returns null, so callers must check for null.
     */
    public static byte[] encrypt(String text, PublicKey key) {
        byte[] cipherText = null;

        try {
            cipherText = encrypt(text.getBytes(), key, ALGO_PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cipherText;
    }

    private static final String ALGO_PADDING = "RSA/ECB/PKCS1Padding";
}
