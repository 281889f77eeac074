/*
 * Singleton that runs an app update check and acts on its result. update, forceUpdate and
 * silentUpdate set flags in UpdateConfig, then commonUpdate applies the network rules and
 * subscribes to the Observable from the registered Updateable. Each result goes to onCheckFinish,
 * which first tells the UpdateListener. It then opens UpdateDialogActivity or, in silent mode,
 * binds and starts DownloadService. The ServiceConnection passes the service's download events to
 * the agent's DownloadListener and unbinds when the download finishes. setUpdateable must be
 * called before any update method, and the stored application context is shared by every later
 * step.
 */
package com.peldadex.common.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.peldadex.common.update.net.DownloadService;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.NetworkUtil;

import java.io.File;

import rx.Subscriber;

public class UpdateAgent {

    /**
     * Application context saved by commonUpdate or the public onCheckFinish; startDownloadService
     * and unbindService need it set first.
     */
    private Context context;

    private UpdateListener updateListener;

    private Updateable updateable;

    private DownloadListener downloadListener;

    private DialogButtonListener dialogButtonListener;

    /**
     * Non-null only while bound; unbindService treats it as the bound flag.
     */
    private DownloadService service;

    /**
     * The relay reads the agent's downloadListener at each event, so a listener set after binding
     * still receives progress.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UpdateAgent.this.service = ((DownloadService.LocalBinder) service).getService();
            UpdateAgent.this.service.setDownloadListener(new DownloadListener() {
                @Override
                public void onStart() {
                    if (downloadListener != null) {
                        downloadListener.onStart();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (downloadListener != null) {
                        downloadListener.onProgress(progress);
                    }
                }

                @Override
                public void onFinish(int state, String file) {
                    if (downloadListener != null) {
                        downloadListener.onFinish(state, file);
                    }
                    // startDownloadService also calls startService, so this drops only the agent's
                    // binding and does not stop the service.
                    unbindService();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (service != null) {
                // Detaching the relay keeps a disconnected service from calling back into the
                // agent.
                UpdateAgent.this.service.setDownloadListener(null);
                UpdateAgent.this.service = null;
            }
        }
    };

    private UpdateAgent() {
    }

    public static UpdateAgent getInstance() {
        return UpdateAgentHolder.INSTANCE;
    }

    /**
     * Must be set before an update call, or checkUpdateRequest throws.
     */
    public UpdateAgent setUpdateable(Updateable updateable) {
        this.updateable = updateable;
        return this;
    }
    /**
     * 检查更新
     */
    public void update(Context context) {
        // Normal check: not forced, Wi-Fi only, and a dialog rather than a silent download.
        UpdateConfig.setUpdateForce(false);
        UpdateConfig.setUpdateOnlyWifi(true);
        UpdateConfig.setSilentDownload(false);
        commonUpdate(context.getApplicationContext());
    }
    /**
     * Leaves updateOnlyWifi as last set; because force is true, commonUpdate lets the check run on
     * mobile data anyway.
     */
    public void forceUpdate(Context context) {
        UpdateConfig.setUpdateForce(true);
        UpdateConfig.setSilentDownload(false);
        commonUpdate(context.getApplicationContext());
    }
    /**
     * Silent mode needs Wi-Fi whatever updateOnlyWifi says; see commonUpdate.
     */
    public void silentUpdate(Context context) {
        UpdateConfig.setUpdateForce(false);
        UpdateConfig.setSilentDownload(true);
        commonUpdate(context.getApplicationContext());
    }

    /**
     * Decision example: forceUpdate on mobile data is not Wi-Fi and not silent, and the Wi-Fi-only
     * rule is skipped because force is true, so it reaches the connectivity check and then the
     * request. silentUpdate on mobile data stops with NoneWifi. Exceptions are only logged,
     * including the IllegalArgumentException from a missing Updateable.
     */
    private void commonUpdate(Context context) {
        try {
            this.context = context;
            // On Wi-Fi there are no restrictions, so control falls through to the connectivity
            // check.
            if (NetworkUtil.isWifi(context)) {
                //wifi
            } else if (UpdateConfig.isSilentDownload()) {
                onCheckFinish(UpdateStatus.NoneWifi, null);
                return;
            } else if (UpdateConfig.isUpdateOnlyWifi() && !UpdateConfig.isUpdateForce()) {
                onCheckFinish(UpdateStatus.NoneWifi, null);
                return;
            }
            if (!NetworkUtil.isNetworkConnect(context)) {
                onCheckFinish(UpdateStatus.NoneNetwork, null);
            } else {
                checkUpdateRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d("update", "Exception in update()");
        }
    }


    /**
     * No scheduler is applied here, so which thread the callbacks run on depends on the Observable
     * that Updateable returns.
     */
    private void checkUpdateRequest() {
        if (updateable == null) {
            throw new IllegalArgumentException("updateImp must not null");
        }
        updateable.checkUpdate().subscribe(new Subscriber<UpdateResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Subscriber.onStart runs at subscription, before any response arrives, so the
                // listener hears of the start first.
                if (getUpdateListener() != null) {
                    getUpdateListener().onUpdateStart();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed check is reported as ERROR with a null response, which the default
                // branch ignores.
                onCheckFinish(UpdateStatus.ERROR, null);
            }

            @Override
            public void onNext(UpdateResponse updateResponse) {
                // The response's own type code chooses the branch in onCheckFinish.
                onCheckFinish(updateResponse.getType(), updateResponse);
            }
        });
    }

    /**
     * 检查更新结果处理
     */
    public void onCheckFinish(Context context, int result, UpdateResponse response) {
        this.context = context;
        onCheckFinish(result, response);
    }

    /**
     * The listener hears every result. YES and FORCE show the dialog with an already downloaded
     * file if UpdateUtils finds one, or else download silently or show the dialog without a file.
     * UNINSTALL shows the dialog, and all other codes only reach the listener.
     */
    private void onCheckFinish(int result, UpdateResponse response) {
        if (getUpdateListener() != null) {
            getUpdateListener().onUpdateReturned(result, response);
        }
        switch (result) {
            case UpdateStatus.YES:
            case UpdateStatus.FORCE:
                File file = UpdateUtils.isAlreadyDownload(context, response);
                if (file != null) {
                    UpdateDialogActivity.launchActivity(context, response, file);
                } else {
                    if (UpdateConfig.isSilentDownload()) {
                        startDownloadService(response);
                    } else {
                        UpdateDialogActivity.launchActivity(context, response, null);
                    }
                }
                break;
            case UpdateStatus.UNINSTALL:
                UpdateDialogActivity.launchActivity(context, response, null);
                break;


            default:
                break;
        }
    }

    /**
     * Action 0 makes DownloadService start downloading. Binding gives the LocalBinder for the
     * progress relay, and starting keeps the service running after the unbind.
     */
    public void startDownloadService(UpdateResponse response) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", 0);
        intent.putExtra("update_response", response);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }


    public void unbindService() {
        // Does nothing when not bound, and clearing service makes a second call do nothing as
        // well.
        if (context != null && service != null) {
            DebugLog.d("unbindService");
            context.unbindService(serviceConnection);
            service = null;
        }
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Setters return this so configuration can be chained.
     */
    public UpdateAgent setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public UpdateAgent setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    public DialogButtonListener getDialogButtonListener() {
        return dialogButtonListener;
    }

    public UpdateAgent setDialogButtonListener(DialogButtonListener dialogButtonListener) {
        this.dialogButtonListener = dialogButtonListener;
        return this;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class UpdateAgentHolder {
        public static final UpdateAgent INSTANCE = new UpdateAgent();
    }


}
