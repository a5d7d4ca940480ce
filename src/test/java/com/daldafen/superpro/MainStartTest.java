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
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Host host = new Host("http://127.0.0.1:" + closedPort).start();
        host.until(() -> Host.dialogText().contains("Sin Conexion"));
        File dir = host.app.getFilesDir();
        assertTrue(new File(dir, "pedido.db").exists());
        assertTrue(new File(dir, "superpro_internal.db").exists());
        String params = new String(java.nio.file.Files.readAllBytes(new File(dir, "parameters.json").toPath()), "UTF-8");
        org.json.JSONObject p = new org.json.JSONObject(params);
        assertTrue(p.getString("UUID").length() > 10);
        assertEquals(p.getString("UUID"), p.getString("IMEI"));
        assertEquals("Version : 1.11", ((TextView) host.view("lbl_version")).getText().toString());
        assertEquals("E R R O R\nOcurrio un Problema al Verificar el Registro del Telefono\nSin Conexion con el Servidor ENDPOINT\nOK\n", Host.dialogText());
        host.press("OK");
        assertTrue(host.activities.isEmpty());
    }
}
