/*
 * Supplier of the update check; UpdateAgent subscribes to the returned Observable.
 */
package com.peldadex.common.update;

import rx.Observable;

public interface Updateable {
    /**
     *检查更新
     */
    Observable<UpdateResponse> checkUpdate();
}
