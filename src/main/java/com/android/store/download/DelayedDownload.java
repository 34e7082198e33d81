/*
 * Runnable that re-queries a download once the message's delay has passed, using the registered
 * task's name and directory.
 */
package com.android.store.download;

import com.downloadlib.engine.core.DownloadMessage;

final class DelayedDownload implements Runnable {

    final DownloadMessageHandler handler;
    final DownloadMessage message;

    DelayedDownload(DownloadMessageHandler handler, DownloadMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        //任务仍在队列中时重新发起下载
        if (DownloadRegistry.getTask(message.key) != null) {
            DownloadManager.queryTask(DownloadRegistry.getTask(message.key).getName(), DownloadRegistry.getTask(message.key).getDir());
        }
    }
}
