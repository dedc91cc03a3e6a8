/*
 * Binds thread.pool.* settings. The hand-written getters replace Lombok's generated ones to derive
 * defaults for any settings that are left unset.
 */
package com.peldalio.threadpool.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <p> 线程池配置 </p>
 */
@ConfigurationProperties(prefix = "thread.pool")
@Data
public class ThreadPoolProperties {

    /**
     * 是否开启多线程模式
     **/
    private Boolean enable = true;

    /**
     * 核心线程数
     **/
    private Integer coreSize = Math.max(Runtime.getRuntime().availableProcessors(), 8);

    /**
     * 最大线程数
     **/
    private Integer maxSize;

    /**
     * 线程队列容量
     **/
    private Integer queueCapacity;

    /**
     * <p> 未配置时取核心线程数的两倍 </p>
     **/
    public Integer getMaxSize() {
        // For example, with 4 CPUs coreSize is max(4, 8) = 8, so maxSize becomes 16.
        return maxSize == null ? coreSize * 2 : maxSize;
    }

    /**
     * <p> 未配置时取最大线程数的一百倍 </p>
     **/
    public Integer getQueueCapacity() {
        // This goes through getMaxSize, so the default chains on: 16 × 100 = 1600.
        return queueCapacity == null ? getMaxSize() * 100 : queueCapacity;
    }

}
