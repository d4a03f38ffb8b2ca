/*
 * Receives download events from DownloadCallback, in the same order in which xUtils raises them.
 */
package com.fenrovex.rentcarall.util.download;

import java.io.File;

/**
 * 下载过程监听
 */
public interface OnDownloadListener {
    void onStart();

    void onError(String error);

    void onLoading(long total, long current, boolean isDownloading);

    void onSuccess(File result);
}
