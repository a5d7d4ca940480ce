/*
 * Starts the app from a fresh install with nothing listening at the server URL, and checks the
 * first-launch files, the version label and the connection-error dialog. It also checks how a
 * refused permission changes the start: refusing location only adds a notice, while refusing phone
 * state ends the app.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    @Test
    public void freshInstallWithoutServerShowsConnectionErrorAndFinishes() throws Exception {
        Host host = new Host(noServer()).start();
        host.until(() -> Host.dialogText().contains("Sin Conexion"));
        File dir = host.app.getFilesDir();
        assertTrue(new File(dir, "pedido.db").exists());
        assertTrue(new File(dir, "superpro_internal.db").exists());
        String params = new String(java.nio.file.Files.readAllBytes(new File(dir, "parameters.json").toPath()), "UTF-8");
        org.json.JSONObject p = new org.json.JSONObject(params);
        // The generated UUID is stored as the IMEI as well.
        assertTrue(p.getString("UUID").length() > 10);
        assertEquals(p.getString("UUID"), p.getString("IMEI"));
        assertEquals("Version : 1.11", ((TextView) host.view("lbl_version")).getText().toString());
        // The exact text shows the title, message, error line and OK button, in that order.
        assertEquals("E R R O R\nOcurrio un Problema al Verificar el Registro del Telefono\nSin Conexion con el Servidor ENDPOINT\nOK\n", Host.dialogText());
        host.press("OK");
        // An empty stack means OK finished main and nothing else was left open.
        assertTrue(host.activities.isEmpty());
    }

    static String noServer() throws Exception {
        // Binding port 0 picks a free port; closing the socket before return leaves nothing
        // listening, so every request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    @Test
    public void deniedLocationOnlyShowsItsNotice() throws Exception {
        Host host = new Host(noServer());
        host.denied.add("android.permission.ACCESS_FINE_LOCATION");
        host.start();
        host.until(() -> Host.dialogText().contains("Mas tarde se solicitar"));
        host.press("Continuar");
        // After the location notice the start carries on, reaching the same connection error as a
        // normal start.
        host.until(() -> Host.dialogText().contains("Sin Conexion"));
    }

    @Test
    public void deniedPhoneStateFinishes() throws Exception {
        Host host = new Host(noServer());
        host.denied.add("android.permission.READ_PHONE_STATE");
        host.start();
        host.until(() -> Host.dialogText().contains("No se puede continuar sin el permiso!"));
        host.press("OK");
        assertTrue(host.activities.isEmpty());
    }
}
