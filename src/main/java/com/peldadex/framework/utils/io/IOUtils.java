/*
 * Reads a whole stream into a UTF-8 string and closes streams while ignoring close errors.
 * toString calls closeQuietly in a finally block, so the stream is closed whether reading succeeds
 * or throws.
 */
package com.peldadex.framework.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class IOUtils {

    /**
     * 按 UTF-8 读完整个流，读完后关闭
     */
    public static String toString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks. Only the len bytes of each read are copied, because the
            // last chunk is usually partial.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(is);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is dropped so it cannot replace an exception already
                // thrown by the read loop.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
