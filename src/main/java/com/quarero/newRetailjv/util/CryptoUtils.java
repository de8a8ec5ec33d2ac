/*
 * Encryption and encoding helpers. The string pair runs AES/CBC/NoPadding with a UTF-8 key and the
 * class's fixed IV over a 64-byte zero-filled block, producing uppercase hex and reading it back.
 * The byte-array pair lets the caller choose the transformation, key and IV, and wraps the output
 * in Base64. bytesToHex and hexToBytes handle hex conversion, md5 returns a lowercase hex digest,
 * and failures mostly return null instead of throwing.
 */
package com.quarero.newRetailjv.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String ALGORITHM = "AES";
    private static final String CHARSET = "UTF-8";
    private static final byte[] IV = {0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};

    private static String cachedKey;

    public static String encrypt(String src, String key) {
        return crypt(src, key, Cipher.ENCRYPT_MODE);
    }

    public static String decrypt(String src, String key) {
        return crypt(src, key, Cipher.DECRYPT_MODE);
    }

    /**
     * 按给定算法加密, 返回Base64文本的字节
     */
    public static byte[] encrypt(byte[] data, byte[] key, String transformation, byte[] iv) {
        byte[] result = crypt(data, key, transformation, iv, Cipher.ENCRYPT_MODE);
        // NO_WRAP keeps the Base64 output on one line with no trailing newline; a null cipher
        // result passes through as null.
        return result == null ? null : Base64.encode(result, Base64.NO_WRAP);
    }

    /**
     * 解密Base64文本的字节, 失败返回null
     */
    public static byte[] decrypt(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which becomes null
            // here; cipher failures already yield null from crypt.
            return crypt(Base64.decode(data, Base64.NO_WRAP), key, transformation, iv, Cipher.DECRYPT_MODE);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] crypt(byte[] data, byte[] key, String transformation, byte[] iv, int mode) {
        try {
            Cipher c = Cipher.getInstance(transformation);
            // The key's algorithm name is the transformation's first segment, so
            // "AES/CBC/PKCS5Padding" gives "AES".
            c.init(mode, new SecretKeySpec(key, transformation.split("/")[0]), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String crypt(String src, String key, int mode) {

        boolean isEncryte = mode == Cipher.ENCRYPT_MODE;

        try {
            byte[] srcBytes;
            if (isEncryte) {

                // Plaintext bytes use the platform default charset, while the key uses UTF-8.
                srcBytes = src.getBytes();
            } else {

                // A 128-character hex string decodes to exactly 64 bytes, the size the cipher is
                // fed below.
                srcBytes = hexToBytes(src);
            }

            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec ip = new IvParameterSpec(IV);
            c.init(mode, keySpec, ip);
            // NoPadding needs a multiple of the 16-byte block size, which 64 is. For example,
            // "abc" gives 3 bytes followed by 61 zeros, which encrypt to 64 bytes and 128 hex
            // characters. Input over 64 bytes makes arraycopy throw, and the method returns null.
            byte[] finalData = new byte[64];
            System.arraycopy(srcBytes, 0, finalData, 0, srcBytes.length);//这个长度最好大于实际要加密的长度
            byte[] encodeBytes = c.doFinal(finalData);
            if (isEncryte) {
                return bytesToHex(encodeBytes);
            } else {
                // The zero fill added before encrypting is dropped again.
                return new String(encodeBytes, CHARSET).replaceAll("\0+$", "");
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param originBytes
     * @return
     */
    public static String bytesToHex(byte[] originBytes) {
        StringBuilder sb = new StringBuilder();
        String stmp;
        for (int n = 0; n < originBytes.length; n++) {
            // Masking with 0xFF avoids sign extension: byte -1 becomes 255, giving "ff", and byte
            // 10 gives "a", which is padded to "0a" before uppercasing.
            stmp = Integer.toHexString(originBytes[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将十六进制转换为字节数组
     *
     * @param hexStr
     * @return
     */
    public static byte[] hexToBytes(String hexStr) {
        int len = hexStr.length();
        if (len < 1) {

            return null;
        }
        byte[] result;
        // An odd length drops the last character, so "ABC" gives one byte, 0xAB.
        result = new byte[len / 2];
        for (int i = 0; i < len / 2; ++i) {
            // Each byte is the high nibble times 16 plus the low nibble: "7F" gives 7*16+15 = 127,
            // and "FF" gives 255, which the byte cast stores as -1. A non-hex digit throws
            // NumberFormatException.
            int tmpe = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1),
                    16) * 16;
            int toe = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            result[i] = (byte) (tmpe + toe);
        }
        return result;
    }

    /**
     * MD5加密
     *
     * @param value
     * @return
     */
    public static String md5(String value) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = value.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char keeps only its low 8 bits, so ASCII text hashes as its usual bytes, but chars
        // above 255 lose their high byte.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Values below 16 are padded so every byte takes two hex digits, giving 32 characters
            // in all.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString().toLowerCase();
    }
}
