package com.peldadex.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.peldadex.shell.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. Starts the backend stand-in, lets Robolectric create the
 * application, starts SplashActivity, grants the permissions it asks for, follows each activity
 * the app starts and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Relative to the working directory.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        // starts the backend stand-in on a free loopback port and points shell.base.url at it
        SharedBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // the device stands at the first shop of the stand-in's data
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5405);
        here.setLongitude(113.9340);
        here.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("citycode", "0755"); // the city code of the stand-in's places, which Geocoder lacks
        here.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        screens.mkdirs();

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most 8 screens. It stops when a screen starts nothing, or starts an intent without a
        // component, which cannot be built.
        for (int step = 1; activity != null && step <= 8; step++) {
            // Any pending request is answered before the screen's clock runs.
            grantRequestedPermissions(activity);
            run(Duration.ofSeconds(3));
            // A screen not yet laid out yields no file.
            screenshot(activity, step);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("[launcher] " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Grants what the activity asked for and hands it the result, as the system dialog would. */
    private void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first permission is checked. If it is already granted, nothing is delivered.
        if (request != null && activity.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // One result per requested permission, all granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Runs the paused main looper for a while of its clock, letting requests on other threads answer. */
    private void run(Duration time) throws InterruptedException {
        // Each pass moves the looper clock 100 ms and sleeps 30 ms of real time so other threads
        // can answer. Three seconds is 30 passes, about 0.9 s of real time.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private void screenshot(Activity activity, int step) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Two-digit step numbers keep the files in order, for example "01-SplashActivity.png".
        File file = new File(screens, String.format("%02d-%s.png", step, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screen " + file);
    }
}
