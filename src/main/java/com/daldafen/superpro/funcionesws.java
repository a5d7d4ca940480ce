/*
 * Runs the app's web-service calls through one shared serverconn instance, turning each request
 * into a resumable sub that a caller can wait on for a Boolean result. Each resumable sub starts a
 * request, waits for that connection's "complete" event, and returns the event's first argument.
 * The error, last-message and data getters read from the same connection, so they describe the
 * most recent request made on it. _initialize must run before any call, since it creates the BA,
 * initializes the connection and utilities, and reads the stored IMEI. Some calls show a blocking
 * "Espere..." dialog around the request, and the order download also closes and reopens the local
 * SQLite connection.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class funcionesws extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is filled by reflection once, on the first instance, and reused by
     * later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first initialization creates the BA; a second call skips this and just reruns
        // the globals setup below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.funcionesws");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked by reflection; otherwise it is raised as the
        // "class_globals" event. Either way _ws_server and _obj_utils are created anew.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.daldafen.superpro.funcionesws.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Shared connection whose "complete" event every waiting sub listens for, and whose state the
 * three getters read.
 */
public com.daldafen.superpro.serverconn _ws_server = null;
public com.daldafen.superpro.utilssys _obj_utils = null;
/**
 * Empty until _initialize reads the stored IMEI; it becomes the name of the downloaded order
 * database.
 */
public String _gs_imei = "";
public b4a.example.dateutils _dateutils = null;
public com.daldafen.superpro.main _main = null;
public com.daldafen.superpro.menu _menu = null;
public com.daldafen.superpro.cargarpedido _cargarpedido = null;
public com.daldafen.superpro.obterqr _obterqr = null;
public com.daldafen.superpro.connsqlite _connsqlite = null;
public com.daldafen.superpro.firebasemessaging _firebasemessaging = null;
public com.daldafen.superpro.generarpedidorepositor _generarpedidorepositor = null;
public com.daldafen.superpro.generarpedidorepositorgrupoempresa _generarpedidorepositorgrupoempresa = null;
public com.daldafen.superpro.generarpedidosupermercado _generarpedidosupermercado = null;
public com.daldafen.superpro.marcaciones _marcaciones = null;
public com.daldafen.superpro.notificacionpush _notificacionpush = null;
public com.daldafen.superpro.revision_supervisor _revision_supervisor = null;
public com.daldafen.superpro.starter _starter = null;
public com.daldafen.superpro.b4xcollections _b4xcollections = null;
public com.daldafen.superpro.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
// Only creates the objects; they are not usable until _initialize calls their own _initialize.
_ws_server = new com.daldafen.superpro.serverconn();
_obj_utils = new com.daldafen.superpro.utilssys();
_gs_imei = "";
return "";
}
public void  _complete(boolean _result) throws Exception{
	}
/**
 * Returns false when the download fails, otherwise the Boolean from the "marcar_pedido" request,
 * so true means both steps succeeded.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _descargarpedido() throws Exception{
ResumableSub_descargarPedido rsub = new ResumableSub_descargarPedido(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_descargarPedido extends BA.ResumableSub {
public ResumableSub_descargarPedido(com.daldafen.superpro.funcionesws parent) {
this.parent = parent;
}
com.daldafen.superpro.funcionesws parent;
boolean _downloadcompleteok = false;
boolean _resultexec = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case runs one step; "break" loops back to the switch with the new state, while "return"
    // either ends the sub or suspends it until WaitFor resumes it with the event's arguments in
    // result.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent._esperar(parent.__c.True);
// the local database stays closed while the order database is downloaded
parent._connsqlite._cerrar(parent.getActivityBA());
// With an IMEI of "123" the requested file is "123.db".
parent.__c.WaitFor("complete", ba, this, (Object)(parent._ws_server._downloaddb_pedido(parent._gs_imei+".db")));
this.state = 5;
return;
case 5:
this.state = 1;
// First argument of the "complete" event, taken as the download outcome.
_downloadcompleteok = (Boolean) result[0];
 if (true) break;

case 1:
this.state = 4;
// A failed download goes to case 3 and never marks the order; a successful one continues at case
// 4.
if (_downloadcompleteok==parent.__c.False) { 
this.state = 3;
};
 if (true) break;

case 3:
this.state = 4;
// Both exits hide the dialog and reopen the local database before returning, so neither result
// leaves it closed.
parent._esperar(parent.__c.False);
parent._connsqlite._init(parent.getActivityBA());
parent.__c.ReturnFromResumableSub(this, _downloadcompleteok);
return;

case 4:
this.state = -1;
// download succeeded: mark the order on the server
parent.__c.WaitFor("complete", ba, this, (Object)(parent._ws_server._requestws("","marcar_pedido")));
this.state = 6;
return;
case 6:
this.state = -1;
_resultexec = (Boolean) result[0];
parent._esperar(parent.__c.False);
parent._connsqlite._init(parent.getActivityBA());
parent.__c.ReturnFromResumableSub(this, _resultexec);
return;

            }
        }
    }
}
public String  _esperar(boolean _procesar) throws Exception{
if (_procesar==__c.True) { 
// False makes the dialog non-cancelable, so the user cannot dismiss it while the request is
// pending.
__c.ProgressDialogShow2(getActivityBA(),BA.ObjectToCharSequence("Espere..."),__c.False);
 }else {
__c.ProgressDialogHide();
 };
return "";
}
/**
 * Shows the wait dialog for the whole request and returns the Boolean delivered by the
 * connection's "complete" event.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _execrequest(String _ar_datos,String _ar_metodo) throws Exception{
ResumableSub_execRequest rsub = new ResumableSub_execRequest(this,_ar_datos,_ar_metodo);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_execRequest extends BA.ResumableSub {
public ResumableSub_execRequest(com.daldafen.superpro.funcionesws parent,String _ar_datos,String _ar_metodo) {
this.parent = parent;
this._ar_datos = _ar_datos;
this._ar_metodo = _ar_metodo;
}
com.daldafen.superpro.funcionesws parent;
String _ar_datos;
String _ar_metodo;
boolean _resultexec = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
parent._esperar(parent.__c.True);
parent.__c.WaitFor("complete", ba, this, (Object)(parent._ws_server._requestws(_ar_datos,_ar_metodo)));
this.state = 1;
return;
case 1:
this.state = -1;
_resultexec = (Boolean) result[0];
parent._esperar(parent.__c.False);
parent.__c.ReturnFromResumableSub(this, _resultexec);
return;

            }
        }
    }
}
/**
 * Same request and result as _execrequest, but it never shows or hides the wait dialog.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _execrequestfromservice(String _ar_datos,String _ar_metodo) throws Exception{
ResumableSub_execRequestFromService rsub = new ResumableSub_execRequestFromService(this,_ar_datos,_ar_metodo);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_execRequestFromService extends BA.ResumableSub {
public ResumableSub_execRequestFromService(com.daldafen.superpro.funcionesws parent,String _ar_datos,String _ar_metodo) {
this.parent = parent;
this._ar_datos = _ar_datos;
this._ar_metodo = _ar_metodo;
}
com.daldafen.superpro.funcionesws parent;
String _ar_datos;
String _ar_metodo;
boolean _resultexec = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
parent.__c.WaitFor("complete", ba, this, (Object)(parent._ws_server._requestws(_ar_datos,_ar_metodo)));
this.state = 1;
return;
case 1:
this.state = -1;
_resultexec = (Boolean) result[0];
parent.__c.ReturnFromResumableSub(this, _resultexec);
return;

            }
        }
    }
}
public String  _geterror() throws Exception{
// Reads from the shared connection, so the value belongs to the last request made through
// _ws_server; the push registration's separate connection does not change it.
return _ws_server._geterror();
}
public String  _getlastmessage() throws Exception{
return _ws_server._getlastmessage();
}
public String  _getdatosws() throws Exception{
return _ws_server._getdatosws();
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_ws_server._initialize(this.ba);
_obj_utils._initialize(this.ba);
_gs_imei = _obj_utils._readparametervalue("IMEI");
return "";
}
/**
 * Always returns an empty string; the push request is started but its outcome is neither awaited
 * nor reported.
 */
public String  _registrarpushid() throws Exception{
String _ds = "";
// With no token file nothing is sent.
if (__c.File.Exists(__c.File.getDirInternal(),"token_push.txt")) { 
_ds = __c.File.ReadString(__c.File.getDirInternal(),"token_push.txt");
// tokens shorter than 5 characters are not sent
if (_ds.length()<5) { 
if (true) return "";};
// its own connection: a reply that isn't waited for must not replace the one the caller reads next
com.daldafen.superpro.serverconn _ws_push = new com.daldafen.superpro.serverconn();
_ws_push._initialize(ba);
_ws_push._requestws(_ds,"actualizar_push_id");
 };
return "";
}
/**
 * Returns the Boolean from the "verificar_registro" request; no wait dialog is shown.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _verificarregistrotelefono() throws Exception{
ResumableSub_verificarRegistroTelefono rsub = new ResumableSub_verificarRegistroTelefono(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_verificarRegistroTelefono extends BA.ResumableSub {
public ResumableSub_verificarRegistroTelefono(com.daldafen.superpro.funcionesws parent) {
this.parent = parent;
}
com.daldafen.superpro.funcionesws parent;
com.daldafen.superpro.utilssys _varutils = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json_generator = null;
String _ls_imei = "";
String _ls_uuid = "";
String _ls_version = "";
String _ls_datos = "";
anywheresoftware.b4a.objects.collections.Map _m_map = null;
boolean _resultexec = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// A fresh utilssys is built here instead of using _obj_utils, so the IMEI is read again through
// _readparametervalue rather than taken from _gs_imei.
_varutils = new com.daldafen.superpro.utilssys();
_json_generator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_ls_imei = "";
_ls_uuid = "";
_ls_version = "";
_ls_datos = "";
_m_map = new anywheresoftware.b4a.objects.collections.Map();
_m_map.Initialize();
_varutils._initialize(ba);
_ls_version = parent.__c.Application.getVersionName();
_ls_imei = _varutils._readparametervalue("IMEI");
_ls_uuid = _varutils._readparametervalue("UUID");
// device data sent as JSON for the registration check
_m_map.Put((Object)("imei"),(Object)(_ls_imei));
_m_map.Put((Object)("uuid"),(Object)(_ls_uuid));
_m_map.Put((Object)("version_app"),(Object)(_ls_version));
_json_generator.Initialize(_m_map);
// Yields a JSON object with the keys imei, uuid and version_app, such as
// {"imei":"123","uuid":"abc","version_app":"1.0"}.
_ls_datos = _json_generator.ToString();
parent.__c.WaitFor("complete", ba, this, (Object)(parent._ws_server._requestws(_ls_datos,"verificar_registro")));
this.state = 1;
return;
case 1:
this.state = -1;
_resultexec = (Boolean) result[0];
parent.__c.ReturnFromResumableSub(this, _resultexec);
return;

            }
        }
    }
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and always returns SubNotFound, so no sub is dispatched from this method.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
