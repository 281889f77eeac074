package com.peldadex.shell.ui.base;

/**
 * Fragment that runs process the first time it is visible to the user, either as the current
 * ViewPager page (setUserVisibleHint) or as the shown fragment (show/hide). Each later time it
 * becomes visible, or its screen resumes while it is visible, onResumeProcess runs.
 */
public abstract class BaseLazyFragment<T extends BasePresenter> extends BaseFragment<T> {

    /** 是否对用户可见 **/
    protected boolean isVisible;
    /** 视图是否已初始化 **/
    protected boolean isPrepared;
    /** process 是否还没执行 **/
    protected boolean isFirstLoad = true;

    /**
     * Set by the first onResume after the view is created, and cleared in onDestroyView.
     */
    private boolean resumedOnce;

    @Override
    void onViewPrepared() {
        isPrepared = true;
        // Cleared so that a fragment already visible when its view is recreated counts as newly
        // visible and runs process again.
        isVisible = false;
        changeVisibility(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists. isPrepared is then false, so only the visibility
        // is recorded and onViewPrepared acts on it later.
        changeVisibility(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisibility(!hidden && getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the first process at once, so only later resumes count.
        if (resumedOnce && isVisible && !isFirstLoad) {
            onResumeProcess();
        }
        resumedOnce = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view runs process again on its first visibility.
        isPrepared = false;
        isFirstLoad = true;
        resumedOnce = false;
    }

    private void changeVisibility(boolean visible) {
        // Only a change from hidden to visible triggers onVisible. Repeated true calls do nothing.
        boolean becameVisible = visible && !isVisible;
        isVisible = visible;
        if (becameVisible && isPrepared) {
            onVisible();
        }
    }

    /** 每次对用户可见时调用; 第一次执行 process, 之后执行 onResumeProcess **/
    protected void onVisible() {
        if (isFirstLoad) {
            isFirstLoad = false;
            process();
        } else {
            onResumeProcess();
        }
    }

    /** process 之后, 每次重新可见或可见时页面恢复时调用 **/
    protected void onResumeProcess() {
    }
}
