/*
 * Receives download start, percent progress, and a finish status with the file path.
 */
package com.peldadex.common.update;

public interface DownloadListener {
    /**
     * 开始下载
     */

    void onStart();
    /**
     * 进度监听
     *
     * @param progress
     */
    void onProgress(int progress);
    /**
     *完成
     */
    void onFinish(int state, String file);
}
