/*
 * Android service that hosts the push receiver and passes each message to the notificacionpush
 * activity. onCreate builds the static processBA once per process, runs the main module's process
 * globals and loads the sub table. It then raises service_create, which initializes _fm under the
 * prefix fm so that arriving messages reach _fm_messagearrived. Every start goes through
 * onStartCommand to handleStart, which raises service_start. _subscribetotopics subscribes to one
 * topic and stores the current token in a file.
 */
package com.daldafen.superpro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that receives the push messages (fm_MessageArrived) and keeps the push token. onDestroy
 * only logs, so the static fields here keep their values for as long as the process lives.
 */
public class firebasemessaging extends  android.app.Service{
    static firebasemessaging mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return firebasemessaging.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so a recreated service reuses it and skips this one-time setup.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.daldafen.superpro", "com.daldafen.superpro.firebasemessaging");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Process globals are started through main by reflection. Any failure is rethrown
                // unchecked, so the service is not created.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // _service is rebuilt for every instance, even when processBA is reused.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.daldafen.superpro.firebasemessaging", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (firebasemessaging) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is sent to onStartCommand with zero flags and start id, so both
		// paths run the same code.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// NOT_STICKY means that if the system kills the process, the service is not recreated just
		// to resume.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (firebasemessaging) Start **");
    	// htSubs holds the subs found by loadHtSubs. When there is no service_start sub, a start
    	// is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start may be declared with or without the starting intent, and its parameter
    		// count decides which form is raised.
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
		BA.LogInfo("** Service (firebasemessaging) Destroy (ignored)**");
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created in _process_globals. It must exist before service_create calls Initialize on it.
 */
public static anywheresoftware.b4a.objects.FirebaseNotificationsService _fm = null;
public com.daldafen.superpro.notificacionpush _notificacionpush = null;
/**
 * A message opens notificacionpush with its title and body.
 */
public static String  _fm_messagearrived(anywheresoftware.b4a.objects.collections.Map _message) throws Exception{
// Title and body are set on notificacionpush before StartActivity, so they are in place when the
// activity starts.
mostCurrent._notificacionpush._titulo = BA.ObjectToString(_message.Get((Object)("title")));
mostCurrent._notificacionpush._cuerpo = BA.ObjectToString(_message.Get((Object)("body")));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._notificacionpush.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
_fm = new anywheresoftware.b4a.objects.FirebaseNotificationsService();
return "";
}
public static String  _service_create() throws Exception{
// The prefix fm ties this object's events to subs whose names start with fm_, such as
// _fm_messagearrived.
_fm.Initialize(processBA,"fm");
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Keeps the token in token_push.txt, which funcionesws.registrarPushId sends to the web service.
 */
public static String  _subscribetotopics() throws Exception{
_fm.SubscribeToTopic("general");
// The token is read at the time of the call. WriteString replaces the whole file, so it always
// holds the latest token.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"token_push.txt",_fm.getToken());
return "";
}
}
