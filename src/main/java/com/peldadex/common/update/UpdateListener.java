package com.peldadex.common.update;

/**
 * onUpdateReturned fires for every check outcome, before any dialog or download starts.
 */
public interface UpdateListener {
    void onUpdateStart();

    /**
     *检查更新结果
     *@param state 数据信息类型
     */
    void onUpdateReturned(int state, UpdateResponse response);
}
