/*
 * Handles phone login by SMS code. getSmsCode validates the number, requests a code, and starts
 * the countdown only when the send succeeds. clickLogin checks the number, the code and terms
 * consent before it calls login. The registration status from the last code response is kept in
 * registed and sent with the login-success event once the user info is saved, and then the page
 * closes. Both requests run on the io scheduler, deliver on the main thread and use a loading
 * subscriber, and release cancels the countdown.
 */
package com.peldadex.shell.ui.account;

import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.RegularUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.external.eventbus.EventLoginSuccess;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.LoginSmsCodeResponse;
import com.peldadex.shell.storage.sp.AccountSp;
import com.peldadex.shell.ui.base.BasePresenter;
import com.peldadex.shell.utils.CustomTimeCount;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<ILoginView> {
    
    /**
     * Countdown tied to the view's get-code button; it starts after each successful send and is
     * cancelled in release.
     */
    private CustomTimeCount timeCount;
    /**
     * Whether the phone is already registered (regist is 1 for a new registration), from the last
     * SMS-code response; it is passed with the login-success event.
     */
    private boolean registed;
    
    public LoginPresenter(ILoginView view){
        super(view);
        registed = false;
        // The view is read during construction, so its countdown view must already exist when the
        // presenter is created.
        timeCount = new CustomTimeCount(mView.getCountDownView());
    }
    
    @Override
    public void release() {
        super.release();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
    
    public void getSmsCode() {
        String phone = mView.getPhone();
        // An invalid number only shows a toast, and no request is sent.
        boolean result = RegularUtils.isMobileNO(phone);
        if (!result) {
            Toasts.showShort(R.string.login_phone_error);
        }
        else {
            ShellRetrofit.getInstance().getShellApi().getSmsCode(mView.getPhone(), ApiUtils.getCommonParams()) //
                    .map(new CpxBaseResponseDataFunc<LoginSmsCodeResponse>()) //
                    .subscribeOn(Schedulers.io()) //
                    .observeOn(AndroidSchedulers.mainThread()) //
                    .subscribe(new LoadingSubscriber<CpxResponse<LoginSmsCodeResponse>>() {
                        
                        @Override
                        public void onError(ApiError error) {
                            // The server's message is shown, and the countdown is not started.
                            Toasts.showShort(error.getMsg());
                        }
                        
                        @Override
                        public void onResponse(CpxResponse<LoginSmsCodeResponse> response) {
                            // The countdown starts only after a successful send, so a failed
                            // request lets the user retry at once.
                            // isRegist() means a new registration; registed means already registered.
                            registed = !response.getData().isRegist();
                            mView.onReceiverUserReigstStatus(registed);
                            timeCount.start();
                            Toasts.showShort(response.getMsg());
                        }
                    });
        }
    }
    
    public void clickLogin() {
        String phone = mView.getPhone();
        // Checks run in the order phone, SMS code, terms, and only the first failure is reported;
        // for example, a valid phone with an empty code shows the empty-code toast even if the
        // terms box is unticked.
        boolean result = RegularUtils.isMobileNO(phone);
        if (!result) {
            Toasts.showShort(R.string.login_phone_error);
        }
        else {
            String smsCode = mView.getSmsCode();
            if (TextUtils.isEmpty(smsCode)) {
                Toasts.showShort(R.string.login_sms_code_empty);
            }
            else {
                boolean agree = mView.isReadTermsOfService();
                if (!agree) {
                    Toasts.showShort(R.string.login_unread_terms_of_service);
                }
                else {
                    ShellRetrofit.getInstance().getShellApi().login(phone, smsCode, ApiUtils.getCommonParams()) //
                            .map(new CpxBaseResponseDataFunc<UserInfo>()) //
                            .subscribeOn(Schedulers.io()) //
                            .observeOn(AndroidSchedulers.mainThread()) //
                            .subscribe(new LoadingSubscriber<CpxResponse<UserInfo>>() {

                                @Override
                                public void onError(ApiError error) {
                                    Toasts.showShort(error.getMsg());
                                }

                                @Override
                                public void onResponse(CpxResponse<UserInfo> response) {
                                    UserInfo userInfo = response.getData();
                                    // The user info is saved first; the event and the page close
                                    // follow only after this call returns.
                                    AccountSp.setUserInfo(userInfo);
                                    // If no code response has arrived since this presenter was
                                    // created, registed is still false here.
                                    EventBus.getDefault().post(new EventLoginSuccess(registed));
                                    // Closing the page comes last, after the event has been
                                    // posted.
                                    LoginPresenter.this.finishPage();
                                }
                            });
                }
            }
        }
    }
}
