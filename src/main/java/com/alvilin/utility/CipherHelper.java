/*
 * Each value is encrypted under one AES-128 key derived when the class loads, with a fresh IV per
 * call, and decrypt reads the IV back from the first 16 bytes of the decoded text.
 */
package com.alvilin.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords kept in settings and sent between the server's parts, and decrypts them
 * for use. The text form is Base64 of a random 16-byte IV followed by the AES/CBC cipher text.
 * A null value stays null.
 */
public class CipherHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final CipherHelper alranoInstance = new CipherHelper("com.alvilin.utility.CipherHelper");

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private CipherHelper(String keyText) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
            // The key is the first 16 bytes of the SHA-256 digest of the given text, which makes
            // it a 128-bit AES key.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CipherHelper getAlranoInstance() {
        return alranoInstance;
    }

    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            // A random IV per call means the same password encrypts to different text each time.
            random.nextBytes(iv);
            // A new Cipher is made per call because Cipher objects are not thread-safe, while this
            // one helper is shared.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Lays out IV then cipher text: the IV is copied into a longer array, then the body is
            // copied in after it.
            byte[] all = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    /** Throws IllegalArgumentException for text that encrypt did not produce. */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            // A string that is not valid Base64 also fails here, with IllegalArgumentException
            // from the decoder.
            byte[] all = Base64.getDecoder().decode(encrypted.trim());
            // 16 bytes of IV plus at least one 16-byte padded block; anything shorter cannot have
            // come from encrypt.
            if (all.length < 32) {
                throw new IllegalArgumentException("Not an encrypted value");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an encrypted value", e);
        }
    }
}
