/*
 * Formats byte counts as text, using steps of 1024 between units.
 */
package com.mellario.video.framework.qiniu;

import java.util.Locale;

/**
 * 七牛上传用的小工具
 */
public class Tools {

    /**
     * 文件大小的可读形式，如 512 B、1.50 KB、3.20 MB
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes;
        int unit = -1;
        // Divides until the size is below 1024 or the unit is GB. For example, 5,242,880 bytes
        // goes to 5120 and then 5, printed as 5.00 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f %s", size, units[unit]);
    }
}
