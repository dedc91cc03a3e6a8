package com.peldalio.threadpool.view;

import java.text.DecimalFormat;

/**
 * <p> 文件大小格式化工具 </p>
 */
public class FileUtil {

    private final static String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    /**
     * <p> 将字节数转换为可读的大小，如 1.5 MB </p>
     *
     * @param size 字节数
     * @return java.lang.String
     */
    public static String readAbleFileSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(value) + " " + UNITS[unit];
    }
}
