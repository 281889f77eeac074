package com.peldadex.shell;

import android.os.Looper;

import com.peldadex.shell.network.ShellRetrofit;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One backend stand-in per test sandbox, never stopped: ShellRetrofit reads shell.base.url once,
 * so every test in the sandbox must talk to the same server.
 */
public final class SharedBackend {

    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start();
            // Set before ShellRetrofit is first used, because it reads the base URL only once.
            System.setProperty("shell.base.url", server.baseUrl());
        }
        // If ShellRetrofit was used before the property was set, its URL differs and requests
        // would miss this server, so this fails at once.
        if (!server.baseUrl().equals(ShellRetrofit.BASE_URL)) {
            throw new IllegalStateException("ShellRetrofit was first used with " + ShellRetrofit.BASE_URL);
        }
        return server;
    }

    /** Idles the paused main looper until the condition holds, for at most 5 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, because answers come from other threads while the main looper
        // stays paused.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives the background threads time to post their answers.
            Thread.sleep(20);
        }
    }
}
