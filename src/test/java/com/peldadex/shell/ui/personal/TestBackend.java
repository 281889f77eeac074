package com.peldadex.shell.ui.personal;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The personal tests' wait on the paused main looper; the backend, sign-in and view helpers are HomeOrderFixtures'. */
final class TestBackend {

    /** Runs the main looper, its clock moving with real time, until the condition holds (requests finish on Schedulers.io()). */
    static void await(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s. Each round runs 20 ms of looper time, then sleeps 20 ms so
        // background requests can post back.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }
}
