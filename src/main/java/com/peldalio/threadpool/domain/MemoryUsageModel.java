package com.peldalio.threadpool.domain;

import java.lang.management.MemoryUsage;

import lombok.Data;

@Data
public class MemoryUsageModel {

    /**
     * <p> 初始内存 </p>
     */
    private long init;

    /**
     * <p> 已使用内存 </p>
     */
    private long used;

    /**
     * <p> 已提交内存 </p>
     */
    private long committed;

    /**
     * <p> 最大内存 </p>
     */
    private long max;

    /**
     * <p> 设置内存使用信息 </p>
     *
     * @param memoryUsage
     * @return com.peldalio.threadpool.domain.MemoryUsageModel
     */
    public static MemoryUsageModel memoryUsageModel(MemoryUsage memoryUsage) {

        // Figures are in bytes; init and max are -1 when undefined.
        MemoryUsageModel memoryUsageModel = new MemoryUsageModel();
        memoryUsageModel.setInit(memoryUsage.getInit());
        memoryUsageModel.setUsed(memoryUsage.getUsed());
        memoryUsageModel.setCommitted(memoryUsage.getCommitted());
        memoryUsageModel.setMax(memoryUsage.getMax());
        return memoryUsageModel;
    }
}
