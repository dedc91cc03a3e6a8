/*
 * Turns on @Async support and registers a ThreadPoolTaskExecutor bean named custom-threadpool,
 * sized from ThreadPoolProperties. The bean is created unless thread.pool.enable is set to a value
 * other than true; a missing property counts as true. The same class listens for the web server
 * starting. When enable is true, it prints a monitor.html address built from the local IPv4
 * address, the server port and the application name.
 */
package com.peldalio.threadpool.config;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.context.WebServerInitializedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * <p> Spring 自定义默认线程池 </p>
 * 默认线程池初始化和配置
 */
@Configuration
@EnableAsync
@EnableConfigurationProperties(ThreadPoolProperties.class)
public class ThreadPoolConfig implements ApplicationListener<WebServerInitializedEvent> {

    // 日志输出
    private final static Logger log = LoggerFactory.getLogger(ThreadPoolConfig.class);

    // 自定义线程池配置
    private final ThreadPoolProperties threadPoolProperties;

    public ThreadPoolConfig(ThreadPoolProperties threadPoolProperties) {
        this.threadPoolProperties = threadPoolProperties;
    }

    // 定义默认线程池
    public final static String poolName = "custom-threadpool";

    /**
     * <p> 自定义Spring线程池 </p>
     *
     * @return org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor
     */
    @Bean(value = poolName)
    @ConditionalOnProperty(name = "thread.pool.enable", havingValue = "true", matchIfMissing = true)
    public ThreadPoolTaskExecutor threadPoolTaskExecutor(ThreadPoolProperties threadPoolProperties) {

        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(threadPoolProperties.getCoreSize());
        executor.setMaxPoolSize(threadPoolProperties.getMaxSize());
        // ThreadPoolExecutor adds threads beyond the core size only when this queue is full. With
        // the derived default, a 16-thread maximum means 1600 queued tasks before thread 9 starts.
        executor.setQueueCapacity(threadPoolProperties.getQueueCapacity());
        executor.setThreadNamePrefix("custom-threadpool-");
        // Core threads may also exit after sitting idle for the keep-alive time, so an idle pool
        // can shrink to zero threads.
        executor.setAllowCoreThreadTimeOut(true);
        executor.setWaitForTasksToCompleteOnShutdown(true);
        // 拒绝策略
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // Builds the real executor from the settings above, so every setter must come first. When
        // both the pool and the queue are full, CallerRunsPolicy runs the task on the submitting
        // thread. This slows the caller down instead of throwing a rejection.
        executor.initialize();
        log.info("注册自定义ThreadPoolTaskExecutor：{}，核心线程：{}，最大线程：{}，线程队列：{}", poolName, threadPoolProperties.getCoreSize(), threadPoolProperties.getMaxSize(), threadPoolProperties.getQueueCapacity());
        return executor;
    }


    /**
     * <p> Web容器初始化完成后，自动触发的方法 </p>
     */
    @Override
    public void onApplicationEvent(WebServerInitializedEvent event) {

        // This is the same thread.pool.enable flag that gates the executor bean, so the address is
        // printed only when the pool is on.
        if (threadPoolProperties.getEnable()) {
            // 获取部署IP
            try {
                // This throws UnknownHostException if the local host name cannot be resolved. In
                // that case the address is not printed.
                String hostAddress = Inet4Address.getLocalHost().getHostAddress();
                // 获取Web容器中配置的监听端口
                int port = event.getWebServer().getPort();
                String contextPath = event.getApplicationContext().getApplicationName();
                System.out.printf("查看JVM内存状态：http://%s:%s%s/monitor.html%n", hostAddress, port, contextPath);
            } catch (UnknownHostException e) {
                // Failing to resolve the host only prints a stack trace, and application startup
                // carries on.
                e.printStackTrace();
            }
        }
    }
}
