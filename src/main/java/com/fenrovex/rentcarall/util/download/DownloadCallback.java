/*
 * Forwards xUtils download events to the one OnDownloadListener set on it. Waiting and finished
 * events are dropped, a cancel is reported through onError, and every event is dropped while no
 * listener is set.
 */
package com.fenrovex.rentcarall.util.download;

import org.xutils.common.Callback;

import java.io.File;

/**
 * xUtils 文件下载回调，转交给 OnDownloadListener；取消也按失败通知
 */
public class DownloadCallback implements Callback.ProgressCallback<File> {
    private OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        if (onDownloadListener != null) {
            onDownloadListener.onStart();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (onDownloadListener != null) {
            onDownloadListener.onLoading(total, current, isDownloading);
        }
    }

    @Override
    public void onSuccess(File result) {
        if (onDownloadListener != null) {
            onDownloadListener.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (onDownloadListener != null) {
            // String.valueOf turns a null message into the text "null".
            onDownloadListener.onError(String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
        if (onDownloadListener != null) {
            // A cancel goes to the same onError path as a failure.
            onDownloadListener.onError(String.valueOf(cex.getMessage()));
        }
    }

    @Override
    public void onFinished() {
    }
}
