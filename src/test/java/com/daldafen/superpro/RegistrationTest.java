/*
 * Robolectric tests of the registration jobs on the main screen, run against the Python web
 * service. Known phones save the user the server returns and go to menu. Disabled, faulty or
 * outdated phones show a notice and finish. Unknown phones pick provider or supermarket, fill a
 * form and send set_registro_telefono after confirming. The helpers drive this: start optionally
 * writes the phone id, choose walks the two opening dialogs, and sent reads what the server
 * received from its call log. The last test calls serverconn._validaretorno directly, without any
 * server.
 */
package com.daldafen.superpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The phone-registration jobs of the main screen, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final WebStub server;
    private Host host;

    /**
     * JUnit makes a new instance per test, so every test gets its own server process.
     */
    public RegistrationTest() throws Exception {
        server = new WebStub();
    }

    @After
    public void stop() {
        server.close();
    }

    /** A fresh process; uuid, when given, is the phone id the app sends. */
    private void start(String uuid) throws Exception {
        host = new Host(server.url);
        // When uuid is null, no file is written here, so on a first start the app has no phone id
        // and treats the phone as unknown.
        if (uuid != null)
            Files.write(new File(host.app.getFilesDir(), "parameters.json").toPath(), ("{\"UUID\":\"" + uuid + "\"}").getBytes());
        host.start();
    }

    private void await(String text) {
        host.until(() -> Host.dialogText().contains(text));
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void type(String id, String text) {
        ((EditText) host.view(id)).setText(text);
    }

    private void click(String id) {
        host.view(id).performClick();
        // Gives the click time to be handled before the next step reads state.
        host.run(300);
    }

    private JSONObject param() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(host.app.getFilesDir(), "parameters.json").toPath()), "UTF-8"));
    }

    /** s_datos of the last call of that method the stand-in got, or null. */
    private JSONObject sent(String metodo) throws Exception {
        // Calls are scanned newest first, so a repeated method yields its latest s_datos. s_datos
        // is stored as a JSON string and parsed again here.
        JSONArray calls = server.control("state", "{}").getJSONArray("calls");
        for (int i = calls.length() - 1; i >= 0; i--)
            if (calls.getJSONObject(i).getString("metodo").equals(metodo))
                return new JSONObject(calls.getJSONObject(i).getString("s_datos"));
        return null;
    }

    /** An unknown phone: the notice, then the provider-or-supermarket choice. */
    private void choose(String option) throws Exception {
        start(null);
        await("El Teléfono no esta habilitado ni registrado");
        host.press("Continuar");
        await("Proveedor o Supermercado");
        host.press(option);
        // The main panel must be hidden once a role is chosen.
        assertEquals(View.GONE, host.view("panel_main").getVisibility());
    }

    private void lookUp(String ruc) {
        type("edt_ruc", ruc);
        click("btn_buscar");
        // The lookup reply is asynchronous, and a filled company label is the sign it arrived.
        host.until(() -> text("lbl_empresa_seleccionada").length() > 0);
    }

    @Test
    public void registeredPhoneSavesItsUserAndOpensMenu() throws Exception {
        start("imei-prov-grupo");
        host.until(() -> host.current() instanceof menu);
        // main must have finished itself once the menu is open.
        assertTrue(host.activities.stream().noneMatch(a -> a.get() instanceof main));
        JSONObject p = param();
        assertEquals("Ana Grupo", p.getString("USUARIO"));
        assertEquals("0", p.getString("ES_SUPERMERCADO"));
        assertEquals("1", p.getString("ES_GRUPO_EMPRESARIAL"));
        assertEquals("imei-prov-grupo", p.getString("IMEI"));
    }

    @Test
    public void belowAndroid10TheDeviceIdStaysTheImei() throws Exception {
        // SDK_INT forced to 28 runs the app's below-Android-10 branch. That branch takes the
        // TelephonyManager device id as the IMEI, while the UUID keeps the written id. The finally
        // block restores 35, because the static field would otherwise carry into later tests in
        // the same JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-repositor");
            start("uuid-del-telefono");
            host.until(() -> host.current() instanceof menu);
            assertEquals("uuid-del-telefono imei-repositor", param().getString("UUID") + " " + param().getString("IMEI"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void disabledOrFaultyPhoneShowsItsNoticeAndFinishes() throws Exception {
        // Marks imei-raro as estado baja on the server. Each case starts the app again, and OK
        // must finish every activity.
        server.control("phone", "{\"phone\":\"imei-raro\",\"estado\":\"baja\"}");
        String[][] cases = {{"imei-deshabilitado", "El Telefono no está habilitado para utilizar la APP!!"},
                {"imei-raro", "Ocurrio un Error al Verificar el Registro!!"}};
        for (String[] c : cases) {
            start(c[0]);
            await(c[1]);
            host.press("OK");
            assertTrue(host.activities.isEmpty());
        }
    }

    @Test
    public void newerVersionAsksForUpdateAndOpensTheStore() throws Exception {
        // The server reports version_code 12 for the phone, which the app treats as newer. OK
        // opens the store page for the package and closes the app.
        server.control("phone", "{\"phone\":\"imei-repositor\",\"version_code\":12}");
        start("imei-repositor");
        await("Esta disponible una versión mas reciente");
        host.press("OK");
        assertEquals("market://details?id=com.daldafen.superpro", host.otherIntents.get(host.otherIntents.size() - 1).getDataString());
        assertTrue(host.activities.isEmpty());
    }

    @Test
    public void providerLookupByRuc() throws Exception {
        choose("PROVEEDOR");
        assertEquals(View.VISIBLE, host.view("panel_nuevo_usuario").getVisibility());
        // An empty RUC is refused before any call, so sent returns null.
        click("btn_buscar");
        await("Debes Informar el Ruc");
        host.press("Listo");
        assertNull(sent("get_nombre_proveedor"));
        // The typed text ends up as just "80077777-7", so the field drops the leading letters and
        // space.
        type("edt_ruc", "RUC 80077777-7");
        assertEquals("80077777-7", text("edt_ruc"));
        click("btn_buscar");
        await("No se encontro ningun proveedor con el RUC 80077777-7");
        host.press("Listo");
        EditText ruc = (EditText) host.view("edt_ruc");
        // After a failed lookup, all ten characters of the RUC are selected, ready to be
        // overwritten.
        assertEquals(10, ruc.getSelectionEnd() - ruc.getSelectionStart());
        ruc.setText("80011111-1");
        // Done on the keyboard starts the same lookup as the button.
        ruc.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.until(() -> text("lbl_empresa_seleccionada").equals("Distribuidora Alfa S.A."));
    }

    @Test
    public void registerAsProvider() throws Exception {
        choose("PROVEEDOR");
        type("edt_usuario", "Ana Nueva");
        type("edt_celular", "0981000000");
        // Without a company chosen, validation opens no dialog at all.
        click("btn_validar");
        assertEquals("", Host.dialogText());
        lookUp("80011111-1");
        click("btn_validar");
        await("Usuario: Ana Nueva\nEmpresa: Distribuidora Alfa S.A.");
        host.press("SI");
        await("Se envió el pedido de registro");
        JSONObject d = sent("set_registro_telefono");
        assertEquals("80011111-1", d.getString("ruc"));
        assertEquals("Ana Nueva", d.getString("nombre"));
        assertEquals("0981000000", d.getString("celular"));
        assertEquals(0, d.getInt("es_supermercado"));
        // informacion has no fixed value here; it only has to be non-empty.
        assertTrue(d.getString("informacion").length() > 0);
        host.press("Listo");
        assertTrue(host.activities.isEmpty());
        // Restarting the same phone now finds its registration pending.
        start(null);
        await("El Telefono no esta habilitado, tendrás que aguardar");
    }

    @Test
    public void registerAsSupermarket() throws Exception {
        choose("SUPERMERCADO");
        assertEquals(View.VISIBLE, host.view("panel_nuevo_usuario_supermercado").getVisibility());
        type("edt_usuario_supermercado", "Luis Super");
        type("edt_celular_usuario_supermercado", "0982000000");
        click("btn_validar_supermercado");
        await("Debes informar el nombre del supermercado!");
        host.press("Listo");
        // The padding is trimmed both in the summary and in the observacion that is sent.
        type("edt_observacion_supermercado", " Super Tres ");
        click("btn_validar_supermercado");
        await("Usuario: Luis Super\nSUPERMERCADO: Super Tres");
        assertNull(sent("set_registro_telefono"));
        host.press("SI");
        await("Se envió el pedido de registro");
        JSONObject d = sent("set_registro_telefono");
        // A supermarket sends an empty ruc and es_supermercado 1.
        assertEquals("", d.getString("ruc"));
        assertEquals("Super Tres", d.getString("observacion"));
        assertEquals(1, d.getInt("es_supermercado"));
        host.press("Listo");
        assertTrue(host.activities.isEmpty());
    }

    @Test
    public void registrationCancelledOrRefusedKeepsTheForm() throws Exception {
        choose("PROVEEDOR");
        lookUp("80011111-1");
        click("btn_validar");
        await("Empresa: Distribuidora Alfa S.A.");
        // NO sends nothing. After SI, the missing user name is refused, and the app stays on main.
        host.press("NO");
        await("Operación Cancelada");
        host.press("Ok");
        assertNull(sent("set_registro_telefono"));
        click("btn_validar");
        await("Empresa:");
        host.press("SI");
        await("Debe informar el nombre del usuario");
        host.press("Ok");
        assertTrue(host.current() instanceof main);
    }

    @Test
    public void validaRetornoWantsTheStatusPrefixThenSuccess() throws Exception {
        // Built directly over a fresh app with a null server url, so only reply parsing is
        // exercised.
        serverconn s = new serverconn();
        s._initialize(new anywheresoftware.b4a.BA(new Host(null).app, null, null, "", "main"));
        s._s_last_error = "antes";
        // A reply counts only when it starts exactly with the s_status key. A leading space,
        // another key first, or {} all fail and leave the previous error untouched.
        assertFalse(s._validaretorno(" {\"s_status\":\"success\",\"s_mensaje\":\"\",\"s_datos\":\"1\"}"));
        assertFalse(s._validaretorno("{\"s_mensaje\":\"x\",\"s_status\":\"success\"}"));
        assertFalse(s._validaretorno("{}"));
        assertEquals("antes", s._geterror());
        // An error status stores s_mensaje as the error and keeps s_datos. A success stores
        // s_mensaje as the last message and keeps s_datos, but leaves the old error in place.
        assertFalse(s._validaretorno("{\"s_status\":\"error\",\"s_mensaje\":\"falla\",\"s_datos\":\"-2\"}"));
        assertEquals("falla", s._geterror());
        assertEquals("-2", s._getdatosws());
        assertTrue(s._validaretorno("{\"s_status\":\"success\",\"s_mensaje\":\"ok\",\"s_datos\":\"-1\"}"));
        assertEquals("ok", s._getlastmessage());
        assertEquals("-1", s._getdatosws());
        assertEquals("falla", s._geterror());
    }
}
