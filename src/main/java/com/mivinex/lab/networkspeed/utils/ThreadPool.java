/*
 * A lazily created singleton around one cached thread pool: threads are created on demand, idle
 * ones are reused and end after a minute, and the number of concurrent tasks has no bound.
 */
package com.mivinex.lab.networkspeed.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background executor.
 */
public class ThreadPool {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
