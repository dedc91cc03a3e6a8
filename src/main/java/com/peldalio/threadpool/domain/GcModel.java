package com.peldalio.threadpool.domain;

import java.lang.management.GarbageCollectorMXBean;

import lombok.Data;

@Data
public class GcModel {

    /**
     * <p> 垃圾回收器gc名称 </p>
     */
    private String gcName;

    /**
     * <p> 垃圾回收器 gc 次数 </p>
     */
    private long gcCount;

    /**
     * <p> 垃圾回收器 gc 时间 </p>
     */
    private long gcTime;

    /**
     * <p> 设置垃圾回收器对应的gc次数信息 </p>
     *
     * @param gcBean
     * @return com.peldalio.threadpool.domain.GcModel
     */
    public static GcModel gcModel(GarbageCollectorMXBean gcBean) {

        // Counts and times are cumulative since JVM start, with time in milliseconds. Either is -1
        // when the collector does not report it.
        GcModel gcModel = new GcModel();
        gcModel.setGcName(gcBean.getName());
        gcModel.setGcCount(gcBean.getCollectionCount());
        gcModel.setGcTime(gcBean.getCollectionTime());
        return gcModel;
    }
}
