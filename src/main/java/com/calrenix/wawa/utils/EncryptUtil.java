/*
 * Streams the file through a SHA-1 digest in 8 KB chunks, so memory use does not grow with file
 * size, then writes the 20-byte result as 40 hex characters.
 */
package com.calrenix.wawa.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class EncryptUtil {
    /** Lower-case hex SHA-1 of the file's bytes, or null when the file cannot be read. */
    public static String fileToSHA1(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros and prints negative bytes as two digits: 0x0a gives
                // "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Also covers a missing SHA-1 algorithm as well as file errors.
            return null;
        }
    }
}
