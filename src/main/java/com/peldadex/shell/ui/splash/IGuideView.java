/*
 * Marker view contract for the guide screen, adding nothing to BaseView.
 */
package com.peldadex.shell.ui.splash;

import com.peldadex.shell.ui.base.BaseView;

public interface IGuideView extends BaseView {

}
