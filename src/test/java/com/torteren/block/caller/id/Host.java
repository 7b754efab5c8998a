package com.torteren.block.caller.id;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.DeviceProvider;
import stubs.LookupServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// What the tests and the start share: the stand-ins with their sample files, the permissions, and waiting for background work.
public class Host {

    public static void device(String... permissions) throws IOException {
        DeviceProvider.register(new File("stubs/host/contacts.txt"), new File("stubs/host/calls.txt"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static LookupServer lookupServer() throws IOException {
        LookupServer server = LookupServer.start(new File("stubs/host/directory.csv"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server", server.url()).apply();
        return server;
    }

    // idles the main looper while background work goes on, until the condition holds; fails after ten seconds
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
