/*
 * Makes Spring's scheduled tasks run on a custom thread pool instead of the default scheduler.
 * Spring calls configureTasks while it registers scheduled methods. That method builds a
 * ThreadPoolTaskScheduler through getTaskScheduler from the bound SchedulerProperties and hands it
 * to the registrar, so the pool size comes from configuration.
 */
package com.peldalio.threadpool.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * <p> 定义 Spring 默认定时任务线程池 </p>
 */
@Configuration
@EnableScheduling
@EnableConfigurationProperties(SchedulerProperties.class)
public class SchedulerConfig implements SchedulingConfigurer {

    private final static Logger log = LoggerFactory.getLogger(SchedulerConfig.class);

    private final SchedulerProperties schedulerProperties;

    public SchedulerConfig(SchedulerProperties schedulerProperties) {
        this.schedulerProperties = schedulerProperties;
    }


    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        ThreadPoolTaskScheduler taskScheduler = getTaskScheduler(schedulerProperties);
        taskRegistrar.setTaskScheduler(taskScheduler);
    }


    /**
     * The scheduler is built here and given straight to the registrar, so it is not registered as
     * a separate bean by this class.
     */
    public ThreadPoolTaskScheduler getTaskScheduler(SchedulerProperties schedulerProperties) {
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        scheduler.setPoolSize(schedulerProperties.getSize());
        scheduler.setThreadNamePrefix("custom-scheduler-");
        // Tasks that are already running are allowed to finish when the scheduler is shut down,
        // instead of being interrupted.
        scheduler.setWaitForTasksToCompleteOnShutdown(true);
        // This creates the underlying executor, so the settings above must be applied before this
        // call.
        scheduler.initialize();
        log.info("注册自定义ThreadPoolTaskScheduler：{}，线程数：{}", "custom-scheduler", schedulerProperties.getSize());
        return scheduler;
    }
}
