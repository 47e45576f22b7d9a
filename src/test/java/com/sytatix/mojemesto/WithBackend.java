package com.sytatix.mojemesto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import townbackend.TownBackend;

// Runs the app under Robolectric with the town backend stand-in up for each test.
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
    TownBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TownBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // Runs the main looper while the app's network threads answer, until the condition holds.
    static void until(BooleanSupplier condition) {
        for (int turn = 0; turn < 400 && !condition.getAsBoolean(); turn++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    // Opens the screen with no backend listening and gives the toast it shows.
    String toastWithoutBackend(Class<? extends Activity> screen) {
        backend.stop();
        Robolectric.setupActivity(screen);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
    }
}
