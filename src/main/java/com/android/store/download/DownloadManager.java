/*
 * Static front end over the downloader engine. enqueue registers per-key state and queries the
 * engine, and the engine's batched messages go to a handler created by startWorker. When a final
 * message empties the registry, stopIfIdle detaches and stops the engine and clears the handler,
 * so the next startWorker builds a fresh one.
 */
package com.android.store.download;

import android.os.Handler;

import com.downloadlib.engine.core.Downloader;
import com.downloadlib.engine.core.MessageBatch;
import com.downloadlib.engine.core.QueryResult;
import com.downloadlib.engine.util.FileNameUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class DownloadManager extends DownloadRegistry {

	private static Handler handler;
	private static final Downloader downloader;

	static MessageBatch pendingMessages;

	static {
		downloader = Downloader.getInstance();
	}

	public static void startWorker() {
		if (handler == null) {
			// Built with the no-argument Handler constructor, so startWorker must run on a thread
			// that has a Looper.
			handler = new DownloadMessageHandler();
			downloader.setTimeUnit(TimeUnit.MILLISECONDS);
			downloader.setHandler(handler);
		}
	}

	static void stopIfIdle() {
		if (taskCount() == 0) {
			downloader.removeHandler(handler);
			downloader.stop();
			handler = null;
		}
	}

	public static QueryResult queryTask(String url, String dir) {
		return downloader.query(url, dir);
	}

	public static QueryResult enqueue(String type, String url, String dir,
	                                  DownloadCallback<File> callback) {
		String key = FileNameUtils.toKey(url);
		DownloadState task = getTask(key);
		if (task == null) {
            task = new DownloadState();
        }

		task.type = type;
		task.state = -1;
        task.setName(url);
        task.setDir(dir);
        task.setCallback(callback);
        // A start time of 0 makes the first progress report's elapsed time equal its timestamp.
        task.setStartTime(0);
        task.markDone();

		putTask(key, task);
		return downloader.query(url, dir);
	}
}
