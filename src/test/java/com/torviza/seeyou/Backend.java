package com.torviza.seeyou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torviza.seeyou.stub.BackendServer;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the backend stand-in, emptied for each test, and a wait that runs the main looper
 * until the app has handled a reply.
 */
public final class Backend {

    private Backend() {
    }

    public static BackendServer fresh() {
        BackendServer server = BackendServer.start();
        server.clearLog();
        server.clearReplies();
        return server;
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A request being logged is seen before its reply reaches the app: let the replies in
        // flight land, until the main looper stays quiet for a while.
        for (int quiet = 0, i = 0; quiet < 3 && i < 40; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
