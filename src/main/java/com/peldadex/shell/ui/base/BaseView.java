/*
 * Contract every presenter view meets: it supplies the activity that BasePresenter uses.
 */
package com.peldadex.shell.ui.base;

import android.support.v4.app.FragmentActivity;

public interface BaseView {
    FragmentActivity getCpxActivity();
}
