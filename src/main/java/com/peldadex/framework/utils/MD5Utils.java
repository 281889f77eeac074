/*
 * Computes MD5 digests of strings and files. Strings are hashed from their UTF-8 bytes and
 * hex-encoded through HexUtils, in lowercase by default. Files are hashed either through a
 * read-only memory map, giving 32 lowercase hex characters, or by streaming 1024-byte reads
 * through a DigestInputStream. The file methods return null when the file is missing or reading
 * fails, instead of throwing, except that getMd5ByFile throws FileNotFoundException.
 */
package com.peldadex.framework.utils;

import android.text.TextUtils;

import com.peldadex.framework.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 将字符串md5加密，加密后的字符串为小写
     *
     * @param string
     * @return
     */
    public static String md5(String string) {
        return md5(string, true);
    }

    public static String md5(String str, boolean lowerCase) {
        byte[] hash;
        try {
            // Both failures are rethrown as unchecked exceptions, so callers never handle checked
            // exceptions here.
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        return HexUtils.encodeHexStr(hash, lowerCase);
    }

    /***
     * 获取文件的MD5
     *
     * @param file
     * @return
     * @throws FileNotFoundException
     */
    public static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        // The stream is opened before the try, so FileNotFoundException goes to the caller instead
        // of being caught.
        FileInputStream in = new FileInputStream(file);
        try {
            // The whole file is mapped read-only and digested in one update call, without a read
            // loop.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 makes the digest bytes a non-negative number, so formatting never adds a
            // minus sign.
            BigInteger bi = new BigInteger(1, md5.digest());
            // Zero-padded to 32 lowercase hex characters, like md5(String).
            value = String.format("%032x", bi);
        } catch (Exception e) {
            // Any failure while mapping or hashing leaves value null, and null is returned.
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 输入文件地址，使用MD5加密，输出加密后的字节码，然后转成String输出
     *
     * @param filePath :文件地址
     * @return 加密过的String
     */
    public static String encryptMD5File2String(String filePath) {
        // An empty or null path becomes a null File and is passed on to the File overload.
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        return encryptMD5File2String(file);
    }

    /**
     * 输入文件，使用MD5加密，输出加密后的字节码，然后转成String输出
     *
     * @param file :文件
     * @return 加密过的String
     */
    public static String encryptMD5File2String(File file) {
        return HexUtils.encodeHexStr(encryptMD5File(file));
    }

    /**
     * 输入文件，使用MD5加密，输出加密后的字节码
     *
     * @param file :文件
     * @return 加密过的字节码byte[]
     */
    public static byte[] encryptMD5File(File file) {
        byte[] digest = null;
        // A file that does not exist gives a null digest without opening a stream.
        if (!FileUtils.isExist(file)) return digest;
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestInputStream digestInputStream = new DigestInputStream(fis, md);
            // 读取过程中数据会自动更新到MessageDigest
            while (digestInputStream.read(buffer) > 0) {
            }
            // getMessageDigest returns md, which every read has already updated, and digest()
            // completes the hash.
            digest = digestInputStream.getMessageDigest().digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed read.
            IOUtils.closeQuietly(fis);
        }
        return digest;
    }

    public static void main(String[] args) {

    }
}
