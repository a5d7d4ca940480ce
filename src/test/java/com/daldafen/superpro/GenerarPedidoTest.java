/*
 * Drives menu entry 1 end to end against the web stub: the phone id seeded into parameters.json
 * picks which generate screen the scanned branch QR code leads to, and the tests check what
 * reaches the stub, parameters.json and pedido.db. open builds a fresh Host and must run first,
 * because file() and every other helper read host. scanBranch covers the shared path from the "no
 * order" dialog through the camera. generate covers the shared confirm-and-succeed path back to
 * the menu. The @After method closes the stub that open created.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import barcodecamera.BarcodeCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Menu entry 1: open the order, or scan the branch's QR code and generate one. */
@RunWith(RobolectricTestRunner.class)
public class GenerarPedidoTest {
    WebStub ws;
    Host host;

    @After
    public void stop() {
        ws.close();
    }

    /** A seeded registered phone at the menu. */
    void open(String phone) throws Exception {
        ws = new WebStub();
        host = new Host(ws.url);
        // Written after the Host exists, because file() needs host.app, and before start, so the
        // launch already finds this UUID.
        Files.writeString(file("parameters.json").toPath(), "{\"UUID\":\"" + phone + "\"}");
        host.start();
        // until fails after 20 seconds of real time, with a dump of the screen.
        host.until(() -> host.current() instanceof menu);
    }

    File file(String name) {
        return new File(host.app.getFilesDir(), name);
    }

    /**
     * Position 0 of list_menu is entry 1, the order entry.
     */
    void tap() {
        ((ListView) host.view("list_menu")).performItemClick(null, 0, 0);
    }

    void shows(String text) {
        host.until(() -> Host.dialogText().contains(text));
    }

    void camera(String title, String code) {
        // Waits for the scanner with the right prompt before decoding, because a code sent earlier
        // would have no screen to take it; scannerCallsBackWithTheCodeAndFinishes shows that a
        // second Decoded returns false.
        host.until(() -> host.current() instanceof obterqr && host.screen().contains(title));
        assertTrue(BarcodeCamera.Decoded(code));
    }

    /** No order: Generar, then the camera reads the code. */
    void scanBranch(String code) {
        tap();
        shows("No Hay ningún pedido!\nGenere uno antes de continuar!");
        host.press("Generar");
        camera("Apunte la cámara al código QR", code);
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    void sql(String s) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE; try-with-resources closes each connection, so
        // the test never holds the file open while the app uses it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("pedido.db").getPath(), null, 0)) {
            db.execSQL(s);
        }
    }

    long orders() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("pedido.db").getPath(), null, 0)) {
            return DatabaseUtils.queryNumEntries(db, "mmob_pedidos");
        }
    }

    String param(String key) throws Exception {
        // optString gives "" for a missing key, which is what the "nothing stored" assertions
        // compare against.
        return new JSONObject(Files.readString(file("parameters.json").toPath())).optString(key);
    }

    /** The s_datos of the last call of this method. */
    JSONObject sent(String metodo) throws Exception {
        // Precondition: the method must have been called at least once, otherwise the index falls
        // below zero and getJSONObject throws. Searching from the end returns the newest call when
        // a method was called more than once.
        JSONArray calls = ws.control("state", "{}").getJSONArray("calls");
        for (int i = calls.length() - 1; ; i--)
            if (calls.getJSONObject(i).getString("metodo").equals(metodo))
                return new JSONObject(calls.getJSONObject(i).getString("s_datos"));
    }

    void generate() {
        host.view("btn_generar_pedido").performClick();
        // The confirm dialog, then SI, then the success notice; Listo must close the notice before
        // the menu comes back.
        shows("Estas Seguro que deseas Generar un Pedido con los Datos Ingresados??");
        host.press("SI");
        shows("Pedido solicitado para que se genere");
        host.press("Listo");
        host.until(() -> host.current() instanceof menu);
    }

    @Test
    public void noOrderOrFinishedOneAsksToGenerate() throws Exception {
        open("imei-repositor");
        tap();
        shows("No Hay ningún pedido!");
        host.press("Cancelar");
        // Lets the dialog close and the looper settle, so the check that follows sees that no new
        // screen opened.
        host.run(500);
        assertTrue(host.current() instanceof menu);
        // A finished order (finalizado 1) counts the same as no order and brings up the same
        // dialog.
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (7, 1)");
        tap();
        shows("No Hay ningún pedido!");
        host.press("Generar");
        host.until(() -> host.current() instanceof obterqr);
    }

    @Test
    public void scannerCallsBackWithTheCodeAndFinishes() throws Exception {
        open("imei-repositor");
        scanBranch("qr-super-dos-norte");
        assertFalse(BarcodeCamera.Decoded("again"));
        host.until(() -> host.current() instanceof generarpedidorepositor);
        // Host drops activities once they are finishing, so no obterqr left in the list means the
        // scanner closed itself after it handed back the code.
        assertTrue(host.activities.stream().noneMatch(a -> a.get() instanceof obterqr));
        assertEquals("qr-super-dos-norte", sent("validar_hash_qr").getString("hash_qr"));
    }

    @Test
    public void openLocalOrderThenScanProductCode() throws Exception {
        open("imei-repositor");
        // An open local order (finalizado 0) skips the QR path and goes straight to cargarpedido.
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (7, 0)");
        tap();
        host.until(() -> host.current() instanceof cargarpedido);
        host.run(500);
        host.view("btn_barcode_reader").performClick();
        camera("Apunte la cámara al código de barras", "7790000000011");
        // The barcode read from cargarpedido comes back into that same screen's edt_codigo, not
        // into a new activity.
        host.until(() -> host.current() instanceof cargarpedido && text("edt_codigo").equals("7790000000011"));
    }

    @Test
    public void unknownBranchQrShowsError() throws Exception {
        open("imei-repositor");
        scanBranch("qr-desconocido");
        shows("Ocurrio un Error al validar el codigo QR\nCodigo QR no corresponde a ninguna sucursal");
        host.press("Ok");
        assertTrue(host.current() instanceof menu);
    }

    @Test
    public void groupGeneratesForChosenProviderAndSection() throws Exception {
        open("imei-prov-grupo");
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (7, 1)");
        scanBranch("qr-super-uno-centro");
        host.until(() -> host.current() instanceof generarpedidorepositorgrupoempresa);
        // The branch chosen by the QR code is kept in menu's static map, where qr-super-uno-centro
        // gives id_sucursal 1.
        assertEquals(1, ((Number) menu._m_map_informaciones_seleccionadas.Get("id_sucursal")).intValue());
        assertEquals("Super Uno - Centro", text("lbl_info_sucursal"));
        ListView list = (ListView) host.view("listview_proveedores");
        host.until(() -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        Spinner combo = (Spinner) host.view("combo_seccion");
        host.until(() -> combo.getCount() == 3);
        assertEquals("Distribuidora Alfa S.A.", text("lbl_proveedor_seleccionado"));
        // Position 0 is the catch-all entry, so the list holds 3 entries in total: the catch-all
        // and two sections.
        assertEquals("-- Todas las Secciones --", combo.getItemAtPosition(0));
        combo.setSelection(2);
        // With provider row 0 and section position 2 chosen, the request must carry id_proveedor
        // 10 and id_nivel1 2, together with the scanned branch 1.
        generate();
        JSONObject d = sent("generar_pedido");
        assertEquals(2, d.getInt("id_nivel1"));
        assertEquals(10, d.getInt("id_proveedor"));
        assertEquals(1, d.getInt("id_sucursal"));
        assertEquals("1", param("PEDIDO_EN_PROCESO"));
        assertEquals("1", param("SOLICITAR_AUT_SUPERVISOR"));
        // The finished row inserted above no longer exists once the order is requested, so
        // generating empties mmob_pedidos.
        assertEquals(0, orders());
    }

    @Test
    public void groupSearchOfflineWarningBackAndCancel() throws Exception {
        open("imei-prov-grupo");
        scanBranch("qr-super-dos-norte");
        host.until(() -> host.current() instanceof generarpedidorepositorgrupoempresa);
        ListView list = (ListView) host.view("listview_proveedores");
        host.until(() -> list.getCount() == 3);
        EditText search = (EditText) host.view("edt_buscar_proveedor");
        search.setText("BETA");
        host.view("btn_buscar_proveedor").performClick();
        assertEquals(1, list.getCount());
        search.setText("");
        // The editor's Done action with empty text restores all 3 providers, in the same way the
        // search button applied the "BETA" filter down to 1.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.run(100);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 2, 2);
        // Any provider whose data is stale shows this offline warning, and Continuar keeps the
        // selection.
        shows("sin conexión con el servidor WEB a 02:30 Horas/Minutos");
        host.press("Continuar");
        assertEquals("Gamma Alimentos S.A.", text("lbl_proveedor_seleccionado"));
        // Back from the provider detail returns to the search panel rather than leaving the
        // screen.
        host.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(100);
        assertTrue(host.view("panel_buscar_proveedores").isShown());
        list.performItemClick(null, 0, 0);
        shows("sin conexión");
        host.press("Continuar");
        host.view("btn_generar_pedido").performClick();
        shows("Estas Seguro");
        host.press("NO");
        shows("Operación Cancelada!");
        // Answering NO stores nothing, so the key stays absent and optString gives "".
        assertEquals("", param("PEDIDO_EN_PROCESO"));
    }

    @Test
    public void groupProviderListErrorFinishesScreen() throws Exception {
        open("imei-prov-grupo");
        // Makes the stub fail the provider-list call with this message; the screen then shows the
        // message and closes back to the menu.
        ws.control("fail", "{\"metodo\":\"get_proveedores_disponibles_grupo_empresas\",\"mensaje\":\"Sin proveedores\"}");
        scanBranch("qr-super-uno-centro");
        shows("Sin proveedores");
        host.press("Ok");
        host.until(() -> host.current() instanceof menu);
    }

    @Test
    public void repositorGeneratesAndStatusFindsItReady() throws Exception {
        open("imei-repositor");
        scanBranch("qr-super-dos-norte");
        host.until(() -> host.current() instanceof generarpedidorepositor);
        assertEquals("Super Dos - Norte", text("lbl_info_sucursal"));
        generate();
        JSONObject d = sent("generar_pedido");
        // With no provider or section chosen, the repositor request sends 0 for both ids, beside
        // the branch data from the QR check.
        assertEquals("{\"id_sucursal\":2,\"id_nivel1\":0,\"movimiento_durante\":6,\"dias_estadistica\":0,\"dias_a_reponer\":0,"
                + "\"supermercado\":\"Supermercado Dos\",\"ini_file\":\"super_dos.ini\",\"id_proveedor\":0}", d.toString());
        // The repositor path stores "0" here, while the group and supermarket paths store "1".
        assertEquals("0", param("SOLICITAR_AUT_SUPERVISOR"));
        tap();
        // Right after generating, entry 1 first reports the order in process, then offers to
        // download it once the stub reports it ready.
        shows("Aun tienes 1 pedido en proceso siendo generado!");
        host.press("OK");
        shows("El pedido esta listo para descargar, deseas descargarlo ahora?");
    }

    @Test
    public void supermarketGenerates() throws Exception {
        open("imei-super");
        sql("INSERT INTO mmob_pedidos (id_web, finalizado) VALUES (7, 1)");
        scanBranch("qr-super-uno-centro");
        host.until(() -> host.current() instanceof generarpedidosupermercado);
        assertEquals("Super Uno - Centro", text("lbl_info_sucursal"));
        generate();
        assertEquals("Supermercado Uno", sent("generar_pedido").getString("supermercado"));
        assertEquals("1", param("PEDIDO_EN_PROCESO"));
        assertEquals("1", param("SOLICITAR_AUT_SUPERVISOR"));
        assertEquals(0, orders());
    }

    @Test
    public void generateCancelledOrFailedStaysOnScreen() throws Exception {
        open("imei-super");
        scanBranch("qr-super-uno-centro");
        host.until(() -> host.current() instanceof generarpedidosupermercado);
        host.view("btn_generar_pedido").performClick();
        shows("Estas Seguro");
        host.press("NO");
        shows("Operación Cancelada!");
        host.press("Listo");
        // Only generar_pedido fails from here on; the earlier NO run sent nothing, so this is the
        // first real request.
        ws.control("fail", "{\"metodo\":\"generar_pedido\",\"mensaje\":\"Sin productos\"}");
        host.view("btn_generar_pedido").performClick();
        shows("Estas Seguro");
        host.press("SI");
        shows("E r r o r\nSin productos");
        host.press("Listo");
        assertTrue(host.current() instanceof generarpedidosupermercado);
        assertEquals("", param("PEDIDO_EN_PROCESO"));
    }
}
