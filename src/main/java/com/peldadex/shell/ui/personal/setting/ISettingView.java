/*
 * Contract for the settings screen that adds nothing to BaseView.
 */
package com.peldadex.shell.ui.personal.setting;

import com.peldadex.shell.ui.base.BaseView;

public interface ISettingView extends BaseView {

}
