package app.core;

import java.util.concurrent.ThreadFactory;

public final class DebugLogThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "DebugLogger-Flush");
        // Daemon, so a pending flush thread never keeps the process from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
