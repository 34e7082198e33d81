package com.android.store.download;

/**
 * Every hook is a no-op, so subclasses override only what they need. The handler passes the task
 * key as fileName.
 */
public abstract class DownloadCallback<T> {

    /**
     * 下载成功
     *
     * @param t        下载成功，结果T
     * @param fileName 文件名
     */
    public void onSuccess(T t, String fileName) {
    }

    /**
     * @param state    Downloader.state值
     * @param fileName 文件名
     */
    public void onStateChanged(int state, String fileName) {
    }

    /**
     * 下载进度
     *
     * @param progress    下载进度字节长度
     * @param currentTime 当前下载时间
     * @param elapsedTime 从上次回调经过多少时间
     * @param fileName    文件名
     */
    public void onProgress(long progress, long currentTime, long elapsedTime, String fileName) {
    }

    /**
     * 下载失败
     *
     * @param errorCode 错误码
     * @param fileName  文件名
     */
    public void onError(int errorCode, String fileName) {
    }
}
