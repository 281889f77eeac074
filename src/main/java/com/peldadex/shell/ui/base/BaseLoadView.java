/*
 * View contract for loading screens: it reports when a load finishes, shows an empty state and
 * shows API errors.
 */
package com.peldadex.shell.ui.base;

import com.peldadex.framework.network.exception.ApiError;

public interface BaseLoadView extends BaseView {

    void loadFinished();

    void showEmpty();

    void showError(ApiError error);
}
