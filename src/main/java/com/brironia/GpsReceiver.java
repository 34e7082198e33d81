/*
 * Hashes text with MD5 over its UTF-8 bytes into 32 lower-case hex characters; any exception, null
 * text included, gives null.
 */
package com.brironia;

import java.security.MessageDigest;

/**
 * Digest of a text as lower-case hex MD5.
 */
public final class GpsReceiver {
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // The 0xff mask makes each byte 0..255, so -1 prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
