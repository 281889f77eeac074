/*
 * Hosts a transparent, toolbar-less page where the user picks how to pay one order, with the real
 * work done by PayChannelSelectPresenter. Callers use startPage, which packs the order id, amount,
 * channel list (as a JSON string) and an origin value into the intent and starts this page for a
 * result under REQUEST_CODE. The presenter, created in process, reads these back through the view
 * getters below. On resume, a payment the presenter still marks as in progress triggers a result
 * query. The back key is handed to the presenter instead of closing the page.
 */
package com.peldadex.shell.ui.common.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.common.pay.iview.IPayChannelSelectView;
import com.peldadex.shell.ui.common.pay.presenter.PayChannelSelectPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;

import java.util.List;

public class PayChannelSelectActivity extends BasePagerActivity<PayChannelSelectPresenter> implements IPayChannelSelectView{

    /**
     * Both startPage variants launch with this code, so the caller's onActivityResult can tell
     * this page's result apart.
     */
    public final static int REQUEST_CODE = 88;
    /**
     * Origin value for a scan page; it reaches the presenter through getFrom.
     */
    public static final int FROM_PAGE_SCAN  = 1;

    //支付成功；不用 0，那是页面未设结果返回时的 RESULT_CANCELED
    public static final int RESULT_PAY_SUCCESS = RESULT_OK;
    //支付失败
    public static final int RESULT_PAY_FAILD = 1;
    //交易取消
    public static final int RESULT_PAY_CANCEL = 2;

    /**
     * Delegates with from = 0, the same default getFrom returns when the extra is missing.
     */
    public static void startPage(Activity activity, String orderId, String amount, List<PayChannel> payChannelList){
        startPage(activity, orderId, amount, payChannelList, 0);
    }

    public static void startPage(Activity activity, String orderId, String amount, List<PayChannel> payChannelList, int from){
        // An empty order id, empty amount or empty channel list returns without starting anything,
        // so the caller gets no result callback at all.
        if(TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount) || CommonUtils.isEmpty(payChannelList)){
            return;
        }
        Intent intent = new Intent(activity, PayChannelSelectActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("amount", amount);
        // The list travels as a fastjson string, and getPayChannelList parses it back into new
        // PayChannel objects.
        intent.putExtra("json", JSONObject.toJSONString(payChannelList));
        intent.putExtra("from", from);
        AppUtils.startActivityForResult(activity, intent, REQUEST_CODE);
    }

    /**
     * Unlike the Activity variant this puts no "from" extra, so getFrom yields 0, and Android
     * delivers the result to the fragment's own onActivityResult.
     */
    public static void startPage(Fragment fragment, String orderId, String amount, List<PayChannel> payChannelList){
        if(TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount) || CommonUtils.isEmpty(payChannelList)){
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PayChannelSelectActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("amount", amount);
        intent.putExtra("json", JSONObject.toJSONString(payChannelList));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mToolBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_channel_select;
    }

    @Override
    protected void initView() {
        // A transparent root lets the screen underneath show through behind the layout.
        mRootView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void process() {
        // onResume and onKeyDown dereference mPresenter, so they rely on process having run first.
        mPresenter = new PayChannelSelectPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this page while the presenter reports a payment under way asks it to fetch
        // that payment's result.
        if(mPresenter.isPaying()){
            mPresenter.getPayResult();
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getOrderId() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public String getPayAmount() {
        return getIntent().getStringExtra("amount");
    }

    @Override
    public List<PayChannel> getPayChannelList() {
        String json = getIntent().getStringExtra("json");
        // Returns null when the extra is empty; otherwise each call parses a fresh list from the
        // JSON.
        return TextUtils.isEmpty(json) ? null : JSONObject.parseArray(json, PayChannel.class);
    }

    @Override
    public int getFrom() {
        return getIntent().getIntExtra("from", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed (returns true) and goes to closeTips, so the base class never
        // finishes the page on back; other keys fall through to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            mPresenter.closeTips();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
