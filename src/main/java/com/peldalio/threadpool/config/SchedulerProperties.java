package com.peldalio.threadpool.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <p> 定时任务线程池配置 </p>
 */
@ConfigurationProperties(prefix = "thread.scheduler")
@Data
public class SchedulerProperties {

    /**
     * 定时任务线程数
     **/
    private Integer size = Runtime.getRuntime().availableProcessors();
}
