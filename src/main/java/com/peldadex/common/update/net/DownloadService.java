/*
 * Service that downloads the APK described by an UpdateResponse with xUtils HttpUtils and shows
 * progress in a custom notification with pause and cancel buttons. Commands arrive as intents
 * whose "action" extra is 0 to start, 1 to toggle pause and resume, or 2 to cancel; the
 * notification buttons send 1 and 2 back to this service. Progress goes to the notification, to a
 * broadcast and to the DownloadListener that a bound client sets through LocalBinder. When the
 * download succeeds, an install notification replaces the progress one. The service then installs
 * directly in silent mode or opens the update dialog. The current HttpHandler and its state are
 * kept on the UpdateResponse so that the pause toggle can inspect them.
 */
package com.peldadex.common.update.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.peldadex.common.update.DownloadListener;
import com.peldadex.common.update.R;
import com.peldadex.common.update.UpdateConfig;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.UpdateStatus;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Current download: it supplies the URL and save path and holds the live HttpHandler and its
     * state.
     */
    private UpdateResponse updateResponse;
    private Context mContext;
    /**
     * Set true in the start callback and false on success, cancel or failure; startDownload
     * ignores start commands while it is true.
     */
    private boolean isDownloading;

    /**
     * Set by UpdateAgent's relay on connect and cleared on disconnect; every use is null-checked.
     */
    @Nullable
    private DownloadListener downloadListener;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * 0 means paused, 1 resumed and 2 cancelled; it picks the notification button text and decides
     * whether onCancelled deletes the partial APK.
     */
    private int opState;

    /**
     * Created by createNotification and updated in place; progress updates depend on it existing.
     */
    private Notification notification;
    private RemoteViews contentView;

    public DownloadService() {
    }

    /**
     * Each bind returns a new LocalBinder that hands the caller this service object directly.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }


   private Messenger messenger=new Messenger(new Handler(){
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
      }
  });

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null intent, which START_STICKY brings after the system restarts the service, is ignored.
     * A held response is kept for pause and cancel, while action 0 always replaces it with the
     * response in the intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing action defaults to 0, so a bare intent starts a download.
            int action = intent.getIntExtra("action", 0);
            if (updateResponse == null) {
                updateResponse = (UpdateResponse) intent.getSerializableExtra("update_response");
            }
            switch (action) {
                case 0:
                    updateResponse = (UpdateResponse) intent.getSerializableExtra("update_response");
                    startDownload();
                    break;
                case 1:
                    handlePauseDown();
                    updateNotification();
                    break;
                case 2:
                    // Set before cancelling because the onCancelled callback reads it to decide on
                    // deleting the partial file.
                    opState = 2;
                    cancelDownload();
                    updateNotification();
                    break;
            }
        }
        return Service.START_STICKY;
    }


    //处理暂停事件
    private void handlePauseDown() {
        HttpHandler.State state = updateResponse.getState();
        switch (state) {
            case WAITING:
            case STARTED:
            case LOADING:
                pauseDownload();
                opState = 0;
                break;
            case CANCELLED:
            case FAILURE:
                resumeDownload();
                opState = 1;
                break;
        }
    }

    /**
     * Pausing is done by cancelling the request, and resumeDownload later starts a new one that
     * continues the partial file. Without a live handler the state is marked CANCELLED so that the
     * next toggle resumes.
     */
    private void pauseDownload() {
        HttpHandler<File> handler = updateResponse.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        } else {
            updateResponse.setState(HttpHandler.State.CANCELLED);
        }
    }

    /**
     * 恢复下载
     */
    public void resumeDownload() {
        HttpUtils http = new HttpUtils();
        HttpHandler<File> httpHandler = http.download(updateResponse.getApkUrl(),
                updateResponse.getSavePath(mContext),
                true,
                false,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        handleLoading(total, current);
                        DebugLog.d(TAG, "resume onLoading:total:" + total + " current:" + current);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        DebugLog.d(TAG, "resume onSuccess");
                        isDownloading = false;
                        handleDownloadSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        DebugLog.d(TAG, "resume onFailure");
                        isDownloading = false;
                    }
                });
        // The new handler replaces the old one so that the next pause or cancel targets this
        // request.
        updateResponse.setHandler(httpHandler);
        updateResponse.setState(httpHandler.getState());
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        HttpHandler<File> handler = updateResponse.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
    }


    /**
     * 开始下载
     */
    private void startDownload() {
        // Returns without any callback when there is no response or URL.
        if (updateResponse == null || TextUtils.isEmpty(updateResponse.getApkUrl())) {
            return;
        }
        if (isDownloading) {
            DebugLog.d("isDownloading");
        } else {
            HttpUtils http = new HttpUtils();
            HttpHandler<File> httpHandler = http.download(updateResponse.getApkUrl(),
                    updateResponse.getSavePath(mContext),
                    true,
                    false,
                    new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The flag is raised only once HttpUtils reports the start.
                            isDownloading = true;
                            DebugLog.d(TAG, "onStart");
                            if (downloadListener != null) {
                                downloadListener.onStart();
                            }
                            // Built here so that it exists before onLoading calls
                            // notifyNotification.
                            createNotification();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            DebugLog.d(TAG, "total:" + total + " current:" + current);
                            handleLoading(total, current);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            DebugLog.d(TAG, "onSuccess:" + responseInfo.result.getAbsolutePath());
                            isDownloading = false;
                            handleDownloadSuccess(responseInfo);
                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();
                            DebugLog.d(TAG, "onCancelled");
                            isDownloading = false;
                            // Only a user cancel deletes the file; a pause (opState 0) keeps it so
                            // the download can resume.
                            if (opState == 2) {
                                deleteInvalidApk();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            e.printStackTrace();
                            DebugLog.d(TAG, "onFailure");
                            isDownloading = false;
                            handleDownloadFailed();

                        }
                    });
            updateResponse.setHandler(httpHandler);
            updateResponse.setState(httpHandler.getState());
        }
    }

    /**
     * Removes the file at the save path, if present, so that the next start begins empty.
     */
    private void deleteInvalidApk() {
        String savePath = updateResponse.getSavePath(mContext);
        if (FileUtils.isExist(savePath)) {
            FileUtils.deleteFile(savePath);
        }
    }

    /**
     * Acts only on an existing non-empty file; otherwise nothing is reported. The install
     * notification reuses id 99 and so replaces the progress one. The final onFinish leads
     * UpdateAgent to unbind.
     */
    private void handleDownloadSuccess(ResponseInfo<File> responseInfo) {
        File result = responseInfo.result;
        if (FileUtils.isExist(result) && result.length() > 0) {
            showInstallNotificationUI(result);
            if (UpdateConfig.isSilentDownload()) {
                UpdateUtils.install(mContext, result);
            } else {
                UpdateDialogActivity.launchActivity(mContext, updateResponse, result);
            }
            sendBroadcast(UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS, 100);
            if (downloadListener != null) {
                downloadListener.onFinish(UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS, result.getAbsolutePath());
            }
        }
    }

    /**
     * 下载失败
     */
    private void handleDownloadFailed() {
        deleteInvalidApk();
        if (downloadListener != null) {
            downloadListener.onFinish(UpdateStatus.DOWNLOAD_COMPLETE_FAIL, "");
        }
        sendBroadcast(UpdateStatus.DOWNLOAD_COMPLETE_FAIL, 0);
        getNotificationManager().cancel(99);
    }

    /**
     * Skips unknown lengths (total 0 or less) and overshoot. Multiplying before dividing keeps
     * precision in long arithmetic: total 2,000,000 and current 500,000 give 50,000,000 /
     * 2,000,000 = 25.
     */
    private void handleLoading(long total, long current) {
        if (total > 0 && current <= total) {
            int percent = (int) (100 * current / total);
            notifyNotification(percent);
            sendBroadcast(UpdateStatus.DOWNLOAD_ING, percent);
            if (downloadListener != null) {
                downloadListener.onProgress(percent);
            }
        }
    }

    /**
     * The pause and cancel intents differ only in extras, which do not count in PendingIntent
     * matching, so request codes 1 and 2 keep them as two PendingIntents.
     */
    public void createNotification() {
        notification = new Notification(getApplicationInfo().icon,
                getString(R.string.apk_downloading),
                System.currentTimeMillis());
        contentView = new RemoteViews(getPackageName(), R.layout.cpx_download_notification);
        contentView.setImageViewResource(R.id.cpx_update_iv_icon, getApplicationInfo().icon);
        contentView.setTextViewText(R.id.cpx_update_title, getString(getApplicationInfo().labelRes));
        contentView.setProgressBar(R.id.cpx_update_progress_bar, 100, 0, false);
        contentView.setTextViewText(R.id.cpx_update_progress_text, UpdateUtils.formatString(mContext, R.string.percent_format, "0"));

        Intent downIntent = new Intent(this, DownloadService.class);
        downIntent.putExtra("action", 1);
        downIntent.putExtra("update_response", updateResponse);
        PendingIntent pendingIntent1 = PendingIntent.getService(this,
                1,
                downIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.cpx_update_rich_notification_continue, pendingIntent1);

        Intent cancelIntent = new Intent(this, DownloadService.class);
        cancelIntent.putExtra("action", 2);
        cancelIntent.putExtra("update_response", updateResponse);
        PendingIntent pendingIntent2 = PendingIntent.getService(this,
                2,
                cancelIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        contentView.setOnClickPendingIntent(R.id.cpx_update_rich_notification_cancel, pendingIntent2);
        notification.contentView = contentView;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Every notification of this service uses id 99, so each notify replaces the one before.
        getNotificationManager().notify(99, notification);
    }

    /**
     * Paused (0) shows the start label, resumed (1) the pause label, and cancelled (2) removes the
     * notification; with no contentView yet, nothing is shown.
     */
    private void updateNotification() {
        switch (opState) {
            case 0:
                if (contentView != null) {
                    contentView.setTextViewText(R.id.cpx_update_rich_notification_continue, getString(R.string.cpx_update_action_start));
                    notification.contentView = contentView;
                    getNotificationManager().notify(99, notification);
                }
                break;
            case 1:
                if (contentView != null) {
                    contentView.setTextViewText(R.id.cpx_update_rich_notification_continue, getString(R.string.cpx_update_action_pause));
                    notification.contentView = contentView;
                    getNotificationManager().notify(99, notification);
                }
                break;
            case 2:
                getNotificationManager().cancel(99);
                break;
        }
    }

    /**
     * Requires createNotification to have run first, since contentView and notification are used
     * without checks; percent is already 0 to 100.
     */
    private void notifyNotification(long percent) {
        contentView.setTextViewText(R.id.cpx_update_progress_text, UpdateUtils.formatString(mContext, R.string.percent_format, "" + percent));
        contentView.setProgressBar(R.id.cpx_update_progress_bar, 100, (int) percent, false);
        notification.contentView = contentView;
        getNotificationManager().notify(99, notification);
    }

    /**
     * 创建新的Notification 提示用户安装
     * @param file 下载完成的APK
     */
    private void showInstallNotificationUI(File file) {
        if (builder == null) {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(getApplicationInfo().labelRes))
                .setContentText(getString(R.string.downloaded_install))
                .setTicker(getString(R.string.downloaded_ticker));

        Intent intent = UpdateUtils.getInstallApkIntent(this, file);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        getNotificationManager().notify(99, builder.build());
    }

    /**
     * Looked up once, then cached.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 发送广播
     */
    private void sendBroadcast(int status, long percent) {
        Intent intent = new Intent("com.peldadex.mealorder.ProgressReceiver.Progress");
        intent.putExtra("percent", "" + percent);
        intent.putExtra("status", status);
        mContext.sendBroadcast(intent);
    }


    /**
     * UpdateAgent sets this on bind and passes null on disconnect.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
