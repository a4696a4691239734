/*
 * AES helpers: the 16-byte MD5 digest of a password becomes an AES-128 key, which encryptMsg and
 * decryptMsg use with ECB mode and PKCS5 padding. The hex helpers convert ciphertext bytes to
 * lowercase text and back, so the ciphertext can travel as a string.
 */
package com.qualelix.teams.Utilities;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecrypt {

    public static SecretKey generateKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] md5 = getMD5(password);
        return new SecretKeySpec(md5, "AES");
    }

    public static byte[] encryptMsg(String message, SecretKey secret)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        /* Encrypt the message. */
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        // The message is encoded as UTF-8 and decryptMsg decodes with UTF-8, so text round-trips
        // when both ends use the same key.
        return cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptMsg(byte[] ciphertext, SecretKey secret)
            throws Exception {

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        return new String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8);
    }

    private static final String HEX = "0123456789abcdef";

    public static String toHex(byte[] raw) {
        if (raw == null) {
            return "";
        }
        // Each byte becomes exactly two characters, so the buffer is sized to twice the input
        // length; a null input gives an empty string.
        final StringBuffer hex = new StringBuffer(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            appendHex(hex, raw[i]);
        }
        return hex.toString();
    }

    public static void appendHex(StringBuffer sb, byte b) {
        // Masking with 0x0f after the shift removes sign extension: byte -1 (0xFF) shifts to -1,
        // masks to 15, and yields "ff", while 0x3A yields "3a".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static byte[] toByte(String hexString) {
        // Reads two hex characters per byte in either upper or lower case, so "ff" parses to 255
        // and becomes byte -1. An odd trailing character is ignored, and a non-hex pair throws
        // NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    public static byte[] getMD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
