/*
 * Measures a directory tree by summing file lengths recursively, then formats the byte count with
 * two decimals in KB, MB or GB. It also deletes a tree depth first, optionally keeping the top
 * directory.
 */
package com.sydelio.ghq.sss.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清理
 */
public class CacheUtils {

    /**
     * 目录（含子目录）的大小，格式化为 KB/MB/GB
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * Returns 0 for a plain file or an unreadable directory, since listFiles gives null there;
     * only files found inside directories are counted.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * 删除目录下的文件和子目录；deleteThisPath 为 true 时连同目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted whole, and before their parent, because
                    // File.delete removes a directory only once it is empty.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // A plain file at filePath is deleted even when deleteThisPath is false; only a directory
        // is ever kept.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Always divides at least once, so sizes under 1 KB still come out in KB. For example, 512
     * bytes gives 0.5 and prints 0.50KB, while 1048576 bytes gives exactly 1024 KB, fails the
     * first test and prints 1.00MB.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double gigaByte = megaByte / 1024;
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
