package com.peldalio.threadpool.config;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class ThreadPoolConfigTest {

    @Test
    void disabledPoolLeavesExecutorOut() {
        new ApplicationContextRunner()
                .withUserConfiguration(ThreadPoolConfig.class)
                .withPropertyValues("thread.pool.enable=false")
                .run(context -> assertThat(context).doesNotHaveBean(ThreadPoolConfig.poolName));
    }
}
