/*
 * The login presenter uses it to read the phone, SMS code and terms consent, and to update the
 * screen.
 */
package com.peldadex.shell.ui.account;

import android.widget.TextView;

import com.peldadex.shell.ui.base.BaseView;

public interface ILoginView extends BaseView {


    String getPhone();

    String getSmsCode();

    boolean isReadTermsOfService();

    void onReceiverUserReigstStatus(boolean registed);

    TextView getCountDownView();
}
