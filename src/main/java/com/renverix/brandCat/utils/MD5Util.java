/*
 * Computes MD5 digests as lowercase hex strings, either from a string's bytes or from a file's
 * contents read in 1 KB chunks. The string variant pads the hex form of a BigInteger, and the file
 * variant converts the digest through byteArrayToHexString.
 */
package com.renverix.brandCat.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 *
 */
public class MD5Util {

    /**
     * 计算字符串的MD5值
     *
     * @param param 待处理字符串
     * @return 32位小写十六进制MD5字符串
     */
    public static String getMD5str(String param) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that charset.
            md.update(param.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // BigInteger会省略开头的0，需要在前面补0到32位
        BigInteger b = new BigInteger(1, digest);
        String md5 = b.toString(16);
        StringBuilder zeroStr = new StringBuilder();
        for (int i = 0; i < 32 - md5.length(); i++) {
            zeroStr.append("0");
        }
        return zeroStr.toString() + md5;
    }

    /**
     * 计算文件的MD5值
     *
     * @param url 文件绝对路径
     * @return 十六进制MD5字符串
     */
    public static String getFileMD5(String url) {
        FileInputStream fis = null;
        File file = new File(url);
        // Returns null for a missing path or a directory, and also for any read error.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest md = null;
        int len;
        byte[] buffer = new byte[1024];
        try {
            md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                md.update(buffer, 0, len);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return byteArrayToHexString(md.digest());
    }
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 把字节数组逐字节转换成16进制字符串。
     *
     * @param b 待转换的字节数组
     * @return 16进制字节字符串
     */
    public static String byteArrayToHexString(byte b[]) {
        int j = b.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (byte byte0 : b) { // 逐字节转化为十六进制
            int byte1 = byte0;
            // The mask after the unsigned shift yields the high nibble even for negative bytes.
            // For example, byte -1 widens to int -1, and both (-1 >>> 4) & 0xf and -1 & 0xf give
            // 15, so it prints "ff".
            str[k++] = hexDigits[byte1 >>> 4 & 0xf];
            str[k++] = hexDigits[byte1 & 0xf];
        }
        String str2 = new String(str);
        return new String(new String(str2).getBytes(StandardCharsets.UTF_8));
    }
}
