/*
 * Runs the whole application on a random port with the pool sized at 3 core threads, 5 maximum and
 * a queue of 7. Through HTTP and injected beans it checks that the monitor endpoint reports those
 * figures along with JVM memory and collector data, and that the monitor page is served. It also
 * checks that @Async, @Scheduled and ForkJoinPool work runs on the expected threads. The nested
 * Jobs bean supplies the async and scheduled methods, and the scheduled one records its thread
 * name in a shared static future that the scheduler test waits on.
 */
package com.peldalio.threadpool;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * The three sizes are distinct, so each status field is matched against its own value, and an idle
 * queue is expected to report remaining capacity equal to its capacity of 7.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"thread.pool.core-size=3", "thread.pool.max-size=5", "thread.pool.queue-capacity=7"})
@Import(ThreadPoolApplicationTests.Jobs.class)
@ExtendWith(OutputCaptureExtension.class)
class ThreadPoolApplicationTests {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Jobs jobs;

    @Autowired
    private ForkJoinPool forkJoinPool;

    @Test
    void startsAndPrintsMonitorAddress(CapturedOutput output) {
        // Starts a second context on another free port so its startup log lines are written while
        // output is captured, and try-with-resources closes it so its threads end with the test.
        try (ConfigurableApplicationContext context = SpringApplication.run(ThreadPoolApplication.class, "--server.port=0")) {
            assertThat(output).contains("注册自定义ThreadPoolTaskScheduler：custom-scheduler");
            assertThat(output).containsPattern("查看JVM内存状态：http://\\S+:\\d+/monitor\\.html");
        }
    }

    @Test
    void statusReportsPoolAndJvm() {
        DocumentContext status = JsonPath.parse(rest.getForObject("/monitor/status", String.class));
        assertThat(status.read("$.pool.poolName", String.class)).isEqualTo("custom-threadpool");
        assertThat(status.read("$.pool.coreSize", Integer.class)).isEqualTo(3);
        assertThat(status.read("$.pool.maxSize", Integer.class)).isEqualTo(5);
        assertThat(status.read("$.pool.queueCapacity", Integer.class)).isEqualTo(7);
        assertThat(status.read("$.pool.remainingCapacity", Integer.class)).isEqualTo(7);
        // Totals are formatted text such as "1.5 GB", so only the number-and-unit shape is
        // checked, because the value varies by machine.
        assertThat(status.read("$.jvm[0].totalMemory", String.class)).matches("[\\d.,]+ [KMGTPE]?B");
        assertThat(status.read("$.gc[0].gcName", String.class)).isNotEmpty();
        assertThat(status.read("$.hMemory.used", Long.class)).isPositive();
        assertThat(status.read("$.nhMemory.used", Long.class)).isPositive();
    }

    @Test
    void monitorPageIsServedAndCallsStatus() {
        ResponseEntity<String> page = rest.getForEntity("/monitor.html", String.class);
        assertThat(page.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(page.getBody()).contains("fetch('monitor/status')");
    }

    @Test
    void asyncWorkRunsOnCustomThreadPoolAndIsCounted() throws Exception {
        // The thread-name prefix shows that @Async ran the method on the custom executor rather
        // than on the calling thread.
        assertThat(jobs.asyncThread().get(5, SECONDS)).startsWith("custom-threadpool-");
        // The pool counts a task as completed just after its future completes.
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 seconds, because a single check could run before the count
        // is updated and fail intermittently.
        while (completedTaskCount() < 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertThat(completedTaskCount()).isPositive();
    }

    @Test
    void scheduledWorkRunsOnCustomScheduler() throws Exception {
        // Waits up to 5 seconds for the first 100 ms scheduled run to complete the shared future.
        assertThat(Jobs.SCHEDULED_THREAD.get(5, SECONDS)).startsWith("custom-scheduler-");
    }

    @Test
    void forkJoinPoolBeanRunsWork() throws Exception {
        // Expects the larger of the processor count and 8, e.g. 4 CPUs give 8 and 16 CPUs give 16.
        assertThat(forkJoinPool.getParallelism()).isEqualTo(Math.max(Runtime.getRuntime().availableProcessors(), 8));
        // Returning the running thread shows which worker took the task, and comparing that
        // worker's pool proves the work ran in this bean.
        Thread worker = forkJoinPool.submit(Thread::currentThread).get(5, SECONDS);
        assertThat(((ForkJoinWorkerThread) worker).getPool()).isSameAs(forkJoinPool);
    }

    // Reads a fresh count from the status endpoint on each call, so the polling loop sees updates.
    private long completedTaskCount() {
        return JsonPath.parse(rest.getForObject("/monitor/status", String.class)).read("$.pool.completedTaskCount", Long.class);
    }

    static class Jobs {

        /**
         * Static so the test can reach it directly, and since a future completes only once, it
         * keeps the first scheduler thread's name while later runs change nothing.
         */
        static final CompletableFuture<String> SCHEDULED_THREAD = new CompletableFuture<>();

        @Async
        public CompletableFuture<String> asyncThread() {
            return CompletableFuture.completedFuture(Thread.currentThread().getName());
        }

        @Scheduled(fixedRate = 100)
        public void scheduled() {
            SCHEDULED_THREAD.complete(Thread.currentThread().getName());
        }
    }
}
