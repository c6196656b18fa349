/*
 * Computes a file's MD5 as a lowercase hex string, reading it in 1024-byte chunks; a missing path,
 * a directory or any read error gives null.
 */
package com.jalrera.xumi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {
    public static String getFileMD5(File file) {
        if (!file.exists() || !file.isFile())
            return null;
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1)
                digest.update(buffer, 0, len);
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 reads the digest as a positive number, and toString(16) drops leading zeros, so
        // a digest that starts with byte 0x0f yields 31 characters instead of 32.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }


}
