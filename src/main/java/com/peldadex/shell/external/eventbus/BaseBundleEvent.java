/*
 * Base for events that keep their data in an Android Bundle, with an int event type stored under
 * the key "event".
 */
package com.peldadex.shell.external.eventbus;

import android.os.Bundle;

public class BaseBundleEvent {
    protected Bundle bundle;

    public BaseBundleEvent() {
    }

    public BaseBundleEvent(int event) {
        bundle = new Bundle();
        bundle.putInt("event", event);
    }

    public BaseBundleEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns 0 when no bundle exists or the bundle has no "event" entry.
     */
    public int getEventType() {
        return bundle != null ? bundle.getInt("event", 0) : 0;
    }
}
