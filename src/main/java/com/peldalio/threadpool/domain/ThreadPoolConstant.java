package com.peldalio.threadpool.domain;

/**
 * <p> ThreadPool线程池常量数据 </p>
 */
public class ThreadPoolConstant {

    /**
     * 自定义Spring线程池名称
     * */
    public static final String CUSTOM_SPRING_EXECUTOR = "custom-default-spring-task";
}
