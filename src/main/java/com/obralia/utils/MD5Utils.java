/*
 * Computes MD5 digests of strings, byte arrays and files. The string and path overloads convert
 * their input and delegate to the byte array and File versions. The hashing methods return null on
 * null input, and also on any exception after logging it through JCLogUtils. md5 and md5Upper
 * differ only in the boolean passed to ConvertUtils.toHexString.
 */
package com.obralia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class MD5Utils {

    private static final String TAG = MD5Utils.class.getSimpleName();

    private MD5Utils() {
    }

    public static byte[] getFileMD5(final String filePath) {
        // When StringUtils.isEmpty reports the path empty, a null File is passed on, which gives
        // null.
        return getFileMD5(StringUtils.isEmpty(filePath) ? null : new File(filePath));
    }

    public static String getFileMD5ToHexString(final String filePath) {
        return getFileMD5ToHexString(StringUtils.isEmpty(filePath) ? null : new File(filePath));
    }

    public static String md5(final String data) {
        if (data == null) {
            return null;
        }
        try {
            // getBytes uses the platform's default charset, so the same text can hash differently
            // where that default differs.
            return md5(data.getBytes());
        } catch (Exception e) {
            JCLogUtils.eTag(TAG, e, "md5");
            return null;
        }
    }

    public static String md5Upper(final String data) {
        if (data == null) {
            return null;
        }
        try {
            return md5Upper(data.getBytes());
        } catch (Exception e) {
            JCLogUtils.eTag(TAG, e, "md5Upper");
            return null;
        }
    }

    public static byte[] getFileMD5(final File file) {
        if (file == null) {
            return null;
        }
        DigestInputStream digestInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fileInputStream, md);
            // DigestInputStream feeds every byte it reads into the digest, so the loop only needs
            // to drain the file in 256 KiB chunks until read returns -1.
            byte[] buffer = new byte[256 * 1024];
            while (digestInputStream.read(buffer) > 0);
            return digestInputStream.getMessageDigest().digest();
        } catch (Exception e) {
            JCLogUtils.eTag(TAG, e, "getFileMD5");
            return null;
        } finally {
            // Closing the digest stream also closes the file stream it wraps.
            CloseUtils.closeIOQuietly(digestInputStream);
        }
    }

    public static String getFileMD5ToHexString(final File file) {
        return ConvertUtils.toHexString(getFileMD5(file));
    }

    public static String md5(final byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return ConvertUtils.toHexString(digest.digest(), true);
        } catch (Exception e) {
            JCLogUtils.eTag(TAG, e, "md5");
            return null;
        }
    }

    public static String md5Upper(final byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return ConvertUtils.toHexString(digest.digest(), false);
        } catch (Exception e) {
            JCLogUtils.eTag(TAG, e, "md5Upper");
            return null;
        }
    }
}
