package com.peldalio.threadpool.domain;

import lombok.Data;

/**
 * <p> 定义数据类 </p>
 */
@Data
public class JvmModel {

    /**
     * <p> 当前JVM空闲内存 </p>
     */
    private String freeMemory;

    /**
     * <p> 当前JVM占用内存总数 </p>
     *
     */
    private String totalMemory;

    /**
     * <p> 当前JVM内存占用百分比 </p>
     *
     */
    private String percentageOfMemory;
}
