/*
 * Robolectric tests of the main menu, run against the Python web service that WebStub starts for
 * each test. start writes parameters.json so the app sees a registered phone with an order flagged
 * as in process, launches the app and waits until menu is the current activity. Each test then
 * taps list entries and answers dialogs. It checks the results in three places: pedido.db,
 * parameters.json, and the server state read through its control route. The database helpers open
 * pedido.db without the create flag, so they work only after the app has made the file, which has
 * happened once menu shows.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Phone id sent both as the UUID and as s_identificador. The server already knows it as a
     * registered provider-group user, and the menu title and the order calls rely on that.
     */
    static final String PHONE = "imei-prov-grupo";
    WebStub ws;
    Host host;

    /** A registered phone started from main, which opens the menu. */
    @Before
    public void start() throws Exception {
        ws = new WebStub();
        host = new Host(ws.url);
        // Written before host.start so the app reads it at launch. PEDIDO_EN_PROCESO starts at
        // "1", and the download and cancel tests check that it drops to "0".
        Files.writeString(file("parameters.json").toPath(), "{\"UUID\":\"" + PHONE + "\",\"PEDIDO_EN_PROCESO\":\"1\"}");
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

    /**
     * entry is the 1-based number as listed on screen, turned into the 0-based position and id.
     * For example, tap(6) clicks position 5, "Salir de la Aplicación". Passing a null view still
     * reaches the list's item listener.
     */
    void tap(int entry) {
        ((ListView) host.view("list_menu")).performItemClick(null, entry - 1, entry - 1);
    }

    void shows(String text) {
        host.until(() -> Host.dialogText().contains(text));
    }

    void sql(String s) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE without CREATE_IF_NECESSARY. Try-with-resources
        // closes the handle after every single statement.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("pedido.db").getPath(), null, 0)) {
            db.execSQL(s);
        }
    }

    long count(String table) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("pedido.db").getPath(), null, 0)) {
            return DatabaseUtils.queryNumEntries(db, table);
        }
    }

    String param(String key) throws Exception {
        // optString gives "" when the key is absent, so a missing flag fails the equality checks
        // instead of throwing.
        return new JSONObject(Files.readString(file("parameters.json").toPath())).optString(key);
    }

    /** The stand-in prepares an order for the phone, as generating one does. */
    void serverOrder() throws Exception {
        // Form-encoded body: s_metodo, s_identificador and URL-encoded JSON in s_datos. Only the
        // reply text is checked, for "success".
        HttpURLConnection c = (HttpURLConnection) new URL(ws.url + "/prov_service/post_mobile_b4a.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("s_metodo=generar_pedido&s_identificador=" + PHONE + "&s_datos="
                    + URLEncoder.encode("{\"id_sucursal\":1,\"id_proveedor\":10}", "UTF-8")).getBytes("UTF-8"));
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("success"));
    }

    String orderState() throws Exception {
        // Reads estado of the first order only. Each test has its own server process, so only the
        // order made in this test is there.
        return ws.control("state", "{}").getJSONArray("orders").getJSONObject(0).getString("estado");
    }

    @Test
    public void screenAndLeavingTheApp() {
        assertEquals("SUPERPRO (V1.11)\nMenu Principal", ((TextView) host.view("lbl_titulo_menu")).getText().toString());
        assertTrue(host.current().getTitle().toString().endsWith(" Hola Ana Grupo"));
        ListView list = (ListView) host.view("list_menu");
        String[] entries = {"Cargar Pedido", "Firmar/Finalizar Pedido (QR)", "Estado del Pedido", "Cancelar Pedido",
                "Marcación", "Salir de la Aplicación"};
        assertEquals(6, list.getCount());
        for (int i = 0; i < 6; i++)
            assertTrue(list.getItemAtPosition(i).toString().endsWith("     " + entries[i]));
        // The Salir entry and the back key must raise the same exit prompt. After NO, menu is
        // still running 500 ms later. After SI, every activity has finished.
        tap(6);
        shows("Seguro que deseas cerrar la Aplicación?");
        host.press("NO");
        host.run(500);
        assertTrue(host.current() instanceof menu && !host.current().isFinishing());
        host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shows("Seguro que deseas cerrar la Aplicación?");
        host.press("SI");
        host.until(() -> host.activities.isEmpty());
    }

    @Test
    public void orderStatusDownloadsTheReadyOrder() throws Exception {
        // The server order is ready, so entry 3 offers the download. A successful one stores six
        // detail lines, marks the server order descargado, clears the in-process flag and leaves
        // connsqlite's connection initialized.
        serverOrder();
        tap(3);
        shows("El pedido esta listo para descargar, deseas descargarlo ahora?");
        host.press("SI");
        shows("Pedido Descargado exitosamente\nDeseas iniciar la carga de los productos ahora?");
        assertEquals(6, count("mmob_pedidos_det"));
        assertEquals("descargado", orderState());
        assertEquals("0", param("PEDIDO_EN_PROCESO"));
        assertTrue(connsqlite._conn_sqlite.IsInitialized());
        host.press("SI");
        host.until(() -> host.current() instanceof cargarpedido);
    }

    @Test
    public void orderStatusOfALocalOrder() {
        // A local unfinished order with id_web 7, whose two lines both have editado = 1, gives the
        // count notice. Flipping finalizado, and then editado, walks through the other two local
        // branches.
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (7, 0)");
        sql("INSERT INTO mmob_pedidos_det (id_pedido, codigo, editado) VALUES (7, '1001', 1), (7, '1002', 1)");
        tap(3);
        shows("Tienes un pedido con 2# producto/s ingresados.");
        host.press("Ok");
        sql("UPDATE mmob_pedidos SET finalizado = 1");
        tap(3);
        shows("El pedido ya fue finalizado!");
        host.press("Ok");
        sql("UPDATE mmob_pedidos SET finalizado = 0");
        sql("UPDATE mmob_pedidos_det SET editado = 0");
        tap(3);
        shows("Tienes un pedido sin ningun producto ingresado.\nDeseas ingresar productos??");
        host.press("SI");
        host.until(() -> host.current() instanceof cargarpedido);
    }

    @Test
    public void orderStatusAskedFromTheServer() throws Exception {
        tap(3);
        // With no local order and none on the server, the app shows the empty notice. order_state
        // on the control route then moves the server order through generando and listo.
        shows("O o p s\nNo hay ningun pedido en proceso\n");
        host.press("Ok");
        serverOrder();
        ws.control("order_state", "{\"phone\":\"" + PHONE + "\",\"estado\":\"generando\"}");
        tap(3);
        shows("E S T A D O\nEl pedido aun se esta generando");
        host.press("Ok");
        ws.control("order_state", "{\"phone\":\"" + PHONE + "\",\"estado\":\"listo\"}");
        tap(3);
        shows("descargarlo ahora?");
        host.press("NO");
        shows("Operación Cancelada!");
        host.press("Listo");
        // The orphan line shows that a failed download still empties mmob_pedidos_det. The order
        // turns anulado only after the prompt, so the download itself hits the error and the count
        // ends at 0.
        sql("INSERT INTO mmob_pedidos_det (id_pedido, codigo) VALUES (7, '1001')");
        tap(3);
        shows("descargarlo ahora?");
        ws.control("order_state", "{\"phone\":\"" + PHONE + "\",\"estado\":\"anulado\"}");
        host.press("SI");
        shows("E R R O R\nOcurrio un Error al Descargar el Pedido");
        assertEquals(0, count("mmob_pedidos_det"));
    }

    @Test
    public void cancelOrderWithLoadedLines() throws Exception {
        // Cancelling with an edited line and a server order must clear both local tables, reset
        // the flag and mark the server order anulado.
        serverOrder();
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (1001, 0)");
        sql("INSERT INTO mmob_pedidos_det (id_pedido, codigo, editado) VALUES (1001, '1001', 1)");
        tap(4);
        shows("Se Perderá las informaciones que ya ingresaste\nSeguro que deseas CANCELAR el pedido??");
        host.press("SI");
        shows("O K\nListo, Pedido Cancelado!");
        assertEquals(0, count("mmob_pedidos") + count("mmob_pedidos_det"));
        assertEquals("0", param("PEDIDO_EN_PROCESO"));
        assertEquals("anulado", orderState());
    }

    @Test
    public void cancelOrderNoticesAndRefusals() throws Exception {
        tap(4);
        shows("No hay ningún pedido para ser cancelado!");
        host.press("Listo");
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (7, 1)");
        sql("INSERT INTO mmob_pedidos_det (id_pedido, codigo, editado) VALUES (7, '1001', 1)");
        tap(4);
        shows("Pedido ya finalizado no se puede Cancelar!");
        host.press("Listo");
        sql("UPDATE mmob_pedidos SET finalizado = 0");
        tap(4);
        shows("Seguro que deseas CANCELAR el pedido??");
        host.press("NO");
        // After NO, no dialog stays open, so dialogText is empty.
        host.run(500);
        assertEquals("", Host.dialogText());
        tap(4);
        shows("Seguro que deseas CANCELAR el pedido??");
        // No server order was generated in this test, so anular_pedido is refused. The local order
        // and line (2 rows) and the flag stay as they were.
        host.press("SI");
        shows("E R R O R\nOcurrio un Error al cancelar el Pedido \nNo hay ningun pedido para anular");
        assertEquals(2, count("mmob_pedidos") + count("mmob_pedidos_det"));
        assertEquals("1", param("PEDIDO_EN_PROCESO"));
        // With one anular_pedido in the calls JSON, the text splits into 2 pieces, and 2 - 1 = 1
        // shows it was called exactly once. The trailing "]" stops split from dropping an empty
        // last piece.
        assertEquals(1, ws.control("state", "{}").getJSONArray("calls").toString().split("anular_pedido").length - 1);
    }
}
