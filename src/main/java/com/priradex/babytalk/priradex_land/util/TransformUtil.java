/*
 * Static helpers that Base64-encode strings, JPEG-compressed bitmaps and raw file bytes, decode
 * Base64 back to a string, and produce lowercase hex SHA-1 and MD5 digests of UTF-8 text. Failures
 * are reported by returning an empty string, not by throwing, except in the String Base64 methods.
 */
package com.priradex.babytalk.priradex_land.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 专门实现字符串转换加密的工具
 */
public class TransformUtil {

    private static final String TAG = "TransformUtil";

    /**
     * Emits two lowercase hex chars per byte, high nibble first; the do-while runs exactly twice
     * per byte. For (byte)0xA3, the high nibble 0xA gives 'a' and the low nibble 3 gives '3',
     * producing "a3". The >>> then & 0x0F discards the sign extension of negative bytes.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfByte = (aData >>> 4) & 0x0F;
            int twoHalfBytes = 0;
            do {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    buf.append((char) ('0' + halfByte));
                } else {
                    buf.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = aData & 0x0F;
            } while (twoHalfBytes++ < 1);
        }
        return buf.toString();
    }

    /**
     * 专门实现字符串转base64编码的工具
     *
     * @param content 字符串
     * @return base64编码
     */
    public static String toBase64(String content) {
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps lines at 76
        // characters and ends with a newline.
        return new String(Base64.encode(content.getBytes(), Base64.DEFAULT));
    }

    public static String toBase64(Bitmap bmp) {
        String result = "";
        try {
            if (bmp != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Compresses at JPEG quality 100; a null bitmap or any exception leaves the result
                // as "".
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                byte[] imgBytes = out.toByteArray();
                result = new String(Base64.encode(imgBytes, Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toBase64(File file) {
        String result = "";
        if (file != null && file.exists()) {
            try {
                FileInputStream inputFile = new FileInputStream(file);
                // The buffer is sized from file.length() cast to int, and a single read fills it.
                // A missing file or any exception returns "".
                byte[] imgBytes = new byte[(int) file.length()];
                // noinspection ResultOfMethodCallIgnored
                inputFile.read(imgBytes);
                inputFile.close();
                result = new String(Base64.encode(imgBytes, Base64.DEFAULT));
            } catch (Exception e) {
                return result;
            }
        }
        return result;
    }

    /**
     * 专门实现base64转字符串的工具
     *
     * @param content base64编码
     * @return 字符串
     */
    public static String decodeBase64(String content) {
        // The decoded bytes become a String in the platform default charset, the reverse of
        // toBase64(String).
        return new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
    }

    public static String getSHA1(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(str.getBytes("UTF-8"), 0, str.getBytes("UTF-8").length);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only a missing SHA-1 algorithm leaves digest null, which gives ""; otherwise the result
        // is 40 hex chars.
        if (digest == null) {
            return "";
        }
        byte[] messageDigest = digest.digest();
        return convertToHex(messageDigest);
    }

    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(text.getBytes("UTF-8"));
            byte[] encryption = md.digest();

            StringBuilder sb = new StringBuilder(2 * encryption.length);
            for (byte anEncryption : encryption) {
                // Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" first.
                // For example, 0x07 becomes "07", keeping the output at 32 chars.
                if ((anEncryption & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(0xFF & anEncryption));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
