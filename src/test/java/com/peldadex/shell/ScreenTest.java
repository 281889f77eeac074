package com.peldadex.shell;

import android.app.Activity;
import android.content.Intent;

import com.peldadex.shell.external.amap.LocationManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Base of the tests that start the app's screens: each screen started is destroyed after the test. */
public abstract class ScreenTest {

    /**
     * Every screen started through start() is kept here so destroyScreens() can take it down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c;
    }

    /** Starts the screen the app asked for, which must be of this class. */
    protected <T extends Activity> ActivityController<T> next(Class<T> cls) throws Exception {
        return start(cls, HomeOrderFixtures.started(cls));
    }

    @After
    public void destroyScreens() {
        // activities stay registered with the process-wide EventBus until destroyed
        for (ActivityController<?> c : controllers) {
            // Runs the lifecycle to the end in order, so each screen leaves the EventBus before
            // the next test.
            c.pause().stop().destroy();
        }
        // The location singleton lives as long as the process, so it is cleared here as well.
        LocationManager.getInstance().clear();
    }
}
