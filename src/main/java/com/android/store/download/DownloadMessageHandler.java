/*
 * Receives batches of download messages from the engine and routes each one by its state code to
 * the registered task's callback. Codes 401 and 405 reschedule a query after the message's delay;
 * 2 reports progress; 4 reports success; 404 reports an error; any other code reports a state
 * change. Codes 4, 404 and the default case also drop the task and let DownloadManager stop the
 * engine once none remain. Theme downloads also broadcast each new state.
 */
package com.android.store.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.store.cache2.ResourceCacheManager;
import com.downloadlib.engine.core.DownloadMessage;
import com.downloadlib.engine.core.MessageBatch;

import java.io.File;

final class DownloadMessageHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any exception, such as a key with no registered task, skips only that message, and the
        // remaining messages in this batch are still handled.
        try {
            // The batch is also kept in a shared static on DownloadManager until the next message
            // replaces it.
            DownloadManager.pendingMessages = (MessageBatch) msg.obj;
            for (DownloadMessage message : DownloadManager.pendingMessages) {
                try {
                switch (message.state) {
                    case 401:
                    case 405:
                        // The task stays registered, and DelayedDownload checks that it still
                        // exists when it fires.
                        postDelayed(new DelayedDownload(this, message), message.delay);
                        break;
                    case 2: {
                        DownloadState task = DownloadRegistry.getTask(message.key);
                        // Elapsed time runs from the previous progress message: timestamps 1500
                        // then 2300 after a start of 0 give 1500 then 800.
                        long elapsedTime = message.time - DownloadRegistry.getTask(message.key).getStartTime();
                        // Because the stored state starts at -1 and is compared first, one
                        // broadcast is sent per state change, not one per progress message.
                        if (ResourceCacheManager.getInstance() != null && TextUtils.equals(task.type, "theme") && DownloadRegistry.getTask(message.key).state != message.state) {
                            //广播主题下载状态
                            Intent intent = new Intent("com.brironia.theme.download");
                            intent.putExtra("key", message.key);
                            intent.putExtra("state", message.state);
                            // Without a context the broadcast is skipped, but the stored state is
                            // still updated.
                            if(ResourceCacheManager.getInstance().getContext() != null){
                                ResourceCacheManager.getInstance().getContext().sendBroadcast(intent);
                            }
                            DownloadRegistry.getTask(message.key).state = message.state;
                        }
                        DownloadRegistry.getTask(message.key).getCallback().onProgress(message.progress, message.time, elapsedTime, message.key);
                        //更新时间
                        DownloadRegistry.getTask(message.key).setStartTime(message.time);
                    }
                    break;
                    case 4:
                        if (ResourceCacheManager.getInstance() != null && TextUtils.equals(DownloadRegistry.getTask(message.key).type, "theme") && DownloadRegistry.getTask(message.key).state != message.state) {
                            //广播主题下载状态
                            Intent intent = new Intent("com.brironia.theme.download");
                            intent.putExtra("key", message.key);
                            intent.putExtra("state", message.state);
                            if(ResourceCacheManager.getInstance().getContext() != null){
                                ResourceCacheManager.getInstance().getContext().sendBroadcast(intent);
                            }
                            DownloadRegistry.getTask(message.key).state = message.state;
                        }
                        //下载成功以后移除下载队列
                        File file = new File(DownloadRegistry.getTask(message.key).getDir(), message.key);
                        DownloadRegistry.getTask(message.key).getCallback().onSuccess(file, message.key);
                        // The task is removed after its callback, and stopIfIdle runs after
                        // removal, so the count it checks no longer includes this task.
                        DownloadRegistry.removeTask(message.key);
                        DownloadManager.stopIfIdle();
                        break;
                    case 404:
                        // The state code itself is passed as the error code.
                        DownloadRegistry.getTask(message.key).getCallback().onError(message.state, message.key);
                        DownloadRegistry.removeTask(message.key);
                        DownloadManager.stopIfIdle();
                        break;
                    default:
                        DownloadRegistry.getTask(message.key).getCallback().onStateChanged(message.state, message.key);
                        DownloadRegistry.removeTask(message.key);
                        DownloadManager.stopIfIdle();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
