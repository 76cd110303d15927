/*
 * Computes lowercase hex MD5 digests with Okio, either for a file streamed in chunks or for a
 * string's UTF-8 bytes.
 */
package com.mellario.video.framework.utils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.ByteString;
import okio.HashingSource;
import okio.Okio;

/**
 * MD5（小写十六进制）
 */
public class MD5Util {

    /**
     * 分段读取计算文件的 MD5；读取失败返回空串
     */
    public static String getBigFileMD5String(File file) {
        try (HashingSource hashing = HashingSource.md5(Okio.source(file)); BufferedSource source = Okio.buffer(hashing)) {
            // Draining into a blackhole pushes every byte through the hashing source without
            // keeping it, so memory stays flat for large files.
            source.readAll(Okio.blackhole());
            return hashing.hash().hex();
        } catch (IOException e) {
            return "";
        }
    }

    public static String getMD5String(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
