/*
 * Bottom sheet offering WeChat and timeline as share targets, plus a cancel button. initView finds
 * the views and setViewListener wires each of them to onClick. A target click builds a
 * SharePlatform (id 1 for WeChat, 3 for timeline) and hands it to the listener set through
 * setPlatformActionListener; cancel dismisses the sheet. The sheet does not dismiss itself after a
 * target click.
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

public class PaySuccessShareCouponBottomSheetFragment extends BaseBottomSheetFragment implements BaseView, View.OnClickListener {

    private TextView tv_cancel;

    /**
     * Optional; without it, target clicks do nothing and the sheet stays open.
     */
    private PlatformActionListener platformActionListener;

    public PaySuccessShareCouponBottomSheetFragment() {
    }

    public static PaySuccessShareCouponBottomSheetFragment newInstance() {
        PaySuccessShareCouponBottomSheetFragment fragment = new PaySuccessShareCouponBottomSheetFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_coupon_bottomsheet;
    }

    /**
     * The views are looked up after super.initView; setViewListener dereferences them, so it
     * depends on this method having run first.
     */
    @Override
    protected void initView() {
        super.initView();
        this.tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
        this.ll_wx = (LinearLayout) mFinder.find(R.id.ll_wx);
        this.ll_time_line = (LinearLayout) mFinder.find(R.id.ll_time_line);
    }

    private LinearLayout ll_wx, ll_time_line;

    @Override
    protected void setViewListener() {
        super.setViewListener();
        tv_cancel.setOnClickListener(this);
        this.ll_wx.setOnClickListener(this);
        this.ll_time_line.setOnClickListener(this);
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
        // The base handler runs first for every click, before the ids are matched.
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
            case R.id.ll_time_line:
                if (platformActionListener != null) {
                    // Timeline uses id 3, while WeChat uses id 1, the same id that
                    // ShareBottomSheetFragment uses for WeChat.
                    SharePlatform time_line = new SharePlatform(3, StringUtils.getString(R.string.time_line));
                    platformActionListener.onPlatformItemClick(time_line);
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
     * A separate type from ShareBottomSheetFragment.PlatformActionListener, even though both
     * declare the same method, so one implementation cannot be passed to both setters.
     */
    public interface PlatformActionListener {
        public void onPlatformItemClick(SharePlatform platform);
    }
}
