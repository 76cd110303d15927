/*
 * Encodes a file's bytes as Base64 text, reading the file with Okio.
 */
package com.mellario.video.framework.utils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * Base64 编码
 */
public class Base64 {

    /**
     * 文件内容的标准 Base64（不换行）
     */
    public static String fileToBase64(String path) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            // Holds the whole file in memory. A missing or unreadable file throws IOException to
            // the caller.
            return source.readByteString().base64();
        }
    }
}
