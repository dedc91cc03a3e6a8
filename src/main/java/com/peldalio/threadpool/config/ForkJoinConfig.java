package com.peldalio.threadpool.config;

import java.util.concurrent.ForkJoinPool;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * <p> ForkJoin对线程池的配置化支持 </p>
 */
@Configuration
public class ForkJoinConfig {

    /**
     * <p> 定义一个ForkJoinPool的bean，以及对应的参数 </p>
     *
     * @return java.util.concurrent.ForkJoinPool
     */
    @Bean
    public ForkJoinPool forkJoinPool() {
        // 这里可以根据实际需求调整配置
        return new ForkJoinPool(Math.max(Runtime.getRuntime().availableProcessors(), 8));
    }
}
