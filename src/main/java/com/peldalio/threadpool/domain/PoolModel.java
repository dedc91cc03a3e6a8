package com.peldalio.threadpool.domain;

import lombok.Data;

/**
 * <p> 线程池运行状态 </p>
 */
@Data
public class PoolModel {

    /**
     * <p> 线程池名称 </p>
     */
    private String poolName;

    /**
     * <p> 核心线程数 </p>
     */
    private int coreSize;

    /**
     * <p> 活跃线程数 </p>
     */
    private int activeCount;

    /**
     * <p> 已完成任务数 </p>
     */
    private long completedTaskCount;

    /**
     * <p> 历史最大线程数 </p>
     */
    private int largestPoolSize;

    /**
     * <p> 当前线程数 </p>
     */
    private int poolSize;

    /**
     * <p> 最大线程数 </p>
     */
    private int maxSize;

    /**
     * <p> 线程队列容量 </p>
     */
    private int queueCapacity;

    /**
     * <p> 线程队列剩余容量 </p>
     */
    private int remainingCapacity;
}
