package com.alvilin.utility.crypto;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Makes and checks password hashes.
 * <p>
 * A current hash reads <code>{DIGEST}ITERATIONS$SALT$HASH</code>, SALT and HASH in Base64: the
 * digest of salt and UTF-8 password, digested again until ITERATIONS digests were applied, so
 * each hash carries the settings it was made with. Any other non-null hash is a legacy crypt(3)
 * hash, checked through a JCrypt class (static <code>crypt(String salt, String password)</code>)
 * when one is on the class path.
 */
public final class PasswordService {
    private static final SecureRandom random = new SecureRandom();

    /** No JCrypt class can be loaded to check a legacy hash. */
    public static class TWJCryptNotFoundException extends Exception {
        private static final long serialVersionUID = 1L;

        public TWJCryptNotFoundException(Throwable cause) {
            super("JCrypt not found in class path", cause);
        }
    }

    private PasswordService() {
    }

    public static String encryptNewPassword(DigestConfiguration conf, String password) throws GeneralSecurityException {
        byte[] salt = new byte[conf.getSaltLength()];
        random.nextBytes(salt);
        return format(conf.getDigestName(), conf.getNumberOfIterations(), salt, password);
    }

    /** True when the hash is a legacy one that should be replaced by a current hash. */
    public static boolean needUpdatePassword(String passwordHash) {
        return passwordHash != null && !isCurrent(passwordHash);
    }

    /** Checks a current hash, or a legacy crypt hash with the salt it starts with. */
    public static boolean passwordCheck(String passwordHash, String password)
            throws TWJCryptNotFoundException, GeneralSecurityException {
        if (passwordHash == null || password == null) {
            return false;
        }
        if (isCurrent(passwordHash)) {
            int close = passwordHash.indexOf('}');
            String[] parts = passwordHash.substring(close + 1).split("\\$");
            byte[] salt = Base64.getDecoder().decode(parts[1]);
            String expected = format(passwordHash.substring(1, close), Long.parseLong(parts[0]), salt, password);
            return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), passwordHash.getBytes(StandardCharsets.UTF_8));
        }
        return passwordHash.length() >= 2 && passwordHash.equals(jcrypt(passwordHash.substring(0, 2), password));
    }

    /** Checks a legacy crypt hash that was salted with the first two letters of the user name. */
    public static boolean passwordCheckWithJcryptSalt(String passwordHash, String password, String username)
            throws TWJCryptNotFoundException {
        if (passwordHash == null || password == null || username == null || isCurrent(passwordHash)) {
            return false;
        }
        String salt = username.length() >= 2 ? username.substring(0, 2) : username;
        return passwordHash.equals(jcrypt(salt, password));
    }

    private static boolean isCurrent(String hash) {
        return hash.startsWith("{") && hash.indexOf('}') > 0 && hash.split("\\$").length == 3;
    }

    private static String format(String digestName, long iterations, byte[] salt, String password)
            throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance(digestName);
        md.update(salt);
        byte[] digest = md.digest(password.getBytes(StandardCharsets.UTF_8));
        for (long i = 1; i < iterations; i++) {
            digest = md.digest(digest);
        }
        Base64.Encoder b64 = Base64.getEncoder();
        return "{" + digestName + "}" + iterations + "$" + b64.encodeToString(salt) + "$" + b64.encodeToString(digest);
    }

    private static String jcrypt(String salt, String password) throws TWJCryptNotFoundException {
        Method crypt;
        try {
            crypt = Class.forName("JCrypt").getMethod("crypt", String.class, String.class);
        } catch (Exception e) {
            throw new TWJCryptNotFoundException(e);
        }
        try {
            return (String) crypt.invoke(null, salt, password);
        } catch (Exception e) {
            throw new IllegalStateException("JCrypt failed", e);
        }
    }
}
