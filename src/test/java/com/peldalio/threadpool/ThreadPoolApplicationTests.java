package com.peldalio.threadpool;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;

@ExtendWith(OutputCaptureExtension.class)
class ThreadPoolApplicationTests {

    @Test
    void startsAndPrintsMonitorAddress(CapturedOutput output) {
        try (ConfigurableApplicationContext context = SpringApplication.run(ThreadPoolApplication.class, "--server.port=0")) {
            assertThat(output).contains("注册自定义ThreadPoolTaskScheduler：custom-scheduler");
            assertThat(output).containsPattern("查看JVM内存状态：http://\\S+:\\d+/monitor\\.html");
        }
    }
}
