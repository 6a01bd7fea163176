// Stand-in for the device-id SDK's task executor (com.sdk.engine, not on Maven Central): tasks
// wait until start(), then run in order on one background thread.
package com.sdk.engine.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AidTaskExecutor {
    private static final List<Runnable> QUEUED = new ArrayList<>();
    private static ExecutorService executor;

    private AidTaskExecutor() {
    }

    public static synchronized void execute(Runnable task) {
        if (executor == null) {
            QUEUED.add(task);
        } else {
            executor.execute(task);
        }
    }

    public static synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "aid-sdk");
            thread.setDaemon(true);
            return thread;
        });
        for (Runnable task : QUEUED) {
            executor.execute(task);
        }
        QUEUED.clear();
    }
}
