/*
 * Holds one process-wide cached thread pool that the listener and the send and receive tasks are
 * submitted to. It is created on first use by getInstance and is never shut down here.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one executor every transfer runs on. It grows as needed, because the receiving service
 * holds a thread for as long as it listens and each transfer needs its own.
 */
public class ExecutorManager {

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ExecutorManager instance;

    /**
     * Reuses idle threads and creates new ones when all are busy, with no upper bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
