/*
 * Covers menu entry 5, clock-in and clock-out, with a simulated GPS fix and a branch QR code
 * against the web stub, plus the starter's sending of finished records. setUp replaces
 * superpro_internal.db with the asset copy and seeds a registered phone with GPS on before the app
 * starts. The rows and servers helpers read marcaciones directly, so assertions see the stored
 * columns. The stub's "state" answer supplies the records received and the calls made, and the
 * send tests count those calls.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;

import barcodecamera.BarcodeCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Menu entry 5: clocking in and out at a branch; the starter sends the finished records. */
@RunWith(RobolectricTestRunner.class)
public class MarcacionesTest {
    /**
     * Column prefix for inserting complete records, including finalizado, which the starter tests
     * set by hand.
     */
    static final String DONE = "INSERT INTO marcaciones (id_sucursal, supermercado, fecha_hora_inicial, fecha_hora_final, latitud_entrada, finalizado) VALUES ";
    WebStub ws;
    Host host;
    LocationManager lm;

    @Before
    public void setUp() throws Exception {
        ws = new WebStub();
        host = new Host(ws.url);
        // Copied over any existing file before the app starts, so the marcaciones table exists and
        // starts from the asset's contents.
        Files.copy(new File("src/main/assets/superpro_internal.db").toPath(), file("superpro_internal.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.writeString(file("parameters.json").toPath(), "{\"UUID\":\"imei-prov-grupo\",\"IMEI\":\"imei-prov-grupo\"}");
        lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() {
        ws.close();
    }

    File file(String name) {
        return new File(host.app.getFilesDir(), name);
    }

    /** The clock screen, opened from the menu. */
    void open() {
        host.start();
        host.until(() -> host.current() instanceof menu);
        ((ListView) host.view("list_menu")).performItemClick(null, 4, 4);
        host.until(() -> host.current() instanceof marcaciones);
    }

    void click(String id) {
        host.view(id).performClick();
        // 300 ms lets the click's dialogs or new screen appear before the next assertion.
        host.run(300);
    }

    void shows(String text) {
        host.until(() -> Host.dialogText().contains(text));
    }

    /** The GPS delivers a fix once the app listens. */
    void fix(double lat, double lon) {
        // A fix simulated before the app registers its GPS listener would reach nobody, so this
        // waits for the listener first.
        host.until(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf(lm).simulateLocation(l);
    }

    void sql(String s) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("superpro_internal.db").getPath(), null, 0)) {
            db.execSQL(s);
        }
    }

    /** The records, one line each: every column but id, separated by "|". */
    String rows() {
        StringBuilder sb = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file("superpro_internal.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT * FROM marcaciones ORDER BY id", null)) {
            while (c.moveToNext()) {
                // Column 0 is id, so it starts at 1: a record ending "|0|1" has server flag 0 and
                // finalizado 1.
                for (int i = 1; i < c.getColumnCount(); i++)
                    sb.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "\n");
            }
        }
        return sb.toString();
    }

    /** Each record's server flag. */
    String servers() {
        // Keeps the second-to-last digit column of each line: "…|1|1\n" becomes "1", so two
        // records read as a string such as "10".
        return rows().replaceAll(".*\\|(\\d)\\|\\d\n", "$1");
    }

    JSONArray sent() throws Exception {
        return ws.control("state", "{}").getJSONArray("marcaciones");
    }

    @Test
    public void clockInAtTheScannedBranch() throws Exception {
        open();
        assertTrue(host.screen().contains("Marcar Entrada\nMarcar Salida\n"));
        click("icobtn_entrada");
        host.until(() -> host.current() instanceof obterqr && host.screen().contains("Apunte la cámara al código QR"));
        assertTrue(BarcodeCamera.Decoded("qr-super-uno-centro"));
        fix(-25.28, -57.63);
        shows("O K\nEntrada marcada en Super Uno - Centro!");
        assertTrue(host.current() instanceof marcaciones);
        // A new entry stores the branch, the start time, and the entry coordinates from the fix,
        // with an empty end time and both flags 0.
        assertTrue(rows().matches("1\\|Supermercado Uno\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|\\|-25.28\\|-57.63\\|\\|\\|0\\|0\n"));
        // The listener is removed once the fix has arrived.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void clockOutClosesTheOpenRecord() throws Exception {
        open();
        sql("INSERT INTO marcaciones (id_sucursal, supermercado, fecha_hora_inicial, latitud_entrada, longitud_entrada) VALUES (1, 'Supermercado Uno', '2024-05-02 08:00:00', '-25.28', '-57.63')");
        click("icobtn_salida");
        fix(-25.29, -57.64);
        shows("O K\nSalida marcada!");
        // Clocking out fills the end time and exit coordinates of the open record and sets
        // finalizado to 1, without touching the start.
        assertTrue(rows().matches("1\\|Supermercado Uno\\|2024-05-02 08:00:00\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|-25.28\\|-57.63\\|-25.29\\|-57.64\\|0\\|1\n"));
    }

    @Test
    public void noticesThatWriteNothing() throws Exception {
        open();
        click("icobtn_salida");
        shows("No tienes ninguna Entrada abierta para marcar la Salida!");
        host.press("Ok");
        sql("INSERT INTO marcaciones (id_sucursal, fecha_hora_inicial) VALUES (1, '2024-05-02 08:00:00')");
        String before = rows();
        // Denied on the shadow app, so the app's check fails, and listed in denied, so Host
        // refuses the request the app makes.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.denied.add(Manifest.permission.ACCESS_FINE_LOCATION);
        click("icobtn_salida");
        shows("Debes permitir el acceso a la Ubicación para poder marcar!");
        host.press("Ok");
        host.denied.clear();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click("icobtn_salida");
        shows("El GPS esta desactivado!\nDeseas activarlo ahora?");
        host.press("SI");
        // The settings intent belongs to another package, so Host records it in otherIntents
        // instead of launching it.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.otherIntents.get(host.otherIntents.size() - 1).getAction());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click("icobtn_salida");
        // GPS is on but no fix is simulated, so the request times out with this notice.
        shows("No se pudo obtener la Ubicación!\nIntente nuevamente.");
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // None of the notices changed the table.
        assertEquals(before, rows());
    }

    @Test
    public void aTimeoutOfAMinuteOrMoreStillRunsOut() throws Exception {
        open();
        sql("INSERT INTO marcaciones (id_sucursal, fecha_hora_inicial) VALUES (1, '2024-05-02 08:00:00')");
        click("icobtn_salida");
        host.until(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        // Sets a 60-second timeout directly on the screen's GPS helper while the helper is already
        // waiting for a fix.
        marcaciones.mostCurrent._cls_gps._settimeout(60);
        long start = System.currentTimeMillis();
        // Each run(500) advances 500 ms of looper time but only about 20 ms of real time, so if
        // the timeout counted looper time it would fire long before 59 real seconds.
        while (!Host.dialogText().contains("No se pudo obtener la Ubicación!") && System.currentTimeMillis() - start < 75000)
            host.run(500);
        assertTrue(Host.dialogText().contains("No se pudo obtener la Ubicación!"));
        assertTrue(System.currentTimeMillis() - start > 59000);
    }

    @Test
    public void starterSendsTheFinishedRecordOnCreate() throws Exception {
        // Only the first record is finished (finalizado 1); the second is still open and must not
        // be sent.
        sql(DONE + "(1, 'Supermercado Uno', '2024-05-02 08:00:00', '2024-05-02 17:00:00', '-25.28', 1), (2, '', '2024-05-03 08:00:00', '', '', 0)");
        host.start();
        // After a successful send the record's server flag becomes 1, while its data stays as it
        // was.
        host.until(() -> rows().startsWith("1|Supermercado Uno|2024-05-02 08:00:00|2024-05-02 17:00:00|-25.28||||1|1\n"));
        JSONObject m = sent().getJSONObject(0);
        assertEquals("1 Supermercado Uno 2024-05-02 08:00:00 2024-05-02 17:00:00 -25.28", m.getInt("id_sucursal") + " " + m.getString("supermercado") + " "
                + m.getString("fecha_hora_inicial") + " " + m.getString("fecha_hora_final") + " " + m.getString("latitud_entrada"));
        // Gives time for more timer ticks, after which the call count must still be 1: a sent
        // record is not sent again and the open one is never sent.
        host.run(31000);
        assertEquals(1, calls());
    }

    @Test
    public void failedSendWaitsForTheNextTickAndTicksDoNotOverlap() throws Exception {
        sql(DONE + "(1, '', '2024-05-02 08:00:00', '2024-05-02 17:00:00', '', 1), (2, '', '2024-05-03 08:00:00', '2024-05-03 17:00:00', '', 1)");
        // Makes only the first enviar_marcaciones call fail.
        ws.control("fail", "{\"metodo\":\"enviar_marcaciones\",\"veces\":1}");
        Robolectric.buildService(starter.class).create().startCommand(0, 0);
        // The send flag must be cleared too, or the next tick would skip sending.
        host.until(() -> calls() == 1 && !starter._lb_enviando_marcacion);
        assertEquals("00", servers());
        host.run(30000);
        // A later tick sends the first record only, so one record goes per send.
        host.until(() -> servers().equals("10"));
        starter._timertick_tick();
        // Two ticks back to back make only one further call, because the running send is still
        // flagged; 3 calls in all, the failed one included, and 2 records received.
        starter._timertick_tick();
        host.until(() -> servers().equals("11"));
        host.run(500);
        assertEquals(3, calls());
        assertEquals(2, sent().length());
    }

    long calls() {
        try {
            // Counts the method name in the calls JSON: text holding it twice splits into 3
            // pieces, giving 2; the closing bracket keeps the last piece from being empty and
            // dropped by split.
            return ws.control("state", "{}").getJSONArray("calls").toString().split("enviar_marcaciones").length - 1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
