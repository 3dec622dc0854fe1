/*
 * Reads an input stream fully into a byte array, with a variant that first checks for a gzip
 * header and decompresses when one is present. Both copy in 8192-byte chunks through a
 * ByteArrayOutputStream. Both return null for a null stream and wrap any failure in a plain
 * Exception.
 */
package com.torbeno.android.sdk.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtil {

    public static byte[] toByteArray(final InputStream is) throws Exception {
        byte[] result = null;
        ByteArrayOutputStream os = null;
        if (is != null) {
            try {
                BufferedInputStream bin = new BufferedInputStream(is);
                os = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 only at end of stream, and each pass writes just the count
                // actually read, since the buffer tail may hold bytes from an earlier read.
                for (int read; (read = bin.read(buffer)) != -1;) {
                    os.write(buffer, 0, read);
                }
                os.flush();
                result = os.toByteArray();
            } catch (final Exception e) {
                throw new Exception(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (final Exception e) {
                        throw new Exception(e);
                    }
                }
            }
        }
        return result;
    }

    public static byte[] toHttpByteArray(final InputStream is) throws Exception {
        byte[] result = null;
        ByteArrayOutputStream os = null;
        if (is != null) {
            try {
                BufferedInputStream bin = new BufferedInputStream(is);
                // Marking two bytes and resetting after the peek puts the header back, so the gzip
                // decoder or the plain copy sees the stream from its first byte.
                bin.mark(2);
                byte[] header = new byte[2];
                int result0 = bin.read(header);
                bin.reset();
                // Builds a 16-bit value with the first byte high: 0x1f then 0x8b gives 0x1f00 |
                // 0x8b = 0x1f8b.
                int headerMagic = header[1] & 0xff | (header[0] << 8);
                InputStream in = bin;
                // 前两个字节为 0x1f 0x8b 时按 gzip 解压
                if (result0 != -1 && headerMagic == 0x1f8b)
                    in = new GZIPInputStream(bin);
                os = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1;) {
                    os.write(buffer, 0, read);
                }
                os.flush();
                result = os.toByteArray();
            } catch (final Exception e) {
                throw new Exception(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (final Exception e) {
                        throw new Exception(e);
                    }
                }
            }
        }
        return result;
    }
    
}
