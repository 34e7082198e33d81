/*
 * Static key-to-state map shared by DownloadManager, DelayedDownload and the message handler, with
 * no locking of its own. When taskCount reaches zero, DownloadManager stops the engine.
 */
package com.android.store.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadRegistry {
    protected static Map<String, DownloadState> tasks;

    static {
        tasks = new HashMap<>();
    }

    protected static void putTask(String key, DownloadState task) {
        tasks.put(key, task);
    }

    protected static DownloadState getTask(String key) {
        return tasks.get(key);
    }

    protected static void removeTask(String key) {
        tasks.remove(key);
    }

    protected static int taskCount() {
        return tasks.size();
    }
}
