/*
 * Robolectric tests for the cargarpedido order-entry screen, driven through a Host helper. open()
 * copies the bundled databases into the app's files dir, seeds three families and four order
 * lines, writes parameters.json, runs the starter service, launches the screen and waits for rows.
 * Of those four lines only LECHE is already edited, with 10 ordered. The helpers act the way a
 * user would: tap, long-tap, search, pick a filter or click. Each one then lets posted work run
 * for a fixed time. Assertions read the row texts, row colours, first words and labels to check
 * order, filters, edits, totals and dialogs.
 */
package com.daldafen.superpro;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class CargarPedidoTest {
    /**
     * Each open() replaces this, so every test starts from a fresh app and files dir.
     */
    Host host;

    /** A registered phone with an order of four lines in pedido.db; the starter, then the screen. */
    void open(String... sql) throws Exception {
        host = new Host(null);
        File dir = host.app.getFilesDir();
        for (String f : new String[] {"superpro.db", "superpro_internal.db"})
            Files.copy(new File("src/main/assets/" + f).toPath(), new File(dir, f.equals("superpro.db") ? "pedido.db" : f).toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "pedido.db").getPath(), null, 0);
        db.execSQL("INSERT INTO mov_nivel1 VALUES (1,'ALMACEN'),(2,'LACTEOS'),(3,'LIMPIEZA')");
        db.execSQL("INSERT INTO mmob_pedidos_det (primario,codigo,barra,descripcion,cantidad_sug,cantidad_ped,precio,cant_paq,stock_actual,cod_seccion,editado,dias_de_ventas,fecha_ultima_compra) VALUES"
                + " (1,'100','7791234000011','ACEITE 1L',25,0,1000,12,5,1,0,10,'2024-03-07'),(2,'200','7790000000202','ARROZ 1KG',30,0,500,12,8,1,0,3,'2024-03-07'),"
                + " (3,'300','7795550000303','BANANA KG',0,0,200,1,12,1,0,7,'2024-03-07'),(4,'400','7798880000404','LECHE 1L',0,10,1500,1,40,2,1,5,'2024-03-07')");
        // Fills the barcode table from the seeded lines, so each line can be found by its barcode.
        db.execSQL("INSERT INTO mov_barras SELECT codigo, barra FROM mmob_pedidos_det");
        // Extra statements run after the seed, so a test can rewrite seeded rows before the screen
        // reads them.
        for (String s : sql)
            db.execSQL(s);
        db.close();
        Files.write(new File(dir, "parameters.json").toPath(), ("{\"UUID\":\"u1\",\"IMEI\":\"u1\",\"USUARIO\":\"Juan\",\"ES_SUPERMERCADO\":\"0\","
                + "\"ES_GRUPO_EMPRESARIAL\":\"0\",\"PEDIDO_EN_PROCESO\":\"1\"}").getBytes("UTF-8"));
        // The starter service is created and started before the screen is launched.
        Robolectric.buildService(starter.class).create().startCommand(0, 0);
        host.launch(new Intent(host.app, cargarpedido.class));
        host.until(() -> list() != null && list().getChildCount() > 0);
        host.run(500);
    }

    ListView list() {
        // Returns null while no activity is current, so host.until can poll this before the screen
        // exists.
        return host.current() == null ? null : (ListView) host.view("lista_de_productos");
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The rows shown: each one's texts and background colour. */
    String rows() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) {
            ViewGroup r = (ViewGroup) list().getChildAt(i);
            // Children are read in the order 0, 1, 5, 2, 3. The row's background colour follows as
            // hex ARGB, so colour changes show up in the string.
            for (int c : new int[] {0, 1, 5, 2, 3})
                sb.append(((TextView) r.getChildAt(c)).getText()).append(' ');
            sb.append(Integer.toHexString(((ColorDrawable) r.getBackground()).getColor())).append('\n');
        }
        return sb.toString();
    }

    /** The first word of each row's description. */
    String names() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++)
            sb.append(((TextView) ((ViewGroup) list().getChildAt(i)).getChildAt(0)).getText().toString().split(" ")[0]).append(' ');
        return sb.toString().trim();
    }

    void click(String id) {
        host.view(id).performClick();
        host.run(700);
    }

    void search(String s) {
        EditText e = (EditText) host.view("edt_codigo");
        e.setText(s);
        // Sending IME_ACTION_DONE triggers the search the same way the keyboard's done key would.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.run(500);
    }

    void choose(String combo, int i) {
        // The filter panel is opened first, so picking an entry takes two waits of 700 ms.
        click("btn_filtro");
        ((Spinner) host.view(combo)).setSelection(i);
        host.run(700);
    }

    void tap(int row) {
        // Position and id are both the row index.
        list().performItemClick(list().getChildAt(row), row, row);
        host.run(500);
    }

    void longTap(int row) {
        // Calls the long-click listener directly, since ListView has no helper that performs an
        // item long click.
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(row), row, row);
        host.run(500);
    }

    void type(String id, String s) {
        ((EditText) host.view(id)).setText(s);
    }

    @Test
    public void listsTheOrderWithCombosColoursAndTotal() throws Exception {
        open();
        Spinner fam = (Spinner) host.view("combo_familia"), est = (Spinner) host.view("combo_estado");
        assertEquals(3, fam.getCount());
        assertEquals("-- Todo -- ALMACEN LACTEOS", fam.getItemAtPosition(0) + " " + fam.getItemAtPosition(1) + " " + fam.getItemAtPosition(2));
        assertEquals("Todos Pendientes Cargados", est.getItemAtPosition(0) + " " + est.getItemAtPosition(1) + " " + est.getItemAtPosition(2));
        assertEquals("ARROZ 1KG 7790000000202 Stock: 8 30 ff58edff\n"
                + "ACEITE 1L 7791234000011 Stock: 5 25 ff58edff\n"
                + "BANANA KG 7795550000303 Stock: 12 0 ffffffff\n"
                + "LECHE 1L 7798880000404 Cant. Ped.: 10 0 ff94ff00\n", rows());
        assertEquals("15.000", text("lbl_total"));
    }

    @Test
    public void editsALine() throws Exception {
        open();
        tap(1);
        assertTrue(host.view("panel_editar").isShown());
        assertFalse(host.view("edt_cantidad_gerente").isEnabled());
        assertEquals("24", text("edt_a_pedir"));
        assertEquals("07/03/24", text("lbl_view_fecha_ult_compra"));
        assertEquals("1.000", text("lbl_view_precio"));
        type("edt_a_pedir", "10001");
        click("btn_confirmar_edicion");
        assertTrue(Host.dialogText().contains("Las cantidades no pueden ser superiores a 10.000!"));
        host.press("OK");
        type("edt_a_pedir", "24");
        type("edt_salon", "3");
        click("btn_confirmar_edicion");
        assertEquals("39.000", text("lbl_total"));
        assertTrue(rows().contains("ACEITE 1L 7791234000011 Cant. Ped.: 24 25 ff94ff00"));
        tap(2);
        assertEquals("24 3", text("edt_a_pedir") + " " + text("edt_salon"));
        type("edt_salon", "");
        click("btn_confirmar_edicion");
        tap(2);
        assertEquals("24 0", text("edt_a_pedir") + " " + text("edt_salon"));
        click("btn_cancelar_edicion");
        assertTrue(host.view("lista_de_productos").isShown());
    }

    @Test
    public void findsAndFilters() throws Exception {
        open();
        search("ROZ");
        assertEquals("ARROZ", names());
        assertEquals("", text("edt_codigo"));
        search("zzz");
        assertTrue(Host.dialogText().contains("Producto/s no encontrado/s con los criterios especificados"));
        host.press("Ok");
        assertEquals("ARROZ", names());
        assertEquals("zzz", text("edt_codigo"));
        type("edt_codigo", "");
        choose("combo_estado", 2);
        assertEquals("LECHE", names());
        assertFalse(host.view("panel_filtros").isShown());
    }

    @Test
    public void scansACodeIntoTheSearch() throws Exception {
        open();
        click("btn_barcode_reader");
        assertTrue(host.current() instanceof obterqr);
        assertTrue(barcodecamera.BarcodeCamera.Decoded("7790000000202"));
        host.run(700);
        assertTrue(host.current() instanceof cargarpedido);
        assertEquals("ARROZ", names());
    }

    @Test
    public void sortsWithOnePanelAtATime() throws Exception {
        open();
        click("btn_ordenar");
        assertTrue(host.view("panel_ordenar").isShown());
        assertFalse(list().isEnabled());
        click("radio_ordenar_descripcion");
        assertEquals("ACEITE ARROZ BANANA LECHE", names());
        click("lbl_order_descripcion");
        assertEquals("Desc BANANA ARROZ ACEITE LECHE", text("lbl_order_descripcion") + " " + names());
        click("radio_ordenar_sugerido");
        assertEquals("BANANA ACEITE ARROZ LECHE", names());
        click("lbl_order_dias_stock");
        assertEquals("ACEITE BANANA ARROZ LECHE", names());
        click("radio_por_defecto");
        assertEquals("ARROZ ACEITE BANANA LECHE", names());
        click("btn_filtro");
        assertTrue(host.view("panel_filtros").isShown());
        assertFalse(host.view("panel_ordenar").isShown());
        click("btn_ocultar_filtro");
        assertFalse(host.view("panel_filtros").isShown());
        assertTrue(list().isEnabled());
    }

    @Test
    public void discardsTheEditsOfAnEditedLineOnly() throws Exception {
        open();
        longTap(0);
        assertEquals("", Host.dialogText());
        longTap(3);
        assertTrue(Host.dialogText().contains("Seguro que deseas descartar los datos ingresados en este producto?"));
        host.press("SI");
        host.press("Listo");
        assertEquals("LECHE 1L 7798880000404 Stock: 40 0 ffffffff\n", rows().substring(rows().indexOf("LECHE")));
        assertEquals("0", text("lbl_total"));
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        open();
        for (String answer : new String[] {"NO", "SI"}) {
            host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.run(300);
            assertTrue(Host.dialogText().contains("Seguro que deseas cerrar?"));
            host.press(answer);
            assertEquals(answer.equals("NO"), host.current() instanceof cargarpedido);
        }
    }

    @Test
    public void proposesWholePackagesFromTheSuggestion() throws Exception {
        open("UPDATE mmob_pedidos_det SET cantidad_sug = 24, cant_paq = 12 WHERE primario = 3", "UPDATE mmob_pedidos_det SET cantidad_sug = 7, cantidad_ped = 0, editado = 0 WHERE primario = 4");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            tap(i);
            sb.append(text("edt_a_pedir")).append(' ');
            click("btn_cancelar_edicion");
        }
        assertEquals("36 24 24 7 ", sb.toString());
    }

    @Test
    public void filtersByCodeBarcodeStateAndFamily() throws Exception {
        open();
        String[] found = {"100", "ACEITE", "7795550000303", "BANANA", "7790000", "ARROZ", "0404", "LECHE"};
        for (int i = 0; i < found.length; i += 2) {
            search(found[i]);
            assertEquals(found[i + 1], names());
        }
        choose("combo_estado", 1);
        assertEquals("ARROZ ACEITE BANANA", names());
        choose("combo_familia", 2);
        assertTrue(Host.dialogText().contains("no encontrado"));
        host.press("Ok");
        choose("combo_estado", 0);
        assertEquals("LECHE", names());
    }

    @Test
    public void formatsNumbersAndDates() throws Exception {
        open();
        utilssys u = cargarpedido.mostCurrent._cls_utils_sys;
        assertEquals("1.234.567,89 -1.234,5 1 07/03/2024 07/03/24", u._formatnumber(1234567.891, 2) + " " + u._formatnumber(-1234.5, 1) + " "
                + u._formatnumber(0.5, 0) + " " + u._fechasqlite_to_string("2024-03-07", true) + " " + u._fechasqlite_to_string("2024-03-07", false));
    }
}
