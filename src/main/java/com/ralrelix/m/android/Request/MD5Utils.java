/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.ralrelix.m.android.Request;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Utils {

    /**
     * @param text 原文（UTF-8）
     * @param len  调用方传 32（全部 32 位）
     */
    public static String MD5(String text, int len) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                int i = b & 0xff;
                // Integer.toHexString drops leading zeros, so bytes below 16 get an explicit 0:
                // byte 0x0a gives "0a", not "a".
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The exception is rethrown unchecked, so callers need no checked catch.
            throw new RuntimeException(e);
        }
    }
}
