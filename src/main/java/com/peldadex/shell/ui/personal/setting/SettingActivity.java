/*
 * Settings screen with rows for update check, about and logout, plus the app version. The activity
 * is the click listener for all three rows: update check and logout go to SettingPresenter, and
 * about opens AboutActivity. The presenter is created in process, and the click handlers rely on
 * it.
 */
package com.peldadex.shell.ui.personal.setting;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;

/**
 * 设置
 */
public class SettingActivity extends BasePagerActivity<SettingPresenter> implements ISettingView {
    private LinearLayout ll_check_update;
    private LinearLayout ll_about_us;
    private TextView tv_version;
    private TextView btn_logout;



    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.setting_title);
    }

    @Override
    protected void initView() {
        ll_check_update = mFinder.find(R.id.ll_check_update);
        ll_about_us = mFinder.find(R.id.ll_about_us);
        tv_version = mFinder.find(R.id.tv_version);
        btn_logout = mFinder.find(R.id.btn_logout);
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, so all three rows arrive in onClick below.
        ll_check_update.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch dispatches by view id; any other id
        // falls through to default and does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_check_update: {//检查更新
                mPresenter.checkUpdate();
                break;
            }
            case R.id.ll_about_us: {
                AppUtils.startActivity(this, AboutActivity.class);
                break;
            }
            case R.id.btn_logout: { //退出登录
                mPresenter.clickLogout();
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void process() {
        // mPresenter is assigned here rather than in a constructor, and the update and logout
        // clicks call it, so this must run before those clicks can fire.
        mPresenter = new SettingPresenter(this);
        tv_version.setText("v" + AndroidUtils.getVersionName());
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }
}
