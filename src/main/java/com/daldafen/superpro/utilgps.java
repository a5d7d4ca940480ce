/*
 * Wraps the platform GPS to obtain one location fix with a timeout and report it through a result
 * map. The code expects _initialize first, then optionally _settimeout and _checkpermiso, then
 * _startgps and _getposition. getPosition polls every 100 ms until _gps_locationchanged sets
 * _b_position_adquirida, the timeout in seconds passes, or GPS is switched off; it then stops the
 * GPS and returns the flag. _getresult returns _m_map_retorno, whose "status" is "no_location",
 * "ok" or "error", with the location under "gps" or a message under "mensaje".
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class utilgps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static so every instance shares one table of sub methods; the first instance to initialize
     * fills it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created once per instance, but class_globals runs on every call, so a second
        // _initialize resets all fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.daldafen.superpro.utilgps");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.daldafen.superpro.utilgps.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.RuntimePermissions _rp_permisos = null;
public anywheresoftware.b4a.gps.GPS _gps_obj = null;
/**
 * Guards _startgps and _stopgps so Start and Stop are not called twice in a row.
 */
public boolean _gpsstarted = false;
public anywheresoftware.b4a.gps.LocationWrapper _l_location = null;
public anywheresoftware.b4a.objects.collections.Map _m_map_retorno = null;
/**
 * Set true only by _gps_locationchanged; set false by class_globals, _initialize, _startgps and
 * the GPS-off branch of getPosition.
 */
public boolean _b_position_adquirida = false;
/**
 * Seconds, not milliseconds: it is compared against the hours, minutes and seconds of the elapsed
 * period.
 */
public int _li_timeout_request = 0;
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
/**
 * Starts the routine and returns its wrapper at once; the caller gets True or False when it waits
 * on the wrapper.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkpermiso() throws Exception{
ResumableSub_checkPermiso rsub = new ResumableSub_checkPermiso(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_checkPermiso extends BA.ResumableSub {
public ResumableSub_checkPermiso(com.daldafen.superpro.utilgps parent) {
this.parent = parent;
}
com.daldafen.superpro.utilgps parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}

case 0:
this.state = 1;
parent._rp_permisos.CheckAndRequest(ba,parent._rp_permisos.PERMISSION_ACCESS_FINE_LOCATION);
// Suspends until activity_permissionresult delivers the permission name and grant flag in
// result[0] and result[1].
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", ba, this, null);
this.state = 7;
return;
case 7:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
if (true) break;

case 1:
// Only a refused fine location permission counts as a failure
this.state = 6;
// A result for any other permission, or a granted one, falls through to True.
if ((_permission.equals(parent._rp_permisos.PERMISSION_ACCESS_FINE_LOCATION) && _result==anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 6:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

}
}
}
}
public String  _class_globals() throws Exception{
_rp_permisos = new anywheresoftware.b4a.objects.RuntimePermissions();
_gps_obj = new anywheresoftware.b4a.gps.GPS();
_gpsstarted = false;
_l_location = new anywheresoftware.b4a.gps.LocationWrapper();
_m_map_retorno = new anywheresoftware.b4a.objects.collections.Map();
_b_position_adquirida = false;
_li_timeout_request = 0;
return "";
}
public Common.ResumableSubWrapper  _getposition() throws Exception{
ResumableSub_getPosition rsub = new ResumableSub_getPosition(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_getPosition extends BA.ResumableSub {
public ResumableSub_getPosition(com.daldafen.superpro.utilgps parent) {
this.parent = parent;
}
com.daldafen.superpro.utilgps parent;
long _li_inicio = 0;
long _li_ahora = 0;
b4a.example.dateutils._period _lp_periodo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_li_inicio = (long) (0);
_li_ahora = (long) (0);
// Both timestamps start equal, so the first period is zero and the loop body runs at least once
// unless a location was already acquired.
_lp_periodo = new b4a.example.dateutils._period();
_li_inicio = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_li_ahora = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lp_periodo = parent._dateutils._periodbetween(parent.getActivityBA(),_li_inicio,_li_ahora);
if (true) break;

case 1:
// Wait until a location arrives or the timeout (seconds) runs out
this.state = 8;
// Works as an if: each return to state 1 re-checks this, then refreshes the period, checks GPS and
// sleeps 100 ms. With the default 10, polling continues while the elapsed hours, minutes and
// seconds add up to 10 or less.
while (_lp_periodo.Hours*3600+_lp_periodo.Minutes*60+_lp_periodo.Seconds<=parent._li_timeout_request && parent._b_position_adquirida==anywheresoftware.b4a.keywords.Common.False) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
_li_ahora = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lp_periodo = parent._dateutils._periodbetween(parent.getActivityBA(),_li_inicio,_li_ahora);
if (true) break;

case 4:
this.state = 7;
if (parent._gpsactivo()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
// GPS was switched off while waiting: give up
this.state = 7;
parent._m_map_retorno.Put((Object)("status"),(Object)("error"));
parent._m_map_retorno.Put((Object)("mensaje"),(Object)("No debes desactivar el GPS mientras se intenta recuperar las Coordenadas!"));
parent._b_position_adquirida = anywheresoftware.b4a.keywords.Common.False;
// Jumps straight to state 8, skipping the sleep, so the routine stops the GPS and returns False at
// once.
this.state = 8;
if (true) break;

case 7:
this.state = 1;
;
// Sleep ends this call; state 9 resumes after 100 ms and goes back to the loop condition.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,100);
this.state = 9;
return;
case 9:
this.state = 1;
;
 if (true) break;

case 8:
this.state = -1;
;
// getPosition never starts the GPS, only stops it, so locations arrive only if _startgps ran
// beforehand.
parent._stopgps();
// Without any location event the map keeps its last values, which after a fresh _initialize means
// status "no_location".
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent._b_position_adquirida);
return;

            }
        }
    }
}
public anywheresoftware.b4a.objects.collections.Map  _getresult() throws Exception{
return _m_map_retorno;
}
public String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
// Reached through the "GPS" prefix; the first fix sets the flag that ends getPosition's loop and
// stops updates.
_b_position_adquirida = anywheresoftware.b4a.keywords.Common.True;
_l_location = _location1;
_m_map_retorno.Put((Object)("status"),(Object)("ok"));
_m_map_retorno.Put((Object)("gps"),(Object)(_l_location.getObject()));
_stopgps();
return "";
}
public boolean  _gpsactivo() throws Exception{
return _gps_obj.getGPSEnabled();
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_gps_obj.Initialize("GPS");
// Timeout in seconds
_li_timeout_request = (int) (10);
_b_position_adquirida = anywheresoftware.b4a.keywords.Common.False;
_m_map_retorno.Initialize();
_l_location.Initialize();
// Default result before any fix: status "no_location" with an empty location under "gps".
_m_map_retorno.Put((Object)("status"),(Object)("no_location"));
_m_map_retorno.Put((Object)("gps"),(Object)(_l_location.getObject()));
return "";
}
/**
 * Empty body; the permission result is consumed by the WaitFor in checkPermiso.
 */
public void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public String  _settimeout(int _itime_seconds) throws Exception{
_li_timeout_request = _itime_seconds;
return "";
}
public String  _solicitaractivaciongps() throws Exception{
// Opens the system location settings screen; nothing here waits for the user's choice.
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_gps_obj.getLocationSettingsIntent()));
return "";
}
public String  _startgps() throws Exception{
_b_position_adquirida = anywheresoftware.b4a.keywords.Common.False;
if (!_gpsstarted) { 
// Zero minimum time and distance request every update the provider offers.
_gps_obj.Start(ba,(long) (0),(float) (0));
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
public String  _stopgps() throws Exception{
if (_gpsstarted) { 
_gps_obj.Stop();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Stores the sender and reports every sub name as not found.
return BA.SubDelegator.SubNotFound;
}
}
