/*
 * Runs as the process-wide Android service that sets up the shared runtime and keeps pending
 * marcaciones rows moving to the server. onCreate builds the single processBA, loads process
 * globals and raises service_create. The routine behind service_create subscribes to messaging
 * topics, sends one pending row, starts a 30-second timer that repeats the send, and starts a
 * logcat capture. _enviarmarcaciones reads one finished, unsent row from local SQLite, posts it as
 * JSON and marks it sent on success, with the static _lb_enviando_marcacion flag making
 * overlapping calls do nothing. _application_error stops the capture and opens a share chooser
 * holding the stack trace.
 */
package com.daldafen.superpro;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
	/**
	 * Wraps whatever intent woke the receiver under the "b4a_internal_intent" extra, so the
	 * original broadcast travels with the start request that ServiceHelper.StarterHelper issues
	 * for starter.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
		}

	}
    /**
     * Set on every onCreate; the static subs below reach instance fields such as _service and the
     * module references through it.
     */
    static starter mostCurrent;
	/**
	 * One BA per process: it is created only while null, so a recreated service reuses the
	 * existing runtime and its loaded subs.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.daldafen.superpro", "com.daldafen.superpro.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Runs main.initializeProcessGlobals by reflection before any event is raised; any
                // failure is rethrown unchecked, so onCreate aborts instead of continuing with
                // globals unset.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's sub methods into processBA.htSubs, which handleStart later
            // searches by name, as with "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Unlike processBA, this helper is rebuilt on every onCreate and is used by _service_start
        // and by the start-intent handling.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Raises service_create, which runs ResumableSub_Service_Create; that routine returns at
        // its first Sleep, so onCreate is not held up.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback forwards with zero flags and id, so both entry points share
		// one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// The first Runnable carries handleStart for the case StarterHelper accepts; when it
    	// returns false, the queued Runnable below repeats the create event before starting.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            // Not ready yet: run create and start once the layouts are done
        	ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: after the process is killed, Android does not restart the service only
		// to deliver a null intent.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// When service_start is absent nothing is raised; the IntentWrapper is built only when the
    	// sub declares a parameter, as _service_start does.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Only logs; service_destroy is not raised from here.
		BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients can only start the service.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Timer _t_timer = null;
/**
 * Set true before the query and cleared on each path that finishes a send (no row, or after the
 * server reply); it stays true while the routine is suspended waiting for the reply.
 */
public static boolean _lb_enviando_marcacion = false;
public b4a.example.dateutils _dateutils = null;
public static anywheresoftware.b4a.phone.Phone.LogCat _logcat = null;
/**
 * Rolling buffer of captured log text, trimmed by _logcat_logcatdata.
 */
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _logs = null;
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
public com.daldafen.superpro.b4xcollections _b4xcollections = null;
public com.daldafen.superpro.httputils2service _httputils2service = null;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
anywheresoftware.b4j.object.JavaObject _vm = null;
anywheresoftware.b4a.objects.IntentWrapper _is = null;
_vm = new anywheresoftware.b4j.object.JavaObject();
// Give logcat time to deliver the last lines before it is stopped
_vm.InitializeStatic("java.lang.Thread");
// Thread.sleep through JavaObject blocks the calling thread; with the second sleep the chooser
// opens about 1.1 seconds after the error.
_vm.RunMethod("sleep",new Object[]{(Object)(500L)});
_logcat.LogCatStop();
// _logs receives the stack trace, but only _stacktrace itself goes into the shared text below.
_logs.Append(_stacktrace);
_vm.InitializeStatic("java.lang.Thread");
_vm.RunMethod("sleep",new Object[]{(Object)(600L)});
// Let the user share the stack trace through any app
_is = new anywheresoftware.b4a.objects.IntentWrapper();
_is.Initialize(_is.ACTION_SEND,"");
_is.SetType("text/plain");
_is.PutExtra(_is.EXTRA_TEXT,(Object)(_stacktrace));
_is.WrapAsIntentChooser("Enviar el Error Mediante");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_is.getObject()));
return anywheresoftware.b4a.keywords.Common.True;
}
public static void  _enviarmarcaciones() throws Exception{
ResumableSub_enviarMarcaciones rsub = new ResumableSub_enviarMarcaciones(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_enviarMarcaciones extends BA.ResumableSub {
public ResumableSub_enviarMarcaciones(com.daldafen.superpro.starter parent) {
this.parent = parent;
}
/**
 * Always null here, because _enviarmarcaciones passes null; parent._lb_enviando_marcacion and
 * parent.mostCurrent are static, and Java resolves them from the declared type, so no
 * NullPointerException arises.
 */
com.daldafen.superpro.starter parent;
anywheresoftware.b4a.objects.collections.Map _map_informaciones = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _lds_datasource = null;
String _ls_informaciones = "";
com.daldafen.superpro.funcionesws _server_ws = null;
com.daldafen.superpro.utilssys _clsutils = null;
int _li_id_marcacion = 0;
boolean _retexec = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Each case is one step; returning with a saved state suspends the routine, and the next
        // resume continues from that state.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
// Skip if a previous send is still running
this.state = 6;
if (parent._lb_enviando_marcacion) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
parent._lb_enviando_marcacion = anywheresoftware.b4a.keywords.Common.True;
_map_informaciones = new anywheresoftware.b4a.objects.collections.Map();
_lds_datasource = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ls_informaciones = "";
_server_ws = new com.daldafen.superpro.funcionesws();
_clsutils = new com.daldafen.superpro.utilssys();
_li_id_marcacion = 0;
_clsutils._initialize(processBA);
_map_informaciones.Initialize();
_server_ws._initialize(processBA);
parent.mostCurrent._connsqlite._initintarnal(processBA);
// One finished record not yet sent to the server
_lds_datasource = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._connsqlite._conn_sqlite_internal.ExecQuery("SELECT * FROM marcaciones WHERE server = 0 AND finalizado = 1 LIMIT 1"));
 if (true) break;

case 7:
this.state = 10;
// The query's LIMIT 1 sends at most one row per call: with three pending rows and every send
// finishing in time, they go out at create and on the next two 30-second ticks.
if (_lds_datasource.getRowCount()==0) { 
this.state = 9;
;}
if (true) break;

case 9:
this.state = 10;
_lds_datasource.Close();
parent._lb_enviando_marcacion = anywheresoftware.b4a.keywords.Common.False;
return;

case 10:
this.state = 11;
_lds_datasource.setPosition((int) (0));
// The id is kept apart for the UPDATE and is not part of the payload; the eight mapped columns
// form the whole JSON body.
_li_id_marcacion = _lds_datasource.GetInt("id");
_map_informaciones.Put((Object)("id_sucursal"),(Object)(_lds_datasource.GetInt("id_sucursal")));
_map_informaciones.Put((Object)("supermercado"),(Object)(_lds_datasource.GetString("supermercado")));
_map_informaciones.Put((Object)("fecha_hora_inicial"),(Object)(_lds_datasource.GetString("fecha_hora_inicial")));
_map_informaciones.Put((Object)("fecha_hora_final"),(Object)(_lds_datasource.GetString("fecha_hora_final")));
_map_informaciones.Put((Object)("latitud_entrada"),(Object)(_lds_datasource.GetString("latitud_entrada")));
_map_informaciones.Put((Object)("longitud_entrada"),(Object)(_lds_datasource.GetString("longitud_entrada")));
_map_informaciones.Put((Object)("latitud_salida"),(Object)(_lds_datasource.GetString("latitud_salida")));
_map_informaciones.Put((Object)("longitud_salida"),(Object)(_lds_datasource.GetString("longitud_salida")));
// Closed before the network wait, so no cursor is held across the suspension.
_lds_datasource.Close();
_ls_informaciones = _clsutils._maptojson(_map_informaciones);
// Suspends until the object returned by _execrequestfromservice raises "complete"; state 17 then
// reads its Boolean from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_server_ws._execrequestfromservice(_ls_informaciones,"enviar_marcaciones")));
this.state = 17;
return;
case 17:
this.state = 11;
_retexec = (Boolean) result[0];
;
if (true) break;

case 11:
this.state = 16;
// A false reply leaves server = 0, so the same row is picked again on a later tick.
if (_retexec==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
// Mark the record as sent
this.state = 16;
parent.mostCurrent._connsqlite._conn_sqlite_internal.ExecNonQuery("UPDATE marcaciones SET server = 1 WHERE id = "+BA.NumberToString(_li_id_marcacion));
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("016384035","Error Enviar Marcacion "+_server_ws._geterror(),0);
 if (true) break;

case 16:
this.state = -1;
;
// Reached after both the success and error branches, which lets the next tick send again.
parent._lb_enviando_marcacion = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

            }
        }
    }
}
public static String  _logcat_logcatdata(byte[] _data,int _length) throws Exception{
_logs.Append(anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_length,"utf8"));
// Keep only the most recent part of the log
if (_logs.getLength()>5000) { 
// Trims from the front once the buffer passes 5000 characters, keeping the last 4000: at 5200
// characters, Remove(0, 1200) leaves 4000.
_logs.Remove((int) (0),_logs.getLength()-4000);};
return "";
}
/**
 * Creates the static objects the other subs share; _logs is only initialized later, in service
 * create, before the capture starts filling it.
 */
public static String  _process_globals() throws Exception{
_t_timer = new anywheresoftware.b4a.objects.Timer();
_lb_enviando_marcacion = false;
_logcat = new anywheresoftware.b4a.phone.Phone.LogCat();
_logs = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
return "";
}
public static void  _service_create() throws Exception{
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(com.daldafen.superpro.starter parent) {
this.parent = parent;
}
com.daldafen.superpro.starter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_logs.Initialize();
// Queues SubscribeToTopics on the firebasemessaging module instead of calling it now; the 100 ms
// Sleep then ends this call and state 1 resumes afterwards.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._firebasemessaging.getObject()),"SubscribeToTopics");
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 1;
return;
case 1:
this.state = -1;
;
_enviarmarcaciones();
// Retry pending records every 30 seconds
_t_timer.Initialize(processBA,"TimerTick",(long) (30000));
_t_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Captures raw-format lines at fatal level for every tag and verbose for the B4A tag; data arrives
// in _logcat_logcatdata through the "logcat" prefix.
_logcat.LogCatStart(processBA,new String[]{"-v","raw","*:F","B4A:v"},"logcat");
if (true) break;

            }
        }
    }
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Runs on every start, ending automatic foreground mode through the helper built in onCreate.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _timertick_tick() throws Exception{
// Reached through the "TimerTick" prefix set in service create; a tick that comes during a running
// send is skipped by the flag.
_enviarmarcaciones();
return "";
}
/**
 * Empty handler for the "complete" event name that the WaitFor in _enviarmarcaciones listens for.
 */
public static void _complete(boolean _success) throws Exception{
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
}
