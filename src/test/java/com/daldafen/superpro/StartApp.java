/*
 * Starts the local web service, launches the app from its launcher activity, and prints the screen
 * text each time it changes while the app runs.
 */
package com.daldafen.superpro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (not a test): the web-service stand-in on this machine, then the app
 * from its launcher activity, printing what the screen shows as it settles.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        try (WebStub server = new WebStub()) {
            Host host = new Host(server.url).start();
            String shown = "";
            // 40 rounds of 500 ms give about 20 seconds of running, and only changed screens are
            // printed.
            for (int i = 0; i < 40; i++) {
                host.run(500);
                if (!host.screen().equals(shown)) {
                    shown = host.screen();
                    System.out.println("=== screen ===\n" + shown);
                }
            }
        }
    }
}
