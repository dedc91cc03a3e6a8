/*
 * Loads only ThreadPoolConfig in a lightweight context runner to check two property-driven cases.
 * Disabling the pool must leave the executor bean out, and setting only a large core size must
 * raise the maximum and the queue capacity with it.
 */
package com.peldalio.threadpool.config;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

class ThreadPoolConfigTest {

    @Test
    void disabledPoolLeavesExecutorOut() {
        new ApplicationContextRunner()
                .withUserConfiguration(ThreadPoolConfig.class)
                .withPropertyValues("thread.pool.enable=false")
                .run(context -> assertThat(context).doesNotHaveBean(ThreadPoolConfig.poolName));
    }

    @Test
    void coreSizeAboveDefaultMaxRaisesUnsetMaxAndQueue() {
        // One more than twice the larger of the CPU count and 8, e.g. 8 CPUs give 17, which is
        // expected to yield a maximum of 34 and a queue capacity of 3400.
        int coreSize = Math.max(Runtime.getRuntime().availableProcessors(), 8) * 2 + 1;
        new ApplicationContextRunner()
                .withUserConfiguration(ThreadPoolConfig.class)
                .withPropertyValues("thread.pool.core-size=" + coreSize)
                .run(context -> {
                    ThreadPoolTaskExecutor executor = context.getBean(ThreadPoolConfig.poolName, ThreadPoolTaskExecutor.class);
                    assertThat(executor.getMaxPoolSize()).isEqualTo(coreSize * 2);
                    // With no tasks submitted, the queue's remaining capacity equals its
                    // configured capacity.
                    assertThat(executor.getThreadPoolExecutor().getQueue().remainingCapacity()).isEqualTo(coreSize * 200);
                });
    }
}
