/*
 * Checks readAbleFileSize at unit boundaries: values below 1024 stay in bytes with grouping, 1024
 * steps up a unit, and fractions keep one decimal. Long.MAX_VALUE, just under 8 EB, rounds to "8
 * EB".
 */
package com.peldalio.threadpool.view;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class FileUtilTest {

    @Test
    void readAbleFileSizeStepsThroughUnits() {
        assertThat(FileUtil.readAbleFileSize(0)).isEqualTo("0 B");
        assertThat(FileUtil.readAbleFileSize(1023)).isEqualTo("1,023 B");
        assertThat(FileUtil.readAbleFileSize(1024)).isEqualTo("1 KB");
        assertThat(FileUtil.readAbleFileSize(1536)).isEqualTo("1.5 KB");
        assertThat(FileUtil.readAbleFileSize(3L * 1024 * 1024 * 1024)).isEqualTo("3 GB");
        assertThat(FileUtil.readAbleFileSize(Long.MAX_VALUE)).isEqualTo("8 EB");
    }
}
