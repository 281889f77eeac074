/*
 * Login screen that collects a phone number and an SMS code and requires the terms checkbox. It
 * forwards button taps to LoginPresenter, which reads the inputs back through the ILoginView
 * getters. After a code is sent, the presenter reports the registration status, which sets the
 * checkbox and moves the keyboard to the code field. The get-code button also serves as the
 * countdown view that the presenter drives.
 */
package com.peldadex.shell.ui.account;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.config.AppConfig;
import com.peldadex.shell.ui.base.BasePagerActivity;

public class LoginActivity extends BasePagerActivity<LoginPresenter> implements ILoginView {

    private AppCompatEditText et_phone;
    private AppCompatEditText et_sms_code;
    private TextView          tv_get_sms_code;
    private CheckBox          cb_agree;
    private LinearLayout      ll_terms_of_service;
    private TextView          tv_terms_of_service;
    private TextView          tv_login;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.login_title);
    }

    @Override
    protected void initView() {
        et_phone = mFinder.find(R.id.et_phone);
        et_sms_code = mFinder.find(R.id.et_sms_code);
        tv_get_sms_code = mFinder.find(R.id.tv_get_sms_code);
        cb_agree = mFinder.find(R.id.cb_agree);
        ll_terms_of_service = mFinder.find(R.id.ll_terms_of_service);
        tv_terms_of_service = mFinder.find(R.id.tv_terms_of_service);
        tv_login = mFinder.find(R.id.tv_login);
    }

    @Override
    protected void setListener() {
        tv_get_sms_code.setOnClickListener(this);
        tv_terms_of_service.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                mPresenter.getSmsCode();
                break;
            case R.id.tv_terms_of_service:
                RegistItemServiceActivity.launchActivity(LoginActivity.this, AppConfig.REGIST_ITEMS_SERVICE_URL);
                break;
            case R.id.tv_login:
                // Validation and the request happen in the presenter; the keyboard is hidden
                // whatever the outcome.
                mPresenter.clickLogin();
                AndroidUtils.hideSoftInput(getCurrentFocus());
                break;
        }
    }

    @Override
    protected void process() {
        // LoginPresenter's constructor calls getCountDownView, so initView must already have set
        // tv_get_sms_code when this runs.
        mPresenter = new LoginPresenter(this);
    }


    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getPhone() {
        // Surrounding spaces are removed before the presenter validates the number.
        return et_phone.getText().toString().trim();
    }

    @Override
    public String getSmsCode() {
        return et_sms_code.getText().toString().trim();
    }

    @Override
    public boolean isReadTermsOfService() {
        return cb_agree.isChecked();
    }

    @Override
    public void onReceiverUserReigstStatus(boolean registed) {
        // An already registered number gets the terms box ticked; a new one gets it cleared, so
        // the user must tick it before clickLogin goes ahead.
        if (registed) {
            cb_agree.setChecked(true);
        }
        else {
            cb_agree.setChecked(false);
        }
        et_sms_code.requestFocus();
        // The keyboard is shown 300 ms later, through the main looper, rather than right after
        // requestFocus.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                AndroidUtils.showSoftInput(LoginActivity.this.et_sms_code);
            }
        }, 300);

    }

    @Override
    public TextView getCountDownView() {
        return tv_get_sms_code;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever this screen leaves the foreground.
        AndroidUtils.hideSoftKeyboard(this);
    }

}
