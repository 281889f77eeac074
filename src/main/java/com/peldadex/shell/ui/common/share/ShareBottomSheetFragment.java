/*
 * Bottom sheet offering WeChat and QQ as share targets, plus a cancel button. initView finds the
 * views and setViewListener wires each of them to onClick. A target click builds a SharePlatform
 * (id 1 for WeChat, 2 for QQ) and hands it to the listener from setPlatformActionListener; cancel
 * dismisses the sheet, and target clicks leave it open.
 */
package com.peldadex.shell.ui.common.share;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.SharePlatform;
import com.peldadex.shell.ui.base.BaseBottomSheetFragment;
import com.peldadex.shell.ui.base.BaseView;
import com.peldadex.shell.utils.StringUtils;

public class ShareBottomSheetFragment extends BaseBottomSheetFragment implements BaseView, View.OnClickListener {

    private TextView tv_title, tv_cancel;

    /**
     * Optional; when it is null, target clicks are ignored.
     */
    private PlatformActionListener platformActionListener;

    public ShareBottomSheetFragment() {
    }

    public static ShareBottomSheetFragment newInstance() {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_bottomsheet;
    }

    /**
     * The views are found after super.initView, and setViewListener relies on them being non-null.
     */
    @Override
    protected void initView() {
        super.initView();
        this.tv_title = (TextView) mFinder.find(R.id.tv_title);
        this.tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
        this.ll_wx = (LinearLayout) mFinder.find(R.id.ll_wx);
        this.ll_qq = (LinearLayout) mFinder.find(R.id.ll_qq);
    }

    private LinearLayout ll_wx, ll_qq;

    @Override
    protected void setViewListener() {
        super.setViewListener();
        tv_cancel.setOnClickListener(this);
        this.ll_wx.setOnClickListener(this);
        this.ll_qq.setOnClickListener(this);
    }

    @Override
    protected void process() {
        super.process();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }


    @Override
    public void onClick(View v) {
        // The base handler sees every click before the ids are matched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_wx:
                if (platformActionListener != null) {
                    SharePlatform wx = new SharePlatform(1, StringUtils.getString(R.string.wx));
                    platformActionListener.onPlatformItemClick(wx);
                }
                break;
            case R.id.ll_qq:
                if (platformActionListener != null) {
                    // QQ uses id 2, WeChat uses 1, and the coupon share sheet uses 3 for timeline,
                    // so the ids stay distinct across both sheets.
                    SharePlatform qq = new SharePlatform(2, StringUtils.getString(R.string.qq));
                    platformActionListener.onPlatformItemClick(qq);
                }
                break;
            default:
                break;
        }
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * Declared separately from the coupon sheet's interface of the same shape, so the two listener
     * types cannot be used in place of each other.
     */
    public interface PlatformActionListener {
        public void onPlatformItemClick(SharePlatform platform);
    }
}
