/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as lowercase hex.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringEncoder {
    /** Lowercase MD5 hex of s; null stays null. */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zeros, so %032x pads them back, and signum 1 keeps the
            // value positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
