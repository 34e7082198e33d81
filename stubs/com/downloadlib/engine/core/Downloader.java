package com.downloadlib.engine.core;

import android.os.Handler;
import android.os.Message;

import com.downloadlib.engine.util.FileNameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the closed download engine (not served by any registry). query(url, dir) starts a
 * download of url into dir under its key (FileNameUtils.toKey), unless it is running already; the
 * unfinished file stays in dir/temp;
 * progress, completion and failure go to the handler as MessageBatch objects.
 */
public final class Downloader {
    private static final Downloader instance = new Downloader();
    private final HashSet<String> running = new HashSet<>();
    private ExecutorService executor;
    private Handler handler;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    public static Downloader getInstance() {
        return instance;
    }

    public void setTimeUnit(TimeUnit unit) {
        timeUnit = unit;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void removeHandler(Handler handler) {
        if (this.handler == handler) {
            this.handler = null;
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized QueryResult query(final String url, final String dir) {
        final String key = FileNameUtils.toKey(url);
        if (url == null || dir == null) {
            return new QueryResult(false);
        }
        if (!running.add(key)) {
            return new QueryResult(true);
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, new File(dir, key), key);
            }
        });
        return new QueryResult(true);
    }

    private void download(String url, File target, String key) {
        int state = 4;
        File temp = new File(target.getParentFile(), "temp");
        File part = new File(temp, key);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                state = 404;
            } else {
                temp.mkdirs();
                long total = connection.getContentLength();
                long done = 0;
                long lastPercent = -1;
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long percent = total > 0 ? done * 100 / total : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(new DownloadMessage(key, 2, percent));
                        }
                    }
                }
                if (!part.renameTo(target)) {
                    state = 404;
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            state = 404;
        }
        part.delete();
        temp.delete();
        synchronized (this) {
            running.remove(key);
        }
        send(new DownloadMessage(key, state, state == 4 ? 100 : 0));
    }

    private synchronized void send(DownloadMessage message) {
        if (handler != null) {
            MessageBatch batch = new MessageBatch();
            batch.add(message);
            Message.obtain(handler, 0, batch).sendToTarget();
        }
    }
}
