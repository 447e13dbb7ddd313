// Stand-in for the hotel emulator's thread pool (not part of the plug-in).
package com.eu.habbo.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPooling {
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "Emulator-Threading");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the task once, after the delay in milliseconds. */
    public void run(Runnable task, long delay) {
        this.scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
}
