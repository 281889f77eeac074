/*
 * Shows the pickup code for one order, both as text and as a QR image, and lets the user share a
 * snapshot of that block. process() creates the presenter and requests the code. renderData()
 * keeps the response, fills in the text, draws the QR and turns the window brightness to full. The
 * presenter's refresh is started on resume and stopped on pause, so it runs only while the screen
 * is visible. Sharing first passes a storage permission check, then saves the share block as an
 * image file and opens a bottom sheet of platforms; the chosen platform decides how the file is
 * sent.
 */
package com.peldadex.shell.ui.order.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltelio.qrcodelib.CreateQRCodeUtil;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.SharePlatform;
import com.peldadex.shell.external.ument.UmengAgent;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.common.share.ShareBottomSheetFragment;
import com.peldadex.shell.ui.common.share.ShareUtil;
import com.peldadex.shell.ui.order.iview.IMealCodeDetailView;
import com.peldadex.shell.ui.order.presenter.MealCodeDetailPresenter;
import com.peldadex.shell.utils.BitmapUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a denied storage permission can lead to the
 * settings dialog.
 */
public class MealCodeDetailActivity extends BasePagerActivity<MealCodeDetailPresenter> implements
        IMealCodeDetailView, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView tv_meal_code;
    private TextView tv_meal_tip;
    private ImageView iv_meal_qr;
    private Button btn_share;
    private LinearLayout ll_share_content;
    /**
     * Holds the last response given to renderData(). It stays null until a load succeeds, and
     * sharing does nothing while it is null.
     */
    private MealCodeResponse response;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.meal_code);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meal_code_detail;
    }

    @Override
    protected void initView() {
        tv_meal_code = (TextView) mFinder.find(R.id.tv_meal_code);
        tv_meal_tip = (TextView) mFinder.find(R.id.tv_meal_tip);
        iv_meal_qr = (ImageView) mFinder.find(R.id.iv_meal_qr);
        btn_share = (Button) mFinder.find(R.id.btn_share);
        ll_share_content = (LinearLayout) mFinder.find(R.id.ll_share_content);
        // The content starts hidden and is revealed by showEmpty() only after data arrives, so a
        // blank code screen is never shown.
        mContentView.setVisibility(View.GONE);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(this, mContentView);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getMealCodeDetail();
            }
        });
    }

    @Override
    protected void setListener() {
        btn_share.setOnClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new MealCodeDetailPresenter(this);
        mPresenter.getMealCodeDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the presenter is created only in process().
        if (mPresenter != null) {
            mPresenter.startRefrush();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.stopRefrush();
        }
    }

    /**
     * Forwards the system result to EasyPermissions. It calls onPermissionsGranted or
     * onPermissionsDenied and reruns methods annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called from the share button, and again by EasyPermissions through the annotation once
     * access is granted. A grant given at the prompt therefore leads straight on to sharing.
     */
    @AfterPermissionGranted(REQUEST_STORAGE)
    private void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
            onShareClick();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip_write_storage),
                    REQUEST_STORAGE, PERMISSIONS_STORAGE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share:
                checkStoragePermission();
                break;
        }
    }

    /**
     * Captures ll_share_content as it is drawn now, so the saved image holds the current code and
     * QR. Any failure while saving the file or opening the sheet is caught and shown as a
     * capture-failed toast.
     */
    private void onShareClick() {
        UmengAgent.onEvent("BTN_CLICK_00001");
        if (response != null) {
            try {
                String imagePath = BitmapUtils.saveViewToImage(ll_share_content);
                DebugLog.d(imagePath);
                // The platform sheet opens only if the image file was actually written; otherwise
                // nothing is shown.
                if (FileUtils.isExist(imagePath)) {
                    ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance();
                    fragment.setPlatformActionListener(new ShareBottomSheetFragment.PlatformActionListener() {
                        @Override
                        public void onPlatformItemClick(SharePlatform platform) {
                            // The listener captures imagePath, so every platform the user picks
                            // receives the same saved file.
                            share(platform, imagePath);
                        }
                    });
                    fragment.show(getSupportFragmentManager(), R.id.bottomsheet);
                }
            } catch (Throwable e) {
                Toasts.showShort(R.string.capture_picture_failed);
                e.printStackTrace();
            }
        }
    }

    /**
     * Only platform id 1 leads to an action, sending the image through ShareUtil.shareWxImage. Any
     * other choice is ignored.
     */
    public void share(SharePlatform plat, String imagePath) {
        if (plat.getId() == 1) {
            ShareUtil.shareWxImage(imagePath, 0);
        }
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    public void renderData(MealCodeResponse response) {
        // A null response leaves both the screen and the stored response unchanged. The consignee
        // must be non-null for the tip text to be built.
        if (response != null) {
            this.response = response;
            tv_meal_code.setText(response.getCode());
            tv_meal_tip.setText(StringUtils.formatString(R.string.meal_code_tip, response.getConsignee().getName()));
            showQr();
            showEmpty();
        }
    }

    private void showQr() {
        // Encodes the order sn, not the displayed code, into a 100 by 100 bitmap. The bitmap is
        // turned into bytes so that Glide can load it with a cross-fade.
        Bitmap qr = CreateQRCodeUtil.createQRCode(response.getOrderSn(), 100, 100, null);
        byte[] arr = BitmapUtils.bitmapToByte(qr, true);
        // If the conversion gives no bytes, the image stays empty and the brightness is left as it
        // was.
        if (arr != null) {
            Glide.with(this).load(arr).crossFade().into(iv_meal_qr);
            setLight();
        }
    }

    @Override
    public String getOrderId() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public int getFrom() {
        // Defaults to 1 when no origin was given, unlike the order detail screen, which defaults
        // to 0.
        return getIntent().getIntExtra("from", 1);
    }

    @Override
    public void loadFinished() {
    }

    @Override
    public void showEmpty() {
        mContentView.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
    }

    @Override
    public void showError(ApiError error) {
        mContentView.setVisibility(View.GONE);
        mEmptyLayout.showError(error);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Shows the settings dialog only when some permission was denied permanently; a plain denial
     * is just logged. If building or showing the dialog throws, a long toast is shown instead.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DebugLog.d("onPermissionsDenied:" + requestCode);
        try {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle(R.string.permission_request_title)
                        .setRationale(R.string.storage_rationale)
                        .setNegativeButton(R.string.cancel)
                        .setPositiveButton(R.string.ok)
                        .build()
                        .show();
            }
        } catch (Exception e) {
            Toasts.showLong(this, R.string.permission_denied_tip);
        }
    }

    // full screen brightness so the QR code scans easily
    private void setLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1 is the top of the 0 to 1 range for screenBrightness. The setting applies to this
        // window only.
        lp.screenBrightness = 1;
        getWindow().setAttributes(lp);
    }
}
