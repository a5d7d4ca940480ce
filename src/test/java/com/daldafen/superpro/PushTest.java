/*
 * Robolectric tests of push notices and the crash report. JUnit builds a new instance for every
 * test, so the constructor gives each test its own server process, which stop closes. start
 * launches the app with no parameters.json, so the phone is unknown. It waits until the current
 * activity has inflated the panel_nuevo_usuario view. The token test reads token_push.txt right
 * after this, so it relies on the file existing by then.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import anywheresoftware.b4a.objects.FirebaseNotificationsService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** Push notices and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final WebStub server;
    private Host host;

    public PushTest() throws Exception {
        server = new WebStub();
    }

    @After
    public void stop() {
        server.close();
    }

    private void start() throws Exception {
        host = new Host(server.url).start();
        host.until(() -> host.current() != null && host.current().findViewById(R.id.panel_nuevo_usuario) != null);
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.app.getFilesDir(), name).toPath()), "UTF-8");
    }

    @Test
    public void tokenIsKeptAndSentForThePhone() throws Exception {
        start();
        String token = file("token_push.txt");
        assertTrue(token.length() >= 5);
        String imei = new JSONObject(file("parameters.json")).getString("IMEI");
        // The token reaches the server asynchronously, so this polls push_ids until the phone's
        // IMEI maps to the saved token. The lambda cannot throw checked exceptions, hence the
        // wrapping.
        host.until(() -> {
            try {
                return token.equals(server.control("state", "{}").getJSONObject("push_ids").optString(imei));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void messageOpensNoticeThatCloses() throws Exception {
        start();
        HashMap<Object, Object> data = new HashMap<>();
        data.put("title", "Pedido listo");
        data.put("body", "Su pedido ya puede ser descargado");
        // Hands the title and body map to the app as an incoming message. The notice activity must
        // show both, and its close button must return to main.
        FirebaseNotificationsService.Deliver(data);
        host.until(() -> host.current() instanceof notificacionpush);
        assertTrue(host.screen().contains("Pedido listo\nSu pedido ya puede ser descargado\nCerrar\n"));
        host.view("btn_cerrar").performClick();
        host.run(200);
        assertTrue(host.current() instanceof main);
    }

    @Test
    public void uncaughtErrorIsLoggedAndOfferedForSharing() throws Exception {
        start();
        // A one-byte buffer with a length of 9 makes the logcat handler read past its data. The
        // exception escapes raiseEvent, and the app also starts a share chooser carrying the
        // trace.
        assertThrows(IndexOutOfBoundsException.class,
                () -> starter.processBA.raiseEvent(null, "logcat_logcatdata", new byte[1], 9));
        host.run(100);
        // The last intent sent outside the app is the chooser. The text it shares must be the tail
        // of starter._logs.
        Intent chooser = host.otherIntents.get(host.otherIntents.size() - 1);
        assertEquals("Enviar el Error Mediante", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        String trace = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(trace, trace.contains("StringIndexOutOfBoundsException"));
        assertTrue(starter._logs.toString().endsWith(trace));
    }
}
