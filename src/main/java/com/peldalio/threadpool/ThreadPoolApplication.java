/*
 * Starts the Spring Boot application by passing the command-line arguments to
 * SpringApplication.run, which builds and runs the context.
 */
package com.peldalio.threadpool;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * <p> 启动类 </p>
 */
@SpringBootApplication
public class ThreadPoolApplication {

    public static void main(String[] args) {
        SpringApplication.run(ThreadPoolApplication.class, args);
    }
}
