/*
 * Tests the menu's sign-and-send flow against WebStub, a local HTTP server whose URL is handed to
 * Host and which is closed after each test. Each test boots to the menu with parameters.json
 * holding only the phone id. order() registers order 1001 on the server and mirrors it in
 * pedido.db with a given number of edited lines. Depending on the order's state, a tap on the
 * entry refuses, opens the QR camera, opens revision_supervisor or sends. Assertions read local
 * tables through short-lived connections and read the server's recorded calls and orders through
 * its control endpoint.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import barcodecamera.BarcodeCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Menu entry 2: refusals, signing with the branch's QR, the supervisor's authorization, sending. */
@RunWith(RobolectricTestRunner.class)
public class FirmarEnviarTest {
    /**
     * Used as the UUID in parameters.json and as s_identificador when the order is registered, so
     * the server ties the order to this phone.
     */
    static final String PHONE = "imei-prov-grupo";
    static final String SENT = "Informaciones Enviadas Correctamente";
    WebStub ws;
    Host host;

    @Before
    public void start() throws Exception {
        ws = new WebStub();
        host = new Host(ws.url);
        Files.writeString(file("parameters.json").toPath(), "{\"UUID\":\"" + PHONE + "\"}");
        host.start();
        host.until(() -> host.current() instanceof menu);
    }

    @After
    public void stop() {
        ws.close();
    }

    File file(String name) {
        return new File(host.app.getFilesDir(), name);
    }

    void tap() {
        ((ListView) host.view("list_menu")).performItemClick(null, 1, 1);
    }

    void shows(String text) {
        host.until(() -> Host.dialogText().contains(text));
    }

    void sql(String s) {
        // Each call opens and closes its own connection, so the app's next read sees the change.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("pedido.db").getPath(), null, 0)) {
            db.execSQL(s);
        }
    }

    String q(String s) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("pedido.db").getPath(), null, 0)) {
            return DatabaseUtils.stringForQuery(db, s, null);
        }
    }

    /** The stand-in's order 1001 for branch 1 (RUC 80099999-9, branch 001), and its local copy with n loaded lines. */
    void order(int lines, int signed) throws Exception {
        // Registers the order straight on the server with the same form fields the app posts, and
        // the reply must report success before the local copy is written.
        HttpURLConnection c = (HttpURLConnection) new URL(ws.url + "/prov_service/post_mobile_b4a.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("s_metodo=generar_pedido&s_identificador=" + PHONE + "&s_datos="
                    + URLEncoder.encode("{\"id_sucursal\":1,\"id_proveedor\":10}", "UTF-8")).getBytes("UTF-8"));
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("success"));
        sql("INSERT INTO mmob_pedidos (id_web, ruc_supermercado, cod_sucursal, nombre_gerente, finalizado, autorizado_gerente)"
                + " VALUES (1001, '80099999-9', '001', 'Gerente', 0, " + signed + ")");
        // The recursive CTE counts i from 1 to lines. For lines = 3 it inserts C1 to C3 with
        // quantities 1, 2 and 3, each signed Firma and marked edited.
        sql("INSERT INTO mmob_pedidos_det (id_pedido, codigo, descripcion, cantidad_ped, firma, editado)"
                + " WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < " + lines + ")"
                + " SELECT 1001, 'C' || i, 'PRODUCTO ' || i, i, 'Firma', 1 FROM n");
    }

    JSONObject server() throws Exception {
        return ws.control("state", "{}");
    }

    /** The lines of each enviar_pedido call the stand-in got. */
    ArrayList<JSONArray> batches() throws Exception {
        ArrayList<JSONArray> out = new ArrayList<>();
        JSONArray calls = server().getJSONArray("calls");
        // Keeps only enviar_pedido calls and parses each one's s_datos into the JSON array of
        // lines it carried.
        for (int i = 0; i < calls.length(); i++)
            if (calls.getJSONObject(i).getString("metodo").equals("enviar_pedido"))
                out.add(new JSONArray(calls.getJSONObject(i).getString("s_datos")));
        return out;
    }

    static String md5(String s) throws Exception {
        // %032x zero-pads to 32 hex digits, so a digest with leading zero bytes keeps its full
        // length.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    static String code(int day, String branch) throws Exception {
        // The day offset moves the device date by whole days, so code(-1, "001") is yesterday's
        // hash. The hash covers the RUC, the date as yyyyMMdd, firmar_pedido and the branch.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + day * 86400000L));
        return md5("80099999-9" + date + "firmar_pedido" + branch);
    }

    /** Entry 2 opens the camera, which reads the code. */
    void scan(String code) {
        tap();
        read(code);
    }

    void read(String code) {
        // Waits until the camera screen is current and its Decoded call accepts the code.
        host.until(() -> host.current() instanceof obterqr && BarcodeCamera.Decoded(code));
    }

    @Test
    public void refusals() throws Exception {
        tap();
        shows("No hay ningun pedido para ser firmado/finalizado!");
        host.press("Listo");
        order(1, 1);
        sql("UPDATE mmob_pedidos SET finalizado = 1");
        tap();
        shows("El pedido actual ya fue finalizado!");
        host.press("Listo");
        sql("UPDATE mmob_pedidos SET finalizado = 0");
        sql("UPDATE mmob_pedidos_det SET editado = 0");
        tap();
        shows("no se puede firmar/finalizar un pedido sin productos cargados!");
        host.press("Listo");
        host.run(500);
        assertTrue(host.current() instanceof menu);
        assertEquals(0, batches().size());
    }

    @Test
    public void signWithTheBranchQr() throws Exception {
        order(2, 0);
        scan("0123456789abcdef0123456789abcdef");
        shows("Codigo Inválido!\nVerifique la Fecha de tu telefono si es correct\nVerifique si la Sucursal de codigo QR es correcta");
        host.press("Listo");
        assertEquals("0", q("SELECT autorizado_gerente FROM mmob_pedidos"));
        scan(code(0, "001"));
        shows("Listo, pedido firmado!\nDeseas enviar el pedido ahora?");
        assertEquals("1", q("SELECT autorizado_gerente FROM mmob_pedidos"));
        host.press("SI");
        shows(SENT);
        assertEquals("finalizado", server().getJSONArray("orders").getJSONObject(0).getString("estado"));
    }

    @Test
    public void supervisorAuthorizes() throws Exception {
        order(2, 0);
        Files.writeString(file("parameters.json").toPath(),
                new JSONObject(Files.readString(file("parameters.json").toPath())).put("SOLICITAR_AUT_SUPERVISOR", "1").toString());
        tap();
        host.until(() -> host.current() instanceof revision_supervisor && host.screen().contains("C2 PRODUCTO 2: 2"));
        assertTrue(host.screen().contains("C1 PRODUCTO 1: 1"));
        ((EditText) host.view("edt_nombre_supervisor")).setText("Sara Supervisora");
        host.view("btn_autorizar").performClick();
        host.until(() -> host.current() instanceof menu);
        assertEquals("1 Sara Supervisora", q("SELECT autorizado_gerente || ' ' || nombre_gerente FROM mmob_pedidos"));
        assertEquals("Sara Supervisora", q("SELECT group_concat(DISTINCT firma) FROM mmob_pedidos_det"));
        tap();
        shows(SENT);
        assertEquals("Sara Supervisora", server().getJSONArray("orders").getJSONObject(0).getString("nombre_gerente"));
    }

    @Test
    public void sendsTheSignedOrder() throws Exception {
        order(3, 1);
        tap();
        assertTrue(Host.dialog() instanceof ProgressDialog);
        shows("L I S T O\n" + SENT + "\nProductos Ingresados = 3\nProductos Enviados    = 3");
        assertEquals("1", q("SELECT finalizado FROM mmob_pedidos"));
        JSONObject o = server().getJSONArray("orders").getJSONObject(0);
        assertEquals("finalizado 3", o.getString("estado") + " " + o.getJSONArray("recibidas").length());
    }

    @Test
    public void theHashIsTodaysMd5OfRucDateAndBranchInAnyCase() throws Exception {
        order(1, 0);
        for (String wrong : new String[] {code(-1, "001"), code(0, "002")}) {
            scan(wrong);
            shows("Codigo Inválido!");
            host.press("Listo");
        }
        assertEquals("0", q("SELECT autorizado_gerente FROM mmob_pedidos"));
        scan(code(0, "001").toUpperCase());
        shows("Listo, pedido firmado!");
        host.press("NO");
        shows("Pedido no enviado\nNo te olvides de enviar el pedido luego!");
        assertEquals("1", q("SELECT autorizado_gerente FROM mmob_pedidos"));
        assertEquals(0, batches().size());
    }

    @Test
    public void linesGoInBatchesCutEvery300AndTheLastOneFinishes() throws Exception {
        order(601, 1);
        tap();
        shows("Productos Ingresados = 601\nProductos Enviados    = 601");
        ArrayList<JSONArray> b = batches();
        assertEquals(2, b.size());
        assertEquals(301, b.get(0).length());
        assertEquals(300, b.get(1).length());
        JSONObject last = b.get(1).getJSONObject(299);
        assertEquals("C601 1 Gerente", last.getString("codigo") + " " + last.getInt("finalizar") + " " + last.getString("nombre_gerente"));
        JSONObject other = b.get(1).getJSONObject(298);
        assertEquals("C600 0 Firma 1001", other.getString("codigo") + " " + other.getInt("finalizar") + " "
                + other.getString("nombre_gerente") + " " + other.getInt("id_pedido_web"));
        assertEquals(0, b.get(0).getJSONObject(300).getInt("finalizar"));
    }

    @Test
    public void theOrderIsFinishedOnlyWhenTheServerCountsEveryLine() throws Exception {
        order(3, 0);
        tap();
        sql("UPDATE mmob_pedidos_det SET editado = 0");
        read(code(0, "001"));
        shows("Listo, pedido firmado!");
        host.press("SI");
        shows("No Hay productos que Procesar!");
        host.press("Listo");
        sql("UPDATE mmob_pedidos_det SET editado = 1");
        ws.control("perder", "{\"lineas\":1}");
        tap();
        shows("Ocurrio un Error al enviar el Pedido \nSolo se envio 2 de 3\nIntente enviar nuevamente porfavor!");
        host.press("Ok");
        assertEquals("0", q("SELECT finalizado FROM mmob_pedidos"));
        ws.control("fail", "{\"metodo\":\"enviar_pedido\",\"veces\":1,\"mensaje\":\"Servidor ocupado\"}");
        tap();
        shows("E r r o r\nOcurrio un Error al enviar el Pedido \nServidor ocupado");
        host.press("Ok");
        assertEquals("0", q("SELECT finalizado FROM mmob_pedidos"));
        tap();
        shows("Productos Ingresados = 3\nProductos Enviados    = 3");
        assertEquals("1", q("SELECT finalizado FROM mmob_pedidos"));
    }
}
