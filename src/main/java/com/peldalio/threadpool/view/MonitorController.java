/*
 * Serves one GET endpoint, monitor/status, that collects a snapshot of a named Spring thread pool
 * and of the running JVM into a map keyed pool, jvm, gc, hMemory and nhMemory. The handler calls
 * the private helpers in turn. Each helper reads live values from the executor bean, the Runtime
 * object or the platform management beans, so every request reports current state and nothing is
 * cached.
 */
package com.peldalio.threadpool.view;

import com.peldalio.threadpool.config.ThreadPoolConfig;
import com.peldalio.threadpool.config.ThreadPoolProperties;
import com.peldalio.threadpool.domain.GcModel;
import com.peldalio.threadpool.domain.JvmModel;
import com.peldalio.threadpool.domain.MemoryUsageModel;
import com.peldalio.threadpool.domain.PoolModel;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("monitor")
public class MonitorController {

    @Resource
    private GenericApplicationContext applicationContext;

    /**
     * Marked lazy so Spring injects a proxy that resolves the properties bean on first use rather
     * than when the controller is created.
     */
    @Resource
    @Lazy
    private ThreadPoolProperties poolProperties;

    @GetMapping("status")
    public Map<String, Object> poolModels() {

        List<JvmModel> jvmModels = jvmModels();

        MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();

        List<GcModel> gcBeans = getGcBeans();

        // A HashMap gives no fixed key order, so clients should read entries by key.
        Map<String, Object> map = new HashMap<>();
        map.put("pool", getRuntimeState(poolProperties));
        map.put("jvm", jvmModels);
        map.put("gc",gcBeans);
        map.put("hMemory", getHeapMemoryUsage(memoryMXBean));
        map.put("nhMemory", getNonHeapMemoryUsage(memoryMXBean));
        return map;
    }

    /**
     * Produces one model per collector the platform reports, or an empty list if it reports none.
     */
    private List<GcModel> getGcBeans() {
        List<GarbageCollectorMXBean> garbageCollectorMXBeans = ManagementFactory.getGarbageCollectorMXBeans();

        return garbageCollectorMXBeans.stream().map(GcModel::gcModel).collect(Collectors.toList());
    }

    private MemoryUsageModel getNonHeapMemoryUsage(MemoryMXBean memoryMXBean) {
        MemoryUsage nonHeapMemoryUsage = memoryMXBean.getNonHeapMemoryUsage();


        return MemoryUsageModel.memoryUsageModel(nonHeapMemoryUsage);
    }

    private MemoryUsageModel getHeapMemoryUsage(MemoryMXBean memoryMXBean) {
        MemoryUsage heapMemoryUsage = memoryMXBean.getHeapMemoryUsage();
        return MemoryUsageModel.memoryUsageModel(heapMemoryUsage);
    }

    private List<JvmModel> jvmModels() {
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        JvmModel jvmModel = new JvmModel();
        jvmModel.setFreeMemory(FileUtil.readAbleFileSize(freeMemory));
        jvmModel.setTotalMemory(FileUtil.readAbleFileSize(totalMemory));
        // The cast makes the ratio a double division; with two longs it would truncate to 0. For
        // example, 256 MB free of 1024 MB total gives 100 × (1 − 0.25) = 75, which is rendered as
        // "75.00".
        jvmModel.setPercentageOfMemory(BigDecimal.valueOf(100 * (1 - (double) freeMemory / totalMemory) ).setScale(2, RoundingMode.HALF_UP).toPlainString());
        // Returns an immutable list holding only this one model.
        return Collections.singletonList(jvmModel);
    }

    private PoolModel getRuntimeState(ThreadPoolProperties properties) {
        PoolModel poolModel = new PoolModel();

        // Looks the executor up by name and casts it on every call, so the bean registered under
        // that name must be a ThreadPoolTaskExecutor or a ClassCastException is thrown.
        ThreadPoolTaskExecutor executor = (ThreadPoolTaskExecutor)applicationContext.getBean(ThreadPoolConfig.poolName);
        poolModel.setPoolName(ThreadPoolConfig.poolName);
        poolModel.setCoreSize(executor.getCorePoolSize());
        poolModel.setActiveCount(executor.getActiveCount());
        poolModel.setCompletedTaskCount(executor.getThreadPoolExecutor().getCompletedTaskCount());

        poolModel.setLargestPoolSize(executor.getThreadPoolExecutor().getLargestPoolSize());
        poolModel.setPoolSize(executor.getPoolSize());
        poolModel.setMaxSize(executor.getThreadPoolExecutor().getMaximumPoolSize());

        // Capacity is the configured value, while remaining capacity is read from the executor's
        // live queue at this moment.
        poolModel.setQueueCapacity(properties.getQueueCapacity());
        BlockingQueue<Runnable> queue = executor.getThreadPoolExecutor().getQueue();
        poolModel.setRemainingCapacity(queue.remainingCapacity());
        return poolModel;
    }
}
